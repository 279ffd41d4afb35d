package solstub;

/** The stand-in API's paths for the financial statement. */
class Financeiro {

    static void add(StubServer s) {
    }
}
