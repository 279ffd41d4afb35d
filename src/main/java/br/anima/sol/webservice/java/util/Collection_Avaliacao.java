/*
 * Names Avaliacao as the element type through its generic superclass.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.Avaliacao;

import java.util.ArrayList;

public class Collection_Avaliacao extends ArrayList<Avaliacao> {
}
