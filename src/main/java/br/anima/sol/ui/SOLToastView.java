/*
 * Shows a long-duration toast whose view is inflated from toast_view_inflate, with the message set
 * into its toast_mensage text view.
 */
package br.anima.sol.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.anima.sol.R;

public class SOLToastView {

    @SuppressLint("InflateParams")
    public void show(Context context, String message) {
        // Inflated with a null parent because a toast view has no container, so the root's layout
        // params from the XML are not applied.
        View toastView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_view_inflate, null);
        TextView mensagem = (TextView) toastView.findViewById(R.id.toast_mensage);
        mensagem.setText(message);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
