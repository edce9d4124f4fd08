package backend;

/** The stand-in's part for Materials: its state and routes. */
public final class Materials {

    private Materials() {}

    static void install(Backend b) {
    }
}
