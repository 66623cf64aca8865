/*
 * Runs a four-seat card game on libGDX, with one local player at seat spielerid, three bots, two
 * discard stacks and a draw pile, and takes its turn rules from JavaScript run by Nashorn.
 * create() builds state, stages, styles and listeners in a fixed order, and render() then draws
 * the start, main or settings screen each frame according to view. Each turn, setPossible() runs
 * GrundBase.js and every loaded base rule against shared fields to fill possible, the set of
 * allowed moves. The drag and button listeners check the human's moves against that set, while
 * nextSpieler() moves to the next seat and, after a delay, hands bot turns to spielerAuswertung().
 * Rules, groups and settings come from local files, blocking HTTP requests and the Saver store.
 */
package com.jalnonia.game;

import static com.jalnonia.game.Constants.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextTooltip;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.color.ColorPicker;
import com.kotcrab.vis.ui.widget.color.ColorPickerAdapter;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.ClassFilter;
import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Fields are package-private and are read and written directly by rule scripts, which receive this
 * object as instance, and by bots through getTurn(this).
 */
public class Mau extends ApplicationAdapter {

    //Cards
    ArrayList<AKarte> eigene_karten;
    /**
     * Last move taken: a played card, a draw entry or an end-turn entry. newGame sets it to null,
     * initForStart sets it to the ground card, and scripts see it as lastaction.
     */
    CKarte lastaktion;
    /**
     * Actions taken in the current turn. nextSpieler resets it to 0, and each played or drawn card
     * adds one. Scripts see it under the name currturn; when it is nonzero, setPossible starts
     * from a single end-turn entry instead of the play and draw entries.
     */
    int akkzug = 0;
    /**
     * Card count for each seat 0..3, including the human's own slot at spielerid. getCardAnz,
     * newGame and setPossible refresh it, and renderMainScreen uses it to draw the face-down
     * hands.
     */
    int[] otheranz;
    int spielerid = 0;
    /**
     * Turns played since the current game began. newGame resets it to 0 and nextSpieler adds one;
     * scripts see it as currplayerturn.
     */
    int currturn = 0;
    /**
     * Seat whose turn it is. nextSpieler wraps it into 0..3, and rule scripts may reassign it, so
     * it is read back from the engine after they run.
     */
    int currplayerid = 0;
    /**
     * Cards dealt to each seat when a game starts. newGame resets every entry to 3 before start
     * rules run, and the rules can change the array.
     */
    int[] startcount;
    Bot bots[];
    /**
     * Free-form store that rule scripts share across turns; newGame clears it.
     */
    HashMap<String, Object> memory;
    /**
     * Allowed moves for the current seat, rebuilt by setPossible. Entries use -1 for any color or
     * number, color -3 for ending the turn and number -4 for drawing a card, as CKarteAllToAny and
     * the listeners read them.
     */
    HashSet<CKarte> possible;
    /**
     * Seat of the last winner, or -1. renderMainScreen shows its large trophy and sets it back to
     * -1 once 3000 ms have passed since wontime.
     */
    int won = -1;
    long wontime = -1;
    /**
     * Marks a pending evaluation of the current seat. renderMainScreen waits until 1000 ms after
     * auswertungtime and then calls spielerAuswertung.
     */
    boolean spielerauswerten = false;
    long auswertungtime = -1;
    /**
     * Seat that ended the previous turn; renderMainScreen draws lastplayerchip next to it.
     */
    int lastplayerid = -1;
    long lastturntime = -1;
    /**
     * Games won by each seat, indexed 0..3 and drawn as rows of trophies.
     */
    int[] wincount;

    //UI
    AKarte ziehcard;
    /**
     * The two discard stacks, index 0 and 1, each holding its top card as the last element; stack
     * 0 gets a random ground card at every game start.
     */
    ArrayList<CKarte>[] stapel;
    /**
     * For each stack, how many cards back from the top the view is scrolled. 0 shows the top card,
     * and the arrow buttons keep the value between 0 and the stack size.
     */
    int[] viewcard;
    ImageButton[] flagbtn;
    /**
     * Music and sound volume in 0..1, set by the slider and stored by saveCredentials.
     */
    float volume;
    SpriteBatch batch;
    TextureAtlas buttonAtlas;
    BitmapFont font;
    BitmapFont font_nflip;
    TextButton.TextButtonStyle tbs;
    TextButton.TextButtonStyle tbs_nflip;
    Button settings;
    Button mainMenuBack;
    TextButton changeUser;
    TextButton standardruleBtn;
    TextButton loadScripts;
    /**
     * Card size in world units, computed by getsizes from the viewport height and the back image's
     * proportions.
     */
    float cardwidth;
    float cardheight;
    float width;
    float height;
    Color bgcol;
    Label textlabel;
    Button leftbtn;
    Button rightbtn;
    Button leftbtn2;
    Button rightbtn2;
    Button nextplayer;
    SelectBox<String> sbRule;
    SelectBox<String> sbGroup;
    OrthographicCamera camera;
    Image bgcolimg;
    /**
     * Screen to return to once the settings screen has faded or slid out.
     */
    ViewState lastView;
    Skin skin;
    Skin skin2;
    Skin comicskin;
    Label.LabelStyle lbs;
    BitmapFont bluefont;
    ImageButton play;
    ImageButton settingsbtn;
    Button settingsBack;
    Table settingsTable;
    ColorPicker picker;
    TextField usernameText;
    TextField passwordText;
    TextField standardruleText;
    CheckBox localCB;
    CheckBox onlineCB;
    Slider musicSlider;
    float settingPadding = 5.0f;

    //Scripts
    ArrayList<String> baserules;
    /**
     * Entries of the rule select box: the fixed entries "None", "Reset" and "O|Random", then "L|"
     * plus each local file name and "O|" plus each online rule name.
     */
    ArrayList<String> items;
    ArrayList<String> script_items;
    /**
     * Rule texts that begin with "//#Start" run in newGame; every other loaded rule goes to
     * baserules and runs in each setPossible call.
     */
    ArrayList<String> startrules;
    NashornScriptEngineFactory manager;
    //The only classes a rule may look up
    static final ClassFilter RULE_CLASSES = name -> name.startsWith("com.jalnonia.game.");
    /**
     * Chooses whether loadScripts lists local files and online rules; both values are saved with
     * the other settings.
     */
    boolean loadlocal;
    boolean loadonline;

    //User rep.
    String username;
    String password;
    String standardrule;
    String group;

    //General
    Stage stage;
    Stage stage2;
    Stage stageSettings;
    Stage stageStart;
    InputMultiplexer inputMultiplexer;
    InputMultiplexer startInput;
    InputProcessor inputProcessorSettings;
    /**
     * Chooses how the settings screen appears: as a horizontal slide when true, as an alpha fade
     * when false.
     */
    boolean slideIn = true;
    boolean fadingIn = true;
    /**
     * Milliseconds spent in the current settings animation; values of 1000 or more mean it has
     * finished.
     */
    float settingfadetime = -1;
    Random rand;
    ViewState view = ViewState.MainScreen;
    Saver saver;
    boolean server;

    @Override
    public void create() {
        // The order matters here. initVariables sets up saver, rand and the constants, and loads
        // the debug rule into baserules. getsizes reads the viewport that initStages creates.
        // loadScripts fills items before initMain builds sbRule from it. initForStart needs the
        // actors and listeners in place before it deals cards.
        initVariables();
        initStages();
        initInput();
        initStyles();
        getsizes();
        loadScripts();
        initMain();
        initSettings();
        initStartStage();
        addListener();
        setMusicVolume();
        initForStart();
    }

    /**
     * Copies the current hand sizes of the human and of every bot into otheranz, indexed by seat.
     */
    public void getCardAnz() {
        otheranz[spielerid] = eigene_karten.size();
        for (int i = 0; i < bots.length; i++) {
            otheranz[bots[i].id] = bots[i].cards.size();
        }
    }

    /**
     * Sets the input processor that matches the new view; entering settings also restarts the
     * fade-in clock.
     */
    public void setView(ViewState newView) {
        view = newView;
        switch (view) {
            case StartScreen:
                Gdx.input.setInputProcessor(startInput);
                break;
            case MainScreen:
                Gdx.input.setInputProcessor(inputMultiplexer);
                break;
            case SettingScreen:
                Gdx.input.setInputProcessor(inputProcessorSettings);
                settingfadetime = 0;
                fadingIn = true;
                break;
            default:
                throw new AssertionError();
        }
        // Plays the music track mapped to the new view and stops all others; a view with no entry
        // in musiclist leaves every track stopped.
        for (Map.Entry<ViewState, Music> entry : musiclist.entrySet()) {
            ViewState viewState = entry.getKey();
            Music music = entry.getValue();
            if (viewState == view) {
                music.play();
            } else {
                music.stop();
            }
        }
    }

    /**
     * Loads the stored settings, each with a default. On a first run with no stored UID, it
     * registers a new player and stores a random UID only when that request returned a non-empty
     * answer, so a failed request is tried again on the next start.
     */
    public void loadCredentials() {
        this.username = saver.loadString("Username", "");
        this.password = saver.loadCrypt("Password", "");
        this.standardrule = saver.loadString("DebugRule", "");
        this.group = saver.loadString("Group", "all");
        this.loadlocal = saver.loadBoolean("loadlocal", true);
        this.loadonline = saver.loadBoolean("loadonline", true);
        this.volume = saver.loadFloat("Volume", 0.5f);
        this.bgcol = saver.loadColor("Background", 72f / 255f, 103f / 255f, 144f / 255f);
        String uid = saver.loadString("UID", "");
        if (uid.isEmpty()) {
            boolean okay = setNewPlayer();
            if (okay) {
                saver.saveString("UID", rand.nextInt() + "");
                saver.save();
                System.out.println("Save ID");
            } else {
                System.out.println("Not Okay");
            }
        }
    }

    /**
     * Writes every setting back and flushes the store with save(); each settings listener calls it
     * after changing a field.
     */
    public void saveCredentials() {
        saver.saveString("Username", this.username);
        saver.saveString("Group", this.group);
        saver.saveString("DebugRule", this.standardrule);
        saver.storeCrypt("Password", this.password);
        saver.storeColor("Background", this.bgcol);
        saver.saveBoolean("loadlocal", this.loadlocal);
        saver.saveBoolean("loadonline", this.loadonline);
        saver.saveFloat("Volume", this.volume);
        saver.save();

    }

    /**
     * Blocking form: waits for the response body and returns it, or an empty string on failure.
     */
    public String getString(String url, String param) {
        System.out.println("GET FROM: " + url);
        return getString(url, param, true);

    }

    /**
     * Volatile because the response callbacks may run on a thread other than the caller, which
     * polls these flags.
     */
    volatile String syncstring;
    volatile boolean sync;

    /**
     * With wait, it clears the flags, sends a GET with param as the body, and sleeps in 100 ms
     * steps until a callback sets sync. Failure or cancellation yields an empty string. Without
     * wait, it returns an empty string at once and ignores the response.
     */
    public String getString(String url, String param, boolean wait) {
        if (wait) {
            sync = false;
            syncstring = "";
        }
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
        Net.HttpRequest httpRequest = requestBuilder.newRequest().method(Net.HttpMethods.GET).url(url).content(param).build();
        Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                System.out.println("Respone finished");
                if (wait) {
                    syncstring = httpResponse.getResultAsString();
                    sync = true;
                }
            }

            @Override
            public void failed(Throwable t) {
                System.out.println("Request failed");
                if (wait) {
                    syncstring = "";
                    sync = true;
                }
            }

            @Override
            public void cancelled() {
                System.out.println("Request cancelled");
                if (wait) {
                    syncstring = "";
                    sync = true;
                }
            }
        };
        Gdx.net.sendHttpRequest(httpRequest, httpResponseListener);
        if (wait) {
            do {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    // An interrupt is only logged; the loop goes on waiting for sync.
                    Logger.getLogger(Mau.class.getName()).log(Level.SEVERE, null, ex);
                }
            } while (!sync);
            return syncstring;
        } else {
            return "";
        }
    }

    /**
     * Asks the server for the group list, which comes back comma-separated; for example,
     * "all,school" becomes ["all", "school"]. The reply "No Get" falls back to "all" and
     * "default". If the stored group is not in the result, it is reset to "all".
     */
    public ArrayList<String> loadGroups() {
        ArrayList<String> group_items = new ArrayList<String>();
        String response = getString("http://rules.example/list.php", "username=" + URLEncoder.encode(this.username, StandardCharsets.UTF_8) + "&password=" + URLEncoder.encode(this.password, StandardCharsets.UTF_8) + "&showGroup=true");
        if (!response.equals("No Get")) {
            String[] split = response.split(",");
            for (String string : split) {
                group_items.add(string);
            }
        } else {
            System.out.println("Cant get Group");
            group_items.add("all");
            group_items.add("default");
        }
        if (!group_items.contains(this.group)) {
            this.group = "all";
        }
        return group_items;
    }

    /**
     * Rebuilds items from scratch, so rules already taken out by getRule reappear. The null check
     * is needed because create() calls this before initMain has built sbRule.
     */
    public void loadScripts() {
        items = new ArrayList<String>();
        items.add("None");
        items.add("Reset");
        items.add("O|Random");
        if (this.loadlocal) {
            System.out.println("LocadLocal");
            items.addAll(loadScriptsLocal());
        }
        if (loadonline) {
            System.out.println("LocadOnline");
            items.addAll(loadScriptsOnline());
        }
        if (sbRule != null) {
            sbRule.setItems(items.toArray(new String[items.size()]));
        }
    }

    /**
     * Returns the online rule names for the current group, each prefixed "O|". An empty reply or
     * "No Get" gives an empty list; the list is also kept in script_items.
     */
    public ArrayList<String> loadScriptsOnline() {
        script_items = new ArrayList<String>();
        String response = getString("http://rules.example/list.php", "username=" + URLEncoder.encode(this.username, StandardCharsets.UTF_8) + "&password=" + URLEncoder.encode(this.password, StandardCharsets.UTF_8) + "&gruppe=" + group);
        if (!response.equals("No Get")) {
            if (!response.isEmpty()) {
                String[] split = response.split(",");
                for (String string : split) {
                    script_items.add("O|" + string);
                }
            }
        }
        return script_items;
    }

    /**
     * Lists the plain files in the SKRIPTE folder as "L|" plus the file name, skipping subfolders;
     * it returns an empty list when local storage is not available.
     */
    public ArrayList<String> loadScriptsLocal() {
        ArrayList<String> local = new ArrayList<String>();
        if (Gdx.files.isLocalStorageAvailable()) {
            FileHandle[] files = Gdx.files.local(SKRIPTE).list();
            for (FileHandle file : files) {
                if (!file.isDirectory()) {
                    local.add("L|" + file.name());
                }
            }
        }
        return local;
    }

    /**
     * Hands the turn to the bot whose seat is currplayerid. When that seat is the human's, no bot
     * matches and nothing happens.
     */
    public void spielerAuswertung() {
        for (int i = 0; i < bots.length; i++) {
            if (bots[i].id == currplayerid) {
                bots[i].getTurn(this);
                break;
            }
        }
    }

    /**
     * The first character picks the source and substring(2) drops the two-character prefix, so
     * "L|a.js" reads SKRIPTE + "a.js". A name shorter than two characters throws from substring.
     */
    public void getRule(final String rulename) {
        char art = rulename.charAt(0);
        String s = rulename.substring(2);
        String rule = "";
        switch (art) {
            case 'L':
                if (Gdx.files.isLocalStorageAvailable()) {
                    FileHandle rulefile = Gdx.files.local(SKRIPTE + s);
                    rule = rulefile.readString();
                }
                break;
            case 'O':
                sync = false;
                // The first request returns where the rule's text is, and the second request
                // fetches the text from there.
                rule = getString("http://rules.example/get.php", "name=" + s + "&username=" + URLEncoder.encode(username, StandardCharsets.UTF_8) + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
                rule = getString(rule, "");
                break;
            default:
                throw new AssertionError();
        }
        // Text that begins with "//#Start" becomes a start rule, run only in newGame; any other
        // text, including an empty one, becomes a base rule.
        if (rule.startsWith("//#Start")) {
            startrules.add(rule);
        } else {
            baserules.add(rule);
        }
    }

    /**
     * Adds the selected rule, or a random entry of the select box when random is true; the random
     * pick can also land on "None" or "Reset". "Reset" drops all loaded rules and refills the
     * list.
     */
    public void getRule(boolean random) {
        String rulename;
        if (random) {
            rulename = sbRule.getItems().random();
        } else {
            rulename = sbRule.getSelected();
        }
        if (!rulename.equals("None")) {
            if (rulename.equals("Reset")) {
                baserules.clear();
                startrules.clear();
                loadScripts();
            } else {
                // A rule the human picks is removed from the box so it cannot be added twice;
                // entries containing "Random" stay, and random picks leave the list unchanged.
                if (!random && !rulename.contains("Random")) {
                    items.remove(items.indexOf(rulename));
                    sbRule.setItems(items.toArray(new String[items.size()]));
                }
                getRule(rulename);
            }
        }
    }

    /**
     * Sends its request without waiting and ignores the answer.
     */
    public void setNewGame() {
        getString("http://rules.example/newgame.php", "", false);
    }

    /**
     * True when the server gave any non-empty reply.
     */
    public boolean setNewPlayer() {
        String out = getString("http://rules.example/newplayer.php", "");
        return !out.isEmpty();
    }

    /**
     * Ends a game and starts the next one. won must already hold a seat 0..3, since it indexes
     * wincount. A human winner adds the rule selected in the box, and a bot winner adds a random
     * one. Start rules then run, new hands are dealt, and both stacks are reset with one ground
     * card.
     */
    public void newGame() {
        setNewGame();
        winSound.play(volume);
        if (won == spielerid) {
            getRule(false);
        } else {
            boolean bot = false;
            for (int i = 0; i < bots.length; i++) {
                if (bots[i].id == won) {
                    bot = true;
                }
            }
            if (bot) {
                getRule(true);
            }
        }

        wincount[won]++;
        for (int i = 0; i < 4; i++) {
            startcount[i] = 3;
        }
        memory.clear();
        lastaktion = null;
        // A new engine is created for each call, so scripts keep state between games only through
        // memory and the shared arrays.
        ScriptEngine engine = manager.getScriptEngine(RULE_CLASSES);
        try {
            engine.put("startcount", startcount);
            engine.put("conststr", Constants.class.getCanonicalName());
            engine.put("wincount", wincount);
            engine.put("won", won);
            engine.put("currplayerid", currplayerid);
            engine.put("currplayerturn", currturn);
            engine.put("othercount", otheranz);

            FileHandle startBase = Gdx.files.internal("StartBase.js");
            engine.eval(startBase.readString());
            for (String string : startrules) {
                engine.eval(string);
            }
            //Reassigning non-Object values
            Object obj = engine.eval("currplayerid");
            // Nashorn may return the number as a Double or an Integer, and both are converted (2.0
            // becomes 2); any other type leaves currplayerid as it was.
            if (obj.getClass() == Double.class) {
                currplayerid = (int) ((double) (Double) obj);
            } else if (obj.getClass() == Integer.class) {
                currplayerid = (Integer) obj;
            }

        } catch (ScriptException | RuntimeException ex) {
            Logger.getLogger(Mau.class.getName()).log(Level.SEVERE, null, ex);
        }

        currturn = 0;
        wontime = System.currentTimeMillis();
        setBotCards();

        // The old hand actors are taken off the stage before the list is cleared, so they are no
        // longer drawn.
        for (AKarte card : eigene_karten) {
            card.remove();
        }
        eigene_karten.clear();
        for (int i = 0; i < startcount[spielerid]; i++) {
            addcard(false);
        }
        for (int i = 0; i < 2; i++) {
            stapel[i].clear();
            viewcard[i] = 0;
        }
        // The new ground card has player -1, meaning no seat played it.
        stapel[0].add(new CKarte(new Karte(rand), 0, -1, currturn));
        otheranz[spielerid] = eigene_karten.size();
        for (int i = 0; i < bots.length; i++) {
            otheranz[bots[i].id] = bots[i].cards.size();
        }
        System.out.println("Begin Anz:");
        for (int i = 0; i < 4; i++) {
            System.out.println(i + ": " + otheranz[i]);
        }
    }

    /**
     * Ends the current seat's turn. It records the seat and time for the chip, resets akkzug,
     * advances to the next seat, checks for a winner, and computes the new allowed moves. It then
     * either skips the seat or schedules its evaluation.
     */
    public void nextSpieler() {
        nextSound.play(volume);
        getCardAnz();
        lastplayerid = currplayerid;
        lastturntime = System.currentTimeMillis();
        akkzug = 0;
        //Naechster Spieler dran
        currturn++;
        currplayerid++;
        // A single wrap into 0..3; currplayerid only grows by one here, so one step is enough.
        if (currplayerid >= 4) {
            currplayerid -= 4;
        }
        if (currplayerid < 0) {
            currplayerid += 4;
        }
        // An empty human hand wins first. Otherwise the first bot with an empty hand wins, and
        // newGame starts a fresh game at once.
        if (!eigene_karten.isEmpty()) {
            for (int i = 0; i < bots.length; i++) {
                if (bots[i].cards.isEmpty()) {
                    System.out.println("Bot" + bots[i].id + " hat gewonnen.");
                    won = bots[i].id;
                    newGame();
                    break;
                }
            }
        } else {
            System.out.println("Ich habe gewonnen.");
            won = spielerid;
            newGame();
        }
        setPossible();
        // Scripts in newGame or setPossible may have set currplayerid out of range. One step of
        // plus or minus 4 fixes values from -4 to 7; for example, -1 becomes 3.
        if (currplayerid >= 4) {
            currplayerid -= 4;
        }
        if (currplayerid < 0) {
            currplayerid += 4;
        }
        // If every allowed move is an end-turn entry (color -3), the seat has nothing else to do
        // and the next seat follows at once through recursion.
        boolean onlynextplayer = true;
        for (CKarte cKarte : possible) {
            if (cKarte.color != -3) {
                onlynextplayer = false;
            }
        }
        if (onlynextplayer) {
            nextSpieler();
        } else {
            spielerauswerten = true;
            auswertungtime = System.currentTimeMillis();
        }
    }

    /**
     * Builds new bots for the three seats other than spielerid, counting up and skipping the
     * human. With spielerid 0 the bots get seats 1, 2 and 3; with spielerid 2 they get 0, 1 and 3.
     * Each bot is dealt startcount[seat] random cards.
     */
    public void setBotCards() {
        for (int i = 0; i < bots.length; i++) {
            int botid;
            if (i < spielerid) {
                botid = i;
            } else {
                botid = i + 1;
            }

            bots[i] = new OmniscientBot(botid);
            for (int j = 0; j < startcount[botid]; j++) {
                bots[i].cards.add(new Karte(rand));
            }
        }
    }

    //Hilfsfunktionen
    public Rectangle ziehkartePos(boolean topcard) {
        float xoff;
        float yoff;
        if (topcard) {
            xoff = cardwidth * 5.0f / 30.0f;
            yoff = cardheight * 5.0f / 30.0f;
        } else {
            xoff = 0;
            yoff = 0;
        }
        return new Rectangle(width / 2 - cardwidth * 1.5f - xoff, height / 2 - cardheight / 2 - yoff, cardwidth, cardheight);
    }

    /**
     * Rebuilds possible for currplayerid. Stack 0 must not be empty, which newGame and
     * initForStart ensure. Defaults are then set, base rules edit them along with addcards and the
     * output text, and the hand changes the rules ask for are applied. Last, a draw or end-turn
     * option is guaranteed.
     */
    public void setPossible() {
        Karte topcard = stapel[0].get(stapel[0].size() - 1);
        possible = new HashSet<CKarte>();

        // At the start of a turn, the player may put on stack 0 any card with the top card's
        // number, or any card with its color, or may draw. After an action, the only default is
        // ending the turn.
        if (akkzug == 0) {
            possible.add(new CKarte(-1, topcard.number, 0, currplayerid));
            possible.add(new CKarte(topcard.color, -1, 0, currplayerid));
            possible.add(new CKarte(-4, -4, -1, currplayerid));
        } else {
            possible.add(new CKarte(-3, -3, -1, currplayerid));
        }
        // Per-seat card changes requested by the scripts: a positive number draws that many random
        // cards, a negative one discards at random.
        int addcards[] = new int[4];
        //Nashorn script
        ScriptEngine engine = manager.getScriptEngine(RULE_CLASSES);
        try {
            engine.put("cstr", CKarte.class.getCanonicalName());
            engine.put("cardstr", Karte.class.getCanonicalName());
            engine.put("conststr", Constants.class.getCanonicalName());
            engine.put("classstr", Mau.class.getCanonicalName());
            // Scripts see akkzug under the name currturn and the turn counter under the name
            // currplayerturn.
            engine.put("currturn", akkzug);
            engine.put("currplayerid", currplayerid);
            engine.put("currplayerturn", currturn);
            engine.put("stack", stapel);
            engine.put("wincount", wincount);
            engine.put("output", "");
            engine.put("possible", possible);
            engine.put("lastaction", lastaktion);
            engine.put("addcards", addcards);
            engine.put("rand", rand);
            engine.put("owncards", eigene_karten);
            engine.put("othercount", otheranz);
            engine.put("memory", memory);
            engine.put("instance", this);
            int rulenumber = 0;

            FileHandle grundBase = Gdx.files.internal("GrundBase.js");
            engine.eval(grundBase.readString());
            for (String string : baserules) {
                // Each base rule is told its own index in baserules before it runs.
                engine.put("rulenumber", rulenumber);
                engine.eval(string);
                rulenumber++;
            }
            //Reassigning Values
            Object obj = engine.eval("currplayerid");
            if (obj.getClass() == Double.class) {
                currplayerid = (int) ((double) (Double) obj);
            } else if (obj.getClass() == Integer.class) {
                currplayerid = (Integer) obj;
            }
            // Shows the text the scripts left in output; a non-String value fails the cast and is
            // logged like any script error.
            textlabel.setText((String) engine.get("output"));

        } catch (ScriptException | RuntimeException ex) {
            Logger.getLogger(Mau.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Discards stop once one card is left. For example, addcards -3 on a two-card hand removes
        // a single card.
        if (addcards[spielerid] != 0) {
            if (addcards[spielerid] < 0) {
                for (int i = 0; i < -addcards[spielerid]; i++) {
                    if (eigene_karten.size() == 1) {
                        break;
                    }
                    AKarte card = eigene_karten.get(rand.nextInt(eigene_karten.size()));
                    eigene_karten.remove(card);
                    card.remove();

                }
            } else {
                for (int i = 0; i < addcards[spielerid]; i++) {
                    addcard(false);
                }
            }
            // Keeps otheranz and the hand layout in step with the changed hand.
            otheranz[spielerid] = eigene_karten.size();
            setownPos();
        }
        for (int i = 0; i < bots.length; i++) {
            if (addcards[bots[i].id] != 0) {
                if (addcards[bots[i].id] < 0) {
                    for (int j = 0; j < -addcards[bots[i].id]; j++) {
                        if (bots[i].cards.size() == 1) {
                            break;
                        }
                        bots[i].cards.remove(rand.nextInt(bots[i].cards.size()));
                    }
                } else {
                    for (int k = 0; k < addcards[bots[i].id]; k++) {
                        bots[i].cards.add(new Karte(rand));
                    }
                }
                otheranz[bots[i].id] = bots[i].cards.size();
            }
        }
        boolean cantake = false;
        boolean cango = false;
        for (CKarte cKarte : possible) {
            if (cKarte.color == -4 || cKarte.number == -4) {
                cantake = true;
            }
            if (cKarte.color == -3 || cKarte.number == -3) {
                cango = true;
            }
        }

        // If the scripts left neither a draw nor an end-turn option, drawing is put back so the
        // player is not stuck.
        if (!cantake && !cango) {
            possible.add(new CKarte(-4, -4, -1, currplayerid));
        }
        // A seat with no cards left may always end its turn, which lets nextSpieler find the
        // winner.
        if (otheranz[currplayerid] == 0) {
            possible.add(new CKarte(-3, -3, -1, currplayerid));
        }

    }

    /**
     * Returns a new set holding the same CKarte objects, so a caller can add or remove entries
     * without changing possible.
     */
    public HashSet<CKarte> copyPossible() {
        return new HashSet<CKarte>(possible);
    }

    /**
     * Lets a hand card be dragged onto a stack. The drop plays the card only if possible holds a
     * matching entry for the human on that stack; otherwise the card goes back and a penalty card
     * is drawn.
     */
    public void addActiontoOwn(final AKarte card) {
        //Spieler an der Reihe
        card.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // Moves the card by the pointer's offset from its center, so the card stays
                // centered under the pointer.
                card.moveBy(x - card.getWidth() / 2, y - card.getHeight() / 2);
            }

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                // Remembers where the card was, so a refused drop can put it back.
                card.dragbounds = card.getBounds();
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                Rectangle bounds = card.getBounds();
                Rectangle rect1 = middlestackBounds();
                Rectangle rect2 = middlestack2Bounds();
                boolean stapel1 = rect1.overlaps(bounds);
                boolean stapel2 = rect2.overlaps(bounds);
                // A drop that touches neither stack does nothing; the card stays where it was
                // dropped until the next setownPos call lays out the hand again.
                if (!stapel1 && !stapel2) {
                    return;
                }
                int legestapel = 0;
                // When the card overlaps both stacks, the larger intersection wins, and a tie goes
                // to stack 0.
                if (stapel1 && stapel2) {
                    float area1 = Mau.getArea(Mau.intersect(rect1, bounds));
                    float area2 = Mau.getArea(Mau.intersect(rect2, bounds));
                    if (area1 < area2) {
                        legestapel = 1;
                    }
                } else if (stapel2) {
                    legestapel = 1;
                }
                System.out.println("Stapel: " + legestapel);

                // nichtdran stays true only if no allowed move belongs to the human, which means
                // it is another seat's turn.
                boolean nichtdran = true;
                boolean falsestack = false;
                for (CKarte cKarte : possible) {
                    if (cKarte.player == spielerid) {
                        nichtdran = false;
                    }

                    if (card.card.equals(cKarte)) {
                        if (cKarte.stack == legestapel) {
                            if (cKarte.player == spielerid) {
                                System.out.println("Okay");
                                //Karte legen
                                lastaktion = new CKarte(card.card.color, card.card.number, legestapel, spielerid);
                                // The stack gets a new CKarte that records the stack, the human's
                                // seat and the turn number.
                                stapel[legestapel].add(new CKarte(new Karte(card.card), legestapel, spielerid, currturn));
                                eigene_karten.remove(card);
                                card.remove();
                                playSound.play(volume);
                                // Counts the action, so the following setPossible offers only what
                                // the rules allow after a play.
                                akkzug++;
                                //Neue Actions
                                setPossible();
                                setownPos();
                                return;
                            }
                        } else {
                            if (cKarte.player == spielerid) {
                                falsestack = true;
                            }
                        }
                    }
                }

                //Nicht dran oder nicht moeglich
                if (nichtdran) {
                    textlabel.setText("This wasn't your turn.");
                } else if (falsestack) {
                    textlabel.setText("This wasn't the right stack.");
                } else {
                    textlabel.setText("You aren't allowed to play this card.");
                }
                // Every refused drop puts the card back and also draws a penalty card.
                card.setBounds(card.dragbounds.x, card.dragbounds.y, card.dragbounds.width, card.dragbounds.height);
                addcard(true);
            }

        });
    }

    /**
     * Stack 0 is one card centered on the screen; stack 1 sits directly to its right, one card
     * width over.
     */
    public Rectangle middlestackBounds() {
        return new Rectangle((width / 2) - cardwidth / 2, (height / 2) - cardheight / 2, cardwidth, cardheight);
    }

    public Rectangle middlestack2Bounds() {
        Rectangle rect = middlestackBounds();
        rect.setX(rect.getX() + cardwidth);
        return rect;
    }

    /**
     * Deals a random card to the human.
     */
    public void addcard(boolean playsound) {
        addcard(new Karte(rand), playsound);
    }

    /**
     * Wraps the card in an actor, makes it draggable, adds it to the main stage, and lays out the
     * hand again.
     */
    public void addcard(Karte card, boolean playsound) {
        if (playsound) {
            takeSound.play(volume);
        }
        AKarte acard = new AKarte(card);
        eigene_karten.add(acard);
        addActiontoOwn(acard);
        stage.addActor(acard);
        setownPos();
    }

    /**
     * Lays out the hand centered on width / 2. For example, with width 800 and cardwidth 60: 4
     * cards sit side by side at x 280, 340, 400 and 460. From 8 cards on they overlap by half a
     * card, so 10 cards go at x 250 to 520. From 14 cards on the hand splits into two rows that
     * both start at x 295, offset from each other by two thirds of a card height.
     */
    public void setownPos() {
        int owncount = eigene_karten.size();
        float xoff = owncount * cardwidth / 2;
        if (owncount >= 14) {
            xoff /= 2;
        }
        for (int i = 0; i < owncount; i++) {
            float xpos;
            if (owncount > 7) {
                xpos = width / 2 - xoff / 2 + i * cardwidth / 2;
            } else {
                xpos = width / 2 - xoff + i * cardwidth;
            }
            float ypos = height - cardheight * 2.0f / 3.0f;
            if (owncount >= 14) {
                if (i < (owncount / 2)) {
                    ypos -= cardheight * 2.0f / 3.0f;
                } else {
                    // Moves the second half left by the width of the first half, so both rows
                    // start at the same x.
                    xpos -= (owncount / 2) * (cardwidth / 2);
                }

            }
            final AKarte card = eigene_karten.get(i);
            card.setBounds(xpos, ypos, cardwidth, cardheight);
        }
    }

    /**
     * Updates all four viewports, centering the camera, and recomputes the card size used by later
     * layouts and drawing.
     */
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        stage2.getViewport().update(width, height, true);
        stageSettings.getViewport().update(width, height, true);
        stageStart.getViewport().update(width, height, true);
        getsizes();
    }

    @Override
    public void dispose() {
        stage.dispose();
        stage2.dispose();
        stageSettings.dispose();
        VisUI.dispose();
    }

    /**
     * Clears the screen to the chosen background color, then draws the current view.
     */
    @Override
    public void render() {

        float delta = Gdx.graphics.getDeltaTime();
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glClearColor(bgcol.r, bgcol.g, bgcol.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        switch (view) {
            case StartScreen:
                renderStartScreen(delta);
                break;
            case MainScreen:
                renderMainScreen(delta);
                break;
            case SettingScreen:
                renderSettingScreen(delta);
                break;
            default:
                throw new AssertionError();
        }

    }

    /**
     * Animates the settings screen over 1000 ms, with delta converted to milliseconds. The last
     * step is clamped so the total comes to exactly 1000; for example, at 980 with a 50 ms frame,
     * only 20 ms is applied.
     */
    public void renderSettingScreen(float delta) {
        delta *= 1000;
        if (settingfadetime < 1000) {
            if (settingfadetime + delta > 1000) {
                delta = 1000 - settingfadetime;
            }
            if (slideIn) {
                if (fadingIn) {
                    // The slide moves the root one full width over the whole animation: from x =
                    // width to 0 on the way in, and back out to width on the way out, ready for
                    // the next slide in.
                    stageSettings.getRoot().setX(stageSettings.getRoot().getX() - width * delta / 1000);
                } else {
                    stageSettings.getRoot().setX(stageSettings.getRoot().getX() + width * delta / 1000);
                }
            } else {
                if (fadingIn) {
                    // The fade uses the elapsed time before this frame's step, and the final value
                    // is set once the animation finishes.
                    stageSettings.getRoot().setColor(1, 1, 1, settingfadetime / 1000.0f);
                } else {
                    stageSettings.getRoot().setColor(1, 1, 1, 1 - settingfadetime / 1000.0f);
                }
            }

            settingfadetime += delta;
            if (settingfadetime >= 1000) {
                System.out.println("Finished");
                // Fading in snaps to the exact end state to remove rounding drift; fading out
                // returns to lastView.
                if (fadingIn) {
                    if (slideIn) {
                        stageSettings.getRoot().setX(0);
                    } else {
                        stageSettings.getRoot().setColor(1, 1, 1, 1);
                    }
                } else {
                    setView(lastView);
                }
            }
        }
        stageSettings.getViewport().apply();
        stageSettings.act(delta / 1000);
        stageSettings.draw();
    }

    /**
     * Draws the table with the sprite batch, then the two stages on top. While drawing, it also
     * clears the winner trophy after its time and starts the pending seat evaluation.
     */
    public void renderMainScreen(float delta) {
        batch.begin();
        //Draw Ziehstapel
        Rectangle ziehpos = ziehkartePos(false);
        // Five back images, each offset by 1/30 of a card, form the draw pile under the draggable
        // top card.
        for (int i = 0; i < 5; i++) {
            batch.draw(backimg, ziehpos.x - i * cardwidth / 30.0f, ziehpos.y - i * cardheight / 30.0f, ziehpos.width, ziehpos.height);
        }
        //Draw the Stack
        drawstack(0);
        drawstack(1);

        //Draw Backcards
        for (int i = 1; i < 4; i++) {
            // Seats are drawn relative to the human: offset 1 at the right edge, 2 opposite, 3 at
            // the left edge. Each hand is spaced by half a card width around the middle of its
            // side and rotated to face the center.
            int akkid = (spielerid + i) % 4;
            int anz = otheranz[akkid];
            //Positions
            float x0, y0, xa, ya, rotation;
            switch (i) {
                case 1:
                    x0 = width - cardheight * 2.0f / 3.0f;
                    y0 = height / 2.0f - (anz * cardwidth / 4.0f) + cardwidth;
                    xa = 0;
                    ya = cardwidth / 2.0f;
                    rotation = -90.f;
                    break;
                case 2:
                    y0 = cardheight * 2.0f / 3;
                    x0 = width / 2 + (anz * cardwidth / 4.0f) + cardwidth / 2.0f;
                    xa = -cardwidth / 2.0f;
                    ya = 0;
                    rotation = -180.f;
                    break;
                case 3:
                    x0 = cardheight * 2.0f / 3;
                    y0 = height / 2.0f + (anz * cardwidth / 4.0f) - cardwidth;
                    xa = 0;
                    ya = -cardwidth / 2.0f;
                    rotation = 90.f;
                    break;
                default:
                    throw new AssertionError();
            }
            //Draw othercards
            for (int j = anz - 1; j >= 0; j--) {
                batch.draw(backimg, j * xa + x0, j * ya + y0, 0.0f, 0.0f, cardwidth, cardheight, 1, 1, rotation);
            }
        }
        float size = cardwidth / 4.0f;
        //Draw trophies and last player chip
        for (int i = 0; i < 4; i++) {
            float posx, posy, ya, xa;
            switch (i) {
                case 0:
                    posx = width / 2;
                    posy = height - cardheight;
                    ya = 0;
                    xa = size * 1.5f;
                    break;

                case 1:
                    posy = height / 2.0f;
                    posx = width - cardheight;
                    xa = 0;
                    ya = size * 1.5f;
                    break;

                case 2:
                    posx = width / 2;
                    posy = cardheight;
                    ya = 0;
                    xa = size * 1.5f;
                    break;

                case 3:
                    posy = height / 2.0f;
                    posx = cardheight;
                    xa = 0;
                    ya = size * 1.5f;
                    break;

                default:
                    throw new AssertionError();
            }
            // Centers the trophy row on the seat's position. For 3 wins, the trophies are centered
            // at pos - xa, pos and pos + xa.
            for (int j = 0; j < wincount[i]; j++) {
                batch.draw(trophy, posx - size / 2 - (wincount[i] * xa / 2) + j * xa + xa / 2, posy - size / 2 - (wincount[i] * ya / 2) + j * ya + ya / 2, size, size);
            }
            if (lastplayerid == i) {
                float chipsize = size * 2.5f;
                batch.draw(lastplayerchip, posx - chipsize / 2, posy - chipsize / 2, chipsize, chipsize);
            }
            // The large trophy is shown for 3000 ms after the win, then won is set back to -1.
            if (won != -1 && (spielerid + i) % 4 == won) {
                if (System.currentTimeMillis() - wontime < 3000) {
                    batch.draw(trophy, posx - cardwidth / 2, posy - cardwidth / 2, cardwidth, cardwidth);
                } else {
                    won = -1;
                }
            }
        }
        // Runs the scheduled evaluation once 1000 ms have passed, so bot moves are spaced out
        // where they can be seen.
        if (spielerauswerten && System.currentTimeMillis() - auswertungtime > 1000) {
            spielerauswerten = false;
            auswertungtime = -1;
            spielerAuswertung();
        }
        batch.end();
        stage.getViewport().apply();
        stage.act(delta);
        stage.draw();
        stage2.getViewport().apply();
        stage2.act(delta);
        stage2.draw();
    }

    /**
     * Draws up to six cards of one stack, scrolled back by viewcard[number]. The lower cards are
     * offset by 1/60 of a card each, with the visible top card drawn last. For example, with size
     * 10 and viewcard 2, cards 2 to 6 are drawn below, card 7 on top, and card 8 as a faint ghost.
     */
    public void drawstack(int number) {
        Rectangle midpos;
        if (number == 0) {
            midpos = middlestackBounds();
        } else {
            midpos = middlestack2Bounds();
        }
        int count = Math.min(stapel[number].size() - viewcard[number], 6);
        // An empty or fully scrolled stack 1 shows only the placeholder outline.
        if (number == 1 && (count == 0 || stapel[number].isEmpty())) {
            batch.draw(lineimg, midpos.x, midpos.y, midpos.width, midpos.height);
        } else {
            for (int i = 0; i < count - 1; i++) {
                batch.draw(get_Image(stapel[number].get((stapel[number].size() - count) + i - viewcard[number])), midpos.x - i * cardwidth / 60, midpos.y - i * cardheight / 60, midpos.width, midpos.height);
            }
        }
        TextureRegion groundcard;
        if (count <= 0) {
            groundcard = lineimg;
        } else {
            groundcard = get_Image(stapel[number].get((stapel[number].size() - 1) - viewcard[number]));
        }
        batch.draw(groundcard, midpos.x - count * cardwidth / 60, midpos.y - count * cardheight / 60, midpos.width, midpos.height);
        // While scrolled back, the card just above the shown one is drawn at 30% alpha, five steps
        // further offset, and the batch color is restored afterwards.
        if (viewcard[number] != 0) {
            count += 5;
            Color c = batch.getColor().cpy();
            batch.setColor(c.r, c.g, c.b, .3f);
            TextureRegion ghostcard = get_Image(stapel[number].get(stapel[number].size() - viewcard[number]));
            batch.draw(ghostcard, midpos.x - count * cardwidth / 60, midpos.y - count * cardheight / 60, midpos.width, midpos.height);
            batch.setColor(c.r, c.g, c.b, c.a);
        }
    }

    /**
     * The card height is a quarter of the world height, and the width follows the back image's
     * proportions. For example, a height of 480 gives cards 120 high, and a 2:3 back image makes
     * them 80 wide.
     */
    public void getsizes() {
        width = stage.getViewport().getWorldWidth();
        height = stage.getViewport().getWorldHeight();
        cardheight = (height / 4.0f);
        cardwidth = get_width(cardheight, backimg);
    }

    //Get the new height for an image when a new width is given.
    public float get_height(float new_width, TextureRegion timg) {
        TextureData img = timg.getTexture().getTextureData();
        return (img.getHeight() * new_width / img.getWidth());
    }

    /**
     * Uses the full texture's size, not the region's, to keep the width-to-height ratio for a new
     * height.
     */
    public float get_width(float new_height, TextureRegion timg) {
        TextureData img = timg.getTexture().getTextureData();
        return (img.getWidth() * new_height / img.getHeight());
    }

    /**
     * The "\\A" delimiter matches only at the start of the input, so next() returns the whole
     * stream; an empty stream gives "".
     */
    static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Changes the set in place, replacing wildcard entries with concrete ones: color -1 becomes
     * colors 0 to 3 and number -1 becomes numbers 0 to 9. It recurses until no wildcard is left.
     * Entry (-1, -1) first becomes 4 plus 10 half-concrete entries and then the 40 pairs, each
     * produced twice; whether the set keeps one copy depends on CKarte's equals.
     */
    public static void CKarteAllToAny(HashSet<CKarte> poss) {
        ArrayList<CKarte> removelist = new ArrayList<CKarte>();
        ArrayList<CKarte> addlist = new ArrayList<CKarte>();
        boolean changed = false;
        for (CKarte cKarte : poss) {
            if (cKarte.color == -1) {
                removelist.add(cKarte);
                changed = true;
                for (int i = 0; i < 4; i++) {
                    CKarte newCard = new CKarte(i, cKarte.number, cKarte.stack, cKarte.player);
                    addlist.add(newCard);
                }
            }
            if (cKarte.number == -1) {
                removelist.add(cKarte);
                changed = true;
                for (int i = 0; i < 10; i++) {
                    CKarte newCard = new CKarte(cKarte.color, i, cKarte.stack, cKarte.player);
                    addlist.add(newCard);
                }
            }
        }

        // Changes are collected and applied after the loop, because changing a HashSet while
        // iterating it throws ConcurrentModificationException.
        poss.removeAll(removelist);
        poss.addAll(addlist);
        if (changed) {
            CKarteAllToAny(poss);
        }
    }

    public static float getArea(Rectangle rect) {
        return rect.width * rect.height;
    }

    /**
     * Returns the overlap of two rectangles, or null if they don't overlap. For example,
     * (0,0,10,10) and (5,5,10,10) give (5,5,5,5). libGDX overlaps uses strict comparisons, so
     * rectangles that only touch edges count as not overlapping.
     */
    public static Rectangle intersect(Rectangle rectangle1, Rectangle rectangle2) {
        final float x1, y1, x2, y2;
        final Rectangle intersection;

        if (!rectangle1.overlaps(rectangle2)) {
            intersection = null;
        } else {
            intersection = new Rectangle();

            x1 = Math.max(rectangle1.x, rectangle2.x);
            x2 = Math.min(rectangle1.x + rectangle1.width, rectangle2.x + rectangle2.width);
            intersection.x = x1;
            intersection.width = x2 - intersection.x;

            y1 = Math.max(rectangle1.y, rectangle2.y);
            y2 = Math.min(rectangle1.y + rectangle1.height, rectangle2.y + rectangle2.height);
            intersection.y = y1;
            intersection.height = y2 - intersection.y;
        }

        return intersection;
    }

    /*Start Screen*/
    public void renderStartScreen(float delta) {
        batch.begin();

        batch.draw(MainmenuBG, 0, 0, width, height);

        batch.end();
        stageStart.getViewport().apply();
        stageStart.act(delta);
        stageStart.draw();
    }

    /*Customization*/
    public void initStyles() {
        //ButtonStyles
        bluefont = new BitmapFont(Gdx.files.internal("Bluefont/Bluefont.fnt"), true);
        font = new BitmapFont(Gdx.files.internal("data/utf-font.fnt"), true);
        font_nflip = new BitmapFont(Gdx.files.internal("data/utf-font.fnt"), false);
        buttonAtlas = new TextureAtlas(Gdx.files.internal("data/ui-blue.atlas"));
        skin = new Skin();
        skin.addRegions(buttonAtlas);
        tbs = new TextButton.TextButtonStyle();
        tbs.font = font;
        tbs.up = skin.getDrawable("button_04");
        tbs.down = skin.getDrawable("button_03");
        tbs.checked = skin.getDrawable("button_04");
        tbs.disabled = skin.getDrawable("button_06");

        tbs_nflip = new TextButton.TextButtonStyle();
        tbs_nflip.font = font_nflip;
        tbs_nflip.up = skin.getDrawable("button_04");
        tbs_nflip.down = skin.getDrawable("button_03");
        tbs_nflip.checked = skin.getDrawable("button_04");
        tbs_nflip.disabled = skin.getDrawable("button_06");

        //Skin
        skin2 = new Skin();
        skin2.add("default-font", new BitmapFont(false), BitmapFont.class);
        skin2.addRegions(new TextureAtlas("skin/uiskin.atlas"));
        skin2.load(Gdx.files.internal("skin/uiskin.json"));
        comicskin = new Skin(Gdx.files.internal("comicskin/comic-ui.json"));

        //StartLabelstyle
        lbs = new Label.LabelStyle(bluefont, Color.WHITE);
    }

    //Listeners
    public void addListener() {
        addMainListener();
        addSettingsListener();
        addMenuListener();
    }

    /**
     * Wires the main screen. The arrows scroll each stack's view, clamped to 0..size. Settings
     * remembers this screen to come back to. Next ends the human's turn only if an end-turn entry
     * exists for the human. Dragging the top draw card onto the hand draws a card.
     */
    public void addMainListener() {
        leftbtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                viewcard[0]--;
                if (viewcard[0] < 0) {
                    viewcard[0] = 0;
                }
            }
        });
        rightbtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                viewcard[0]++;
                if (viewcard[0] > stapel[0].size()) {
                    viewcard[0] = stapel[0].size();
                }
            }
        });
        leftbtn2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                viewcard[1]--;
                if (viewcard[1] < 0) {
                    viewcard[1] = 0;
                }
            }
        });
        rightbtn2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                viewcard[1]++;
                if (viewcard[1] > stapel[1].size()) {
                    viewcard[1] = stapel[1].size();
                }
            }
        });

        settings.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                lastView = ViewState.MainScreen;
                setView(ViewState.SettingScreen);
            }
        });
        nextplayer.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Stores the end-turn entry as lastaktion before passing on, so the rule scripts
                // see the turn was ended. Without such an entry, a message and a penalty card
                // follow.
                for (CKarte cKarte : possible) {
                    if (cKarte.color == -3 && cKarte.player == spielerid) {
                        lastaktion = cKarte;
                        System.out.println("eigen Weiter");
                        nextSpieler();
                        return;
                    }
                }
                //Nicht dran oder nicht moeglich
                textlabel.setText("You aren't allowed to end your turn.");
                addcard(true);
            }
        });
        mainMenuBack.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                setView(ViewState.StartScreen);
            }
        });
        ziehcard.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                ziehcard.moveBy(x - ziehcard.getWidth() / 2, y - ziehcard.getHeight() / 2);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                //Ziehen
                Rectangle bounds = ziehcard.getBounds();
                // The draw only counts when the dragged top card is dropped onto one of the hand
                // cards.
                boolean overlap = false;
                for (AKarte aKarte : eigene_karten) {
                    if (aKarte.getBounds().overlaps(bounds)) {
                        overlap = true;
                        break;
                    }
                }
                // The top card snaps back to the pile whether or not the draw counts.
                Rectangle ziehpos = ziehkartePos(true);
                ziehcard.setBounds(ziehpos.x, ziehpos.y, ziehpos.width, ziehpos.height);
                if (!overlap) {
                    return;
                }

                boolean ziehenvorhanden = false;
                for (CKarte cKarte : possible) {
                    if (cKarte.number == -4 && cKarte.player == spielerid) {
                        lastaktion = cKarte;
                        ziehenvorhanden = true;
                        break;
                    }
                }
                // Both branches add a card. Without a draw entry for the human, the card is a
                // penalty; with one, it counts as an action and the allowed moves are recomputed.
                if (!ziehenvorhanden) {
                    textlabel.setText("You aren't allow to take a card.");
                    addcard(true);
                } else {
                    addcard(true);
                    System.out.println("Ich Ziehe");
                    akkzug++;
                    setPossible();
                }

            }

        });
    }

    /**
     * Wires the settings controls, and each one saves its value at once.
     */
    public void addSettingsListener() {
        bgcolimg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking the color preview opens the picker, whose finished callback stores and
                // shows the new background.
                stageSettings.addActor(picker.fadeIn());
            }
        });
        changeUser.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A new login is saved first, and the group and script lists are then fetched
                // again with it.
                username = usernameText.getText();
                password = passwordText.getText();
                saveCredentials();
                ArrayList<String> groupitems = loadGroups();
                sbGroup.setItems(groupitems.toArray(new String[groupitems.size()]));
                loadScripts();
            }
        });
        standardruleBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                standardrule = standardruleText.getText();
                // A name without a source prefix is taken as a local file, so "a.js" becomes
                // "L|a.js".
                if (!standardrule.isEmpty() && !standardrule.startsWith("O|") && !standardrule.startsWith("L|")) {
                    standardrule = "L|" + standardrule;
                }
                standardruleText.setText(standardrule);
                saveCredentials();
            }
        });
        loadScripts.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                loadlocal = localCB.isChecked();
                loadonline = onlineCB.isChecked();
                saveCredentials();
                loadScripts();
            }
        });

        sbGroup.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                group = sbGroup.getSelected();
                saveCredentials();
            }

        });
        settingsBack.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Starts the exit animation; renderSettingScreen switches back to lastView once it
                // completes.
                fadingIn = false;
                settingfadetime = 0;
            }
        });
        musicSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                volume = musicSlider.getValue();
                setMusicVolume();
                saveCredentials();
            }
        });
    }

    /**
     * Wires the start screen. Each flag opens its FlagString address, rises fully on hover, and
     * drops back by a tenth of its height on exit. Play opens the table, and the settings button
     * remembers the start screen to return to.
     */
    public void addMenuListener() {
        for (int i = 0; i < 3; i++) {
            // Each listener needs its own final copy of the loop index.
            final int flagi = i;
            flagbtn[i].addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI(FlagString[flagi]);
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    flagbtn[flagi].setY(0);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    flagbtn[flagi].setY(-flagbtn[flagi].getHeight() / 10);
                }

            });
        }
        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setView(ViewState.MainScreen);
            }
        });
        settingsbtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                lastView = ViewState.StartScreen;
                setView(ViewState.SettingScreen);
            }
        });
    }

    /**
     * The camera is y-down (setToOrtho with true) and is shared by stage and stageStart. stage2
     * and stageSettings create their own default cameras.
     */
    public void initStages() {
        // Show everything on screen with fit viewport
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        stage = new Stage(new ScalingViewport(Scaling.fit, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),camera));
        stage2 = new Stage(new ScalingViewport(Scaling.fit, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        stageSettings = new Stage(new ScalingViewport(Scaling.fit, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        stageStart = new Stage(new ScalingViewport(Scaling.fit, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),camera));
    }

    /**
     * On the table, stage gets events before stage2. The start screen also listens for swipes.
     */
    public void initInput() {
        inputProcessorSettings = stageSettings;

        //Multiplexer
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(stage2);
        InputProcessor swipeInput = new SimpleDirectionGestureDetector(new SimpleDirectionGestureDetector.DirectionListener() {
            @Override
            public void onLeft() {
            }

            @Override
            public void onRight() {
            }

            @Override
            public void onUp() {
                System.out.println("up you go");
                // A swipe up on the start screen opens the tutorial page in the browser.
                Gdx.net.openURI("http://tutorial.example/tutorial.html");
            }

            @Override
            public void onDown() {
            }
        });
        startInput = new InputMultiplexer();
        startInput.addProcessor(stageStart);
        startInput.addProcessor(swipeInput);
    }

    /**
     * VisUI must be loaded before the ColorPicker is built. saver and rand must exist before
     * loadCredentials. baserules and startrules must exist before the debug rule is loaded here.
     */
    public void initVariables() {
        VisUI.load();
        memory = new HashMap<String, Object>();
        saver = new Saver();
        rand = new Random();
        loadCredentials();
        manager = new NashornScriptEngineFactory();
        batch = new SpriteBatch();
        initConstants();

        startcount = new int[4];
        for (int i = 0; i < 4; i++) {
            startcount[i] = 3;
        }
        eigene_karten = new ArrayList<AKarte>(startcount[spielerid]);
        //Stapel Array
        stapel = new ArrayList[2];
        for (int i = 0; i < 2; i++) {
            stapel[i] = new ArrayList<CKarte>();
        }
        viewcard = new int[2];
        for (int i = 0; i < viewcard.length; i++) {
            viewcard[i] = 0;
        }
        //baseRules
        baserules = new ArrayList<String>();
        startrules = new ArrayList<String>();
        if (Gdx.files.isLocalStorageAvailable()) {
            // If SKRIPTE is missing, the same folder one level up is used when it exists;
            // otherwise SKRIPTE is created.
            if (!Gdx.files.local(SKRIPTE).exists()) {
                String newSKRIPTE = "../" + SKRIPTE;
                if (!Gdx.files.local(newSKRIPTE).exists()) {
                    Gdx.files.local(SKRIPTE).mkdirs();
                } else {
                    SKRIPTE = newSKRIPTE;
                }
            }
        }
        // Loads the stored debug rule at startup, with an empty value or "none" skipping it. A
        // missing local file throws GdxRuntimeException, which is only reported.
        if (!standardrule.isEmpty() && !standardrule.equals("none") && Gdx.files.isLocalStorageAvailable()) {

            try {
                if (!standardrule.startsWith("O|") && !standardrule.startsWith("L|")) {
                    standardrule = "L|" + standardrule;
                }
                getRule(standardrule);
            } catch (GdxRuntimeException e) {
                System.out.println("No Debug File");
            }
        }
    }

    /**
     * Sets up the first game without newGame. The ground card must exist before setPossible reads
     * the top card. otheranz and wincount must exist before getCardAnz and the drawing code use
     * them. The ground card doubles as the first lastaktion, and the first seat's evaluation is
     * scheduled.
     */
    public void initForStart() {
        //MainView
        setView(ViewState.StartScreen);
        //Get Ground Card
        stapel[0].add(new CKarte(new Karte(rand), 0, -1, -1));
        //Bots
        otheranz = new int[4];
        wincount = new int[4];
        bots = new Bot[3];
        setBotCards();
        for (int i = 0; i < startcount[spielerid]; i++) {
            addcard(false);
        }
        getCardAnz();
        lastaktion = stapel[0].get(stapel[0].size() - 1);
        setPossible();
        spielerauswerten = true;
        auswertungtime = System.currentTimeMillis();
    }

    /**
     * Applies the current volume to every music track; sound effects get volume at each play call.
     */
    public void setMusicVolume() {
        for (Map.Entry<ViewState, Music> entry : musiclist.entrySet()) {
            Music track = entry.getValue();
            track.setVolume(volume);
        }
    }

    /**
     * Builds the table's controls from the sizes computed by getsizes.
     */
    public void initMain() {
        Rectangle midpos = middlestackBounds();
        //Buttons
        leftbtn = new ImageButton(skin.getDrawable("icon_arrow_left"));
        rightbtn = new ImageButton(skin.getDrawable("icon_arrow_right"));
        Rectangle rect = middlestackBounds();
        // Under each stack, the left arrow ends at the stack's center and the right arrow starts
        // there.
        leftbtn.setPosition(rect.x + cardwidth / 2 - leftbtn.getWidth(), rect.y - leftbtn.getHeight());
        rightbtn.setPosition(rect.x + cardwidth / 2, rect.y - rightbtn.getHeight());
        leftbtn.setZIndex(100);
        rightbtn.setZIndex(100);
        stage.addActor(leftbtn);
        stage.addActor(rightbtn);

        leftbtn2 = new ImageButton(skin.getDrawable("icon_arrow_left"));
        rightbtn2 = new ImageButton(skin.getDrawable("icon_arrow_right"));
        Rectangle rect2 = middlestack2Bounds();
        leftbtn2.setPosition(rect2.x + cardwidth / 2 - leftbtn2.getWidth(), rect2.y - leftbtn2.getHeight());
        rightbtn2.setPosition(rect2.x + cardwidth / 2, rect2.y - rightbtn2.getHeight());
        leftbtn2.setZIndex(100);
        rightbtn2.setZIndex(100);
        stage.addActor(leftbtn2);
        stage.addActor(rightbtn2);

        textlabel = new Label("", skin2);
        // textlabel lives in stage2, whose camera is y-up, so its y is mirrored as height minus
        // the y-down coordinate.
        textlabel.setPosition(rect.x - cardwidth, height - (rect.y - leftbtn.getHeight() * 1.5f));

        stage2.addActor(textlabel);

        settings = new TextButton("Settings", tbs);
        settings.setPosition(midpos.x - settings.getWidth(), midpos.y + cardheight);
        settings.setZIndex(99);
        stage.addActor(settings);

        //Weiter Button
        nextplayer = new TextButton("Next", tbs);
        nextplayer.setPosition(midpos.x, midpos.y + cardheight);
        nextplayer.setZIndex(100);
        stage.addActor(nextplayer);

        mainMenuBack = new TextButton("Back", tbs_nflip);
        mainMenuBack.setPosition(width / 40, height / 40);
        stage2.addActor(mainMenuBack);
        //Rule select box
        sbRule = new SelectBox<String>(skin2);
        sbRule.setItems(items.toArray(new String[items.size()]));
        Table table = new Table();
        Rectangle pos = middlestack2Bounds();
        // The select box table is also in the y-up stage2, so its y is mirrored the same way.
        table.setPosition(pos.x + cardwidth / 3, height - midpos.y - cardheight - sbRule.getHeight() / 2);
        table.add(sbRule);
        stage2.addActor(table);

        //Ziehkarte
        ziehcard = new AKarte(new Karte(-2, -2));
        Rectangle ziehpos = ziehkartePos(true);
        // The draggable top card sits at the draw pile's top-card position, and dragStop returns
        // it there.
        ziehcard.setBounds(ziehpos.x, ziehpos.y, ziehpos.width, ziehpos.height);
        stage.addActor(ziehcard);
    }

    /**
     * Builds the settings screen, holding every control that addSettingsListener wires, and places
     * it at the starting point of its entrance animation.
     */
    public void initSettings() {
        Image settingsbg = new Image(SettingBG);
        settingsbg.setBounds(0, 0, width, height);

        stageSettings.addActor(settingsbg);

        // A white 100 by 20 swatch with a black border; tinting it with setColor shows the chosen
        // background color.
        Pixmap pixmap = new Pixmap(100, 20, Pixmap.Format.RGBA8888);
        pixmap.setColor(1, 1, 1, 1);
        pixmap.fill();
        pixmap.setColor(0, 0, 0, 1.0f);
        pixmap.drawRectangle(0, 0, pixmap.getWidth(), pixmap.getHeight());
        bgcolimg = new Image(new Texture(pixmap));
        picker = new ColorPicker(new ColorPickerAdapter() {
            @Override
            public void finished(Color newColor) {
                bgcol = newColor;
                bgcolimg.setColor(newColor);
                saveCredentials();
            }
        });
        bgcolimg.setColor(bgcol);
        picker.setColor(bgcol);

        usernameText = new TextField(username, skin2);
        passwordText = new TextField(password, skin2);
        passwordText.setPasswordCharacter('*');
        passwordText.setPasswordMode(true);
        standardruleText = new TextField(standardrule, skin2);
        Label debuglabel = new Label("DebugRule", skin2);
        debuglabel.addListener(new TextTooltip("A rule that is added at start of the application.", comicskin));
        standardruleText.addListener(new TextTooltip("A rule that is added at start of the application.", comicskin));
        loadScripts = new TextButton("load Scripts", skin2);
        changeUser = new TextButton("Change User", skin2);
        standardruleBtn = new TextButton("Change Rule", skin2);
        localCB = new CheckBox(" load local scripts", skin2);
        onlineCB = new CheckBox(" load online scripts", skin2);
        localCB.setChecked(loadlocal);
        onlineCB.setChecked(loadonline);
        musicSlider = new Slider(0, 1, 0.1f, false, skin2);
        musicSlider.setValue(volume);
        sbGroup = new SelectBox<String>(skin2);

        // Blocks on the group request, then preselects the stored group, which loadGroups has
        // already reset to "all" if it is not offered.
        ArrayList<String> groupitems = loadGroups();
        sbGroup.setItems(groupitems.toArray(new String[groupitems.size()]));
        sbGroup.setSelected(group);

        Table tableGroup = new Table();
        tableGroup.add(sbGroup);
        settingsTable = new Table();
        settingsTable.add(new Label("Background", skin2)).pad(settingPadding);
        settingsTable.add(bgcolimg).width(100);
        settingsTable.row();
        settingsTable.add(new Label("Username", skin2)).pad(settingPadding);
        settingsTable.add(usernameText).width(100);
        settingsTable.row();
        settingsTable.add(new Label("Password", skin2)).pad(settingPadding);
        settingsTable.add(passwordText).width(100);
        settingsTable.row();
        settingsTable.add(new Label("", skin2)).pad(settingPadding);
        settingsTable.add(changeUser);
        settingsTable.row();
        settingsTable.add(new Label("Group", skin2)).pad(settingPadding);
        settingsTable.add(tableGroup).width(100);
        settingsTable.row();
        settingsTable.add(new Label("", skin2)).pad(settingPadding);
        settingsTable.add(localCB).width(120);
        settingsTable.row();
        settingsTable.add(new Label("", skin2)).pad(settingPadding);
        settingsTable.add(onlineCB).width(120);
        settingsTable.row();
        settingsTable.add(new Label("", skin2)).pad(settingPadding);
        settingsTable.add(loadScripts);
        settingsTable.setPosition(width / 2 - settingsTable.getWidth() / 2, height / 2 - settingsTable.getHeight() / 2);
        settingsTable.row();
        settingsTable.add(debuglabel).pad(settingPadding);
        settingsTable.add(standardruleText).width(100);
        settingsTable.row();
        settingsTable.add(new Label("", skin2)).pad(settingPadding);
        settingsTable.add(standardruleBtn).width(100);
        settingsTable.row();
        settingsTable.add(new Label("Volume", skin2)).pad(settingPadding);
        settingsTable.add(musicSlider).width(100);

        stageSettings.addActor(settingsTable);
        settingsBack = new TextButton("Back", tbs_nflip);
        settingsBack.setPosition(width / 40, height / 40);
        stageSettings.addActor(settingsBack);

        // The root starts one width off to the side when sliding, or fully transparent when
        // fading, matching where renderSettingScreen begins.
        if (slideIn) {
            stageSettings.getRoot().setX(width);
        } else {
            stageSettings.getRoot().setColor(1, 1, 1, 0);
        }
    }

    /**
     * Lays out the start screen in fractions of the world size. Three flags sit in a row at 7%
     * width and 16% height, spaced by width / 48, and are offset by a tenth of their height until
     * hovered. The settings button goes one play-button height plus height / 27 from play.
     */
    public void initStartStage() {
        flagbtn = new ImageButton[3];
        for (int i = 0; i < 3; i++) {
            flagbtn[i] = new ImageButton(new TextureRegionDrawable(Flag[i]));
            flagbtn[i].setWidth(width * .07f);
            flagbtn[i].setHeight(height * .16f);
            flagbtn[i].setPosition(width * .04f + (flagbtn[i].getWidth() + (width / 48.0f)) * i, -flagbtn[i].getHeight() / 10);
            stageStart.addActor(flagbtn[i]);
        }

        play = new ImageButton(new TextureRegionDrawable(BtnPlay));
        settingsbtn = new ImageButton(new TextureRegionDrawable(BtnSettings));
        play.setWidth(width * .24f);
        play.setHeight(height * .14f);

        settingsbtn.setWidth(width * .24f);
        settingsbtn.setHeight(height * .14f);
        play.setPosition(width * .38f, height * .48f);
        settingsbtn.setPosition(play.getX(), play.getY() + play.getHeight() + height / 27);

        stageStart.addActor(play);
        stageStart.addActor(settingsbtn);
        // The author label appears only when the showauthor constant is set.
        if (showauthor) {
            Label author = new Label(authorname, lbs);
            author.setX(width / 48);
            author.setY(height - author.getHeight() * 2);
            stageStart.addActor(author);
        }

        Image swipetex = new Image(Swipe);
        swipetex.setWidth(width * .18f);
        swipetex.setHeight(height * .21f);
        swipetex.setPosition(width - swipetex.getWidth() - width / 64, height - swipetex.getHeight());

        stageStart.addActor(swipetex);
    }
}
