package solstub;

/** The stand-in API's paths for grades, schedule, calendar and student card. */
class Academico {

    static void add(StubServer s) {
    }
}
