/*
 * Subclass of the library's CircularImageView that adds no behaviour. Each constructor passes its
 * arguments straight to the matching superclass constructor.
 */
package br.anima.sol.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for com.pkmmte.view.CircularImageView.
 */
public class CircularImageView extends com.pkmmte.view.CircularImageView {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
