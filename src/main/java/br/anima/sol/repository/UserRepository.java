/*
 * Binds the shared ORMLite repository to Aluno, with all operations inherited from RepositoryBase.
 */
package br.anima.sol.repository;

import android.content.Context;

import br.anima.sol.domain.Aluno;

public class UserRepository extends RepositoryBase<Aluno> implements IRepositoryBase<Aluno> {
    public UserRepository(Context context){
        super(context);
    }
}
