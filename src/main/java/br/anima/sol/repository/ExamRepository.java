/*
 * Binds the shared ORMLite repository to Avaliacao, inheriting every persistence operation from
 * RepositoryBase.
 */
package br.anima.sol.repository;

import android.content.Context;

import br.anima.sol.domain.Avaliacao;

public class ExamRepository extends RepositoryBase<Avaliacao> implements IRepositoryBase<Avaliacao> {
    public ExamRepository(Context context){
        super(context);
    }
}
