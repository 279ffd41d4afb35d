/*
 * Concrete list of String, letting a string list serve as a class literal.
 */
package br.anima.sol.webservice.java.util;

import java.util.ArrayList;

public class List_String extends ArrayList<String> {
}
