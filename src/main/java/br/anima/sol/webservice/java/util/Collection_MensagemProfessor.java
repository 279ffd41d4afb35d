/*
 * Concrete ArrayList subclass fixing MensagemProfessor as the element type.
 */
package br.anima.sol.webservice.java.util;

import br.anima.sol.domain.MensagemProfessor;

import java.util.ArrayList;

public class Collection_MensagemProfessor extends ArrayList<MensagemProfessor> {
}
