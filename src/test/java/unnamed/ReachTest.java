package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

// reachFacing, with processEntity and addCommand behind it.
public class ReachTest extends OnDevice {

    private static final byte[][] TILES = {{0, 0, 0, 0, 16, 16}};
    private static final byte[] MAP = {20, 20};

    private final GameCanvas canvas;
    // The source stands at (80, 160), 16 wide and 10 high, and deals 9; source[5] is its kind.
    private final byte[] source = {5, 10, 0, 0, 0, 0, 0, 16, 10, 9, 0, 0, 3, 0};
    private final short[][] rows = new short[2][30];
    private final byte[][] kind3 = new byte[2][21], kind4 = new byte[2][21], kind5 = new byte[2][21];
    private final short[][] global = new short[1][30];
    // updateUnitAi's units: row i's [17] is its kind and [13] gates kind 3.
    private final short[][] unitRows = new short[2][30];
    private final PacketSink list = new PacketSink();
    private final byte[] hitStatuses = new byte[3];
    private final PacketSink reliable = new PacketSink(), transport = new PacketSink(), ai = new PacketSink();
    private final short[][][] frames = {{{1}}};
    private final short[][][][] framesByKind = {frames, frames, frames, frames, frames, frames};
    private TileCollider collider;
    private final short[][] mesh = {{1, 0}, {0, 0}, {1, 0}};
    private final short[][] patches = new short[3][10];

    public ReachTest() {
        canvas = canvas(unitTables());
        global[0][15] = -1;
        unitRows[0][13] = -1;
    }

    private int[] reach(int kind, int direction, int self) {
        return canvas.reachFacing(self, source[0], source[1], source[2], source[3], source, 16, 16, rows, list, hitStatuses,
                (byte) direction, (byte) 10, 40, 60, TILES, (byte) kind, kind4, kind5, kind3, MAP, collider, mesh, patches, reliable,
                transport, ai, global, 0, frames, frames, frames, frames, framesByKind, unitRows, frames);
    }

    // An entity-list record at tile (x, y): stretched by 'stretch' on side 'side', 16 by 16.
    private static byte[] record(int x, int y, int stretch, int subtype, int side) {
        return new byte[] {(byte) x, (byte) y, 0, 0, (byte) stretch, (byte) subtype, (byte) side, 16, 16, 0, 0, 0, 0, 0};
    }

    @Test
    public void kindTwoHitsTheNearestRecordOfTheEntityList() {
        list.add(record(5, 6, 20, 0, 1)); // outside the box
        list.add(record(5, 8, 20, 0, 1)); // 32 away, its box stretched down to the source's
        assertArrayEquals(new int[] {16, 0, 0, 0, 1}, reach(2, 0, 2));
        assertArrayEquals(new byte[] {0, 1, 0}, hitStatuses);
        // Marked records are not hit again, and the caller's own is skipped.
        assertArrayEquals(new int[] {10, 0, 0, 0, 0}, reach(2, 0, 2));
        hitStatuses[1] = 0;
        assertArrayEquals(new int[] {10, 0, 0, 0, 0}, reach(2, 0, 1));
    }

    @Test
    public void kindTwoReportsTheWholeDistanceUnderTheStretchAndMissesWithoutOverlap() {
        list.add(record(5, 8, 40, 0, 1));
        assertArrayEquals(new int[] {32, 0, 0, 0, 1}, reach(2, 0, 2));
        // Stretched toward larger x only, it no longer reaches the source: reach, flag 0, unmarked.
        list.set(0, record(5, 8, 20, 0, 3));
        hitStatuses[0] = 0;
        assertArrayEquals(new int[] {10, 0, 0, 0, 0}, reach(2, 0, 2));
        assertEquals(0, hitStatuses[0]);
        // A source of kind 1 marks a subtype-0 record but reports a miss.
        source[5] = 1;
        assertArrayEquals(new int[] {10, 0, 0, 0, 0}, reach(2, 0, 2));
        assertEquals(1, hitStatuses[0]);
    }

    @Test
    public void eachDirectionReportsInItsOwnSlot() {
        // Facing 1 looks toward larger y: 16 away, its box stretched up over the source's.
        list.add(record(5, 11, 20, 0, 0));
        assertArrayEquals(new int[] {0, 16, 0, 0, 1}, reach(2, 1, 2));
        assertArrayEquals(new int[] {0, 0, 0, 0, 1}, reach(2, 4, 2));
    }

    // A row at tile (5, 9): 16 above the source, 16 by 16 as kind 3 ([26], [27]) and as kinds 4 and 5 ([28], [29]).
    private short[] row() {
        short[] r = rows[0];
        r[0] = 5;
        r[1] = 9;
        r[10] = -1;
        r[19] = 60;
        r[23] = 50;
        r[26] = r[27] = r[28] = r[29] = 16;
        rows[1][29] = -1;
        rows[1][23] = 0;
        return r;
    }

    @Test
    public void kindThreeRowHitIsHandedOnAndSpawnsThreeCommands() {
        short[] r = row();
        r[17] = 3;
        r[4] = 2;
        source[5] = 1;
        // 16 away less the source's height.
        assertArrayEquals(new int[] {6, 0, 0, 0, 1}, reach(3, 0, 0));
        // updateUnitAi: a kind-3 unit hit by a kind-1 source plays its facing-2 action and loses a third.
        assertEquals(57, r[19]);
        assertArrayEquals(new byte[] {0, 33, 1, 3, 57, 1, 15}, reliable.peek());
        assertEquals(10, transport.peek()[6]);
        // Commands on sides 0, 2 and 3 of the row, carrying the damage, the animation and param 3 - 1.
        assertEquals(3, list.count);
        assertArrayEquals(new byte[] {5, 8, 6, 0, 16, 1, 0, 4, 8, 9, 2, 0, 0, 3}, list.get(0));
        assertArrayEquals(new byte[] {4, 8, 8, 10, 16, 1, 2, 8, 4, 9, 2, 0, 0, 3}, list.get(1));
        assertArrayEquals(new byte[] {6, 8, 0, 10, 16, 1, 3, 8, 4, 9, 2, 0, 0, 3}, list.get(2));
    }

    @Test
    public void kindThreeGatesAndMisses() {
        short[] r = row();
        r[17] = 1;
        r[4] = 1;
        source[13] = 4;
        unitRows[0][13] = 0;
        assertArrayEquals(new int[] {6, 0, 0, 0, 1}, reach(3, 0, 0));
        // Kind 1 facing back at a kind-0 source: one command on side 1; updateUnitAi held back.
        assertEquals(1, list.count);
        assertArrayEquals(new byte[] {5, 9, 5, 5, 16, 0, 1, 5, 5, 9, 2, 0, 0, 0}, list.get(0));
        assertEquals(60, r[19]);
        assertEquals(0, transport.count);
        // A row already in a state, or out of the box, is missed.
        kind3[0][20] = 1;
        assertArrayEquals(new int[] {10, 0, 0, 0, 0}, reach(3, 0, 0));
    }

    @Test
    public void kindFourRowHitTakesTheDamage() {
        short[] r = row();
        assertArrayEquals(new int[] {6, 0, 0, 0, 1}, reach(4, 0, 0));
        assertEquals(41, r[23]);
        assertEquals(9, canvas.state);
        assertEquals(5, kind4[0][16]);
        // The global gate holds it back; a row with no health left is missed.
        global[0][15] = 0;
        kind4[0][20] = 0;
        assertArrayEquals(new int[] {6, 0, 0, 0, 1}, reach(4, 0, 0));
        assertEquals(41, r[23]);
        r[23] = 0;
        assertArrayEquals(new int[] {10, 0, 0, 0, 0}, reach(4, 0, 0));
    }

    @Test
    public void kindFiveRowHitPlaysACommandAndSpawnsOnce() {
        short[] r = row();
        r[20] = 3;
        r[8] = 2;
        r[7] = 2;
        source[5] = 1;
        assertArrayEquals(new int[] {6, 0, 0, 0, 1}, reach(5, 0, 0));
        assertArrayEquals(new byte[] {5, 9, 0, 0, 0, 2, 7}, Arrays.copyOf(transport.peek(), 7));
        assertEquals(30, kind5[0][10]);
        assertEquals(3, list.count);
        assertArrayEquals(new byte[] {1, 2, 3}, new byte[] {list.get(0)[6], list.get(1)[6], list.get(2)[6]});
        reach(5, 0, 0);
        assertEquals(3, list.count);
        assertEquals(50, r[23]);

        // A row with [20] 5 and [8] 2 loses the damage directly.
        r[20] = 5;
        reach(5, 0, 0);
        assertEquals(41, r[23]);
        assertEquals(1, transport.count);
    }

    @Test
    public void kindFiveDamagesTheRowThroughUpdateUnitAi() {
        short[] r = row();
        assertArrayEquals(new int[] {6, 0, 0, 0, 1}, reach(5, 0, 0));
        assertEquals(41, r[23]);
        assertEquals(3, kind5[0][20]);
        assertArrayEquals(new int[] {10, 0, 0, 0, 0}, reach(5, 0, 0));
    }

    // Moves row r to tile (x, y), offX pixels right.
    private static void place(short[] r, int x, int y, int offX) {
        r[0] = (short) x;
        r[1] = (short) y;
        r[2] = (short) offX;
    }

    @Test
    public void facingThreeTakesTheSourceWidthOffTheGap() {
        // 20 to the right of the source's x, 6 wide and 20 high: 4 past the source's right edge.
        short[] r = row();
        place(r, 6, 10, 4);
        r[26] = r[28] = 6;
        r[27] = r[29] = 20;
        assertArrayEquals(new int[] {0, 0, 0, 4, 1}, reach(3, 3, 0));
        assertArrayEquals(new int[] {0, 0, 0, 4, 1}, reach(4, 3, 0));
    }

    @Test
    public void kindFiveFacingsPickTheNearestRowAndReportInTheirOwnSlot() {
        // Two rows 12 high; the farther one also lies 16 lower and is out of reach.
        short[] near = row(), far = rows[1];
        far[23] = 50;
        near[29] = far[29] = 12;
        // Facing 1: tops at 164 and 180, below the source's bottom at 160.
        place(near, 5, 11, 0);
        place(far, 5, 12, 0);
        assertArrayEquals(new int[] {0, 4, 0, 0, 1}, reach(5, 1, 0));
        // Facing 2: 6 wide, right edges at 76 and 46, left of the source's x at 80.
        near[28] = far[28] = 6;
        place(near, 4, 10, 6);
        place(far, 2, 11, 8);
        kind5[0][20] = 0;
        assertArrayEquals(new int[] {0, 0, 4, 0, 1}, reach(5, 2, 0));
        // Facing 3: left edges at 100 and 116, right of the source's right edge at 96.
        place(near, 6, 10, 4);
        place(far, 7, 11, 4);
        kind5[0][20] = 0;
        assertArrayEquals(new int[] {0, 0, 0, 4, 1}, reach(5, 3, 0));
        assertEquals(23, near[23]);
    }

    // A collider that reports a hit on patch 'patch', and the arguments it was given.
    private short[] probed;

    private void collide(int flag, int patch) {
        collider = (x, y, offX, offY, w, h, dir, reach, tiles, items, limits) -> {
            probed = new short[] {x, y, offX, offY, w, h, dir, reach};
            assertSame(mesh, tiles);
            return new int[] {1, 2, 3, 4, flag, patch};
        };
    }

    @Test
    public void kindSixHandsTheTestToTheColliderAndTheHitToProcessEntity() {
        collide(1, 0);
        list.add(new byte[14]);
        patches[0][7] = 9;
        source[12] = 3;
        assertArrayEquals(new int[] {1, 2, 3, 4, 1}, reach(6, 1, 0));
        assertArrayEquals(new short[] {5, 10, 0, 0, 16, 10, 1, 10}, probed);
        // The patch loses the damage and, at 0, every mesh slot pointing at it is cleared.
        assertEquals(0, patches[0][7]);
        assertArrayEquals(new short[] {0, -1, 0}, new short[] {mesh[0][1], mesh[1][1], mesh[2][1]});
        byte[] stored = source.clone();
        stored[12] = 0;
        assertArrayEquals(stored, list.get(0));

        // No hit: the collider's figures, nothing processed.
        collide(0, 0);
        patches[0][7] = 9;
        assertArrayEquals(new int[] {1, 2, 3, 4, 0}, reach(6, 1, 0));
        assertEquals(9, patches[0][7]);
    }

    @Test
    public void processEntityScoresFiresPairsAndTurnsCommands() {
        list.add(new byte[14]);
        // Kind 8 scores source[4] under source[6] and clears the flag.
        collide(1, 0);
        patches[0][4] = 8;
        source[4] = 7;
        source[6] = 2;
        assertArrayEquals(new int[] {1, 2, 7, 4, 0}, reach(6, 0, 0));

        // Kind 9 with its kind-33 neighbour, armed at -50, fires once from its own cell.
        patches[0][4] = 9;
        patches[0][0] = 3;
        patches[0][1] = 4;
        patches[0][8] = -50;
        patches[1][4] = 33;
        patches[1][0] = 4;
        patches[1][1] = 4;
        reach(6, 0, 0);
        assertEquals(128, patches[1][8]);
        assertArrayEquals(new byte[] {3, 4, 0, 0, 0, 1, 0}, Arrays.copyOf(transport.peek(), 7));
        reach(6, 0, 0);
        assertEquals(1, transport.count);

        // Kind 4 at 50..99 turns an incoming command of type 1 facing 0 to face 3, from the cell below.
        patches[2][4] = 4;
        patches[2][0] = 3;
        patches[2][1] = 4;
        patches[2][8] = 60;
        collide(1, 2);
        source[5] = 1;
        source[6] = 0;
        source[12] = 3;
        reach(6, 0, 0);
        assertEquals(2, list.count);
        assertArrayEquals(new byte[] {4, 4, 0, 10, 16, 1, 3, 8, 4, 9, 2, 0, 0, 3}, list.get(1));
        // At 100..149 one facing 2 turns to face 3 and starts a cell's width right of the cell below.
        patches[2][8] = 120;
        source[6] = 2;
        reach(6, 0, 0);
        assertArrayEquals(new byte[] {4, 4, 0, 2, 16, 1, 3, 8, 4, 9, 2, 0, 0, 3}, list.get(2));
    }
}
