/*
 * Starts the game in a desktop window on the LWJGL3 backend with the default configuration; the
 * constructor runs the game loop until the application exits.
 */
package com.jalnonia.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jalnonia.game.Mau;

public class DesktopLauncher {

    public static void main(String[] arg) {
        new Lwjgl3Application(new Mau(), new Lwjgl3ApplicationConfiguration());
    }
}
