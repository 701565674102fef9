/*
 * Callback that a tab fragment receives each time the home screen shows it.
 */
package com.evdera.xddgzy.ui.home;

public interface OnTabChangeListener {
    void updateForShow();
}
