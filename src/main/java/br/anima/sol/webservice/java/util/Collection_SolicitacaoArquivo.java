/*
 * Non-generic list class of SolicitacaoArquivo, for use as a class literal.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.SolicitacaoArquivo;

import java.util.ArrayList;

public class Collection_SolicitacaoArquivo extends ArrayList<SolicitacaoArquivo> {
}
