/*
 * Empty ORMLite table type. Its only column is the generated UUID id it inherits.
 */
package br.anima.sol.domain;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class CachedData extends DomainBase {
}
