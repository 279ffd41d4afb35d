package solstub;

/** The stand-in API's paths for materials downloads and thank-you messages to professors. */
class Materiais {

    static void add(StubServer s) {
    }
}
