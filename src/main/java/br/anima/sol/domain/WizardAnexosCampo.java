/*
 * Pairs a field code with the set of attachment strings chosen for it. Because a HashSet is used,
 * adding the same string twice keeps only one entry.
 */
package br.anima.sol.domain;

import java.io.Serializable;
import java.util.HashSet;

public class WizardAnexosCampo implements Serializable {

	private static final long serialVersionUID = 2514127250493579751L;

	private int codigoCampo;

	private HashSet<String> anexos;

	public WizardAnexosCampo(int codigoCampo, HashSet<String> anexos) {
		super();
		this.codigoCampo = codigoCampo;
		// Stores the caller's set itself rather than a copy, so later changes to that set show up
		// here.
		this.anexos = anexos;
	}

	public int getCodigoCampo() {
		return codigoCampo;
	}

	public void setCodigoCampo(int codigoCampo) {
		this.codigoCampo = codigoCampo;
	}

	public HashSet<String> getAnexos() {
		return anexos;
	}

	public void setAnexos(HashSet<String> anexos) {
		this.anexos = anexos;
	}



}
