/*
 * Tests the settings screen through the Headless helpers. Most tests open it with settings(),
 * change one control, then check the field on the game object. They then call restart() and check
 * that the value comes back in the new instance. Rule files are written into the shared rules
 * folder. theSourceBoxesChooseWhichRulesAreListed calls reset() before writing its file, so the
 * rule list it expects depends on that call.
 */
package com.jalnonia.game;

import static com.jalnonia.game.Headless.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class SettingsTest {

    //Opens the settings from the start screen
    static Mau settings(Mau mau) {
        click(mau.settingsbtn);
        // The click alone only starts the transition; renderSlide() lets the settings screen slide
        // in before any of its controls are used.
        renderSlide();
        return mau;
    }

    @Test
    void theChosenColourBecomesTheBackgroundAndIsKept() {
        Mau mau = settings(start());
        click(mau.bgcolimg);
        // Clicking the colour image must put the picker on the settings stage, where its OK button
        // can then be clicked.
        assertSame(mau.stageSettings, mau.picker.getStage());
        mau.picker.setColor(Color.ORANGE);
        click(button(mau.picker, "OK"));
        assertEquals(Color.ORANGE, mau.bgcol);
        assertEquals(Color.ORANGE, mau.bgcolimg.getColor());
        // The colour has to survive restart(), so it must be stored, not only held in bgcol.
        assertEquals(Color.ORANGE, restart().bgcol);
    }

    @Test
    void changeUserKeepsTheUserAndThePasswordEncrypted() throws IOException {
        Mau mau = settings(start());
        mau.usernameText.setText("anna");
        mau.passwordText.setText("Geheim-42");
        click(mau.changeUser);
        // Every file in the prefs folder is read as text: each must hold the user name as written
        // and none the password as written, so the password is kept only in an encoded form.
        for (File file : prefs.toFile().listFiles()) {
            String kept = Files.readString(file.toPath());
            assertTrue(kept.contains("anna"));
            assertFalse(kept.contains("Geheim-42"));
        }
        mau = restart();
        assertEquals("anna", mau.usernameText.getText());
        // After restart the password must come back decoded, both in the password field and in the
        // text box.
        assertEquals("Geheim-42", mau.password);
        assertEquals("Geheim-42", mau.passwordText.getText());
    }

    @Test
    void theSourceBoxesChooseWhichRulesAreListed() {
        reset();
        rules.child("a.js").writeString("", false);
        Mau mau = settings(restart());
        click(mau.onlineCB);
        click(mau.loadScripts);
        // L|a.js is the file just written to the local rules folder, and O|Random is an online
        // entry; None and Reset lead the list in both cases.
        assertEquals("[None, Reset, O|Random, L|a.js]", mau.sbRule.getItems().toString());
        click(mau.localCB);
        click(mau.loadScripts);
        assertEquals("[None, Reset, O|Random]", mau.sbRule.getItems().toString());
        mau = restart();
        assertFalse(mau.localCB.isChecked() || mau.onlineCB.isChecked());
        assertEquals(3, mau.sbRule.getItems().size);
    }

    @Test
    void theDebugRuleIsKeptAndLoadedAtStart() {
        Mau mau = settings(start());
        rules.child("base.js").writeString("output = 'base';", false);
        rules.child("five.js").writeString("//#Start\nstartcount[0] = 5;", false);
        mau.standardruleText.setText("base.js");
        click(mau.standardruleBtn);
        // A bare file name is stored with the L| prefix added.
        assertEquals("L|base.js", mau.standardruleText.getText());
        mau = restart();
        assertEquals(List.of("output = 'base';"), mau.baserules);

        mau = settings(mau);
        mau.standardruleText.setText("L|five.js");
        click(mau.standardruleBtn);
        mau = restart();
        // A file starting with //#Start ends up in startrules; baserules is then empty, so only
        // the newly chosen rule is loaded.
        assertEquals(List.of("//#Start\nstartcount[0] = 5;"), mau.startrules);
        assertTrue(mau.baserules.isEmpty());

        mau = settings(mau);
        mau.standardruleText.setText("missing.js");
        click(mau.standardruleBtn);
        mau = restart();
        // A rule file that does not exist must not stop the game from reaching the start screen,
        // and it leaves both rule lists empty.
        assertEquals(ViewState.StartScreen, mau.view);
        assertTrue(mau.baserules.isEmpty() && mau.startrules.isEmpty());
    }

    @Test
    void theVolumeSliderSetsTheMusicAtOnceAndIsKept() {
        Mau mau = settings(start());
        Music music = mock(Music.class);
        // A mock is registered as the settings-screen music, so the slider's call can be checked
        // without real audio.
        Constants.musiclist.put(ViewState.SettingScreen, music);
        mau.musicSlider.setValue(0.3f);
        // The volume is set while the slider moves, with no confirm step or restart in between.
        verify(music).setVolume(0.3f);
        assertEquals(0.3f, restart().musicSlider.getValue());
    }

    @Test
    void backReturnsToTheMainScreenWhenOpenedFromThere() {
        Mau mau = main();
        // This is the main screen's own settings button, not the start screen's settingsbtn.
        click(mau.settings);
        renderSlide();
        click(mau.settingsBack);
        renderSlide();
        assertEquals(ViewState.MainScreen, mau.view);
        //Frames of 9.9 ms: the slide ends after a second, in place
        click(mau.settings);
        // 102 frames × 0.0099 s = 1.0098 s, just over one second, so the slide must be finished by
        // the last frame.
        for (int i = 0; i < 102; i++) {
            mau.renderSettingScreen(0.0099f);
        }
        assertEquals(0, mau.stageSettings.getRoot().getX());
    }
}
