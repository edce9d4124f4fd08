package backend;

/** The stand-in's part for Home: its state and routes. */
public final class Home {

    private Home() {}

    static void install(Backend b) {
    }
}
