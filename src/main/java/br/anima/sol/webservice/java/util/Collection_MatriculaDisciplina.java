/*
 * Typed list of MatriculaDisciplina, adding nothing to ArrayList's behaviour.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.MatriculaDisciplina;

import java.util.ArrayList;

public class Collection_MatriculaDisciplina extends ArrayList<MatriculaDisciplina> {
}
