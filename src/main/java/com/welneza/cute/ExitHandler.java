package com.welneza.cute;

/**
 * Leaves the app from the main screen by finishing MainActivity.
 */
public class ExitHandler {

    /**
     * This does nothing while no MainActivity instance is held.
     */
    public static void handle() {
        if (MainActivity.instance != null)
            MainActivity.instance.finish();
    }
}
