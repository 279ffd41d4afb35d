/*
 * Creates ProtocoloService instances: getInstance_ returns a new object each call, and init_
 * assigns the error handler, RestCommand, the WSSolicitacao client and the context before init
 * configures the client; rebind repeats this for a new context.
 */
package br.anima.sol.service;

import android.content.Context;

import br.anima.sol.webservice.CustomErrorHandler_;
import br.anima.sol.webservice.WSSolicitacao_;

public final class ProtocoloService_ extends ProtocoloService {
  private Context context_;

  private ProtocoloService_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public static ProtocoloService_ getInstance_(Context context) {
    return new ProtocoloService_(context);
  }

  private void init_() {
    customErrorHandler = CustomErrorHandler_.getInstance_(context_);
    restCommand = RestCommand_.getInstance_(context_);
    wsProtocolo = new WSSolicitacao_(context_);
    mContext = context_;
    init();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
