/*
 * Shows a dialog with a title and a message passed as fragment arguments, plus a close button that
 * can be hidden. After the views are bound, init fills the texts and sets visibility; pressing
 * close notifies the host activity through AlertDialogListener and then dismisses the dialog.
 */
package br.anima.sol;

import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_alert)
public class AlertDialogFragment extends DialogFragment {

    @FragmentArg
    protected String title;
    @FragmentArg
    protected String message;
    @FragmentArg
    protected Boolean isShowBtnClose = true;

    @ViewById(R.id.tvAlertTitle)
    protected TextView mTitle;
    @ViewById(R.id.tvAlertMessage)
    protected TextView mMessage;
    @ViewById(R.id.btnAlertClose)
    protected Button mButtonClose;
    @ViewById(R.id.vAlertDivider)
    protected View mDivider;

    @AfterViews
    protected void init() {
        // Removes the window title so only the layout's own title view shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        mTitle.setText(title);
        mMessage.setText(message);

        if (!isShowBtnClose) {
            mButtonClose.setVisibility(View.GONE);
        }

        // The divider is made visible only on API levels below 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.btnAlertClose)
    protected void OnClickClose(View view) {
        // The host activity must implement AlertDialogListener, or this cast throws
        // ClassCastException. The listener is told before the dialog is dismissed.
        AlertDialogListener activity = (AlertDialogListener) getActivity();
        activity.onCloseAlertDialog();
        getDialog().dismiss();
    }


    public interface AlertDialogListener {
        void onCloseAlertDialog();
    }

}
