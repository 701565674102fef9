/*
 * Declares PreFrmHome, a class with no fields or methods.
 */
package com.evdera.xddgzy.ui.home.Presenter;

public class PreFrmHome{
}
