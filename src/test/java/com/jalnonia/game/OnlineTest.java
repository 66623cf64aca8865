/*
 * Tests the game's online rule features against a separate rules server process. Before all tests,
 * it starts stubs/RulesServer.java on a free port with the same Java runtime. It waits for the
 * server's startup line, copies the rest of its output into requests on a background thread, and
 * points http.proxyPort at it. Each test then starts the game through Headless and checks the
 * groups, the rule lists, the rules added after wins, the requests logged, and the local-only
 * start when the proxy port goes to a port where nothing listens.
 */
package com.jalnonia.game;

import static com.jalnonia.game.Headless.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

//Against the rules-server stand-in, started on a free port of 127.0.0.1 that the game's proxy setting points at
class OnlineTest {

    static final List<String> requests = new CopyOnWriteArrayList<String>();
    static Process server;
    static String port;
    static String deadPort;

    @BeforeAll
    static void startServer() throws IOException {
        port = Integer.toString(freePort());
        // The java launcher is taken from java.home, so the server runs on the same runtime as the
        // tests; given a .java file, it compiles and runs that single file.
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "stubs/RulesServer.java", port)
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // readLine blocks until the server prints its first line, so no test starts before the
        // server is listening.
        assertTrue(out.readLine().startsWith("RulesServer on port"));
        // Every later output line is a logged request; CopyOnWriteArrayList lets this thread add
        // lines while tests read and clear them.
        new Thread(() -> out.lines().forEach(requests::add)).start();
        // setProperty returns the old value: the unused port that Headless's static initializer
        // set when freePort first loaded that class. It is kept so tests and stopServer can switch
        // back to it.
        deadPort = System.setProperty("http.proxyPort", port);
    }

    @AfterAll
    static void stopServer() {
        System.setProperty("http.proxyPort", deadPort);
        server.destroy();
    }

    static String rule(String group, String name) throws IOException {
        // The expected rule text is read from the same files the server serves, so the comparisons
        // do not depend on their content.
        return Files.readString(Paths.get("stubs/rules", group, name));
    }

    @Test
    void theGroupsComeFromTheServer() {
        Mau mau = start();
        assertEquals("[all, default, fun]", mau.sbGroup.getItems().toString());
        click(mau.settingsbtn);
        renderSlide();
        mau.passwordText.setText("pa#ss");
        click(mau.changeUser);
        assertEquals("[all, default, fun]", mau.sbGroup.getItems().toString());
    }

    @Test
    void theRuleListHoldsTheOnlineRulesOfTheChosenGroup() {
        reset();
        rules.child("a.js").writeString("", false);
        Mau mau = restart();
        // The fixed entries come first, then local files prefixed L|, then the online rules of the
        // current group prefixed O|.
        assertEquals("[None, Reset, O|Random, L|a.js, O|FiveCards.js, O|Gift.js, O|SecondStack.js]", mau.sbRule.getItems().toString());
        click(mau.settingsbtn);
        renderSlide();
        mau.sbGroup.setSelected("fun");
        click(mau.loadScripts);
        assertEquals("[None, Reset, O|Random, L|a.js, O|Gift.js]", mau.sbRule.getItems().toString());
        // A restart lists the same rules, so the chosen group is stored and used again on the next
        // start.
        assertEquals("[None, Reset, O|Random, L|a.js, O|Gift.js]", restart().sbRule.getItems().toString());
    }

    @Test
    void wonGamesAndTheDebugRuleAddOnlineRules() throws IOException {
        Mau mau = main();
        mau.sbRule.setSelected("O|Gift.js");
        win(mau);
        // Winning with an online rule selected puts that rule's text into baserules.
        assertEquals(List.of(rule("fun", "Gift.js")), mau.baserules);
        mau.sbRule.setSelected("O|Random");
        // The bots have to play until the turn comes back to the player, or win's drag and Next
        // would be refused.
        while (mau.currplayerid != 0) {
            aSecondLater(mau);
        }
        win(mau);
        List<String> added = new ArrayList<String>(mau.baserules);
        added.addAll(mau.startrules);
        assertEquals(2, added.size());
        // The second rule comes from Random, so it may be any of the server's three rules.
        assertTrue(List.of(rule("default", "FiveCards.js"), rule("default", "SecondStack.js"), rule("fun", "Gift.js")).contains(added.get(1)));

        Saver saver = new Saver();
        saver.saveString("DebugRule", "O|FiveCards.js");
        saver.save();
        // A DebugRule stored before the start puts that rule's text into startrules right away.
        assertEquals(List.of(rule("default", "FiveCards.js")), restart().startrules);
    }

    @Test
    void aFirstStartRegistersThePlayerAndNewGamesAreAnnounced() throws InterruptedException {
        requests.clear();
        Mau mau = main();
        assertFalse(new Saver().loadString("UID", "").isEmpty());
        win(mau);
        restart();
        // Gives the reader thread time to copy the server's request lines before they are counted.
        Thread.sleep(200);
        // Two starts on the same preferences, but only one registration, since the saved UID is
        // reused.
        assertEquals(1, requests.stream().filter(r -> r.startsWith("GET /newplayer.php")).count());
        assertEquals(1, requests.stream().filter(r -> r.startsWith("GET /newgame.php")).count());
    }

    @Test
    void withNoServerTheGameStartsOnTheLocalRules() throws IOException {
        // Points the proxy at the unused port, so every request fails.
        System.setProperty("http.proxyPort", deadPort);
        try {
            reset();
            rules.child("a.js").writeString("", false);
            Mau mau = restart();
            assertEquals(ViewState.StartScreen, mau.view);
            assertEquals("[None, Reset, O|Random, L|a.js]", mau.sbRule.getItems().toString());
            //An unanswered request reads as empty, not as "No Get": one empty group
            assertEquals("[]", mau.sbGroup.getItems().toString());
            assertTrue(new Saver().loadString("UID", "").isEmpty());
        } finally {
            // Restored in finally, so the later tests reach the server even if an assertion
            // failed.
            System.setProperty("http.proxyPort", port);
        }
    }
}
