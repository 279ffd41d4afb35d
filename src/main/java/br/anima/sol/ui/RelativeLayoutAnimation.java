package br.anima.sol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the animation running on it ends.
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
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (mListener != null) {
            mListener.onAnimationEnd();
        }
    }
}
