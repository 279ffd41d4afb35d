package solstub;

/** The stand-in API's paths for student requests and the request wizard. */
class Solicitacoes {

    static void add(StubServer s) {
    }
}
