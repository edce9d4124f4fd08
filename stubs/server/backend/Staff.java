package backend;

/** The stand-in's part for Staff: its state and routes. */
public final class Staff {

    private Staff() {}

    static void install(Backend b) {
    }
}
