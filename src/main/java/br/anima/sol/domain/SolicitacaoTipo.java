/*
 * Describes a kind of request a student can open: its description, fee, messages and several
 * yes/no flags sent as text. The three boolean methods turn those flags into answers by comparing
 * them with "S". The constructor sets only the description and Gson fills the rest, while toString
 * returns the description.
 */
package br.anima.sol.domain;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SolicitacaoTipo implements Serializable {

	@Expose
	@SerializedName("CodigoTipoSolicitacao")
	private int codigoTipoSolicitacao;
	@Expose
	@SerializedName("CodigoInstituicao")
	private int codigoInstituicao;
	@Expose
	@SerializedName("Descricao")
	private String descricao;
	@Expose
	@SerializedName("ValorTaxa")
	private double valorTaxa;
	@Expose
	@SerializedName("IndicadorPermiteAbertura")
	private String indicadorPermiteAbertura;
	@Expose
	@SerializedName("MsgAbertura")
	private String msgAbertura;
	@Expose
	@SerializedName("Informacao")
	private String informacao;
	@Expose
	@SerializedName("IndicadorCobranca")
	private String indicadorCobranca;
	@Expose
	@SerializedName("DescricaoInicioCob")
	private String descricaoInicioCob;
	@Expose
	@SerializedName("InformacaoAtendente")
	private String informacaoAtendente = null;
	@Expose
	@SerializedName("IndicadorCobrancaItem")
	private String indicadorCobrancaItem;
	@Expose
	@SerializedName("DescricaoDocumento")
	private String descricaoDocumento;

	/**
	 * The match is exact and case-sensitive: "s", "Sim" or null all read as false.
	 */
	private static final String SIM = "S";

	/**
	 * Every other field keeps its default (numbers 0, strings null), so all three flag methods
	 * return false on an instance built this way.
	 */
	public SolicitacaoTipo(String descricao) {
		super();
		this.descricao = descricao;
	}

	@SuppressLint("DefaultLocale")
	public boolean aberturaPermitida()
	{
		// Calling equals on the constant means a missing indicator gives false instead of
		// throwing.
		return SIM.equals(indicadorPermiteAbertura);
	}

	@SuppressLint("DefaultLocale")
	public boolean indicaCobranca()
	{
		return SIM.equals(indicadorCobranca);
	}

	@SuppressLint("DefaultLocale")
	public boolean indicaCobrancaItem()
	{
		return SIM.equals(indicadorCobrancaItem);
	}

	public String getInformacao() {
		return informacao;
	}

	public String getMsgAbertura() {
		return msgAbertura;
	}

	public String getDescricao() {
		return descricao;
	}

	public double getValorTaxa() {
		return valorTaxa;
	}

	public int getCodigoTipoSolicitacao() {
		return codigoTipoSolicitacao;
	}


	@Override
	public String toString() {
		// Returns the description given to the constructor or parsed from "Descricao", which may
		// be null.
		return descricao;
	}
}
