/*
 * Tests the start screen: what its stage shows at launch, which input processor each view
 * installs, the settings slide, and the flag and swipe gestures. Input events go straight into the
 * processor that Gdx.input reports. mau.render() is called so that changes made during rendering,
 * such as a flag's height, take effect. Pages the game opens are read from the opened list in
 * Headless.
 */
package com.jalnonia.game;

import static com.jalnonia.game.Headless.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.jupiter.api.Test;

class StartScreenTest {

    @Test
    void theWindowOpensOnTheStartScreen() {
        Mau mau = start();
        assertEquals(ViewState.StartScreen, mau.view);
        // At launch startInput must handle input; pressing play switches it to inputMultiplexer.
        assertSame(mau.startInput, Gdx.input.getInputProcessor());
        int flags = 0;
        boolean author = false;
        boolean swipe = false;
        // Each of the three flag buttons must be a direct actor of the stage. The author label is
        // found by its text, and any Image actor counts as the swipe hint.
        for (Actor actor : mau.stageStart.getActors()) {
            for (int i = 0; i < 3; i++) {
                flags += actor == mau.flagbtn[i] ? 1 : 0;
            }
            author |= actor instanceof Label && ((Label) actor).getText().toString().equals(Constants.authorname);
            swipe |= actor instanceof Image;
        }
        assertEquals(3, flags);
        assertTrue(author && swipe);
        assertSame(mau.stageStart, mau.play.getStage());
        assertSame(mau.stageStart, mau.settingsbtn.getStage());
        // One render checks that the start screen draws without throwing.
        mau.render();
    }

    @Test
    void playOpensTheMainScreen() {
        Mau mau = start();
        click(mau.play);
        assertEquals(ViewState.MainScreen, mau.view);
        assertSame(mau.inputMultiplexer, Gdx.input.getInputProcessor());
        mau.render();
    }

    @Test
    void settingsOpenAndBackSlidesThemOutToTheStartScreen() {
        Mau mau = start();
        click(mau.settingsbtn);
        assertEquals(ViewState.SettingScreen, mau.view);
        renderSlide();
        assertEquals(0, mau.stageSettings.getRoot().getX());
        click(mau.settingsBack);
        renderSlide();
        assertEquals(ViewState.StartScreen, mau.view);
        // Back moves the settings root to x = width, right off the edge of the screen.
        assertEquals(mau.width, mau.stageSettings.getRoot().getX());
    }

    @Test
    void aFlagLiftsOnHoverAndOpensItsPage() {
        Mau mau = start();
        InputProcessor input = Gdx.input.getInputProcessor();
        Vector2 flag = center(mau.flagbtn[1]);
        // Hovering over flag 1 and rendering raises it to y = 0.
        input.mouseMoved((int) flag.x, (int) flag.y);
        mau.render();
        assertEquals(0, mau.flagbtn[1].getY());
        click(mau.flagbtn[1]);
        // The click must open that flag's entry in Constants.FlagString, the most recent entry in
        // opened.
        assertEquals(Constants.FlagString[1], opened.get(opened.size() - 1));
        input.mouseMoved((int) flag.x + 300, (int) flag.y + 200);
        mau.render();
        // Once the pointer moves away, the flag drops back to minus a tenth of its height; a
        // height of 50 gives -5.
        assertEquals(-mau.flagbtn[1].getHeight() / 10, mau.flagbtn[1].getY());
    }

    @Test
    void anUpwardSwipeOpensTheTutorial() {
        start();
        // opened is cleared so the tutorial page is entry 0.
        opened.clear();
        InputProcessor input = Gdx.input.getInputProcessor();
        // Screen y grows downward, so dragging from 400 to 200 in 20-pixel steps, ten drag events,
        // is a 200-pixel upward swipe.
        input.touchDown(100, 400, 0, 0);
        for (int y = 380; y >= 200; y -= 20) {
            input.touchDragged(100, y, 0);
        }
        input.touchUp(100, 200, 0, 0);
        assertEquals("http://tutorial.example/tutorial.html", opened.get(0));
    }
}
