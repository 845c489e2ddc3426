package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameData;

/**
 * The MIDlet that starts the game: the start-up screen first, then the game's own canvas.
 */
public class GameMIDlet extends MIDlet {

    private GameCanvas startScreen;
    private GameCanvas gameCanvas;

    protected void startApp() {
        if (startScreen == null) {
            startScreen = new GameCanvas(this, 0);
            startScreen.startThread();
        }
    }

    // Called by the start-up screen once it has been shown for its full time.
    public void initGame() {
        gameCanvas = new GameCanvas(new GameData());
    }

    public void startGame() {
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
