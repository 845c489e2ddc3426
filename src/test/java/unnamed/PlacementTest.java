/*
 * Builds one GameCanvas on unitData tables whose values encode their own indices, then checks
 * initEntity and setFrameBounds on a one-row sprite array, setupViewport's viewport, lock and
 * packets, and findNearestCollision's result for each zone. JUnit makes a new instance for each
 * test, so the sprites, armor, viewport, lock and packets fields start at zero every time. The
 * helpers initBot, setup, object and nearest fix the arguments that the tests leave unchanged.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

// initEntity with setFrameBounds, setupViewport and findNearestCollision.
public class PlacementTest extends OnDevice {

    /**
     * Row 0 gives 16-pixel tiles on both axes.
     */
    private static final byte[][] TILES = {{0, 0, 0, 0, 16, 16}};

    // unitData[side][table][item] = side * 100 + table * 10 + item; side s picks items {1, 2, 0}.
    private static final byte[][] ITEMS = {{1, 2, 0}, {1, 2, 0}, {1, 2, 0}, {1, 2, 0}};

    private final short[][] sprites = new short[1][30];
    private final byte[][] armor = new byte[2][22];
    /**
     * Path cell 0 lies at tile (6, 9) and faces direction 2.
     */
    private final short[][] pathCells = {{6, 9, 2}};
    private final GameCanvas canvas;

    public PlacementTest() {
        GameData data = new GameData();
        data.unitData = new short[4][7][3];
        for (int s = 0; s < 4; s++) {
            for (int t = 0; t < 7; t++) {
                for (int k = 0; k < 3; k++) {
                    // Any value read back shows where it came from: 112 is side 1, table 1, item
                    // 2.
                    data.unitData[s][t][k] = (short) (s * 100 + t * 10 + k);
                }
            }
        }
        canvas = canvas(data);
    }

    // A bot of side 1 whose sector 0 points at tile 2, at (5, 7); path cell 0 lies at (6, 9) facing 2.
    private void initBot(int handling, byte[] selected, int refill) {
        canvas.initEntity(1, sprites, 0, (short) 1, (byte) handling, selected, 0, new short[][] {{2}},
                new byte[][] {{0, 0}, {0, 0}, {5, 7}}, ITEMS, new int[] {0, refill}, pathCells, 0, armor);
    }

    @Test
    public void botIsPlacedOnItsSectorsTileWithItsFrameBox() {
        // Tile (5, 7) ends up at (5, 8). Values of the form 1tk come from side 1's unitData, such
        // as 101 in slot 23 (table 0, item 1), which the later tests treat as full health.
        initBot(0, null, 0);
        short[] s = sprites[0];
        assertArrayEquals(new short[] {5, 8, 0, 0, 1, 0, 0, 0, 10, 0, -1, -1, -1, -1, -1, 50, 0, 0, -1, 1, 0, 130, 0, 101, 0, 112, 160,
                150, 15, 15}, s);
        // Each of the two armor rows gets 8, 100 and 10 in slots 2, 8 and 19.
        for (byte[] row : armor) {
            assertEquals(8, row[2]);
            assertEquals(100, row[8]);
            assertEquals(10, row[19]);
        }

        short[][] frame = {{7, 7, 7, 7, 7}};
        canvas.setFrameBounds((byte) 0, sprites, frame, ITEMS);
        // Slot 0 gets 120, the unitData value for side 1, table 2, item 0; side 1 is the side held
        // in sprite slot 19.
        assertArrayEquals(new short[] {120, 140, 140, 140, 60}, frame[0]);
        // Sides 0 and 3 keep slots 1 to 3.
        sprites[0][19] = 3;
        canvas.setFrameBounds((byte) 0, sprites, frame, ITEMS);
        assertArrayEquals(new short[] {320, 140, 140, 140, 160}, frame[0]);
    }

    @Test
    public void botOnAPathCellFacesAlongItAndHasItsHealthRefilledOrCapped() {
        sprites[0][23] = 500;
        // Handling 1 places the bot on path cell (6, 9), which becomes (6, 10) with facing 2 in
        // slot 4. Refill 1 resets health from 500 to 101.
        initBot(1, null, 1);
        assertArrayEquals(new short[] {6, 10, 0, 0, 2}, Arrays.copyOf(sprites[0], 5));
        assertEquals(101, sprites[0][23]);

        sprites[0][23] = 500;
        // Without a refill, health above 101 is capped to 101, and 40 is kept.
        initBot(1, null, 0);
        assertEquals(101, sprites[0][23]);
        sprites[0][23] = 40;
        initBot(1, null, 0);
        assertEquals(40, sprites[0][23]);
    }

    @Test
    public void selectedBotSpawnsByItsPreviousPlacement() {
        // Slot 18 still 1 from before: on the sector's tile, health kept.
        sprites[0][18] = 1;
        sprites[0][23] = 40;
        initBot(0, new byte[] {1}, 0);
        assertArrayEquals(new short[] {5, 8}, Arrays.copyOf(sprites[0], 2));
        assertEquals(40, sprites[0][23]);
        // Slot 18 is now -1: on the path cell.
        initBot(0, new byte[] {1}, 0);
        assertArrayEquals(new short[] {6, 10, 0, 0, 2}, Arrays.copyOf(sprites[0], 5));
        // Not selected: on the tile, health refilled.
        initBot(0, new byte[] {0}, 0);
        assertArrayEquals(new short[] {5, 8}, Arrays.copyOf(sprites[0], 2));
        assertEquals(101, sprites[0][23]);
    }

    @Test
    public void characterSetsOnlyItsThreeSlots() {
        Arrays.fill(sprites[0], (short) 9);
        // Side 0, with every table argument null except ITEMS.
        canvas.initEntity(0, sprites, 0, (short) 1, (byte) 0, null, 0, null, null, ITEMS, null, null, 0, armor);
        short[] expected = new short[30];
        Arrays.fill(expected, (short) 9);
        expected[4] = 1;
        expected[6] = 0;
        expected[19] = 0;
        assertArrayEquals(expected, sprites[0]);
    }

    private final short[][] viewport = new short[2][4];
    private final short[] lock = new short[4];
    private final PacketSink packets = new PacketSink();

    /**
     * The map is 40 by 40 tiles, and the single sprite row is the one whose quadrant is sent.
     */
    private void setup(int state, int sectorX, int sectorY, short[] sprite) {
        canvas.setupViewport(state, new short[] {(short) sectorX, (short) sectorY}, viewport, new byte[] {40, 40}, lock, TILES,
                new short[][] {sprite}, packets);
    }

    @Test
    public void inGameViewportCentresOnTheSectorAndSendsTheSpritesQuadrant() {
        packets.add(new byte[] {1});
        // The existing packet is gone and one new packet is queued. The view's corner is set for
        // tile (10, 12), at pixels (160, 192), and slots 2 and 3 hold the negated corner.
        setup(1, 10, 12, new short[] {10, 12, 4, 0});
        assertArrayEquals(new short[] {72, 104, -72, -104}, viewport[0]);
        assertArrayEquals(new short[] {-1, -1, -1, -1}, viewport[1]);
        assertEquals(1, packets.count);
        assertArrayEquals(new byte[] {100, 100, 10, 10, 3, 6, 10}, packets.get(0));

        // In these cases the quadrant byte adds 1 when the sprite is not left of the sector and 2
        // when it is not above it: (9, 12) gives 2 and (10, 11) with offset 4 gives 1.
        setup(1, 10, 12, new short[] {9, 12, 0, 0});
        assertEquals(2, packets.peek()[4]);
        setup(1, 10, 12, new short[] {10, 11, 4, 0});
        assertEquals(1, packets.peek()[4]);
    }

    @Test
    public void inGameViewportIsPinnedAtBothMapEdges() {
        // On a 640-pixel-high map, tile (3, 38) pins the corner's x at 0 and its y at 464.
        setup(1, 3, 38, new short[4]);
        assertArrayEquals(new short[] {0, 464, 0, -464}, viewport[0]);
        assertEquals(0, packets.peek()[4]);
    }

    @Test
    public void otherStatesResetOrLockTheViewport() {
        // State 0 zeroes viewport row 0, sets row 1 to -1 and leaves no packet queued.
        setup(0, 10, 12, new short[4]);
        assertArrayEquals(new short[] {0, 0, 0, 0}, viewport[0]);
        assertArrayEquals(new short[] {-1, -1, -1, -1}, viewport[1]);
        assertEquals(0, packets.count);

        viewport[0][0] = 64;
        // State 2 leaves the viewport alone and fills the lock with the sector's pixel position
        // (160, 192), then 5 and the state.
        setup(2, 10, 12, new short[] {10, 12, 4, 0});
        assertArrayEquals(new short[] {160, 192, 5, 2}, lock);
        assertEquals(64, viewport[0][0]);
        assertEquals(1, packets.count);
        assertEquals(3, packets.peek()[4]);

        setup(3, 1, 1, new short[4]);
        assertArrayEquals(new short[] {16, 16, 5, 3}, lock);
        assertEquals(1, packets.count);
    }

    // A type-10 object at tile (x, y), w by h pixels; [2] shifts its right edge in zone 2.
    private static short[] object(int x, int y, int w, int h, int type) {
        // Slot 4 is the type, slots 5 and 6 the size, and a slot 8 of -1 marks an object as
        // removed.
        return new short[] {(short) x, (short) y, 0, 0, (short) type, (short) w, (short) h, 0, 0};
    }

    // A 16 by 20 box whose bottom is at (80, 84): tile (5, 5) with offsets (0, 4); reach 100 and space 20.
    private static int[] nearest(int zone, short[]... objects) {
        return GameCanvas.findNearestCollision((short) 5, (short) 5, (short) 0, (short) 4, (short) 16, (short) 20, (short) zone,
                (short) 20, 100, 100, new short[] {5, 5, 0, 4}, objects, TILES);
    }

    @Test
    public void aboveTheBoxTheNearestTypeTenObjectIsFound() {
        short[] ignoredType = object(5, 3, 16, 16, 9);
        short[] removed = object(5, 3, 16, 16, 10);
        removed[8] = -1;
        // The box's top is at 84 - 20 = 64. The object at tile row 3 ends at 64, a gap of 0, so it
        // beats row 2, which ends 16 higher. The type-9 object and the removed one are skipped,
        // and the result is the space 20 in zone slot 0 with index 3.
        assertArrayEquals(new int[] {20, 0, 0, 0, 0, 3}, nearest(0, ignoredType, removed, object(5, 2, 16, 16, 10), object(5, 3, 16, 16, 10)));
        // More than ten candidates in the window are all measured.
        short[][] many = new short[11][];
        Arrays.fill(many, object(5, 2, 16, 16, 10));
        many[10] = object(5, 3, 16, 16, 10);
        // Index 10, the only object at row 3, is the nearest.
        assertArrayEquals(new int[] {20, 0, 0, 0, 0, 10}, nearest(0, many));
    }

    @Test
    public void eachOtherZoneFindsItsNearestObject() {
        // Below: the box's bottom is at 84; objects top at 96 (gap 12) and 112.
        assertArrayEquals(new int[] {0, 20, 0, 0, 0, 1}, nearest(1, object(5, 7, 16, 16, 10), object(5, 6, 16, 16, 10)));
        // Left: the box's left edge is at 80; right edges at 72 (gap 8) and 64 with [2] 8 (gap 0).
        short[] shifted = object(4, 4, 8, 16, 10);
        shifted[2] = 8;
        assertArrayEquals(new int[] {0, 0, 20, 0, 0, 1}, nearest(2, object(4, 4, 8, 16, 10), shifted));
        // Right: the box's right edge is at 96; objects at 96 (gap 0) and 112.
        assertArrayEquals(new int[] {0, 0, 0, 20, 0, 0}, nearest(3, object(6, 4, 16, 16, 10), object(7, 4, 16, 16, 10)));
    }

    @Test
    public void noObjectOrAnUnknownZoneFindsNothing() {
        // When the only object lies above, zone 1 still reports the space of 20 in its slot, but
        // gives index -1.
        assertArrayEquals(new int[] {0, 20, 0, 0, 0, -1}, nearest(1, object(5, 2, 16, 16, 10)));
        // Zone 4 fills no distance slot; it sets slot 4 to 1 and gives index -1.
        assertArrayEquals(new int[] {0, 0, 0, 0, 1, -1}, nearest(4, object(5, 3, 16, 16, 10)));
    }
}
