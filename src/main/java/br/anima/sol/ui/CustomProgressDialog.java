package br.anima.sol.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal loading indicator: a spinning ProgressBar on a transparent window.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(FragmentActivity activity) {
        super(activity);
        // requestWindowFeature must run before setContentView; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The Back key and outside touches cannot close it, so the caller must call dismiss()
        // itself.
        setCancelable(false);
    }
}
