/*
 * Factory subclass of CustomErrorHandler. getInstance_ builds a new handler on every call. rebind
 * replaces only context_ and reruns init_, which is empty; the parent's mContext keeps the first
 * context.
 */
package br.anima.sol.webservice;

import android.content.Context;

public final class CustomErrorHandler_
    extends CustomErrorHandler
{

    private Context context_;

    private CustomErrorHandler_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static CustomErrorHandler_ getInstance_(Context context) {
        return new CustomErrorHandler_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
