/*
 * Tests sendUnitAction, which builds a 15-byte packet, and updateUnitAi, which handles a hit. The
 * frame tables are tiny, and each one's entry-0 sum is distinct, so the packet shows which table a
 * type used. sendUnitAction writes one packet to sink and records totals in counts, shared and
 * kinds by type and unit. updateUnitAi applies a hit to units[1] and reports through the reliable,
 * transport and ai sinks, the flags array and canvas.state. The unit tables and sinks are fields
 * shared by both paths, so values written earlier in a test are visible to later assertions.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

// sendUnitAction and updateUnitAi, on the unit tables of OnDevice.unitTables.
public class UnitActionTest extends OnDevice {

    // Each frame table gives a different total for entry 0: type 6 sums to 6, 3 to 3, 0 to 10,
    // 1 to 11, 2 to 20 plus the unit's kind, and 4 to 4.
    private static short[][][] frames(int total) {
        // Entry 0 holds total-1 and 1, so its values sum to the total the comment above gives.
        return new short[][][] {{{(short) (total - 1)}, {1}}};
    }

    private final short[][][] type6 = frames(6), type3 = frames(3), type0 = frames(10), type1 = frames(11), type4 = frames(4);
    /**
     * Indexed by the unit's kind: row k sums to 20 + k.
     */
    private final short[][][][] type2ByKind = {frames(20), frames(21), frames(22), frames(23), frames(24), frames(25)};
    private final byte[][] counts = new byte[2][5], shared = new byte[2][5], kinds = new byte[2][5];
    // units[i][17] is row i's kind.
    private final short[][] units = new short[2][30];
    private final PacketSink sink = new PacketSink();

    // a[3] + 1 == a[5] marks a contiguous range.
    private static final byte[] CONTIGUOUS = {0, 11, 12, 4, 14, 5, 16, 17};
    private static final byte[] SPLIT = {0, 11, 12, 2, 14, 9, 16, 17};

    private byte[] send(byte[] animation, int type, int unit) {
        // The packet is the four header bytes, animation bytes 0 to 2, a 0, animation bytes 3 to
        // 7, then the type and the unit: 15 bytes in all.
        GameCanvas.sendUnitAction(sink, (byte) 1, (byte) 2, (byte) 3, (byte) 4, animation, (byte) type, (byte) unit, type6, type3,
                type0, type1, counts, shared, kinds, type2ByKind, units, type4);
        return sink.peek();
    }

    @Test
    public void typesSevenAndEightSendTheEntryAsIs() {
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 11, 12, 0, 4, 14, 5, 16, 17, 7, 1}, send(CONTIGUOUS, 7, 1));
        // Types 7 and 8 copy bytes 3 and 5 unchanged, even for a split range.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 11, 12, 0, 2, 14, 9, 16, 17, 8, 0}, send(SPLIT, 8, 0));
    }

    @Test
    public void derivedTypesSendTheirTablesFrameRange() {
        // Unit 1 is kind 2, so type 2 uses type2ByKind[2], whose total is 22.
        units[1][17] = 2;
        int[][] typeAndTotal = {{6, 6}, {3, 3}, {0, 10}, {1, 11}, {2, 22}, {4, 4}};
        for (int[] t : typeAndTotal) {
            // For a contiguous entry, byte 8 becomes the total and byte 10 becomes total + 1,
            // replacing 4 and 5.
            assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 11, 12, 0, (byte) t[1], 14, (byte) (t[1] + 1), 16, 17, (byte) t[0], 1},
                    send(CONTIGUOUS, t[0], 1));
        }
        // The totals are recorded: type 1 of unit 1 in row 0 of shared, type 2 and type 4 in the unit's rows.
        assertEquals(11, shared[0][4]);
        assertEquals(22, kinds[1][4]);
        assertEquals(4, shared[1][4]);
        send(CONTIGUOUS, 1, 0);
        // Type 1 for unit 0 records its total in counts[0][4], while the same type for unit 1 used
        // shared[0][4].
        assertEquals(11, counts[0][4]);
    }

    @Test
    public void splitRangesKeepTheEntrysStartAndTypeFourGoesOutAsFive() {
        int[][] typeAndTotal = {{0, 10}, {1, 11}, {2, 20}};
        for (int[] t : typeAndTotal) {
            // For a split entry, types 0, 1 and 2 keep the entry's start of 2 and replace only the
            // end with the total.
            assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 11, 12, 0, 2, 14, (byte) t[1], 16, 17, (byte) t[0], 0}, send(SPLIT, t[0], 0));
        }
        // Type 4 uses its table's total of 4 for the end but writes 5 as the type byte.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 11, 12, 0, 2, 14, 4, 16, 17, 5, 0}, send(SPLIT, 4, 0));
        // Types 6 and 3 always derive the range.
        assertEquals(7, send(SPLIT, 6, 0)[10]);
        // None of these split-range sends for unit 0 recorded a total in any table.
        assertArrayEquals(new byte[5], counts[0]);
        assertArrayEquals(new byte[5], shared[0]);
        assertArrayEquals(new byte[5], kinds[0]);
    }

    @Test
    public void anUnknownTypeSendsFifteenZeroBytes() {
        // Type 5 is unknown as an input even though type 4 goes out as 5.
        assertArrayEquals(new byte[15], send(CONTIGUOUS, 5, 0));
        assertArrayEquals(new byte[15], send(CONTIGUOUS, 9, 0));
    }

    private final GameCanvas canvas = canvas(unitTables());
    private final PacketSink reliable = new PacketSink(), transport = new PacketSink(), ai = new PacketSink();
    private final short[][] targets = new short[2][30];
    private final byte[] flags = new byte[21];

    // Unit 1 of the given kind at tile (5, 6), offsets (7, 8), with [10] and [12] at -1.
    private short[] unit(int kind, int health) {
        // Every call reuses and returns units[1], so slots it does not set, such as 4, 18, 20 and
        // 23, keep values from earlier in the test.
        short[] u = units[1];
        u[0] = 5;
        u[1] = 6;
        u[2] = 7;
        u[3] = 8;
        u[10] = -1;
        u[12] = -1;
        u[17] = (short) kind;
        u[19] = (short) health;
        return u;
    }

    private void hit(short[] unit, int damage, int attackType, int targetKind, int direction) {
        canvas.updateUnitAi(reliable, transport, ai, targets, 0, type6, type3, type0, type1, counts, shared, kinds, type2ByKind, units,
                type4, unit, 1, flags, (byte) damage, (byte) attackType, (byte) targetKind, (byte) direction);
    }

    @Test
    public void typeThreeHitTakesTheDamageAndSendsTheHealthLeft() {
        short[] u = unit(0, 250);
        hit(u, 20, 3, 0, 0);
        // 250 - 20 leaves 230. The hit sets flags 16 and 20 to 2 and sends nothing on transport.
        assertEquals(230, u[19]);
        assertArrayEquals(new byte[] {1, 30, 1, 20, 30, 3, 15}, reliable.peek());
        assertEquals(2, flags[16]);
        assertEquals(2, flags[20]);
        assertEquals(0, transport.count);
    }

    @Test
    public void typeThreeReactionsTakeAThirdOrNoDamage() {
        // Kind 3 hit by target kind 1 plays its action for facing 2 (slot 10) and loses a third.
        short[] u = unit(3, 99);
        u[4] = 2;
        hit(u, 10, 3, 1, 0);
        // A third of 10 is 3 by integer division, so 99 falls to 96. The reliable packet carries 3
        // and 96, and transport plays action slot 10.
        assertEquals(96, u[19]);
        assertArrayEquals(new byte[] {1, 33, 1, 3, 96, 1, 15}, reliable.peek());
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 3, 10, 0, 0, 0, 23, 0, 0, 2, 1}, transport.peek());
        // A kind-4 unit hit by kind 2 does the same.
        u = unit(4, 99);
        // Facing slot 4 is still 2 from the previous unit.
        hit(u, 10, 3, 2, 0);
        assertEquals(96, u[19]);
        // Kind 1 facing the hit's direction blocks it: the action plays, no damage.
        u = unit(1, 99);
        u[4] = 1;
        hit(u, 10, 3, 0, 0);
        assertEquals(99, u[19]);
        // No damage means no new reliable packet, and transport plays action slot 9 instead.
        assertEquals(2, reliable.count);
        assertEquals(9, transport.peek()[6]);
        // Kind 5 with flags[5] at -1 is stunned instead.
        u = unit(5, 99);
        flags[5] = -1;
        hit(u, 10, 3, 0, 0);
        assertEquals(99, u[19]);
        // The stun writes 20 into flags[5] and 11 into slot 18, and health is untouched.
        assertEquals(20, flags[5]);
        assertEquals(11, u[18]);
    }

    @Test
    public void typeThreeDamagePacketCarriesTheStatByKindAndState() {
        short[] u = unit(-5, 200);
        hit(u, 10, 3, 0, 0);
        // Bytes 1 and 2 follow the kind when it is negative (-5 gives 100, 4; -2 gives 50, 1).
        // Otherwise they follow slot 10 (3 gives 15, 1; 4 gives 20, 2).
        assertArrayEquals(new byte[] {1, 100, 4}, Arrays.copyOf(reliable.peek(), 3));
        u = unit(-2, 200);
        hit(u, 10, 3, 0, 0);
        assertArrayEquals(new byte[] {1, 50, 1}, Arrays.copyOf(reliable.peek(), 3));
        u = unit(0, 200);
        u[10] = 3;
        hit(u, 10, 3, 0, 0);
        assertArrayEquals(new byte[] {1, 15, 1}, Arrays.copyOf(reliable.peek(), 3));
        u = unit(0, 200);
        u[10] = 4;
        hit(u, 10, 3, 0, 0);
        assertArrayEquals(new byte[] {1, 20, 2}, Arrays.copyOf(reliable.peek(), 3));
        // A damage of 0 sends nothing and leaves the flags.
        hit(unit(0, 200), 0, 3, 0, 0);
        // The zero-damage hit added nothing to the four packets already sent.
        assertEquals(4, reliable.count);
        flags[16] = 0;
        hit(unit(0, 200), 0, 3, 0, 0);
        assertEquals(0, flags[16]);
    }

    @Test
    public void typeThreeKnockOutPlaysTheEffectOfTheTargetKind() {
        short[] u = unit(0, 10);
        hit(u, 10, 3, 0, 0);
        // When damage reaches the health left, no reliable packet goes out; transport gets the
        // unit's tile and offsets, then the effect for the target kind.
        assertEquals(0, reliable.count);
        assertArrayEquals(new byte[] {5, 6, 7, 8, 0, 0, 0}, Arrays.copyOf(transport.peek(), 7));
        hit(unit(0, 10), 10, 3, 1, 0);
        // Target kind 1 swaps the tile bytes to (6, 5) and uses effect 3.
        assertArrayEquals(new byte[] {6, 5, 7, 8, 0, 3, 0}, Arrays.copyOf(transport.peek(), 7));
        hit(unit(0, 10), 10, 3, 3, 0);
        // Target kind 3 sends no transport packet.
        assertEquals(2, transport.count);
        // A kind-2 unit with flags[8] at 1 gets -11 there.
        flags[8] = 1;
        hit(unit(2, 10), 10, 3, 3, 0);
        assertEquals(-11, flags[8]);
        assertEquals(0, flags[16]);
    }

    @Test
    public void typeThreeByTargetKindFourRollsTheUnitsState() {
        short[] u = unit(0, 99);
        u[13] = -1;
        units[1][18] = 0;
        hit(u, 10, 3, 4, 0);
        // The ai sink gets the roll record. The unit is then rescaled like role 3 in the stats
        // tests, by a random kind of 0 or 4.
        assertArrayEquals(new byte[] {3, 1, 0, 100}, ai.peek());
        assertArrayEquals(new byte[] {5, 6, 7, 8, 0, 4, 0}, Arrays.copyOf(transport.peek(), 7));
        // The roll is 0 or 4, and the stats are scaled by it: halved, or four times as much.
        assertTrue(u[10] == 0 && u[18] == 12 && u[19] == 49 || u[10] == 4 && u[18] == 10 && u[19] == 396);
        assertEquals(0, reliable.count);
    }

    @Test
    public void typeFourHitTakesTheDamageFromSlot23AndCountsItInState() {
        short[] u = unit(0, 99);
        u[23] = 50;
        hit(u, 15, 4, 0, 0);
        // Type 4 takes damage from slot 23, 50 - 15 = 35, and writes the damage into canvas.state.
        assertEquals(35, u[23]);
        assertEquals(15, canvas.state);
        assertEquals(5, flags[16]);
        assertEquals(2, flags[20]);

        // Target kind 4 on a unit with [12] at -1 rolls the target row's state instead.
        targets[0][15] = 0;
        targets[0][0] = 9;
        hit(u, 15, 4, 4, 0);
        assertArrayEquals(new byte[] {4, 1, 0, 100}, ai.peek());
        assertEquals(9, transport.peek()[0]);
        // The roll rescales targets[1] the role-4 way in slots 12 and 21, and the unit's slot 23
        // is spared.
        assertTrue(targets[1][12] == 0 && targets[1][21] == 12 || targets[1][12] == 4 && targets[1][21] == 10);
        assertEquals(35, u[23]);
    }

    @Test
    public void typeFiveHitPlaysACommandOrTakesTheDamage() {
        short[] u = unit(0, 99);
        u[20] = 3;
        int[][] slotByPosition = {{0, 0, 1}, {0, 2, 4}, {2, 1, 10}, {2, 3, 7}, {1, 0, 16}, {1, 3, 13}};
        for (int[] p : slotByPosition) {
            u[8] = (short) p[0];
            u[7] = (short) p[1];
            hit(u, 15, 5, 1, 0);
            // Slots 8 and 7 pick the command's action slot, per the table above; the packet starts
            // with the unit's tile (5, 6).
            assertArrayEquals(new byte[] {5, 6, 0, 0, 0, 2, (byte) p[2]}, Arrays.copyOf(transport.peek(), 7));
        }
        flags[10] = 1;
        hit(u, 15, 5, 1, 0);
        // flags[10] at 1 suppresses the command, so the count stays at the six sent in the loop.
        assertEquals(6, transport.count);

        u[23] = 50;
        hit(u, 15, 5, 0, 0);
        // Target kind 0 gets damage instead, 50 - 15 = 35, sets flags[20] to 3 and leaves
        // canvas.state at 0.
        assertEquals(35, u[23]);
        assertEquals(3, flags[20]);
        assertEquals(0, canvas.state);
    }

    @Test
    public void otherAttackTypesChangeNothing() {
        short[] u = unit(0, 99);
        short[] before = u.clone();
        // Attack type 6 changes nothing: the unit, the flags and all three sinks stay as they
        // were.
        hit(u, 15, 6, 0, 0);
        assertArrayEquals(before, u);
        assertArrayEquals(new byte[21], flags);
        assertEquals(0, reliable.count + transport.count + ai.count);
    }
}
