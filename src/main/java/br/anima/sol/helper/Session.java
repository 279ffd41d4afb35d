/*
 * Keeps a process-wide in-memory map of arbitrary values behind static methods; nothing stored
 * here survives the process ending.
 */
package br.anima.sol.helper;

import java.util.HashMap;

public class Session {
    private static Session instance = null;
    private static HashMap<String, Object> session;

    protected Session() {
        Session.session = new HashMap<String, Object>();
    }

    /**
     * Lazily creates the single instance. Its constructor is what allocates the map, so every
     * static accessor calls this first to avoid a null map on first use.
     */
    static Session getInstance() {
        if (Session.instance == null) {
            Session.instance = new Session();
        }

        return Session.instance;
    }

    public static void add(String key, Object value) {
        Session.getInstance();
        Session.session.put(key, value);
    }

    public static Object get(String key) {
        Session.getInstance();
        return Session.session.get(key);
    }

    public static boolean isset(String key) {
        Session.getInstance();
        return Session.session.containsKey(key);
    }

    public static void remove(String key) {
        Session.getInstance();
        Session.session.remove(key);
    }
}
