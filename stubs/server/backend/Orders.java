package backend;

/** The stand-in's part for Orders: its state and routes. */
public final class Orders {

    private Orders() {}

    static void install(Backend b) {
    }
}
