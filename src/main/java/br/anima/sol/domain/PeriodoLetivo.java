/*
 * Item with an id and a sigla. Gson builds it through the no-argument constructor, while code can
 * use the two-argument one. toString returns the sigla, so adapters built on toString show it.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodoLetivo extends DomainBase {

	@Expose
	@SerializedName("Id")
	private int id;

	@Expose
	@SerializedName("Sigla")
	private String sigla;

	public PeriodoLetivo() {
	}

	public PeriodoLetivo(int id, String sigla) {
		this.id = id;
		this.sigla = sigla;
	}

	public int getId() {
		return id;
	}

	public String getSigla() {
		return sigla;
	}

	@Override
	public String toString() {
		return sigla;
	}
}
