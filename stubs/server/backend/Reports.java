package backend;

/** The stand-in's part for Reports: its state and routes. */
public final class Reports {

    private Reports() {}

    static void install(Backend b) {
    }
}
