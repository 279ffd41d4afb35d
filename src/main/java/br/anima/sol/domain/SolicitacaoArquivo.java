/*
 * File attached to a request, read from JSON as a display name and a link. AdapterSolicitacaoAnexo
 * shows the name.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SolicitacaoArquivo extends DomainBase {

	@Expose
	@SerializedName("Nome")
	private String nome;

	@Expose
	@SerializedName("Link")
	private String link;

	public String getNome() {
		return nome;
	}

	public String getLink() {
		return link;
	}
}
