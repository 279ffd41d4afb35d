/*
 * Concrete ArrayList subclass whose element type is SolicitacaoDetalhe.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.SolicitacaoDetalhe;

import java.util.ArrayList;

public class Collection_SolicitacaoDetalhe extends ArrayList<SolicitacaoDetalhe> {
}
