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

    // The unit tables that updateUnitAi reads: unitStats[k][1] = 30 + k; unitActions[k][s] and
    // unitCommands[2][s] carry k and s in bytes 1 and 2, unitTemplates[t] and selected[0] carry t
    // and 1 in byte 1.
    static GameData unitTables() {
        GameData data = new GameData();
        data.unitStats = new short[6][2];
        data.unitActions = new byte[6][17][];
        data.actionIndexes = new byte[6][17];
        data.unitCommands = new byte[3][17][];
        data.unitTemplates = new byte[5][];
        for (int k = 0; k < 6; k++) {
            data.unitStats[k][1] = (short) (30 + k);
            for (int s = 0; s < 17; s++) {
                data.actionIndexes[k][s] = (byte) s;
                data.unitActions[k][s] = new byte[] {0, (byte) k, (byte) s, 0, 0, 0, 0, 0};
            }
        }
        for (int s = 0; s < 17; s++) {
            data.unitCommands[2][s] = new byte[] {0, 2, (byte) s, 0, 0, 0, 0, 0};
        }
        for (int t = 0; t < 5; t++) {
            data.unitTemplates[t] = new byte[] {0, (byte) t, 0, 0, 0, 0, 0, 0};
        }
        data.selected = new byte[][] {data.unitTemplates[1]};
        return data;
    }
}
