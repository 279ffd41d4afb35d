/*
 * ArrayList subclass fixing Solicitacao as its element type, with no extra members.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.Solicitacao;

import java.util.ArrayList;

public class Collection_Solicitacao extends ArrayList<Solicitacao> {
}
