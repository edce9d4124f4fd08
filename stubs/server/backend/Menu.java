package backend;

/** The stand-in's part for Menu: its state and routes. */
public final class Menu {

    private Menu() {}

    static void install(Backend b) {
    }
}
