/*
 * Description and value pair read from JSON. The value is a string, so AdapterSolicitacaoAtividade
 * shows it exactly as the API sends it.
 */
package br.anima.sol.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SolicitacaoDetalhe extends DomainBase {

	@Expose
	@SerializedName("Descricao")
	private String descricao;

	@Expose
	@SerializedName("Valor")
	private String valor;

	public String getDescricao() {
		return descricao;
	}

	public String getValor() {
		return valor;
	}
}
