/*
 * Creates AuthService instances: getInstance_ returns a new object on every call, and init_
 * assigns the error handler, RestCommand, both web clients and the context before calling init,
 * which configures those clients and needs them set.
 */
package br.anima.sol.service;

import android.content.Context;

import br.anima.sol.webservice.CustomErrorHandler_;
import br.anima.sol.webservice.WSAluno_;
import br.anima.sol.webservice.WSAutenticacao_;

public final class AuthService_ extends AuthService {
  private Context context_;

  private AuthService_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public static AuthService_ getInstance_(Context context) {
    return new AuthService_(context);
  }

  private void init_() {
    customErrorHandler = CustomErrorHandler_.getInstance_(context_);
    restCommand = RestCommand_.getInstance_(context_);
    wsAutenticacao = new WSAutenticacao_(context_);
    wsAluno = new WSAluno_(context_);
    mContext = context_;
    init();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
