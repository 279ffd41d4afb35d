/*
 * Non-generic list class holding Disciplina elements, usable as a class literal.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.Disciplina;

import java.util.ArrayList;

public class Collection_Disciplina extends ArrayList<Disciplina> {
}
