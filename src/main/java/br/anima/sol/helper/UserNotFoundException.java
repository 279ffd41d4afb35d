package br.anima.sol.helper;

import br.anima.sol.exception.ExceptionBase;

/**
 * Exception  para mostrar erro de não encontrar usuário
 *
 */
public class UserNotFoundException  extends ExceptionBase {

    public UserNotFoundException() {
        super(4000,UserNotFoundException.class.getSimpleName(),"ex_chat_user_not_found");
    }
}
