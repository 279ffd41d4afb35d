/*
 * Concrete list type holding SolicitacaoAcompanhamento elements, nothing else added.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.SolicitacaoAcompanhamento;

import java.util.ArrayList;

public class Collection_SolicitacaoAcompanhamento extends ArrayList<SolicitacaoAcompanhamento> {
}
