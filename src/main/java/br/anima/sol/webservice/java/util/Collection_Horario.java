/*
 * ArrayList subclass whose generic superclass records Horario as its element type.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.Horario;

import java.util.ArrayList;

public class Collection_Horario extends ArrayList<Horario> {
}
