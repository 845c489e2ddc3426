/*
 * Drives the spawn-point and entity updates of GameCanvas on hand-built arrays, then reads the
 * same arrays back to see what the calls changed in place. Spawn tests share the health, bounds
 * and counts rows across every call in a test. Entity tests share the players, playerFlags and
 * both PacketSinks, so records and packets from one update are still there for the next. JUnit
 * builds a fresh instance for each test method, so no state carries between tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// updateSpawnPoints, and addEntity with updateEntities.
public class SpawnTest extends OnDevice {

    /**
     * updateSpawnPoints and updateEntities are called on this instance, while addEntity is called
     * statically.
     */
    private final GameCanvas canvas;

    public SpawnTest() {
        GameData data = new GameData();
        data.actionParams = new byte[][] {null, {0, 1, 2, 3, 4, 5, 6, 7}};
        data.actionFrames = new short[][][] {{{2}, {3}}};
        canvas = canvas(data);
    }

    // Tiles 16 wide and 8 high; the bounds in viewport[0][4..7] are tiles 2, 2, 12 and 12, and
    // the screen's origin is (0, 0).
    private static final byte[][] TILES = {{0, 0, 0, 0, 16, 8}};
    private final short[][] bounds = {{0, 0, 0, 0, 2, 2, 12, 12}};
    private final short[][] health = new short[1][30];
    private final byte[][] counts = new byte[1][21];

    // A spawn point on side 'side' at tile (x, y) with the counters [5], [6] and [7] and 10 ticks.
    private static short[] point(int side, int x, int y, int c5, int c6, int c7) {
        // Slot 13 starts at 9 and is the flag the tests read back: an unknown side leaves it at 9,
        // a point beyond its bound gets 1, one within gets 0, and a spent point gets -1.
        return new short[] {(short) x, (short) y, 0, 0, (short) side, (short) c5, (short) c6, (short) c7, 0, 10, 0, 16, 16, 9};
    }

    private void update(short[]... points) {
        // Every call passes the same health, bounds, TILES and counts, so damage and counter
        // changes from earlier calls carry into later ones.
        canvas.updateSpawnPoints(points, 0, health, bounds, TILES, counts);
    }

    @Test
    public void spawnPointSpendsItsCountersInOrder() {
        short[] p = point(0, 5, 14, 1, 1, 1);
        int[][] counters = {{0, 1, 1}, {0, 0, 1}, {0, 0, 0}};
        for (int[] c : counters) {
            // Each call spends one unit from the first nonzero counter in the order 5, 6, 7, and
            // slot 13 stays 1 because the point at tile y 14 is beyond side 0's bound.
            update(p);
            assertArrayEquals(c, new int[] {p[5], p[6], p[7]});
            assertEquals(1, p[13]);
        }
        // A fourth call finds all three counters at zero, so it marks the point -1 and sets slot 8
        // to 4.
        update(p);
        assertEquals(-1, p[13]);
        assertEquals(4, p[8]);

        p = point(0, 5, 14, 1, 0, 0);
        // With slot 8 already at 10, the point is marked -1 at once and counter 5 is left unspent.
        p[8] = 10;
        update(p);
        assertEquals(-1, p[13]);
        assertEquals(1, p[5]);
    }

    @Test
    public void eachSideFlagsAPointBeyondItsBound() {
        // Each array is indexed by side, so the loop below compares beyond[side] with
        // within[side]; each pair differs by one tile on the axis its side checks.
        short[][] beyond = {point(0, 5, 14, 1, 0, 0), point(1, 5, 0, 1, 0, 0), point(2, 14, 5, 1, 0, 0), point(3, 0, 5, 1, 0, 0)};
        short[][] within = {point(0, 5, 13, 1, 0, 0), point(1, 5, 1, 1, 0, 0), point(2, 13, 5, 1, 0, 0), point(3, 1, 5, 1, 0, 0)};
        update(beyond);
        update(within);
        for (int side = 0; side < 4; side++) {
            assertEquals(1, beyond[side][13]);
            assertEquals(0, within[side][13]);
        }
        // Side 4 lies outside 0 to 3, so no check applies and slot 13 keeps the 9 that point()
        // gave it.
        short[] unknownSide = point(4, 5, 5, 1, 0, 0);
        update(unknownSide);
        assertEquals(9, unknownSide[13]);
    }

    // The player's box: (100, 66), 10 by 10.
    private void playerAt() {
        // With TILES 16 wide and 8 high, tile (6, 8) plus offsets (4, 2) gives 6*16+4 = 100 and
        // 8*8+2 = 66. Slots 28 and 29 supply the size.
        health[0][0] = 6;
        health[0][2] = 4;
        health[0][1] = 8;
        health[0][3] = 2;
        health[0][28] = 10;
        health[0][29] = 10;
        health[0][15] = -1;
    }

    @Test
    public void contactInTheSecondPhaseCostsTheLeadPlayerTwentyOnce() {
        playerAt();
        health[0][23] = 100;
        // Slots 7 and 17 of counts are the phase this contact needs; the update resets slot 7 and
        // writes slots 16 and 20.
        counts[0][7] = counts[0][17] = 3;
        // Side 3 within its bound at (80, 80): its box runs from there to the screen's right edge, 16 high above y.
        short[] p = point(3, 5, 10, 0, 2, 0);
        update(p);
        assertEquals(80, health[0][23]);
        assertEquals(20, canvas.state);
        assertArrayEquals(new byte[] {0, 5, 2}, new byte[] {counts[0][7], counts[0][16], counts[0][20]});
        // On the second call health stays at 80, while counter 6 runs down from 2 to 0 over the
        // two calls.
        update(p);
        assertEquals(80, health[0][23]);
        assertEquals(0, p[6]);

        // Side 0 beyond its bound: the box at the screen's top, 16 by 16 from (80, 0), misses the player.
        counts[0][7] = 3;
        // Slot 7 is set back to 3 first, so the missing damage comes from position alone. Tile y
        // 14 puts the box at y 0..16, far above the player's 66.
        update(point(0, 5, 14, 0, 1, 0));
        assertEquals(80, health[0][23]);
    }

    private static final byte[][] SQUARE = {{0, 0, 0, 0, 16, 16}};
    private final PacketSink entities = new PacketSink();
    private final PacketSink enemies = new PacketSink();
    // The player at tile (6, 5), 16 by 16 above its foot.
    private final short[][] players = {{6, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 16, 16}};
    private final byte[][] playerFlags = new byte[1][18];

    private void updateAll(byte[] needNew) {
        // enemies is rewritten in place, entities receives any packet the update emits, and
        // needNew is written back as well.
        canvas.updateEntities(entities, enemies, needNew, players, 0, SQUARE, new byte[] {20, 20}, null, null, playerFlags, null, null,
                null, null, null);
    }

    @Test
    public void newEntityReAimsAtThePlayerThenKeepsItsStep() {
        GameCanvas.addEntity(enemies, (byte) 2, (byte) 2, (byte) 0, (byte) 0, SQUARE);
        // A new record at tile (2, 2) starts at offset (0, 0) with 5 in slot 4, a 12 by 12 size,
        // 20 and -1 in slots 10 and 11, and 3 in slot 13.
        assertArrayEquals(new byte[] {2, 2, 0, 0, 5, 0, 0, 0, 12, 12, 20, -1, 0, 3}, enemies.get(0));
        byte[] needNew = {-1, -1};
        // From (32, 32) to (96, 80): 80 away, so a speed of 5 steps 4 and 3.
        updateAll(needNew);
        // 64*5/80 = 4 and 48*5/80 = 3. The first update moves the offset by (4, 3), stores that
        // step in slots 6 and 7, loads 20 into slot 5 and drops slot 13 to 2.
        assertArrayEquals(new byte[] {2, 2, 4, 3, 5, 20, 4, 3, 12, 12, 20, -1, 0, 2}, enemies.get(0));
        updateAll(needNew);
        // The second update moves by the stored step again, counts slot 5 down to 19 and leaves
        // slot 13 at 2 without re-aiming.
        assertArrayEquals(new byte[] {2, 2, 8, 6, 5, 19, 4, 3, 12, 12, 20, -1, 0, 2}, enemies.get(0));
        assertEquals(1, enemies.count);
        assertEquals(0, entities.count);
    }

    @Test
    public void secondReAimAppendsTheNewCourse() {
        enemies.add(new byte[] {2, 2, 8, 6, 5, 0, 4, 3, 12, 12, 20, -1, 0, 2});
        byte[] needNew = {-1, 0};
        // From (40, 38) to (96, 80): 70 away, so steps of 4 and 3; slot 0 keeps its old step.
        enemies.get(0)[6] = 1;
        enemies.get(0)[7] = 1;
        updateAll(needNew);
        // (40, 38) is tile 2 times 16 plus offsets (8, 6); 56*5/70 = 4 and 42*5/70 = 3. The update
        // appends a record instead of rewriting: both move to (12, 9), slot 0 keeps step (1, 1)
        // with slot 13 at 0, and the copy carries (4, 3) with 1.
        assertEquals(2, enemies.count);
        assertArrayEquals(new byte[] {2, 2, 12, 9, 5, 20, 1, 1, 12, 12, 20, -1, 0, 0}, enemies.get(0));
        assertArrayEquals(new byte[] {2, 2, 12, 9, 5, 20, 4, 3, 12, 12, 20, -1, 0, 1}, enemies.get(1));
    }

    @Test
    public void entityOutsideTheAreaOrTouchingThePlayerIsMarked() {
        // This record at tile (0, 3) is the one outside the area; its offset stays 0 after the
        // update.
        enemies.add(new byte[] {0, 3, 0, 0, 5, 0, 1, 1, 12, 12, 20, -1, 0, 0});
        // At (96, 84), 12 by 12 above its foot: inside the player's box.
        enemies.add(new byte[] {6, 5, 0, 4, 5, 0, 1, 1, 12, 12, 20, -1, 0, 0});
        byte[] needNew = {-1, -1};
        playerFlags[0][7] = playerFlags[0][17] = 2;
        updateAll(needNew);
        // Both needNew slots become 1, one for each marked record.
        assertArrayEquals(new byte[] {1, 1}, needNew);
        assertEquals(0, enemies.get(0)[2]);
        assertEquals(80, players[0][23]);
        assertEquals(20, canvas.state);
        assertEquals(0, playerFlags[0][7]);
        // peek returns the entity packet from the contact, which begins with the touching record's
        // tile (6, 5).
        assertArrayEquals(new byte[] {6, 5, 8, 12, 0, 1, 2, 0, 5, 4, 6, 6, 7, 3, 0}, entities.peek());
    }
}
