package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {
    /**
     * updateUnitAi adds here the damage of type-4 hits that do not take the targetKind 4 path.
     */
    public int state;
    public GameData game;

    /**
     * Builds a 15-byte action packet from the position bytes and the animation entry, then sends it.
     * Types 7 and 8 copy the entry as is; the other types derive the frame range from their frame table.
     */
    public static void sendUnitAction(PacketSink sink, byte x, byte y, byte width, byte height, byte[] animation, byte type, byte unitIndex,
                                      short[][][] framesType6, short[][][] framesType3, short[][][] framesType0, short[][][] framesType1, byte[][] counts,
                                      byte[][] sharedCounts, byte[][] kindCounts, short[][][][] framesType2ByKind, short[][] units, short[][][] framesType4) {
        // Layout: bytes 0-3 hold the position and size arguments, byte 4 animation[0], bytes 5, 6,
        // 9, 11 and 12 entries copied from the animation, byte 7 always 0, bytes 8 and 10 the
        // frame range, byte 13 the type and byte 14 the unit index. The animation must hold at
        // least 8 bytes, and for the derived types its first byte must index the chosen frame
        // table.
        byte[] packet = new byte[15];
        if (type == 8 || type == 7) {
            packet[0] = x;
            packet[1] = y;
            packet[2] = width;
            packet[3] = height;
            packet[4] = animation[0];
            packet[5] = animation[1];
            packet[6] = animation[2];
            packet[7] = 0;
            packet[8] = animation[3];
            packet[9] = animation[4];
            packet[10] = animation[5];
            packet[11] = animation[6];
            packet[12] = animation[7];
            packet[13] = type;
            packet[14] = unitIndex;
        }

        // This chain starts a new if, so types 7 and 8 pass through it untouched. Any type not
        // handled here or above, 5 included, sends a packet of 15 zero bytes.
        if (type == 6) {
            packet[0] = x;
            packet[1] = y;
            packet[2] = width;
            packet[3] = height;
            packet[4] = animation[0];
            int frameTotal = 0;

            // The total is the sum of the first short of each frame of the animation. The byte
            // casts below wrap totals above 127: 130 becomes -126, and a total of 127 makes byte
            // 10 equal -128.
            for (int j = 0; j < framesType6[animation[0]].length; ++j) {
                frameTotal += framesType6[animation[0]][j][0];
            }

            packet[5] = animation[1];
            packet[6] = animation[2];
            packet[7] = 0;
            packet[8] = (byte) frameTotal;
            packet[9] = animation[4];
            packet[10] = (byte) (frameTotal + 1);
            packet[11] = animation[6];
            packet[12] = animation[7];
            packet[13] = type;
            packet[14] = unitIndex;
        } else if (type == 3) {
            packet[0] = x;
            packet[1] = y;
            packet[2] = width;
            packet[3] = height;
            packet[4] = animation[0];
            int frameTotal = 0;

            for (int j = 0; j < framesType3[animation[0]].length; ++j) {
                frameTotal += framesType3[animation[0]][j][0];
            }

            packet[5] = animation[1];
            packet[6] = animation[2];
            packet[7] = 0;
            packet[8] = (byte) frameTotal;
            packet[9] = animation[4];
            packet[10] = (byte) (frameTotal + 1);
            packet[11] = animation[6];
            packet[12] = animation[7];
            packet[13] = type;
            packet[14] = unitIndex;
        } else if (type == 0) {
            packet[0] = x;
            packet[1] = y;
            packet[2] = width;
            packet[3] = height;
            packet[4] = animation[0];
            int frameTotal = 0;

            for (int j = 0; j < framesType0[animation[0]].length; ++j) {
                frameTotal += framesType0[animation[0]][j][0];
            }

            packet[5] = animation[1];
            packet[6] = animation[2];
            packet[7] = 0;
            packet[8] = (byte) frameTotal;
            packet[9] = animation[4];
            packet[10] = (byte) (frameTotal + 1);
            packet[11] = animation[6];
            packet[12] = animation[7];
            packet[13] = type;
            packet[14] = unitIndex;
            // For type 0, the derived range is kept only when animation[3] + 1 equals
            // animation[5]. Otherwise byte 8 takes animation[3] and byte 10 takes the plain total.
            // Example: frames of 3, 4 and 5 give a total of 12; with animation[3] = 2 and
            // animation[5] = 6 the packet holds 2 and 12 instead of 12 and 13.
            if (animation[3] + 1 != animation[5]) {
                packet[8] = animation[3];
                packet[10] = (byte) frameTotal;
            }
        } else if (type == 1) {
            packet[0] = x;
            packet[1] = y;
            packet[2] = width;
            packet[3] = height;
            packet[4] = animation[0];
            int frameTotal = 0;

            for (int j = 0; j < framesType1[animation[0]].length; ++j) {
                frameTotal += framesType1[animation[0]][j][0];
            }

            packet[5] = animation[1];
            packet[6] = animation[2];
            packet[7] = 0;
            packet[8] = (byte) frameTotal;
            packet[9] = animation[4];
            packet[10] = (byte) (frameTotal + 1);
            packet[11] = animation[6];
            packet[12] = animation[7];
            packet[13] = type;
            packet[14] = unitIndex;
            // Type 1 records the total in counts only for unit 0, and only when counts is
            // non-null. Every other unit writes row 0 of sharedCounts, not its own row.
            if (unitIndex == 0) {
                if (animation[3] + 1 != animation[5]) {
                    packet[8] = animation[3];
                    packet[10] = (byte) frameTotal;
                } else if (counts != null) {
                    counts[unitIndex][4] = (byte) frameTotal;
                }
            } else if (animation[3] + 1 != animation[5]) {
                packet[8] = animation[3];
                packet[10] = (byte) frameTotal;
            } else {
                sharedCounts[0][4] = (byte) frameTotal;
            }
        } else if (type == 2) {
            packet[0] = x;
            packet[1] = y;
            packet[2] = width;
            packet[3] = height;
            packet[4] = animation[0];
            int frameTotal = 0;

            // The type 2 frame table is picked by the unit's kind in units[unitIndex][17], so
            // unitIndex must be a valid row of units. The other types only copy unitIndex into the
            // packet.
            for (int j = 0; j < framesType2ByKind[units[unitIndex][17]][animation[0]].length; ++j) {
                frameTotal += framesType2ByKind[units[unitIndex][17]][animation[0]][j][0];
            }

            packet[5] = animation[1];
            packet[6] = animation[2];
            packet[7] = 0;
            packet[8] = (byte) frameTotal;
            packet[9] = animation[4];
            packet[10] = (byte) (frameTotal + 1);
            packet[11] = animation[6];
            packet[12] = animation[7];
            packet[13] = type;
            packet[14] = unitIndex;
            if (animation[3] + 1 != animation[5]) {
                packet[8] = animation[3];
                packet[10] = (byte) frameTotal;
            } else {
                kindCounts[unitIndex][4] = (byte) frameTotal;
            }
        } else if (type == 4) {
            packet[0] = x;
            packet[1] = y;
            packet[2] = width;
            packet[3] = height;
            packet[4] = animation[0];
            int frameTotal = 0;

            for (int j = 0; j < framesType4[animation[0]].length; ++j) {
                frameTotal += framesType4[animation[0]][j][0];
            }

            packet[5] = animation[1];
            packet[6] = animation[2];
            packet[7] = 0;
            packet[8] = (byte) frameTotal;
            packet[9] = animation[4];
            packet[10] = (byte) (frameTotal + 1);
            packet[11] = animation[6];
            packet[12] = animation[7];
            packet[13] = type;
            packet[14] = unitIndex;
            if (animation[3] + 1 != animation[5]) {
                packet[8] = animation[3];
                packet[10] = (byte) frameTotal;
                // On the path where the range is not contiguous, a type 4 packet goes out with 5
                // in byte 13, so the receiver sees a type other than the one passed in. The
                // contiguous path keeps 4 and records the total in sharedCounts[unitIndex][4].
                packet[13] = 5;
            } else {
                sharedCounts[unitIndex][4] = (byte) frameTotal;
            }
        }

        sink.send(packet);
    }

    /**
     * Applies a hit of the given attack type to a unit: plays the matching animations, sends the
     * damage and notice packets and updates the unit's values and flags.
     */
    public final void updateUnitAi(PacketSink reliableSink, PacketSink transport, PacketSink aiSink,
                                   short[][] targets, int targetIndex,
                                   short[][][] framesType6, short[][][] framesType3, short[][][] framesType0, short[][][] framesType1,
                                   byte[][] counts, byte[][] sharedCounts, byte[][] kindCounts,
                                   short[][][][] framesType2ByKind, short[][] units, short[][][] framesType4,
                                   short[] unit, int unitIndex, byte[] unitFlags, byte damage,
                                   byte attackType, byte targetKind, byte direction) {
        // Only attack types 3, 4 and 5 act; any other value returns with no packet and no change.
        switch (attackType) {
            case 3 -> {
                byte pendingDamage = 0;
                byte[] packet = new byte[7];
                // This condition is the negation of "targetKind 2 or 3 on a kind-4 unit with
                // unit[10] == -1". That case is handled by the final else, which takes a third of
                // the damage.
                if (targetKind != 2 && targetKind != 3 || unit[17] != 4 || unit[10] != -1) {
                    if (targetKind == 1 && unit[17] == 3 && unit[10] == -1) {
                        // unit[4] values 0 to 3 select action slots 8 to 11. Any other value plays
                        // nothing, but the damage below is still applied.
                        switch (unit[4]) {
                            case 0 -> sendUnitAction(
                                    transport,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitActions[unit[17]][game.actionIndexes[unit[17]][8]],
                                    (byte) 2,
                                    (byte) unitIndex,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                            case 1 -> sendUnitAction(
                                    transport,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitActions[unit[17]][game.actionIndexes[unit[17]][9]],
                                    (byte) 2,
                                    (byte) unitIndex,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                            case 2 -> sendUnitAction(
                                    transport,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitActions[unit[17]][game.actionIndexes[unit[17]][10]],
                                    (byte) 2,
                                    (byte) unitIndex,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                            case 3 -> sendUnitAction(
                                    transport,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitActions[unit[17]][game.actionIndexes[unit[17]][11]],
                                    (byte) 2,
                                    (byte) unitIndex,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                        }

                        // Integer division drops the remainder, so damage 10 removes 3 and damage
                        // 2 removes nothing, yet the packet is still sent. pendingDamage stays 0
                        // on this path, so the block below that reacts to unit[19] reaching zero
                        // or less does not run.
                        unit[19] -= damage / 3;
                        packet[0] = (byte) unitIndex;
                        packet[1] = (byte) game.unitStats[unit[17]][1];
                        packet[2] = 1;
                        packet[3] = (byte) (damage / 3);
                        // Health goes out as remainder and hundreds plus one: 250 gives 50 and 3,
                        // 99 gives 99 and 1, -5 gives -5 and 1.
                        packet[4] = (byte) (unit[19] % 100);
                        packet[5] = (byte) (unit[19] / 100 + 1);
                        packet[6] = 15;
                        reliableSink.send(packet);
                    } else if (targetKind == 0
                            && unit[17] == 1
                            && (unit[4] == 0 && direction == 1
                            || unit[4] == 1 && direction == 0
                            || unit[4] == 2 && direction == 3
                            || unit[4] == 3 && direction == 2)
                            && unit[10] == -1) {
                        switch (unit[4]) {
                            case 0 -> sendUnitAction(
                                    transport,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitActions[unit[17]][game.actionIndexes[unit[17]][8]],
                                    (byte) 2,
                                    (byte) unitIndex,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                            case 1 -> sendUnitAction(
                                    transport,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitActions[unit[17]][game.actionIndexes[unit[17]][9]],
                                    (byte) 2,
                                    (byte) unitIndex,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                            case 2 -> sendUnitAction(
                                    transport,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitActions[unit[17]][game.actionIndexes[unit[17]][10]],
                                    (byte) 2,
                                    (byte) unitIndex,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                            case 3 -> sendUnitAction(
                                    transport,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitActions[unit[17]][game.actionIndexes[unit[17]][11]],
                                    (byte) 2,
                                    (byte) unitIndex,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                        }
                    } else if (unit[17] == 5 && unit[10] == -1 && unitFlags[5] == -1) {
                        unitFlags[5] = 20;
                        unit[18] = 11;
                        unitFlags[7] = 0;
                        unitFlags[20] = 2;
                    } else if (targetKind == 4 && unit[10] == -1) {
                        if (unit[29] != -1 && unit[13] < 0 && unit[10] == -1 && unit[25] != 2 && unit[17] != 2) {
                            byte[] notice;
                            (notice = new byte[4])[0] = 3;
                            notice[1] = (byte) unitIndex;
                            notice[2] = 0;
                            notice[3] = 100;
                            aiSink.send(notice);
                            // Unit index 0 with type 3 only puts 0 in byte 14. The type 3 table is
                            // looked up by the entry alone, and no count row is written.
                            sendUnitAction(
                                    transport,
                                    (byte) unit[0],
                                    (byte) unit[1],
                                    (byte) unit[2],
                                    (byte) unit[3],
                                    game.unitTemplates[4],
                                    (byte) 3,
                                    (byte) 0,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                            // nextInt() % 5 lies in -4..4, so Math.abs cannot overflow and the
                            // roll is 0 to 4. A roll of 4, about one time in five, stores 4; any
                            // other roll stores 0. Either way units[unitIndex][10] leaves -1, so
                            // the -1 checks above no longer match for that row.
                            Random random = new Random();
                            int roll = Math.abs(random.nextInt() % 5);
                            units[unitIndex][10] = (byte) (roll == 4 ? 4 : 0);
                            this.scaleStats(unitIndex, units, (byte) 3);
                        }
                    } else {
                        pendingDamage = damage;
                    }
                } else {
                    // Same reaction and third-of-damage packet as the targetKind 1 branch above.
                    switch (unit[4]) {
                        case 0 -> sendUnitAction(
                                transport,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                game.unitActions[unit[17]][game.actionIndexes[unit[17]][8]],
                                (byte) 2,
                                (byte) unitIndex,
                                framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                        );
                        case 1 -> sendUnitAction(
                                transport,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                game.unitActions[unit[17]][game.actionIndexes[unit[17]][9]],
                                (byte) 2,
                                (byte) unitIndex,
                                framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                        );
                        case 2 -> sendUnitAction(
                                transport,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                game.unitActions[unit[17]][game.actionIndexes[unit[17]][10]],
                                (byte) 2,
                                (byte) unitIndex,
                                framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                        );
                        case 3 -> sendUnitAction(
                                transport,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                (byte) 0,
                                game.unitActions[unit[17]][game.actionIndexes[unit[17]][11]],
                                (byte) 2,
                                (byte) unitIndex,
                                framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                        );
                    }

                    unit[19] -= damage / 3;
                    packet[0] = (byte) unitIndex;
                    packet[1] = (byte) game.unitStats[unit[17]][1];
                    packet[2] = 1;
                    packet[3] = (byte) (damage / 3);
                    packet[4] = (byte) (unit[19] % 100);
                    packet[5] = (byte) (unit[19] / 100 + 1);
                    packet[6] = 15;
                    reliableSink.send(packet);
                }

                // A damage of 0 on the fall-through path skips this whole block: no packet and no
                // flag change.
                if (pendingDamage != 0) {
                    unit[19] -= pendingDamage;
                    // While health stays above zero, a damage packet is sent. At zero or below,
                    // only an effect at the unit's position is played, chosen by targetKind; any
                    // targetKind other than 0, 1 or 2 plays none.
                    if (unit[19] > 0) {
                        packet[0] = (byte) unitIndex;
                        // Negative kinds use fixed pairs in bytes 1 and 2: -5 gives 100 and 4, -1
                        // to -4 give 50 and 1, and any other negative kind leaves both bytes at 0.
                        if (unit[17] < 0) {
                            switch (unit[17]) {
                                case -5 -> {
                                    packet[1] = (byte) 100;
                                    packet[2] = 4;
                                }
                                case -4 -> {
                                    packet[1] = (byte) 50;
                                    packet[2] = 1;
                                }
                                case -3 -> {
                                    packet[1] = (byte) 50;
                                    packet[2] = 1;
                                }
                                case -2 -> {
                                    packet[1] = (byte) 50;
                                    packet[2] = 1;
                                }
                                case -1 -> {
                                    packet[1] = (byte) 50;
                                    packet[2] = 1;
                                }
                            }
                        } else if (unit[10] != -1) {
                            // unit[10] values 0 to 3 halve the stat and 4 quadruples it before
                            // splitting into remainder and hundreds plus one. A stat of 300 gives
                            // 50 and 2 when halved, and 0 and 13 when quadrupled. Other values
                            // leave bytes 1 and 2 at 0.
                            switch (unit[10]) {
                                case 0 -> {
                                    packet[1] = (byte) (game.unitStats[unit[17]][1] / 2 % 100);
                                    packet[2] = (byte) (game.unitStats[unit[17]][1] / 2 / 100 + 1);
                                }
                                case 1 -> {
                                    packet[1] = (byte) (game.unitStats[unit[17]][1] / 2 % 100);
                                    packet[2] = (byte) (game.unitStats[unit[17]][1] / 2 / 100 + 1);
                                }
                                case 2 -> {
                                    packet[1] = (byte) (game.unitStats[unit[17]][1] / 2 % 100);
                                    packet[2] = (byte) (game.unitStats[unit[17]][1] / 2 / 100 + 1);
                                }
                                case 3 -> {
                                    packet[1] = (byte) (game.unitStats[unit[17]][1] / 2 % 100);
                                    packet[2] = (byte) (game.unitStats[unit[17]][1] / 2 / 100 + 1);
                                }
                                case 4 -> {
                                    packet[1] = (byte) (game.unitStats[unit[17]][1] * 4 % 100);
                                    packet[2] = (byte) (game.unitStats[unit[17]][1] * 4 / 100 + 1);
                                }
                            }
                        } else {
                            packet[1] = (byte) game.unitStats[unit[17]][1];
                            packet[2] = 1;
                        }

                        packet[3] = (byte) pendingDamage;
                        packet[4] = (byte) (unit[19] % 100);
                        packet[5] = (byte) (unit[19] / 100 + 1);
                        packet[6] = 15;
                        reliableSink.send(packet);
                    } else if (targetKind == 0 || targetKind == 2) {
                        sendUnitAction(
                                transport,
                                (byte) unit[0],
                                (byte) unit[1],
                                (byte) unit[2],
                                (byte) unit[3],
                                game.unitTemplates[0],
                                (byte) 3,
                                (byte) 0,
                                framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                        );
                    } else if (targetKind == 1) {
                        // The targetKind 1 effect is placed one step up in x and one step down in
                        // y from the unit's position.
                        sendUnitAction(
                                transport,
                                (byte) (unit[0] + 1),
                                (byte) (unit[1] - 1),
                                (byte) unit[2],
                                (byte) unit[3],
                                game.unitTemplates[3],
                                (byte) 3,
                                (byte) 0,
                                framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                        );
                    }

                    // These flags are set after every pending hit, whether or not the unit's
                    // health stayed above zero. A kind-2 unit with unitFlags[8] == 1 has it
                    // replaced by -11, and unitFlags[16] cleared to 0.
                    unitFlags[16] = 2;
                    unitFlags[7] = 0;
                    unitFlags[20] = 2;
                    if (unit[17] == 2 && unitFlags[8] == 1) {
                        unitFlags[8] = -11;
                        unitFlags[16] = 0;
                    }
                }
            }
            case 4 -> {
                if (targetKind == 4 && unit[12] == -1) {
                    // The effect is placed at targets[targetIndex], while the roll below is stored
                    // in targets[unitIndex][12] and unitIndex is passed on.
                    if (targets[targetIndex][15] >= 0 || targets[unitIndex][12] == -1) {
                        byte[] notice;
                        (notice = new byte[4])[0] = 4;
                        notice[1] = (byte) unitIndex;
                        notice[2] = 0;
                        notice[3] = 100;
                        aiSink.send(notice);
                        sendUnitAction(
                                transport,
                                (byte) targets[targetIndex][0],
                                (byte) targets[targetIndex][1],
                                (byte) targets[targetIndex][2],
                                (byte) targets[targetIndex][3],
                                game.unitTemplates[4],
                                (byte) 3,
                                (byte) 0,
                                framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                        );
                        Random random = new Random();
                        int roll = Math.abs(random.nextInt() % 5);
                        targets[unitIndex][12] = (byte) (roll == 4 ? 4 : 0);
                        this.scaleStats(unitIndex, targets, (byte) 4);
                    }
                } else {
                    this.state += damage;
                    unit[23] -= damage;
                    unitFlags[16] = 5;
                    unitFlags[7] = 0;
                    unitFlags[20] = 2;
                }
            }
            case 5 -> {
                // A command plays only when unitFlags[10] == 0; otherwise this hit does nothing at
                // all, damage included. The command slot depends on unit[8]: 0 gives slot 1 or 4,
                // 2 gives 10 or 7, and any other value gives 16 or 13. The first of each pair is
                // used when unit[7] is 0 or 1.
                if (targetKind == 1 && unit[20] == 3) {
                    if (unitFlags[10] == 0) {
                        if (unit[8] == 0) {
                            if (unit[7] == 0 || unit[7] == 1) {
                                sendUnitAction(
                                        transport,
                                        (byte) unit[0],
                                        (byte) unit[1],
                                        (byte) 0,
                                        (byte) 0,
                                        game.unitCommands[2][1],
                                        (byte) 4,
                                        (byte) 0,
                                        framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                                );
                                return;
                            }

                            sendUnitAction(
                                    transport,
                                    (byte) unit[0],
                                    (byte) unit[1],
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitCommands[2][4],
                                    (byte) 4,
                                    (byte) 0,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                        } else if (unit[8] == 2) {
                            if (unit[7] == 0 || unit[7] == 1) {
                                sendUnitAction(
                                        transport,
                                        (byte) unit[0],
                                        (byte) unit[1],
                                        (byte) 0,
                                        (byte) 0,
                                        game.unitCommands[2][10],
                                        (byte) 4,
                                        (byte) 0,
                                        framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                                );
                                return;
                            }

                            sendUnitAction(
                                    transport,
                                    (byte) unit[0],
                                    (byte) unit[1],
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitCommands[2][7],
                                    (byte) 4,
                                    (byte) 0,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                        } else if (unit[7] == 0 || unit[7] == 1) {
                            sendUnitAction(
                                    transport,
                                    (byte) unit[0],
                                    (byte) unit[1],
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitCommands[2][16],
                                    (byte) 4,
                                    (byte) 0,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                        } else {
                            sendUnitAction(
                                    transport,
                                    (byte) unit[0],
                                    (byte) unit[1],
                                    (byte) 0,
                                    (byte) 0,
                                    game.unitCommands[2][13],
                                    (byte) 4,
                                    (byte) 0,
                                    framesType6, framesType3, framesType0, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4
                            );
                        }
                    }
                } else {
                    // Same as the type 4 damage path, except that state is left alone and
                    // unitFlags[20] becomes 3 instead of 2.
                    unit[23] -= damage;
                    unitFlags[16] = 5;
                    unitFlags[7] = 0;
                    unitFlags[20] = 3;
                }
            }
            default -> {
            }
        }
    }
}
