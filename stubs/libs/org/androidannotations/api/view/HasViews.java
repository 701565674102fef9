// Stands in for AndroidAnnotations 3.3.2's HasViews: the same interface with the generic
// findViewById of API 26+, so the generated views compile against SDK 35 (same erasure).
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {
    <T extends View> T findViewById(int id);
}
