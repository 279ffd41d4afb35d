/*
 * Built in code, not from JSON, since no field is exposed. toString returns the name, so adapters
 * that call toString show it.
 */
package br.anima.sol.domain;

public class Instituicao extends DomainBase {

	private int id;
	private String nome;

	public Instituicao(int id, String nome) {
		this.id = id;
		this.nome = nome;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return nome;
	}
}
