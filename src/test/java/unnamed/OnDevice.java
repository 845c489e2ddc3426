package unnamed;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts MicroEmulator's headless device, which any Canvas needs, once for the test class. Each
 * test class runs in a JVM of its own.
 */
public abstract class OnDevice {

    @BeforeClass
    public static void startDevice() {
        Headless.main(new String[0]);
    }

    // A canvas built on the game's tables, as game.GameMIDlet builds it.
    static GameCanvas canvas(GameData data) {
        return new GameCanvas(data);
    }
}
