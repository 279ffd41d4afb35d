/*
 * Subclass of AlunoService that builds it with a Context: the constructor sets the error handler,
 * RestCommand and WSAluno client, then calls init(). getInstance_ creates a new instance on every
 * call. rebind swaps the context and repeats the wiring and init().
 */
package br.anima.sol.service;

import android.content.Context;

import br.anima.sol.webservice.CustomErrorHandler_;
import br.anima.sol.webservice.WSAluno_;

public final class AlunoService_ extends br.anima.sol.service.AlunoService {
    private Context context_;

    private AlunoService_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static AlunoService_ getInstance_(Context context) {
        return new AlunoService_(context);
    }

    private void init_() {
        customErrorHandler = CustomErrorHandler_.getInstance_(context_);
        restCommand = RestCommand_.getInstance_(context_);
        wsAluno = new WSAluno_(context_);
        // Set before init() so the service sees the same context.
        mContext = context_;
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
