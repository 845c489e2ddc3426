package unnamed;

import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {
    public int state;

    // Looks for the nearest target of the given kind inside the box in front of the source,
    // facing the given direction, and applies the hit to it.
    public final int[] reachFacing(int self, byte tileX, byte tileY, byte sX, byte sY, byte[] source, int width,
            int height, short[][] altEntities, EntityList entityTargets, byte[] hitStatuses, byte direction,
            byte reach, int rangeX, int rangeY, byte[][] itemSlots, byte targetKind, byte[][] kind4States,
            byte[][] kind5States, byte[][] kind3States, byte[] flags, TileCollider collider, short[][] meshTargets,
            short[][] patchTargets, EntityList targetsA, EntityList targetsB, EntityList targetsC,
            short[][] globalState, int mapElapsedTime, short[][][] pathData, short[][][] waveData,
            short[][][] spawnData, short[][][] subObjects, short[][][][] texMappings, short[][] enemyStats,
            short[][][] enemyFrames) {
        // Slots 0 to 3 hold the distance reported for directions 0 to 3, and slot 4 is the hit
        // flag. The flag starts at 1. The kind 3, 4 and 5 hit paths break without touching slot 4,
        // so they report a hit by leaving it at 1. Every miss path writes 0 into it explicitly. A
        // direction outside 0 to 3 returns this array exactly as built.
        int[] results = {0, 0, 0, 0, 1};
        // search box around the source: left, right, top, bottom
        int[] lowerSpread = {tileX * itemSlots[0][4] + sX - rangeX, tileX * itemSlots[0][4] + sX + rangeX,
                tileY * itemSlots[0][5] + sY - rangeY, tileY * itemSlots[0][5] + sY + rangeY};
        // 100 is both the starting bound and the "nothing found" sentinel. A candidate must be
        // strictly nearer than the best so far, so one at distance 100 or more is never chosen,
        // even when it lies inside the box. Every later test compares against 100 to tell whether
        // the scan found anything. Because the comparison is strict, ties keep the lower index.
        int closest = 100;
        // Stays -1 only while closest is 100. Every branch that indexes with it first checks
        // closest, so it is never used as -1.
        int closestEntity = -1;
        // Set to 1 when the chosen packet's box overlaps the source box stretched by reach. The
        // packet's box is first stretched by its own [4] on the side in [6]. Only one packet is
        // tested per call, so this is never reset.
        int packetChecker = 0;
        // Direction picks the side searched. 0 looks toward smaller y, 1 toward larger y, 2 toward
        // smaller x and 3 toward larger x. The same number names the result slot written by the
        // kind 2, 3 and 4 branches. Each case rebuilds the box so that the half of it behind the
        // source is left out.
        switch (direction) {
            case 0:
                // Direction 0 trims the bottom edge by height / 2. The scans subtract rangeY
                // again, so a candidate's y must lie between srcY - rangeY and srcY - height / 2,
                // where srcY is tileY * itemSlots[0][5] + sY. Example: srcY 200, rangeY 60 and
                // height 16 keep y from 140 to 192.
                lowerSpread[0] = tileX * itemSlots[0][4] + sX - rangeX;
                lowerSpread[1] = tileX * itemSlots[0][4] + sX + rangeX;
                lowerSpread[2] = tileY * itemSlots[0][5] + sY - rangeY;
                lowerSpread[3] = tileY * itemSlots[0][5] + sY + rangeY - height / 2;
                // Kind 2 targets are 14-byte entries of entityTargets, not rows of altEntities.
                // Every path in this block returns or breaks out of the direction switch, so the
                // other kinds below are never tried for kind 2.
                if (targetKind == 2) {
                    byte[] packet = new byte[14];
                    // Index i is shared by entityTargets and hitStatuses, so hitStatuses must be
                    // at least entityTargets.count long. The caller's own entry (self) is skipped,
                    // and so is any entry already marked 1, which keeps one entry from being hit
                    // twice across calls.
                    for (int i = 0; i < entityTargets.count; i++) {
                        if (i != self && hitStatuses[i] != 1) {
                            // Copies into a reused buffer. entityTargets.get(i) must return at
                            // least 14 bytes or arraycopy throws. Fields read below: [0] and [1]
                            // tile, [2] and [3] offset, [5] subtype, [6] the side that [4] is
                            // added on, and [7] and [8] passed as width and height.
                            System.arraycopy(entityTargets.get(i), 0, packet, 0, packet.length);
                            // Source and target both use the pixel conversion tile *
                            // itemSlots[0][4] + offset for x and tile * itemSlots[0][5] + offset
                            // for y, so offsets must be in the same units the tile size scales to.
                            // The distance is srcY minus the target's y. It is at least height / 2
                            // here, because the box admits only targets at srcY - height / 2 or
                            // less.
                            if (packet[0] * itemSlots[0][4] + packet[2] >= lowerSpread[0]
                                    && packet[0] * itemSlots[0][4] + packet[2] <= lowerSpread[1]
                                    && packet[1] * itemSlots[0][5] + packet[3] >= lowerSpread[2]
                                    && packet[1] * itemSlots[0][5] + packet[3] <= lowerSpread[3] - rangeY
                                    && tileY * itemSlots[0][5] + sY - (packet[1] * itemSlots[0][5] + packet[3]) < closest) {
                                // Example: srcY 200 and a target at y 170 give closest 30, and any
                                // later candidate must be under 30 to replace it.
                                closest = tileY * itemSlots[0][5] + sY - (packet[1] * itemSlots[0][5] + packet[3]);
                                closestEntity = i;
                            }
                        }
                    }
                    // If closest is still 100, no entry passed the test, and the miss is reported
                    // at the end of this block as reach with flag 0.
                    if (closest != 100) {
                        // After the scan the buffer holds the last entry scanned, not the nearest
                        // one. The chosen entry is therefore copied again before its fields are
                        // read.
                        System.arraycopy(entityTargets.get(closestEntity), 0, packet, 0, packet.length);
                        // The subtype decides how source[5] is treated. Subtypes 0, 2, 3 and 4 are
                        // marked hit without the overlap counting when source[5] is 1. Subtype 1
                        // is marked only on overlap.
                        switch (packet[5]) {
                            case 0:
                                // The target box is stretched by packet[4] on the side in [6].
                                // Side 1 grows its height toward larger y. Side 2 moves x left by
                                // [4] and widens it by [4]. Side 3 widens it toward larger x. A
                                // packet whose [6] equals the facing direction (0 here) matches no
                                // case and never overlaps.
                                switch (packet[6]) {
                                    case 1:
                                        // The source box's top is y - ([8] + reach) and it is [8]
                                        // + reach tall. It therefore covers the source plus a
                                        // strip reach deep toward smaller y. The target box uses
                                        // the packet's y minus [8] as its top.
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // When source[5] is 1, the entry is marked hit whatever the
                                // overlap test said. The break leaves only the subtype switch, so
                                // the shared miss values after it are returned: reach with flag 0.
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                // Only an overlap counts as a hit. Marking hitStatuses before
                                // returning keeps this entry out of later scans.
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    // A target at least packet[4] away reports half the distance.
                                    // Example: with packet[4] 20, closest 30 gives 15, while
                                    // closest 12 is returned as 12.
                                    if (closest >= packet[4]) {
                                        results[0] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[0] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                // No overlap: the full reach is reported and the flag is cleared.
                                results[0] = reach;
                                results[4] = 0;
                                return results;
                            // Subtype 1 turns the source[5] rule around. It is marked hit only
                            // when source[5] is 1 and the boxes overlap. With any other source[5]
                            // it is left unmarked and reach is returned with flag 0.
                            case 1:
                                switch (packet[6]) {
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // For subtype 1 a hit needs both source[5] == 1 and an overlap.
                                // Only then is hitStatuses set.
                                if (source[5] == 1) {
                                    if (packetChecker == 1) {
                                        hitStatuses[closestEntity] = 1;
                                        if (closest >= packet[4]) {
                                            results[0] = closest / 2;
                                            results[4] = 1;
                                            return results;
                                        }
                                        results[0] = closest;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[0] = reach;
                                    results[4] = 0;
                                    return results;
                                }
                                // Subtype 1 with source[5] other than 1 is never marked, whatever
                                // the overlap.
                                results[0] = reach;
                                results[4] = 0;
                                return results;
                            case 2:
                                switch (packet[6]) {
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[0] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[0] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[0] = reach;
                                results[4] = 0;
                                return results;
                            case 3:
                                switch (packet[6]) {
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[0] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[0] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[0] = reach;
                                results[4] = 0;
                                return results;
                            case 4:
                                switch (packet[6]) {
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[0] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[0] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                // Subtype 4 does not return its own miss values. It breaks to the
                                // shared ones below, and the outcome is the same: reach with flag
                                // 0.
                                break;
                            default:
                                return results;
                        }
                        // Reached by a break from a subtype case: either source[5] was 1, or
                        // subtype 4 missed.
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    // No entry lay inside the box.
                    results[0] = reach;
                    results[4] = 0;
                    break;
                }
                // Kind 5 rows come from altEntities and are eligible only while kind5States[i][20]
                // is 0. The x test uses the midpoint x + [28] / 2, so a row counts when its
                // centre, not its left edge, is within rangeX. Example: x 40 and [28] 20 test 50.
                if (targetKind == 5) {
                    for (int i = 0; i < altEntities.length; i++) {
                        if (kind5States[i][20] == 0 && altEntities[i][28] / 2 + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                                && altEntities[i][28] / 2 + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= lowerSpread[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= lowerSpread[3] - rangeY
                                && tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]) < closest) {
                            closest = tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]);
                            closestEntity = i;
                        }
                    }
                    // No eligible row: reach with flag 0.
                    if (closest == 100) {
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    // Only the nearest row is tried. If its [23] is zero or less, the call reports
                    // a miss even when a farther row would qualify.
                    if (altEntities[closestEntity][23] > 0 && kind5States[closestEntity][20] == 0) {
                        // The row's box is [28] wide and [29] tall, with its bottom at the row's
                        // own y. It is tested against the source box stretched reach toward
                        // smaller y.
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // The reported distance is closest minus the source height [8],
                            // floored at 0. Example: closest 30 and [8] 16 give 14, and closest 10
                            // gives 0. Slot 4 keeps its initial 1.
                            results[0] = closest - source[8] >= 0 ? closest - source[8] : 0;
                            // The effects below run only when the row's kind5States [7] equals its
                            // [17]. Otherwise only the distance is reported.
                            if (kind5States[closestEntity][7] == kind5States[closestEntity][17]) {
                                // Rows with [20] equal to 5 and [8] equal to 2 skip updateUnitAi.
                                // For them, source[9] is taken straight off [23], and [7] is
                                // cleared in row 0 of kind5States, not in the hit row.
                                if (altEntities[closestEntity][20] == 5 && altEntities[closestEntity][8] == 2) {
                                    kind5States[0][7] = 0;
                                    altEntities[closestEntity][23] -= source[9];
                                    break;
                                }
                                // Passes the hit row, its index and its state row, together with
                                // source[9], the kind, source[5] and the facing direction.
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind5States[closestEntity], source[9], targetKind, source[5], direction);
                                // Row 0's [10] gates this spawn for all kind 5 rows. It is set to
                                // 30 here, so no later kind 5 hit spawns again until [10] is back
                                // at 0.
                                if (altEntities[closestEntity][20] == 3 && source[5] == 1 && kind5States[0][10] == 0) {
                                    kind5States[0][10] = 30;
                                    // If [8] is neither 0 nor 1, the first entry goes on side 0;
                                    // if it is 0 or 1, the first goes on side 1. Sides 2 and 3 are
                                    // added in both cases, each carrying source[9], source[13] and
                                    // source[12] - 1.
                                    if (altEntities[closestEntity][8] != 0 && altEntities[closestEntity][8] != 1) {
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                        break;
                                    }
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                }
                            }
                            break;
                        }
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[0] = reach;
                    results[4] = 0;
                    break;
                }
                // Kind 6 hands the whole test to collider.probe, which must return at least six
                // ints. Its first five values replace every slot of results, including the flag,
                // and s[5] is passed on to processEntity.
                if (targetKind == 6) {
                    short[] tile = new short[source.length];
                    for (int i = 0; i < source.length; i++) {
                        tile[i] = (short) source[i];
                    }
                    // The source fields are widened to short for probe. The search box built above
                    // plays no part in kind 6.
                    int[] s = collider.probe((short) source[0], (short) source[1], (short) source[2], (short) source[3], (short) source[7],
                            (short) source[8], (short) direction, (short) reach, meshTargets, itemSlots, flags);
                    for (int i = 0; i < results.length; i++) {
                        results[i] = s[i];
                    }
                    int r = s[5];
                    // processEntity runs only when probe reported a nonzero slot 4. It receives
                    // results after the copy, so it sees probe's values.
                    if (results[4] != 0) {
                        processEntity(meshTargets, itemSlots, flags, targetsB, pathData, waveData, spawnData, subObjects, kind4States, kind5States,
                                kind3States, texMappings, enemyStats, enemyFrames, self, patchTargets, r, entityTargets, source, results);
                    }
                    break;
                }
                // The remaining kinds scan altEntities. Kind 3 uses its own eligibility test, and
                // every other kind goes through the second branch, which also requires source[13]
                // other than 4.
                for (int i = 0; i < altEntities.length; i++) {
                    if (targetKind == 3) {
                        // A kind 3 row is eligible only while kind3States[i][20] is 0 and [29] is
                        // not -1. Its left edge is tested against the full box, without the extra
                        // rangeY trim used for kind 2.
                        if (kind3States[i][20] == 0 && altEntities[i][29] != -1 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= lowerSpread[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= lowerSpread[3]
                                && tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]) < closest) {
                            closest = tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]);
                            closestEntity = i;
                        }
                    } else if (source[13] != 4 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= lowerSpread[2]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= lowerSpread[3] - rangeY + 12
                            && tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]) < closest) {
                        // Kinds other than 3 get 12 units of slack past the near side. Here y may
                        // reach srcY - height / 2 + 12. Example: srcY 200 and height 16 allow y up
                        // to 204, which gives a closest of -4.
                        closest = tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]);
                        closestEntity = i;
                    }
                }
                // No eligible row: reach with flag 0. A kind other than 3 or 4 that did find a row
                // passes both blocks below and returns results untouched.
                if (closest == 100) {
                    results[0] = reach;
                    results[4] = 0;
                    break;
                }
                if (targetKind == 3) {
                    if (kind3States[closestEntity][20] == 0 && altEntities[closestEntity][29] != -1) {
                        // Kind 3 rows use [26] and [27] as width and height, where kinds 4 and 5
                        // use [28] and [29].
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][27],
                                altEntities[closestEntity][26], altEntities[closestEntity][27])) {
                            // As with kind 5, facing 0 subtracts the source height. Example:
                            // closest 30 and source[8] 16 give 14.
                            results[0] = closest - source[8] >= 0 ? closest - source[8] : 0;
                            // A row with [17] 3, [10] -1 and kind3States[4] 0 that is hit while
                            // source[5] is 1 gets three entries, on sides 0, 2 and 3. That is
                            // every side except 1, the side pointing from the row back toward a
                            // source that faces 0.
                            if (altEntities[closestEntity][17] == 3 && source[5] == 1 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0) {
                                // Each entry carries the row's position and size plus source[5],
                                // source[9], source[13] and source[12] - 1. Only the side byte
                                // differs between the three.
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                            } else if (altEntities[closestEntity][17] == 1 && source[5] == 0 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0
                                    && altEntities[closestEntity][4] == 1) {
                                // The other case needs [17] 1, source[5] 0, [10] -1,
                                // kind3States[4] 0, and the row's [4] equal to 1, the side
                                // opposite the facing. It adds one entry on side 1.
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                            }
                            // updateUnitAi runs only when kind3States[ce][7] equals [17] and
                            // enemyStats[ce][13] is -1. enemyStats must therefore be indexed like
                            // altEntities.
                            if (kind3States[closestEntity][7] == kind3States[closestEntity][17] && enemyStats[closestEntity][13] == -1) {
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind3States[closestEntity], source[9], targetKind, source[5], direction);
                            }
                            break;
                        }
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[0] = reach;
                    results[4] = 0;
                    break;
                }
                // Kind 4 rechecks [23] > 0 and kind4States[20] == 0 because its scan did not test
                // them. A nearer row that fails here hides any farther one.
                if (targetKind == 4) {
                    if (altEntities[closestEntity][23] > 0 && kind4States[closestEntity][20] == 0) {
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // Facing 0 subtracts the source height for every kind. The other
                            // directions subtract a size of the hit row instead.
                            results[0] = closest - source[8] >= 0 ? closest - source[8] : 0;
                            // This gate is global: globalState[0][15] must be -1 whichever row was
                            // hit.
                            if (kind4States[closestEntity][7] == kind4States[closestEntity][17] && globalState[0][15] == -1) {
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind4States[closestEntity], source[9], targetKind, source[5], direction);
                            }
                            break;
                        }
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    // The nearest row had [23] at zero or less, or a nonzero kind4States[20].
                    results[0] = reach;
                    results[4] = 0;
                }
                // Kinds outside 2 to 6 that found a row end here with results untouched.
                break;
            case 1:
                // Direction 1 raises the top edge by height / 2 + 1, and the scans add rangeY
                // back. A candidate's y must lie between srcY + height / 2 + 1 and srcY + rangeY.
                // Example: srcY 200, rangeY 60 and height 16 keep 209 to 260.
                lowerSpread[0] = tileX * itemSlots[0][4] + sX - rangeX;
                lowerSpread[1] = tileX * itemSlots[0][4] + sX + rangeX;
                lowerSpread[2] = tileY * itemSlots[0][5] + sY - rangeY + height / 2 + 1;
                lowerSpread[3] = tileY * itemSlots[0][5] + sY + rangeY;
                if (targetKind == 2) {
                    byte[] packet = new byte[14];
                    for (int i = 0; i < entityTargets.count; i++) {
                        if (i != self && hitStatuses[i] != 1) {
                            System.arraycopy(entityTargets.get(i), 0, packet, 0, packet.length);
                            // Here the distance is the target's y minus srcY, and the box makes it
                            // at least height / 2 + 1.
                            if (packet[0] * itemSlots[0][4] + packet[2] >= lowerSpread[0]
                                    && packet[0] * itemSlots[0][4] + packet[2] <= lowerSpread[1]
                                    && packet[1] * itemSlots[0][5] + packet[3] >= lowerSpread[2] + rangeY
                                    && packet[1] * itemSlots[0][5] + packet[3] <= lowerSpread[3]
                                    && packet[1] * itemSlots[0][5] + packet[3] - (tileY * itemSlots[0][5] + sY) < closest) {
                                // Example: srcY 200 and a target at 230 give closest 30.
                                closest = packet[1] * itemSlots[0][5] + packet[3] - (tileY * itemSlots[0][5] + sY);
                                closestEntity = i;
                            }
                        }
                    }
                    if (closest != 100) {
                        System.arraycopy(entityTargets.get(closestEntity), 0, packet, 0, packet.length);
                        switch (packet[5]) {
                            case 0:
                                // Facing 1, side 1 has no case, so such a packet never overlaps.
                                // Side 0 grows the target box toward smaller y by packet[4], with
                                // its top at y - [8] - [4].
                                switch (packet[6]) {
                                    case 0:
                                        // The source box keeps its top at y - [8] and is [8] +
                                        // reach tall, so it extends reach past its bottom edge
                                        // toward larger y.
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Same source[5] rule as facing 0: marked hit regardless of
                                // overlap, and reach with flag 0 returned through the shared miss
                                // values.
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        // Same halving rule as facing 0, written to slot 1.
                                        results[1] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[1] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[1] = reach;
                                results[4] = 0;
                                return results;
                            case 1:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Subtype 1 again needs both source[5] == 1 and an overlap.
                                if (source[5] == 1) {
                                    if (packetChecker == 1) {
                                        hitStatuses[closestEntity] = 1;
                                        if (closest >= packet[4]) {
                                            results[1] = closest / 2;
                                            results[4] = 1;
                                            return results;
                                        }
                                        results[1] = closest;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[1] = reach;
                                    results[4] = 0;
                                    return results;
                                }
                                results[1] = reach;
                                results[4] = 0;
                                return results;
                            case 2:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[1] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[1] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[1] = reach;
                                results[4] = 0;
                                return results;
                            case 3:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[1] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[1] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[1] = reach;
                                results[4] = 0;
                                return results;
                            case 4:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[1] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[1] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                // Subtype 4 misses through the shared miss values below.
                                break;
                            default:
                                return results;
                        }
                        // Reached by a break from a subtype case, with the miss written to slot 1.
                        results[1] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[1] = reach;
                    results[4] = 0;
                    break;
                }
                // Kind 5 facing 1 keeps the midpoint x test.
                if (targetKind == 5) {
                    for (int i = 0; i < altEntities.length; i++) {
                        // The row's top, y - [29], must lie between lowerSpread[2] + 32 and
                        // lowerSpread[3]. Example: srcY 200, rangeY 60 and height 16 give 181 to
                        // 260. The nearest is still picked by srcY minus the row's y.
                        if (kind5States[i][20] == 0 && altEntities[i][28] / 2 + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                                && altEntities[i][28] / 2 + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] >= lowerSpread[2] + 32
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] <= lowerSpread[3]
                                && tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]) < closest) {
                            closest = tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]);
                            closestEntity = i;
                        }
                    }
                    if (closest == 100) {
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    // Only the nearest row is tried, and it must still have [23] above 0.
                    if (altEntities[closestEntity][23] > 0 && kind5States[closestEntity][20] == 0) {
                        // The source box extends reach toward larger y, as for kind 2 facing 1.
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // The distance subtracts source[8] and is floored at 0, and slot 4
                            // keeps its initial 1.
                            results[0] = closest - source[8] >= 0 ? closest - source[8] : 0;
                            if (kind5States[closestEntity][7] == kind5States[closestEntity][17]) {
                                // Same direct [23] decrement as facing 0, skipping updateUnitAi.
                                if (altEntities[closestEntity][20] == 5 && altEntities[closestEntity][8] == 2) {
                                    kind5States[0][7] = 0;
                                    altEntities[closestEntity][23] -= source[9];
                                    break;
                                }
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind5States[closestEntity], source[9], targetKind, source[5], direction);
                                // Shares row 0's [10] gate with the other directions, so a spawn
                                // in any direction blocks all of them.
                                if (altEntities[closestEntity][20] == 3 && source[5] == 1 && kind5States[0][10] == 0) {
                                    kind5States[0][10] = 30;
                                    // The first side is 0 when [8] is neither 0 nor 1, and 1
                                    // otherwise. Sides 2 and 3 follow in both cases.
                                    if (altEntities[closestEntity][8] != 0 && altEntities[closestEntity][8] != 1) {
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                        break;
                                    }
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                }
                            }
                            break;
                        }
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[0] = reach;
                    results[4] = 0;
                    break;
                }
                // Same collider hand-off as facing 0. Probe receives direction 1 and fills all
                // five slots.
                if (targetKind == 6) {
                    short[] tile = new short[source.length];
                    for (int i = 0; i < source.length; i++) {
                        tile[i] = (short) source[i];
                    }
                    int[] s = collider.probe((short) source[0], (short) source[1], (short) source[2], (short) source[3], (short) source[7],
                            (short) source[8], (short) direction, (short) reach, meshTargets, itemSlots, flags);
                    for (int i = 0; i < results.length; i++) {
                        results[i] = s[i];
                    }
                    int r = s[5];
                    if (results[4] != 0) {
                        processEntity(meshTargets, itemSlots, flags, targetsB, pathData, waveData, spawnData, subObjects, kind4States, kind5States,
                                kind3States, texMappings, enemyStats, enemyFrames, self, patchTargets, r, entityTargets, source, results);
                    }
                    break;
                }
                // Kind 3 starts at srcY + height / 2 + 1 over the full height of the box.
                for (int i = 0; i < altEntities.length; i++) {
                    if (targetKind == 3) {
                        if (kind3States[i][20] == 0 && altEntities[i][29] != -1 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= lowerSpread[2] + rangeY
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= lowerSpread[3]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY) < closest) {
                            closest = altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY);
                            closestEntity = i;
                        }
                    } else if (source[13] != 4 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= lowerSpread[2] + rangeY - 12
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= lowerSpread[3]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY) < closest) {
                        // Kinds other than 3 may start 12 units nearer, at srcY + height / 2 - 11.
                        // That is 197 in the example above, which can give a negative closest.
                        closest = altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY);
                        closestEntity = i;
                    }
                }
                // No eligible row: reach in slot 1, flag 0.
                if (closest == 100) {
                    results[1] = reach;
                    results[4] = 0;
                    break;
                }
                if (targetKind == 3) {
                    if (kind3States[closestEntity][20] == 0 && altEntities[closestEntity][29] != -1) {
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][27],
                                altEntities[closestEntity][26], altEntities[closestEntity][27])) {
                            // Facing 1 subtracts the hit row's height [27] instead of the
                            // source's. Example: closest 40 and [27] 24 give 16; closest 20 gives
                            // 0.
                            results[1] = closest - altEntities[closestEntity][27] >= 0 ? closest - altEntities[closestEntity][27] : 0;
                            // Adds entries on sides 1, 2 and 3, leaving out 0, which points back
                            // toward a source facing 1.
                            if (altEntities[closestEntity][17] == 3 && source[5] == 1 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0) {
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                            } else if (altEntities[closestEntity][17] == 1 && source[5] == 0 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0
                                    && altEntities[closestEntity][4] == 0) {
                                // The row's [4] must be 0, the side opposite facing 1, and the
                                // single entry goes on side 0.
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                            }
                            // Same gate as facing 0: matching kind3States [7] and [17], and
                            // enemyStats[ce][13] at -1.
                            if (kind3States[closestEntity][7] == kind3States[closestEntity][17] && enemyStats[closestEntity][13] == -1) {
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind3States[closestEntity], source[9], targetKind, source[5], direction);
                            }
                            break;
                        }
                        results[1] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[1] = reach;
                    results[4] = 0;
                    break;
                }
                if (targetKind == 4) {
                    // Kind 4 rechecks [23] and kind4States[20], which its scan skipped.
                    if (altEntities[closestEntity][23] > 0 && kind4States[closestEntity][20] == 0) {
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // Facing 1 subtracts the row's height [29]. Example: closest 40 and
                            // [29] 24 give 16.
                            results[1] = closest - altEntities[closestEntity][29] >= 0 ? closest - altEntities[closestEntity][29] : 0;
                            // Same global gate on globalState[0][15].
                            if (kind4States[closestEntity][7] == kind4States[closestEntity][17] && globalState[0][15] == -1) {
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind4States[closestEntity], source[9], targetKind, source[5], direction);
                            }
                            break;
                        }
                        results[1] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[1] = reach;
                    results[4] = 0;
                }
                break;
            case 2:
                // Direction 2 trims the right edge by width / 2, and the scans subtract rangeX. A
                // candidate's x must lie between srcX - rangeX and srcX - width / 2, where srcX is
                // tileX * itemSlots[0][4] + sX. Example: srcX 100, rangeX 50 and width 16 keep 50
                // to 92.
                lowerSpread[0] = tileX * itemSlots[0][4] + sX - rangeX;
                lowerSpread[1] = tileX * itemSlots[0][4] + sX + rangeX - width / 2;
                lowerSpread[2] = tileY * itemSlots[0][5] + sY - rangeY;
                lowerSpread[3] = tileY * itemSlots[0][5] + sY + rangeY;
                if (targetKind == 2) {
                    byte[] packet = new byte[14];
                    for (int i = 0; i < entityTargets.count; i++) {
                        if (i != self && hitStatuses[i] != 1) {
                            System.arraycopy(entityTargets.get(i), 0, packet, 0, packet.length);
                            // The distance is srcX minus the target's x, at least width / 2 inside
                            // this box.
                            if (packet[0] * itemSlots[0][4] + packet[2] >= lowerSpread[0]
                                    && packet[0] * itemSlots[0][4] + packet[2] <= lowerSpread[1] - rangeX
                                    && packet[1] * itemSlots[0][5] + packet[3] >= lowerSpread[2]
                                    && packet[1] * itemSlots[0][5] + packet[3] <= lowerSpread[3]
                                    && tileX * itemSlots[0][4] + sX - (packet[0] * itemSlots[0][4] + packet[2]) < closest) {
                                // Example: srcX 100 and a target at 70 give closest 30.
                                closest = tileX * itemSlots[0][4] + sX - (packet[0] * itemSlots[0][4] + packet[2]);
                                closestEntity = i;
                            }
                        }
                    }
                    if (closest != 100) {
                        System.arraycopy(entityTargets.get(closestEntity), 0, packet, 0, packet.length);
                        switch (packet[5]) {
                            case 0:
                                // Facing 2, side 2 has no case and never overlaps. Side 0 grows
                                // toward smaller y, side 1 toward larger y, and side 3 toward
                                // larger x.
                                switch (packet[6]) {
                                    case 0:
                                        // The source box starts reach left of its x and is [7] +
                                        // reach wide, keeping its own height.
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Same source[5] rule: marked hit without the overlap counting.
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        // Same halving rule, written to slot 2. Example: packet[4]
                                        // 20 and closest 24 give 12.
                                        results[2] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[2] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[2] = reach;
                                results[4] = 0;
                                return results;
                            case 1:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Subtype 1 needs both source[5] == 1 and an overlap.
                                if (source[5] == 1) {
                                    if (packetChecker == 1) {
                                        hitStatuses[closestEntity] = 1;
                                        if (closest >= packet[4]) {
                                            results[2] = closest / 2;
                                            results[4] = 1;
                                            return results;
                                        }
                                        results[2] = closest;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[2] = reach;
                                    results[4] = 0;
                                    return results;
                                }
                                results[2] = reach;
                                results[4] = 0;
                                return results;
                            case 2:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[2] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[2] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[2] = reach;
                                results[4] = 0;
                                return results;
                            case 3:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[2] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[2] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[2] = reach;
                                results[4] = 0;
                                return results;
                            case 4:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[2] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[2] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                // Subtype 4 misses through the shared miss values below.
                                break;
                            default:
                                return results;
                        }
                        // Miss from a subtype case, written to slot 2.
                        results[2] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[2] = reach;
                    results[4] = 0;
                    break;
                }
                // Kind 5 facing 2 tests the row's right edge x + [28] and its vertical centre y -
                // [29] / 2. Example: x 40 and [28] 20 test 60; y 180 and [29] 30 test 165.
                if (targetKind == 5) {
                    for (int i = 0; i < altEntities.length; i++) {
                        // The nearest is still picked by srcY minus the row's y.
                        if (kind5States[i][20] == 0 && altEntities[i][28] + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                                && altEntities[i][28] + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] / 2 >= lowerSpread[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] / 2 <= lowerSpread[3]
                                && tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]) < closest) {
                            closest = tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]);
                            closestEntity = i;
                        }
                    }
                    if (closest == 100) {
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    if (altEntities[closestEntity][23] > 0 && kind5States[closestEntity][20] == 0) {
                        // The source box extends reach toward smaller x.
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // The distance subtracts source[8] and is floored at 0, and slot 4
                            // keeps its initial 1.
                            results[0] = closest - source[8] >= 0 ? closest - source[8] : 0;
                            if (kind5States[closestEntity][7] == kind5States[closestEntity][17]) {
                                // Same direct [23] decrement, skipping updateUnitAi.
                                if (altEntities[closestEntity][20] == 5 && altEntities[closestEntity][8] == 2) {
                                    kind5States[0][7] = 0;
                                    altEntities[closestEntity][23] -= source[9];
                                    break;
                                }
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind5States[closestEntity], source[9], targetKind, source[5], direction);
                                // Same row 0 [10] gate shared by all directions.
                                if (altEntities[closestEntity][20] == 3 && source[5] == 1 && kind5States[0][10] == 0) {
                                    kind5States[0][10] = 30;
                                    // The first side is 3 when [8] is neither 0 nor 1, and 2
                                    // otherwise. Sides 0 and 1 follow in both cases.
                                    if (altEntities[closestEntity][8] != 0 && altEntities[closestEntity][8] != 1) {
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                        break;
                                    }
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                }
                            }
                            break;
                        }
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[0] = reach;
                    results[4] = 0;
                    break;
                }
                // Same collider hand-off, with direction 2.
                if (targetKind == 6) {
                    short[] tile = new short[source.length];
                    for (int i = 0; i < source.length; i++) {
                        tile[i] = (short) source[i];
                    }
                    int[] s = collider.probe((short) source[0], (short) source[1], (short) source[2], (short) source[3], (short) source[7],
                            (short) source[8], (short) direction, (short) reach, meshTargets, itemSlots, flags);
                    for (int i = 0; i < results.length; i++) {
                        results[i] = s[i];
                    }
                    int r = s[5];
                    if (results[4] != 0) {
                        processEntity(meshTargets, itemSlots, flags, targetsB, pathData, waveData, spawnData, subObjects, kind4States, kind5States,
                                kind3States, texMappings, enemyStats, enemyFrames, self, patchTargets, r, entityTargets, source, results);
                    }
                    break;
                }
                for (int i = 0; i < altEntities.length; i++) {
                    if (targetKind == 3) {
                        // Kind 3 is tested against the full box and picked by srcX minus the row's
                        // x.
                        if (kind3States[i][20] == 0 && altEntities[i][29] != -1 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= lowerSpread[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= lowerSpread[3]
                                && tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]) < closest) {
                            closest = tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]);
                            closestEntity = i;
                        }
                    } else if (source[13] != 4 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1] - rangeX + 12
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= lowerSpread[2]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= lowerSpread[3]
                            && tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]) < closest) {
                        // Kinds other than 3 may reach 12 units past srcX - width / 2. That is 104
                        // with srcX 100 and width 16, which gives closest -4.
                        closest = tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]);
                        closestEntity = i;
                    }
                }
                // No eligible row: reach in slot 2, flag 0.
                if (closest == 100) {
                    results[2] = reach;
                    results[4] = 0;
                    break;
                }
                if (targetKind == 3) {
                    if (kind3States[closestEntity][20] == 0 && altEntities[closestEntity][29] != -1) {
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][27],
                                altEntities[closestEntity][26], altEntities[closestEntity][27])) {
                            // Facing 2 subtracts the row's width [26]. Example: closest 30 and
                            // [26] 20 give 10.
                            results[2] = closest - altEntities[closestEntity][26] >= 0 ? closest - altEntities[closestEntity][26] : 0;
                            // Adds entries on sides 0, 1 and 2, leaving out 3, which points back
                            // toward a source facing 2.
                            if (altEntities[closestEntity][17] == 3 && source[5] == 1 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0) {
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                            } else if (altEntities[closestEntity][17] == 1 && source[5] == 0 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0
                                    && altEntities[closestEntity][4] == 3) {
                                // The row's [4] must be 3, the side opposite facing 2, and the
                                // single entry goes on side 3.
                                addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                            }
                            // Same gate: matching kind3States [7] and [17], and enemyStats[ce][13]
                            // at -1.
                            if (kind3States[closestEntity][7] == kind3States[closestEntity][17] && enemyStats[closestEntity][13] == -1) {
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind3States[closestEntity], source[9], targetKind, source[5], direction);
                            }
                            break;
                        }
                        results[2] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[2] = reach;
                    results[4] = 0;
                    break;
                }
                if (targetKind == 4) {
                    // Kind 4 rechecks [23] and kind4States[20] on the nearest row only.
                    if (altEntities[closestEntity][23] > 0 && kind4States[closestEntity][20] == 0) {
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // Facing 2 subtracts the row's width [28]. Example: closest 30 and
                            // [28] 20 give 10.
                            results[2] = closest - altEntities[closestEntity][28] >= 0 ? closest - altEntities[closestEntity][28] : 0;
                            if (kind4States[closestEntity][7] == kind4States[closestEntity][17] && globalState[0][15] == -1) {
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind4States[closestEntity], source[9], targetKind, source[5], direction);
                            }
                            break;
                        }
                        results[2] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[2] = reach;
                    results[4] = 0;
                }
                break;
            case 3:
                // Direction 3 raises the left edge by width / 2, and the scans add rangeX back. A
                // candidate's x must lie between srcX + width / 2 and srcX + rangeX. Example: srcX
                // 100, rangeX 50 and width 16 keep 108 to 150.
                lowerSpread[0] = tileX * itemSlots[0][4] + sX - rangeX + width / 2;
                lowerSpread[1] = tileX * itemSlots[0][4] + sX + rangeX;
                lowerSpread[2] = tileY * itemSlots[0][5] + sY - rangeY;
                lowerSpread[3] = tileY * itemSlots[0][5] + sY + rangeY;
                if (targetKind == 2) {
                    byte[] packet = new byte[14];
                    for (int i = 0; i < entityTargets.count; i++) {
                        if (i != self && hitStatuses[i] != 1) {
                            System.arraycopy(entityTargets.get(i), 0, packet, 0, packet.length);
                            // The distance is the target's x minus srcX, at least width / 2 inside
                            // this box.
                            if (packet[0] * itemSlots[0][4] + packet[2] >= lowerSpread[0] + rangeX
                                    && packet[0] * itemSlots[0][4] + packet[2] <= lowerSpread[1]
                                    && packet[1] * itemSlots[0][5] + packet[3] >= lowerSpread[2]
                                    && packet[1] * itemSlots[0][5] + packet[3] <= lowerSpread[3]
                                    && packet[0] * itemSlots[0][4] + packet[2] - (tileX * itemSlots[0][4] + sX) < closest) {
                                closest = packet[0] * itemSlots[0][4] + packet[2] - (tileX * itemSlots[0][4] + sX);
                                closestEntity = i;
                            }
                        }
                    }
                    if (closest != 100) {
                        System.arraycopy(entityTargets.get(closestEntity), 0, packet, 0, packet.length);
                        switch (packet[5]) {
                            case 0:
                                // Facing 3, side 3 has no case and never overlaps. Side 0 grows
                                // toward smaller y, side 1 toward larger y, and side 2 toward
                                // smaller x.
                                switch (packet[6]) {
                                    case 0:
                                        // The source box keeps its x and is [7] + reach wide,
                                        // extending reach past its right edge.
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Same source[5] rule: marked hit without the overlap counting.
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        // Same halving rule, written to slot 3.
                                        results[3] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[3] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[3] = reach;
                                results[4] = 0;
                                return results;
                            case 1:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Subtype 1 needs both source[5] == 1 and an overlap.
                                if (source[5] == 1) {
                                    if (packetChecker == 1) {
                                        hitStatuses[closestEntity] = 1;
                                        if (closest >= packet[4]) {
                                            results[3] = closest / 2;
                                            results[4] = 1;
                                            return results;
                                        }
                                        results[3] = closest;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[3] = reach;
                                    results[4] = 0;
                                    return results;
                                }
                                results[3] = reach;
                                results[4] = 0;
                                return results;
                            case 2:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[3] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[3] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[3] = reach;
                                results[4] = 0;
                                return results;
                            case 3:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[3] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[3] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                results[3] = reach;
                                results[4] = 0;
                                return results;
                            case 4:
                                switch (packet[6]) {
                                    case 0:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (source[5] == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    break;
                                }
                                if (packetChecker == 1) {
                                    hitStatuses[closestEntity] = 1;
                                    if (closest >= packet[4]) {
                                        results[3] = closest / 2;
                                        results[4] = 1;
                                        return results;
                                    }
                                    results[3] = closest;
                                    results[4] = 1;
                                    return results;
                                }
                                // Subtype 4 misses through the shared miss values below.
                                break;
                            default:
                                return results;
                        }
                        // Miss from a subtype case, written to slot 3.
                        results[3] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[3] = reach;
                    results[4] = 0;
                    break;
                }
                // Kind 5 facing 3 tests the row's left edge x and its vertical centre y - [29] /
                // 2.
                if (targetKind == 5) {
                    for (int i = 0; i < altEntities.length; i++) {
                        if (kind5States[i][20] == 0 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] / 2 >= lowerSpread[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] / 2 <= lowerSpread[3]
                                && tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]) < closest) {
                            closest = tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]);
                            closestEntity = i;
                        }
                    }
                    if (closest == 100) {
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    if (altEntities[closestEntity][23] > 0 && kind5States[closestEntity][20] == 0) {
                        // The source box extends reach toward larger x.
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // The distance subtracts source[8] and is floored at 0, and slot 4
                            // keeps its initial 1.
                            results[0] = closest - source[8] >= 0 ? closest - source[8] : 0;
                            if (kind5States[closestEntity][7] == kind5States[closestEntity][17]) {
                                // Same direct [23] decrement, skipping updateUnitAi.
                                if (altEntities[closestEntity][20] == 5 && altEntities[closestEntity][8] == 2) {
                                    kind5States[0][7] = 0;
                                    altEntities[closestEntity][23] -= source[9];
                                    break;
                                }
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind5States[closestEntity], source[9], targetKind, source[5], direction);
                                // Same row 0 [10] gate shared by all directions.
                                if (altEntities[closestEntity][20] == 3 && source[5] == 1 && kind5States[0][10] == 0) {
                                    kind5States[0][10] = 30;
                                    // The first side is 2 when [8] is neither 0 nor 1, and 3
                                    // otherwise. Sides 0 and 1 follow in both cases.
                                    if (altEntities[closestEntity][8] != 0 && altEntities[closestEntity][8] != 1) {
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                        break;
                                    }
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                }
                            }
                            break;
                        }
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[0] = reach;
                    results[4] = 0;
                    break;
                }
                // Same collider hand-off, with direction 3.
                if (targetKind == 6) {
                    short[] tile = new short[source.length];
                    for (int i = 0; i < source.length; i++) {
                        tile[i] = (short) source[i];
                    }
                    int[] s = collider.probe((short) source[0], (short) source[1], (short) source[2], (short) source[3], (short) source[7],
                            (short) source[8], (short) direction, (short) reach, meshTargets, itemSlots, flags);
                    for (int i = 0; i < results.length; i++) {
                        results[i] = s[i];
                    }
                    int r = s[5];
                    if (results[4] != 0) {
                        processEntity(meshTargets, itemSlots, flags, targetsB, pathData, waveData, spawnData, subObjects, kind4States, kind5States,
                                kind3States, texMappings, enemyStats, enemyFrames, self, patchTargets, r, entityTargets, source, results);
                    }
                    break;
                }
                for (int i = 0; i < altEntities.length; i++) {
                    if (targetKind == 3) {
                        // Kind 3 is tested against the full box and picked by the row's x minus
                        // srcX.
                        if (kind3States[i][20] == 0 && altEntities[i][29] != -1 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= lowerSpread[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= lowerSpread[3]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX) < closest) {
                            closest = altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX);
                            closestEntity = i;
                        }
                    } else if (source[13] != 4 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= lowerSpread[0] + rangeX - 12
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= lowerSpread[1]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= lowerSpread[2]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= lowerSpread[3]
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX) < closest) {
                        // Kinds other than 3 may start 12 units nearer, at srcX + width / 2 - 12.
                        // That is 96 with srcX 100 and width 16, which gives closest -4.
                        closest = altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX);
                        closestEntity = i;
                    }
                }
                // Facing 3 wraps the kind 3 and 4 handling in this test instead of exiting early.
                // A scan that found nothing falls to the miss values at the end of the case.
                if (closest != 100) {
                    if (targetKind == 3) {
                        if (kind3States[closestEntity][20] == 0 && altEntities[closestEntity][29] != -1) {
                            if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                    altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][27],
                                    altEntities[closestEntity][26], altEntities[closestEntity][27])) {
                                results[3] = closest - altEntities[closestEntity][27] >= 0 ? closest - altEntities[closestEntity][27] : 0;
                                // Adds entries on sides 0, 1 and 3, leaving out 2, which points
                                // back toward a source facing 3.
                                if (altEntities[closestEntity][17] == 3 && source[5] == 1 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0) {
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                } else if (altEntities[closestEntity][17] == 1 && source[5] == 0 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0
                                        && altEntities[closestEntity][4] == 2) {
                                    // The row's [4] must be 2, the side opposite facing 3, and the
                                    // single entry goes on side 2.
                                    addCommand(entityTargets, itemSlots, flags, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                }
                                // Same gate: matching kind3States [7] and [17], and
                                // enemyStats[ce][13] at -1.
                                if (kind3States[closestEntity][7] == kind3States[closestEntity][17] && enemyStats[closestEntity][13] == -1) {
                                    updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                            kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                            kind3States[closestEntity], source[9], targetKind, source[5], direction);
                                }
                                break;
                            }
                            results[3] = reach;
                            results[4] = 0;
                            break;
                        }
                        results[3] = reach;
                        results[4] = 0;
                        break;
                    }
                    // Kinds outside 2 to 6 that found a row leave results untouched.
                    if (targetKind != 4) {
                        break;
                    }
                    // Kind 4 rechecks [23] and kind4States[20] on the nearest row only.
                    if (altEntities[closestEntity][23] > 0 && kind4States[closestEntity][20] == 0) {
                        if (Geometry.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            results[3] = closest - altEntities[closestEntity][29] >= 0 ? closest - altEntities[closestEntity][29] : 0;
                            // Same global gate on globalState[0][15].
                            if (kind4States[closestEntity][7] == kind4States[closestEntity][17] && globalState[0][15] == -1) {
                                updateUnitAi(targetsA, targetsB, targetsC, globalState, mapElapsedTime, pathData, waveData, spawnData, subObjects,
                                        kind4States, kind5States, kind3States, texMappings, enemyStats, enemyFrames, altEntities[closestEntity], closestEntity,
                                        kind4States[closestEntity], source[9], targetKind, source[5], direction);
                            }
                            break;
                        }
                        results[3] = reach;
                        results[4] = 0;
                        break;
                    }
                }
                // Reached only when closest stayed 100, because every kind 3 and 4 path above
                // breaks first.
                results[3] = reach;
                results[4] = 0;
                break;
            default:
                break;
        }
        // Reached after any break. That includes the kind 3, 4 and 5 hit paths, whose flag is
        // still the initial 1, and a direction outside 0 to 3.
        return results;
    }
}
