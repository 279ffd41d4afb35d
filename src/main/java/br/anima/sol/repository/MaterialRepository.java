/*
 * Binds the shared ORMLite repository to Material, inheriting every persistence operation from
 * RepositoryBase.
 */
package br.anima.sol.repository;

import android.content.Context;

import br.anima.sol.domain.Material;

public class MaterialRepository extends RepositoryBase<Material> implements IRepositoryBase<Material> {

    public MaterialRepository(Context context) {
        super(context);
    }
}
