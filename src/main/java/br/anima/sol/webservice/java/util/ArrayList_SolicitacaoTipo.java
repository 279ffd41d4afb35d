/*
 * Concrete list of SolicitacaoTipo, used as a typed REST response class.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.SolicitacaoTipo;

import java.util.ArrayList;

public class ArrayList_SolicitacaoTipo extends ArrayList<SolicitacaoTipo> {
}
