package org.androidannotations.api.view;

import android.view.View;

/**
 * AndroidAnnotations 3.3.2's HasViews, made generic as Activity.findViewById is since API 26, so
 * that the generated activities compile. Its erasure is the jar's.
 */
public interface HasViews {

    <T extends View> T findViewById(int id);

}
