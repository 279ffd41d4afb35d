/*
 * Declares the persistence operations a repository offers for one domain type; RepositoryBase
 * implements them over ORMLite, and each may throw SQLException.
 */
package br.anima.sol.repository;

import br.anima.sol.domain.DomainBase;

import java.sql.SQLException;
import java.util.List;

public interface IRepositoryBase<T extends DomainBase> {

    T get(Object id) throws SQLException;

    void save(T Model) throws SQLException;

    void delete(T Model) throws SQLException;

    List<T> listAll() throws SQLException;

    void insert(T Model) throws SQLException;

    void update(T Model) throws SQLException;

}
