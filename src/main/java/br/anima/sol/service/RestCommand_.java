/*
 * Creates RestCommand instances: getInstance_ returns a new object each call, and init_ assigns
 * the error handler and authentication client before init configures them; rebind reruns this,
 * replacing both.
 */
package br.anima.sol.service;

import android.content.Context;

import br.anima.sol.webservice.CustomErrorHandler_;
import br.anima.sol.webservice.WSAutenticacao_;

public final class RestCommand_ extends RestCommand {
  private Context context_;

  private RestCommand_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public static RestCommand_ getInstance_(Context context) {
    return new RestCommand_(context);
  }

  private void init_() {
    customErrorHandler = CustomErrorHandler_.getInstance_(context_);
    wsAutenticacao = new WSAutenticacao_(context_);
    init();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
