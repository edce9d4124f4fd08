package backend;

/** The stand-in's part for Posters: its state and routes. */
public final class Posters {

    private Posters() {}

    static void install(Backend b) {
    }
}
