package br.anima.sol;

import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/* Usado para montar uma tela que imita um diálogo de confirmação
 */
@EFragment(R.layout.dialog_confirm)
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * title and message come from the fragment arguments, so they are kept when the dialog is
     * recreated.
     */
    @FragmentArg
    protected String title;
    @FragmentArg
    protected String message;

    @ViewById(R.id.tvConfirmTitle)
    protected TextView mTitle;

    @ViewById(R.id.tvConfirmMessage)
    protected TextView mMessage;

    @ViewById(R.id.vConfirmDivider)
    protected View mDivider;

    /**
     * Implemente esta interface se quiser que uma Activity reaja ao sim do diálogo de confirmação
     */
    public interface ConfirmDialogListener {
        void onYesConfirmDialog();
    }

    @AfterViews
    protected void init() {
        // Exibindo sem título
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        mTitle.setText(title);
        mMessage.setText(message);

        // Caso esteja em Android anterior ao 5.0 (API 21)
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.tvConfirmNo)
    protected void onClickNo(View v) {
        getDialog().dismiss();
    }

    @Click(R.id.tvConfirmYes)
    protected void onClickYes(View v) {
        // The host activity must implement ConfirmDialogListener, or this cast throws
        // ClassCastException. The dialog is dismissed only after the callback returns.
        ConfirmDialogListener activity = (ConfirmDialogListener) getActivity();
        activity.onYesConfirmDialog();
        getDialog().dismiss();
    }
}
