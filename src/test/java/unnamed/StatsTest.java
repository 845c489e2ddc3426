/*
 * Checks how GameCanvas rescales a stats row for roles 3 and 4 and how refreshStats restores it,
 * then checks computeScore and the static initEntity. scaleStats is static and acts on the row
 * alone. refreshStats also reads the canvas's baseTable and statTable, the other side's row and
 * levels, so the tests always call scale first, then refresh. initEntity writes to the static
 * Globals.flags as well as the entity row.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// scaleStats with refreshStats, computeScore and the static initEntity.
public class StatsTest extends OnDevice {

    private final GameCanvas canvas;
    private final short[][] stats = new short[1][24];
    // The other side's row 0 is side 1, at level 2 of its table.
    private final short[][] other = new short[1][24];
    private final byte[][] levels = {{0}, {2}};

    public StatsTest() {
        GameData data = new GameData();
        // stats[0][17] is 2, and a role-3 refresh restores slot 18 from baseTable[2][0], which is
        // 33.
        data.baseTable = new short[][] {{0}, {0}, {33}};
        data.statTable = new short[2][4][3];
        data.statTable[0][3][0] = 44;
        // other[0][19] is 1 and levels[1][0] is 2, so statTable[1][0][2], 100, is the cap a role-4
        // refresh puts on slot 23. statTable[0][3][0], 44, is what slot 21 comes back as.
        data.statTable[1][0][2] = 100;
        canvas = canvas(data);
        other[0][19] = 1;
        stats[0][17] = 2;
    }

    private void scaleAndRefresh(int role) {
        GameCanvas.scaleStats(0, stats, (byte) role);
        canvas.refreshStats(0, stats, (byte) role, other, 0, levels);
    }

    @Test
    public void roleThreeScalesHealthByKindAndRefreshUndoesIt() {
        stats[0][10] = 2;
        stats[0][19] = 40;
        // Kind 2 in slot 10 sets slot 18 to 12 and halves slot 19, 40 to 20. Refresh sets 33 and
        // doubles it back to 40.
        GameCanvas.scaleStats(0, stats, (byte) 3);
        assertEquals(12, stats[0][18]);
        assertEquals(20, stats[0][19]);
        canvas.refreshStats(0, stats, (byte) 3, other, 0, levels);
        assertEquals(33, stats[0][18]);
        assertEquals(40, stats[0][19]);

        stats[0][10] = 4;
        // Kind 4 sets slot 18 to 10 and quadruples slot 19, 40 to 160. Refresh divides by four
        // back to 40.
        GameCanvas.scaleStats(0, stats, (byte) 3);
        assertEquals(10, stats[0][18]);
        assertEquals(160, stats[0][19]);
        canvas.refreshStats(0, stats, (byte) 3, other, 0, levels);
        assertEquals(40, stats[0][19]);

        // Halving loses odd values.
        stats[0][10] = 0;
        stats[0][19] = 7;
        // Kind 0 takes the halving path: 7 / 2 = 3, doubled back to 6.
        scaleAndRefresh(3);
        assertEquals(6, stats[0][19]);
    }

    @Test
    public void roleFourRefreshIsCappedByTheOtherSidesTable() {
        stats[0][12] = 1;
        stats[0][23] = 40;
        // Role 4 keys on slot 12 and acts on slots 21 and 23, the same way role 3 does on 18 and
        // 19.
        GameCanvas.scaleStats(0, stats, (byte) 4);
        assertEquals(12, stats[0][21]);
        assertEquals(20, stats[0][23]);
        canvas.refreshStats(0, stats, (byte) 4, other, 0, levels);
        assertEquals(44, stats[0][21]);
        assertEquals(40, stats[0][23]);

        stats[0][23] = 120;
        // 120 halves to 60 and doubles back to 120, which the cap cuts to 100.
        scaleAndRefresh(4);
        assertEquals(100, stats[0][23]);

        stats[0][12] = 4;
        stats[0][23] = 40;
        GameCanvas.scaleStats(0, stats, (byte) 4);
        assertEquals(10, stats[0][21]);
        assertEquals(160, stats[0][23]);
        canvas.refreshStats(0, stats, (byte) 4, other, 0, levels);
        assertEquals(44, stats[0][21]);
        assertEquals(40, stats[0][23]);
    }

    @Test
    public void otherKindsAndRolesAreLeftAlone() {
        stats[0][10] = 5;
        stats[0][12] = -1;
        stats[0][19] = 40;
        stats[0][23] = 40;
        short[] before = stats[0].clone();
        // Kind 5 for role 3, kind -1 for role 4 and role 2 with any kinds all leave every slot as
        // it was.
        scaleAndRefresh(3);
        scaleAndRefresh(4);
        scaleAndRefresh(2);
        assertArrayEquals(before, stats[0]);
    }

    @Test
    public void scoreSumsThreeClampedParts() {
        // 3 of 4 gives 75, a penalty of 200 gives 80, 50 / 5 - 4 gives 94.
        assertEquals(249, GameCanvas.computeScore(4, 3, 200, 50, 5, new int[] {0, 4}, 1, 0, 0));
        // Each part is clamped: here all three reach their ceiling for 300, and in the next call
        // all reach the floor for 0.
        assertEquals(300, GameCanvas.computeScore(4, 8, -50, 0, 5, new int[] {0, 4}, 1, 0, 0));
        assertEquals(0, GameCanvas.computeScore(4, -1, 2000, 5000, 5, new int[] {0, 4}, 1, 0, 0));
        assertEquals(100, GameCanvas.computeScore(0, 0, 1000, 1000, 1, new int[] {0}, 0, 0, 0));
    }

    @Test
    public void modeOneScoresByLevelUnclamped() {
        // Mode 1, the last argument, gives a level-based score with no clamping. It can go
        // negative, and it accepts a null array.
        assertEquals(180, GameCanvas.computeScore(4, 3, 200, 50, 5, new int[] {0, 4}, 1, 3, 1));
        assertEquals(-20, GameCanvas.computeScore(0, 0, 0, 0, 0, null, 0, 8, 1));
    }

    @Test
    public void newEntityRecordClearsTheSharedFlags() {
        short[][] entities = new short[2][14];
        Globals.flags[16] = Globals.flags[17] = Globals.flags[18] = 1;
        Globals.flags[15] = 1;
        // Type 0 at row 1 fills the whole record, with 15 and 176 in slots 11 and 12. It clears
        // Globals.flags 16 to 18 and leaves flags[15] at 1.
        GameCanvas.initEntity(entities, 1, 0, 3, 4, 16, 8, 7);
        assertArrayEquals(new short[] {3, 4, 16, 8, 0, 15, 6, 6, 0, 27, 7, 15, 176, 0}, entities[1]);
        assertArrayEquals(new byte[] {1, 0, 0, 0}, java.util.Arrays.copyOfRange(Globals.flags, 15, 19));

        // Types 2 and 3 put 176 in slot 11; type 2 also moves 15 into slot 12.
        GameCanvas.initEntity(entities, 0, 2, 3, 4, 16, 8, 7);
        assertEquals(176, entities[0][11]);
        assertEquals(15, entities[0][12]);
        GameCanvas.initEntity(entities, 0, 3, 3, 4, 16, 8, 7);
        assertEquals(176, entities[0][11]);
    }
}
