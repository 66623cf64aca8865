/*
 * Wraps one libGDX Preferences store in typed load and save pairs, where each load takes a default
 * for a missing key. Puts only change the store in memory until save flushes it. Colors go in as
 * hex strings through Color.toString and come back through Color.valueOf. storeCrypt encrypts a
 * string with AES under a fixed key and stores it as Base64, and loadCrypt reverses both steps.
 */
package com.jalnonia.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The game's settings, kept in its own Preferences store. */
public class Saver {

    private static final SecretKeySpec KEY = new SecretKeySpec("Mau.Saver.Crypt!".getBytes(StandardCharsets.UTF_8), "AES");
    /**
     * The field initializer calls Gdx.app, so a Saver can only be built once a libGDX application
     * is running.
     */
    private final Preferences prefs = Gdx.app.getPreferences("com.jalnonia.game");

    public String loadString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void saveString(String key, String value) {
        prefs.putString(key, value);
    }

    public boolean loadBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public float loadFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public void saveFloat(String key, float value) {
        prefs.putFloat(key, value);
    }

    public Color loadColor(String key, float r, float g, float b) {
        // The default is built with alpha 1 and turned into the same hex form, so a missing key
        // gives back that color, fully opaque.
        return Color.valueOf(prefs.getString(key, new Color(r, g, b, 1).toString()));
    }

    public void storeColor(String key, Color color) {
        prefs.putString(key, color.toString());
    }

    public String loadCrypt(String key, String def) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            // Base64 that does not decode raises IllegalArgumentException, and bytes the cipher
            // cannot decrypt raise a GeneralSecurityException; both lead to def.
            return new String(cipher.doFinal(Base64.getDecoder().decode(prefs.getString(key))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return def;
        }
    }

    public void storeCrypt(String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            prefs.putString(key, Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            // A cipher failure is rethrown unchecked, so nothing is silently left unstored.
            throw new GdxRuntimeException(e);
        }
    }

    public void save() {
        // Without this flush the puts are not written to disk, so a new Saver or a restarted game
        // would not see them.
        prefs.flush();
    }
}
