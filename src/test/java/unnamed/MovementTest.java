/*
 * Drives GameCanvas.moveEntity directly on a one-row entity with 16-pixel tiles and a 20 by 20
 * tile map, and checks what it writes back: the position, the frame's tile range and the collision
 * strip. The helpers build the entity row and the sector, and move fixes every other argument.
 * Sprite 0 scrolls toward the sector, 1 glides toward the pointer and 2 follows a swipe. Each test
 * runs on the headless device that OnDevice starts.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// moveEntity, initEntity with setFrameBounds, setupViewport and findNearestCollision.
public class MovementTest extends OnDevice {

    // 16-pixel tiles on both axes.
    private static final byte[][] TILES = {{0, 0, 0, 0, 16, 16}};

    /**
     * Slots 0 and 1 hold the pixel position and slots 2 and 3 its negation; slots 10 to 13, which
     * strip reads back, start at -1.
     */
    private static short[][] entity(int x, int y) {
        short[][] e = new short[1][14];
        e[0][0] = (short) x;
        e[0][1] = (short) y;
        e[0][2] = (short) -x;
        e[0][3] = (short) -y;
        for (int i = 10; i < 14; i++) {
            e[0][i] = -1;
        }
        return e;
    }

    /**
     * Splits each pixel coordinate into a 16-pixel tile and an offset, so 312 becomes tile 19 with
     * offset 8; the margin goes into both slot 18 and slot 21.
     */
    private static short[] sector(int x, int y, int margin) {
        short[] s = new short[22];
        s[0] = (short) (x / 16);
        s[2] = (short) (x % 16);
        s[1] = (short) (y / 16);
        s[3] = (short) (y % 16);
        s[18] = (short) margin;
        s[21] = (short) margin;
        return s;
    }

    // A 20 by 20 tile map, with the frame range capped at 20 tiles.
    private static void move(short[][] e, int sprite, short[] sector, int size, short[] pointer, byte[] swipe) {
        // Every direction gets a step of 8 pixels.
        GameCanvas.moveEntity((byte) 0, sector, TILES, (byte) 20, (byte) 20, e, size, size, (byte) 0, (byte) 0, sprite,
                new int[] {8, 8, 8, 8}, new byte[] {20, 20}, pointer, swipe);
    }

    private static void point(short[][] e, int size, int x, int y, int steps) {
        move(e, 1, sector(0, 0, 0), size, new short[] {(short) x, (short) y, (short) steps}, null);
    }

    @Test
    public void characterScrollStopsAtTheMapsFarEdge() {
        short[][] e = entity(300, 300);
        move(e, 0, sector(312, 312, 0), 16, null, null);
        // 300 + 16 + 8 passes 320, so each axis moves only by the 4 pixels left.
        assertArrayEquals(new short[] {304, 304, -304, -304, 19, 19, 20, 20, -300, -300, 19, 19, 20, 20}, e[0]);
    }

    @Test
    public void characterScrollsTowardTheSectorWithinItsMargin() {
        // Each axis steps at most 8 toward sector (0, 80): y goes from 100 to 92, and x reaches 0
        // after only 4.
        short[][] e = entity(4, 100);
        move(e, 0, sector(0, 80, 0), 16, null, null);
        assertEquals(0, e[0][0]);
        assertEquals(92, e[0][1]);

        // With a margin of 40, a sector 20 pixels away is already within the margin, so nothing
        // moves.
        e = entity(100, 100);
        move(e, 0, sector(80, 80, 40), 16, null, null);
        assertEquals(100, e[0][0]);
        assertEquals(100, e[0][1]);
    }

    @Test
    public void pointerGlidesAThirdThenHalfThenAllOfTheGap() {
        // The target is the pointer less half the 16-pixel size, (92, 32). From x 32, the gap of
        // 60 gives a step of 20, the gap of 40 gives 20, and the gap of 20 is closed at once. The
        // count in slot 2 falls from 3 to 0, so the fourth call leaves x at 92.
        short[] pointer = {100, 40, 3};
        short[][] e = entity(32, 32);
        int[] xs = {52, 72, 92, 92};
        for (int x : xs) {
            move(e, 1, sector(0, 0, 0), 16, pointer, null);
            assertEquals(x, e[0][0]);
            assertEquals(32, e[0][1]);
        }
        assertEquals(0, pointer[2]);

        // With a single step, the move lands at once but is clamped to the map: 20 tiles of 16
        // pixels, less the 16-pixel size, gives 304, and y stops at 0.
        point(e, 16, 400, -100, 1);
        assertEquals(304, e[0][0]);
        assertEquals(0, e[0][1]);
    }

    @Test
    public void swipeMovesOneAxisByDirectionCode() {
        // Byte 1 is the direction code, numbered as in Collision.directionOf, and byte 2 is the
        // distance: code 0 moves y down to 92, and code 3 moves x up to 108.
        short[][] e = entity(100, 100);
        move(e, 2, sector(110, 100, 0), 16, null, new byte[] {0, 0, 8});
        assertEquals(100, e[0][0]);
        assertEquals(92, e[0][1]);

        e = entity(100, 100);
        move(e, 2, sector(110, 100, 0), 16, null, new byte[] {0, 3, 8});
        assertEquals(108, e[0][0]);
        assertEquals(100, e[0][1]);
    }

    @Test
    public void tileRangeIsRoundedUpAndCapped() {
        short[][] e = entity(40, 32);
        GameCanvas.moveEntity((byte) 0, sector(0, 0, 0), TILES, (byte) 20, (byte) 20, e, 176, 16, (byte) 3, (byte) 0, 1,
                new int[4], new byte[] {20, 20}, new short[3], null);
        // ceil(216 / 16) is 14 and ceil(48 / 16) is 3; the first x tile is raised to the minimum 3.
        assertArrayEquals(new short[] {3, 2, 14, 3}, new short[] {e[0][4], e[0][5], e[0][6], e[0][7]});

        // With the limit {11, 1}, the last x tile of 14 is capped at 11, and the first x tile
        // falls back to 40 / 16 = 2.
        GameCanvas.moveEntity((byte) 0, sector(0, 0, 0), TILES, (byte) 20, (byte) 20, e, 176, 16, (byte) 0, (byte) 1, 1,
                new int[4], new byte[] {11, 1}, new short[3], null);
        assertArrayEquals(new short[] {2, 2, 11, 2}, new short[] {e[0][4], e[0][5], e[0][6], e[0][7]});
    }

    @Test
    public void collisionStripCoversWhatTheMoveUncovered() {
        short[][] e = entity(64, 64);
        // The target (80, 80), less half of 32, is the entity's own (64, 64), so nothing moves.
        // The strip spans tiles 64 / 16 = 4 to (64 + 32) / 16 = 6 on both axes.
        point(e, 32, 80, 80, 0);
        assertArrayEquals(new short[] {4, 4, 6, 6}, strip(e));

        point(e, 32, 56, 80, 1); // left to 40
        assertArrayEquals(new short[] {2, 4, 4, 6}, strip(e));

        point(e, 32, 72, 80, 1); // right to 56
        assertArrayEquals(new short[] {4, 4, 6, 6}, strip(e));

        point(e, 32, 72, 64, 1); // up to 48
        // The box moves up to 48 and now covers y pixels 48 to 80, so the strip narrows to y tiles
        // 3 to 4.
        assertArrayEquals(new short[] {3, 3, 6, 4}, strip(e));

        point(e, 32, 72, 64, 0); // no move
        assertArrayEquals(new short[] {0, 0, 0, 0}, strip(e));
    }

    /**
     * Read back in the order first x tile, first y tile, last x tile, last y tile.
     */
    private static short[] strip(short[][] e) {
        return new short[] {e[0][10], e[0][11], e[0][12], e[0][13]};
    }
}
