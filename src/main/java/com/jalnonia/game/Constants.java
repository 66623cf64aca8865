/*
 * Loads the game's music, sounds and images into static fields, so initConstants has to run before
 * any of them is read or get_Image is called; until then they are null. Each ViewState gets its
 * own looping Music object, all read from the same file. Most images are wrapped in TextureRegions
 * flipped upside down by the flipped helpers, while the settings background is not. get_Image
 * turns a card into its face, cut from one sheet of 10 columns by 4 rows, or into the back image
 * for negative codes.
 */
package com.jalnonia.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.EnumMap;
import java.util.Map;

/**
 * The game's images, sounds and fixed values. The images are placeholders;
 * the sounds and the music are silent.
 */
public class Constants {

    //Local rules folder, relative to the working directory
    public static String SKRIPTE = "Skripte/";
    public static final boolean showauthor = true;
    public static final String authorname = "Jalnonia";
    public static final String[] FlagString = {"http://info.example/de.html", "http://info.example/en.html", "http://info.example/fr.html"};

    /**
     * An EnumMap keyed by ViewState, holding a separate Music object for each view, so starting or
     * stopping one leaves the others where they are.
     */
    public static Map<ViewState, Music> musiclist;
    public static Sound winSound;
    public static Sound nextSound;
    public static Sound playSound;
    public static Sound takeSound;
    //Drawn with a y-down camera, so flipped
    public static TextureRegion backimg;
    public static TextureRegion lineimg;
    public static TextureRegion trophy;
    public static TextureRegion lastplayerchip;
    public static TextureRegion MainmenuBG;
    public static TextureRegion BtnPlay;
    public static TextureRegion BtnSettings;
    public static TextureRegion Swipe;
    public static TextureRegion[] Flag;
    //On the y-up settings stage
    public static TextureRegion SettingBG;
    private static TextureRegion[][] faces;

    public static void initConstants() {
        musiclist = new EnumMap<ViewState, Music>(ViewState.class);
        for (ViewState view : ViewState.values()) {
            // A new Music is made on every pass, so no two views share one player, even though the
            // file is the same.
            Music music = Gdx.audio.newMusic(Gdx.files.internal("sound/music.wav"));
            music.setLooping(true);
            musiclist.put(view, music);
        }
        winSound = Gdx.audio.newSound(Gdx.files.internal("sound/win.wav"));
        nextSound = Gdx.audio.newSound(Gdx.files.internal("sound/next.wav"));
        playSound = Gdx.audio.newSound(Gdx.files.internal("sound/play.wav"));
        takeSound = Gdx.audio.newSound(Gdx.files.internal("sound/take.wav"));

        backimg = flipped(new Texture("img/back.png"));
        lineimg = flipped(new Texture("img/line.png"));
        trophy = flipped(new Texture("img/trophy.png"));
        lastplayerchip = flipped(new Texture("img/chip.png"));
        MainmenuBG = flipped(new Texture("img/menu.png"));
        BtnPlay = flipped(new Texture("img/play.png"));
        BtnSettings = flipped(new Texture("img/settingsbtn.png"));
        Swipe = flipped(new Texture("img/swipe.png"));
        Flag = new TextureRegion[3];
        for (int i = 0; i < 3; i++) {
            Flag[i] = flipped(new Texture("img/flag" + i + ".png"));
        }
        SettingBG = new TextureRegion(new Texture("img/settings.png"));

        //Card faces: one row per color, one column per number
        Texture cards = new Texture("img/cards.png");
        // Integer division gives the size of one face: a 1000 by 600 sheet gives 100 by 150, and
        // leftover pixels at the right or bottom edge are never used.
        int w = cards.getWidth() / 10;
        int h = cards.getHeight() / 4;
        faces = new TextureRegion[4][10];
        for (int color = 0; color < 4; color++) {
            for (int number = 0; number < 10; number++) {
                // The column comes from the number and the row from the color, so color 2, number
                // 7 starts at (7w, 2h).
                faces[color][number] = flipped(new TextureRegion(cards, number * w, color * h, w, h));
            }
        }
    }

    private static TextureRegion flipped(Texture texture) {
        return flipped(new TextureRegion(texture));
    }

    /**
     * Flips the region in place and returns the same object, so flipping one region twice would
     * turn it back upright.
     */
    private static TextureRegion flipped(TextureRegion region) {
        region.flip(false, true);
        return region;
    }

    /**
     * Any negative color or number (any, back, next or take) draws the back image; otherwise color
     * must be 0..3 and number 0..9, or the array lookup throws.
     */
    public static TextureRegion get_Image(Karte card) {
        if (card.color < 0 || card.number < 0) {
            return backimg;
        }
        return faces[card.color][card.number];
    }
}
