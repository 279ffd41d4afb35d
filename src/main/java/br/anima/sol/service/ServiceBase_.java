/*
 * Creates ServiceBase instances: getInstance_ returns a new object each call, and rebind replaces
 * the context and assigns it again to mContext.
 */
package br.anima.sol.service;

import android.content.Context;

public final class ServiceBase_ extends ServiceBase {
  private Context context_;

  private ServiceBase_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public static ServiceBase_ getInstance_(Context context) {
    return new ServiceBase_(context);
  }

  private void init_() {
    mContext = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
