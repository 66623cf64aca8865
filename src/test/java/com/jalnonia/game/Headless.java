package com.jalnonia.game;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Starts Mau on the headless backend as the desktop launcher would, on a 640x480 screen, with its own preferences and rules folder. */
final class Headless {

    static final List<String> opened = new ArrayList<String>();
    static final Path prefs;
    static final FileHandle rules;
    static HeadlessApplication app;
    static Mau mau;

    static {
        try {
            prefs = Files.createTempDirectory("mau-prefs");
            //The requests for http://rules.example/ go to this port: nothing listens, unless a test starts the stand-in there
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(freePort()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Constants.SKRIPTE = "target/test-rules/";
        rules = new FileHandle("target/test-rules");
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    //A first start: no preferences, an empty rules folder
    static Mau start() {
        reset();
        return restart();
    }

    static void reset() {
        for (File file : prefs.toFile().listFiles()) {
            file.delete();
        }
        rules.deleteDirectory();
        rules.mkdirs();
    }

    //A first start, on the main screen
    static Mau main() {
        click(start().play);
        return mau;
    }

    //A new start of the game on the preferences and rules that are there
    static Mau restart() {
        if (mau != null) {
            Mau old = mau;
            mau = null;
            old.dispose();
            app.exit();
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(prefs).toString();
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, config) {
            //The desktop game: its stages follow the mouse
            @Override
            public ApplicationType getType() {
                return ApplicationType.Desktop;
            }
        };
        //Shaders compile and link, buffers and textures get names
        GL20 gl = mock(GL20.class, i -> {
            String name = i.getMethod().getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv") && i.getArgument(1).equals(GL20.GL_LINK_STATUS)) {
                ((IntBuffer) i.getArgument(2)).put(0, 1);
            }
            return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : RETURNS_DEFAULTS.answer(i);
        });
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 640;
            }

            @Override
            public int getHeight() {
                return 480;
            }

            @Override
            public float getDeltaTime() {
                return 0.1f;
            }
        };
        Gdx.input = new MockInput() {
            InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }

            @Override
            public long getCurrentEventTime() {
                return System.nanoTime();
            }
        };
        Gdx.net = new HeadlessNet(config) {
            @Override
            public boolean openURI(String uri) {
                opened.add(uri);
                return true;
            }
        };
        Mau game = new Mau();
        game.create();
        return mau = game;
    }

    //Screen position of a point of the actor's stage
    static Vector2 screen(Actor actor, float stageX, float stageY) {
        return actor.getStage().stageToScreenCoordinates(new Vector2(stageX, stageY));
    }

    static Vector2 center(Actor actor) {
        Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return screen(actor, c.x, c.y);
    }

    //A click as the player makes it, through the screen's input
    static void click(Actor actor) {
        Vector2 at = center(actor);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) at.x, (int) at.y, 0, 0);
        input.touchUp((int) at.x, (int) at.y, 0, 0);
    }

    //Drags the actor with the pointer so that its center ends on the stage point
    static void drag(Actor actor, float stageX, float stageY) {
        Vector2 from = center(actor);
        Vector2 to = screen(actor, stageX, stageY);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) from.x, (int) from.y, 0, 0);
        for (int i = 1; i <= 10; i++) {
            input.touchDragged((int) (from.x + (to.x - from.x) * i / 10), (int) (from.y + (to.y - from.y) * i / 10), 0);
        }
        input.touchUp((int) to.x, (int) to.y, 0, 0);
    }

    static void dragTo(Actor actor, Rectangle target) {
        drag(actor, target.x + target.width / 2, target.y + target.height / 2);
    }

    static Karte top(Mau mau) {
        return mau.stapel[0].get(mau.stapel[0].size() - 1);
    }

    //Gives the player a card, as a penalty does
    static AKarte give(Mau mau, int color, int number) {
        mau.addcard(new Karte(color, number), false);
        return mau.eigene_karten.get(mau.eigene_karten.size() - 1);
    }

    //The player's hand is one fitting card: play it and press Next
    static void win(Mau mau) {
        for (AKarte card : mau.eigene_karten) {
            card.remove();
        }
        mau.eigene_karten.clear();
        dragTo(give(mau, top(mau).color, (top(mau).number + 1) % 10), mau.middlestackBounds());
        click(mau.nextplayer);
    }

    //A second later: the bot whose turn it is plays
    static void aSecondLater(Mau mau) {
        mau.auswertungtime -= 2000;
        mau.render();
    }

    static TextButton button(Group root, String text) {
        for (Actor actor : root.getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                return (TextButton) actor;
            }
            TextButton found = actor instanceof Group ? button((Group) actor, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    //Runs the render loop until the settings have slid in or out
    static void renderSlide() {
        for (int i = 0; i < 12; i++) {
            mau.render();
        }
    }
}
