/*
 * Binds the shared ORMLite repository to CachedData; every persistence operation comes from
 * RepositoryBase.
 */
package br.anima.sol.repository;

import android.content.Context;

import br.anima.sol.domain.CachedData;

public class CachedDataRepository extends RepositoryBase<CachedData> implements IRepositoryBase<CachedData> {
    public CachedDataRepository(Context context) {
        super(context);
    }
}
