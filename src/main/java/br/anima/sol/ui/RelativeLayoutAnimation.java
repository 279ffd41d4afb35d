/*
 * RelativeLayout that reports the end of any animation started on it to a single
 * CustomAnimationListener.
 */
package br.anima.sol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the animation started on it ends.
 */
public class RelativeLayoutAnimation extends RelativeLayout {

    public interface CustomAnimationListener {
        void onAnimationEnd();
    }

    private CustomAnimationListener mListener;

    public RelativeLayoutAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationListener(CustomAnimationListener listener) {
        mListener = listener;
    }

    @Override
    public void startAnimation(Animation animation) {
        // This replaces any AnimationListener the caller had already set on the animation, so only
        // mListener hears about it.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is read when the animation ends, so whichever listener is set at
                // that moment is the one called.
                if (mListener != null) {
                    mListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        super.startAnimation(animation);
    }
}
