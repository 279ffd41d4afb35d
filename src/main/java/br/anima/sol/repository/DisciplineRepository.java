/*
 * Binds the shared ORMLite repository to Disciplina; every persistence operation comes from
 * RepositoryBase.
 */
package br.anima.sol.repository;

import android.content.Context;

import br.anima.sol.domain.Disciplina;

public class DisciplineRepository extends RepositoryBase<Disciplina> implements IRepositoryBase<Disciplina> {
    public DisciplineRepository(Context context) {
        super(context);
    }
}
