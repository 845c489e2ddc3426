/*
 * Boots the game MIDlet in a headless emulator and waits, for up to 30 seconds of wall time, until
 * the current displayable is a GameCanvas whose game field is set. Before the hand-over, the
 * static helpers give no displayable, a time of 0 and null for both resource lookups. After it,
 * time falls between two system-clock reads, and the class file opens both by root-relative name
 * with a null class and by absolute name from a class. The checks depend on this order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.app.Headless;

public class StartUpTest {

    @Test
    public void startUpScreenHandsOverToTheGame() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "game.GameMIDlet"});

        // The start-up screen shows for 2048 ms of shown time.
        assertNull(GameCanvas.getCurrentDisplayable());
        assertEquals(0, GameCanvas.currentTime());
        assertNull(GameCanvas.openResource(null, "unnamed/GameCanvas.class"));
        assertNull(GameCanvas.openResource(GameCanvas.class, "/unnamed/GameCanvas.class"));

        long deadline = System.currentTimeMillis() + 30000;
        Displayable shown = GameCanvas.getCurrentDisplayable();
        // Polls every 20 ms and fails with the message once the 30-second deadline passes.
        while (!(shown instanceof GameCanvas && ((GameCanvas) shown).game != null)) {
            assertTrue("no hand-over to the game", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shown = GameCanvas.getCurrentDisplayable();
        }

        assertFalse(GameCanvas.checkHash0());
        assertFalse(GameCanvas.checkHash1());
        assertFalse(GameCanvas.checkHash2());
        long before = System.currentTimeMillis();
        long now = GameCanvas.currentTime();
        assertTrue(now >= before && now <= System.currentTimeMillis());
        try (InputStream fromRoot = GameCanvas.openResource(null, "unnamed/GameCanvas.class");
                InputStream fromClass = GameCanvas.openResource(GameCanvas.class, "/unnamed/GameCanvas.class")) {
            assertNotNull(fromRoot);
            assertNotNull(fromClass);
        }
    }
}
