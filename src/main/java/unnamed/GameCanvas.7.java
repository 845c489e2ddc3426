package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {

    // RC4 state table and its two indices
    private final byte[] sbox = new byte[256];

    private int rc4I;

    private int rc4J;

    // SHA-1 chaining values
    private int h0;

    private int h1;

    private int h2;

    private int h3;
    private int h4;
    private long bitCount;
    private int bufferOffset;
    private byte[] buffer;
    private int[] words;

    private static int dataOffset;

    /**
     * Stores value big-endian, so 0x01020304 becomes bytes 01 02 03 04.
     */
    private static void decodeInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }



    public int state;
    public GameData game;


    /**
     * Each spawn point spends one tick per call on the first nonzero counter, in this order: [5],
     * then [6] (which also tests contact with health[i]), then [7]. [13] becomes -1 once [8]
     * reaches [9] or all three counters are 0. A [4] outside 0..3 leaves [13] unchanged.
     */
    public final void updateSpawnPoints(short[][] enemySpawnPt, int i, short[][] health, short[][] StateData, byte[][] cDir, byte[][] EnemyVar) {

        for (int m = 0; m < enemySpawnPt.length; ++m) {
            if (enemySpawnPt[m][8] == enemySpawnPt[m][9]) {
                enemySpawnPt[m][13] = -1;
            } else {

                ++enemySpawnPt[m][8];


                if (enemySpawnPt[m][5] == 0) {


                    if (enemySpawnPt[m][6] == 0) {

                        if (enemySpawnPt[m][7] == 0) {

                            enemySpawnPt[m][13] = -1;

                        } else {
                            if (enemySpawnPt[m][4] == 0) {
                                // The flag is set only while the point is more than one unit
                                // beyond the bound.
                                if (enemySpawnPt[m][1] > StateData[0][7] + 1) {
                                    enemySpawnPt[m][13] = 1;
                                } else {
                                    enemySpawnPt[m][13] = 0;
                                }
                            } else if (enemySpawnPt[m][4] == 1) {
                                if (enemySpawnPt[m][1] < StateData[0][5] - 1) {
                                    enemySpawnPt[m][13] = 1;
                                } else {
                                    enemySpawnPt[m][13] = 0;
                                }
                            } else if (enemySpawnPt[m][4] == 2) {
                                if (enemySpawnPt[m][0] > StateData[0][6] + 1) {
                                    enemySpawnPt[m][13] = 1;
                                } else {
                                    enemySpawnPt[m][13] = 0;
                                }
                            } else if (enemySpawnPt[m][4] == 3) {
                                if (enemySpawnPt[m][0] < StateData[0][4] - 1) {
                                    enemySpawnPt[m][13] = 1;
                                } else {
                                    enemySpawnPt[m][13] = 0;
                                }
                            }
                            --enemySpawnPt[m][7];

                        }

                    } else {
                        boolean hit = false;
                        if (enemySpawnPt[m][4] == 0) {

                            if (enemySpawnPt[m][1] > StateData[0][7] + 1) {

                                enemySpawnPt[m][13] = 1;


                                if (Collision.intersects(health[i][0] * cDir[0][4] + health[i][2], health[i][1] * cDir[0][5] + health[i][3] - health[i][27], health[i][28], health[i][29],

                                        enemySpawnPt[m][0] * cDir[0][4] + enemySpawnPt[m][2], StateData[0][1], enemySpawnPt[m][11], enemySpawnPt[m][12])) {
                                    hit = true;
                                }
                            } else {


                                if (Collision.intersects(health[i][0] * cDir[0][4] + health[i][2], health[i][1] * cDir[0][5] + health[i][3] - health[i][27], health[i][28], health[i][29],

                                        enemySpawnPt[m][0] * cDir[0][4] + enemySpawnPt[m][2], StateData[0][1], enemySpawnPt[m][11], enemySpawnPt[m][1] * cDir[0][5] + enemySpawnPt[m][3] - StateData[0][1])) {
                                    hit = true;
                                }


                                enemySpawnPt[m][13] = 0;

                            }
                        } else if (enemySpawnPt[m][4] == 1) {
                            if (enemySpawnPt[m][1] < StateData[0][5] - 1) {

                                enemySpawnPt[m][13] = 1;


                                if (Collision.intersects(health[i][0] * cDir[0][4] + health[i][2], health[i][1] * cDir[0][5] + health[i][3] - health[i][27], health[i][28], health[i][29],

                                        enemySpawnPt[m][0] * cDir[0][4] + enemySpawnPt[m][2], StateData[0][1], enemySpawnPt[m][11], enemySpawnPt[m][12])) {
                                    hit = true;
                                }
                            } else {

                                if (Collision.intersects(health[i][0] * cDir[0][4] + health[i][2], health[i][1] * cDir[0][5] + health[i][3] - health[i][27], health[i][28], health[i][29],

                                        enemySpawnPt[m][0] * cDir[0][4] + enemySpawnPt[m][2], enemySpawnPt[m][1] * cDir[0][5] + enemySpawnPt[m][3], enemySpawnPt[m][11], StateData[0][1] + 176 - (enemySpawnPt[m][1] * cDir[0][5] + enemySpawnPt[m][3]))) {
                                    hit = true;
                                }


                                enemySpawnPt[m][13] = 0;

                            }
                        } else if (enemySpawnPt[m][4] == 2) {
                            if (enemySpawnPt[m][0] > StateData[0][6] + 1) {

                                enemySpawnPt[m][13] = 1;


                                if (Collision.intersects(health[i][0] * cDir[0][4] + health[i][2], health[i][1] * cDir[0][5] + health[i][3] - health[i][27], health[i][28], health[i][29],

                                        StateData[0][0], enemySpawnPt[m][1] * cDir[0][5] + enemySpawnPt[m][3] - enemySpawnPt[m][12], enemySpawnPt[m][11], enemySpawnPt[m][12])) {
                                    hit = true;
                                }
                            } else {

                                if (Collision.intersects(health[i][0] * cDir[0][4] + health[i][2], health[i][1] * cDir[0][5] + health[i][3] - health[i][27], health[i][28], health[i][29],

                                        StateData[0][0], enemySpawnPt[m][1] * cDir[0][5] + enemySpawnPt[m][3] - enemySpawnPt[m][12], enemySpawnPt[m][0] * cDir[0][4] + enemySpawnPt[m][2] - StateData[0][0], enemySpawnPt[m][12])) {
                                    hit = true;
                                }


                                enemySpawnPt[m][13] = 0;

                            }
                        } else if (enemySpawnPt[m][4] == 3) {

                            if (enemySpawnPt[m][0] < StateData[0][4] - 1) {

                                enemySpawnPt[m][13] = 1;


                                if (Collision.intersects(health[i][0] * cDir[0][4] + health[i][2], health[i][1] * cDir[0][5] + health[i][3] - health[i][27], health[i][28], health[i][29],

                                        StateData[0][0], enemySpawnPt[m][1] * cDir[0][5] + enemySpawnPt[m][3] - enemySpawnPt[m][12], enemySpawnPt[m][11], enemySpawnPt[m][12])) {
                                    hit = true;
                                }
                            } else {

                                if (Collision.intersects(health[i][0] * cDir[0][4] + health[i][2], health[i][1] * cDir[0][5] + health[i][3] - health[i][27], health[i][28], health[i][29],

                                        enemySpawnPt[m][0] * cDir[0][4] + enemySpawnPt[m][2], enemySpawnPt[m][1] * cDir[0][4] + enemySpawnPt[m][3] - enemySpawnPt[m][12], StateData[0][0] + 176 - (enemySpawnPt[m][0] * cDir[0][4] + enemySpawnPt[m][2]), enemySpawnPt[m][12])) {
                                    hit = true;
                                }


                                enemySpawnPt[m][13] = 0;

                            }
                        }

                        if (hit) {

                            // The 20-point deduction always targets row 0 of health and EnemyVar,
                            // whatever i is. It happens only when EnemyVar[0][7] equals [0][17]
                            // and health[0][15] is -1. Zeroing [7] blocks a repeat until it
                            // matches again.
                            if (EnemyVar[0][7] == EnemyVar[0][17] && health[0][15] == -1) {

                                health[0][23] -= 20;
                                EnemyVar[0][16] = 5;
                                EnemyVar[0][7] = 0;
                                EnemyVar[0][20] = 2;
                                state += 20;
                            }
                        }

                        --enemySpawnPt[m][6];
                    }
                } else {
                    if (enemySpawnPt[m][4] == 0) {

                        if (enemySpawnPt[m][1] > StateData[0][7] + 1) {
                            enemySpawnPt[m][13] = 1;
                        } else {
                            enemySpawnPt[m][13] = 0;

                        }
                    } else if (enemySpawnPt[m][4] == 1) {

                        if (enemySpawnPt[m][1] < StateData[0][5] - 1) {
                            enemySpawnPt[m][13] = 1;
                        } else {
                            enemySpawnPt[m][13] = 0;

                        }
                    } else if (enemySpawnPt[m][4] == 2) {

                        if (enemySpawnPt[m][0] > StateData[0][6] + 1) {
                            enemySpawnPt[m][13] = 1;
                        } else {
                            enemySpawnPt[m][13] = 0;

                        }
                    } else if (enemySpawnPt[m][4] == 3) {

                        if (enemySpawnPt[m][0] < StateData[0][4] - 1) {
                            enemySpawnPt[m][13] = 1;
                        } else {
                            enemySpawnPt[m][13] = 0;

                        }
                    }

                    --enemySpawnPt[m][5];
                }
            }
        }

    }

    public static void addEntity(PacketSink target, byte tileX, byte tileY, byte offsetX, byte offsetY, byte[][] tileData) {
        byte[] record;
        (record = new byte[14])[0] = tileX;
        record[1] = tileY;
        record[2] = offsetX;
        record[3] = offsetY;
        // The speed is a third of the tile width, truncated, so a width of 16 gives 5. [8] and [9]
        // serve as the hit box size, and [5] = 0 lets the first update re-aim at once. With a null
        // target the record is dropped.
        record[4] = (byte) (tileData[0][4] / 3);
        record[5] = 0;
        record[6] = 0;
        record[7] = 0;
        record[8] = 12;
        record[9] = 12;
        record[10] = 20;
        record[11] = -1;
        record[12] = 0;
        // In updateEntity, the value 3 makes the first re-aim update the record in place. The next
        // re-aim appends to enemyStatus and leaves this slot's counter at 0.
        record[13] = 3;
        if (target != null) {
            target.add(record);
        }
    }

    public final void updateEntities(PacketSink enemyEntities, PacketSink enemyStatus, byte[] enemyNeedNew, short[][] srcPts,
                                     int playerIdx, byte[][] healthData, byte[] data2, short[][][] playerAttackData,
                                     short[][][] data4, byte[][] data5, byte[][] data6, byte[][] data7, short[][][][] data8,
                                     short[][] data9, short[][][] playerAttackFrames) {
        // The count is read on every pass, so entities added during the update are processed too
        for (int enemyIdx = 0; enemyIdx < enemyStatus.count; enemyIdx++) {
            updateEntity(enemyEntities, enemyStatus, enemyIdx, enemyNeedNew, srcPts, playerIdx, healthData,
                    data2, playerAttackData, data4, data5, data6, data7, data8, data9, playerAttackFrames);
        }
    }

    private void updateEntity(PacketSink enemyEntities, PacketSink enemyStatus, int enemyIdx, byte[] enemyNeedNew,
                              short[][] srcPts, int playerIdx, byte[][] healthData, byte[] data2,
                              short[][][] playerAttackData, short[][][] data4, byte[][] data5, byte[][] data6,
                              byte[][] data7, short[][][][] data8, short[][] data9, short[][][] playerAttackFrames) {
        // Edits go into a fresh copy until set writes them back. The copy is sized from peek(), so
        // every stored record must be at least that long.
        byte[] enemyData = new byte[enemyStatus.peek().length];
        System.arraycopy(enemyStatus.get(enemyIdx), 0, enemyData, 0, enemyData.length);
        if (Collision.intersects(srcPts[playerIdx][0] * healthData[0][4] + srcPts[playerIdx][2], srcPts[playerIdx][1] * healthData[0][5] + srcPts[playerIdx][3] - srcPts[playerIdx][29], srcPts[playerIdx][28], srcPts[playerIdx][29], enemyData[0] * healthData[0][4] + enemyData[2], enemyData[1] * healthData[0][5] + enemyData[3] - enemyData[9], enemyData[8], enemyData[9])) {

            sendUnitAction(enemyEntities, enemyData[0], enemyData[1], (byte) (enemyData[2] + healthData[0][4] / 2), (byte) (enemyData[3] + healthData[0][5] / 2), game.actionParams[1], (byte) 3, (byte) 0, playerAttackData, game.actionFrames, game.actionData, data4, data5, data6, data7, data8, data9, playerAttackFrames);
            if (data5[playerIdx][7] == data5[playerIdx][17] && srcPts[0][15] == -1) {


                srcPts[playerIdx][23] -= 20;

                data5[playerIdx][7] = 0;


                state += 20;
            }
            // Any contact marks the entity, whether or not the deduction happened.
            enemyNeedNew[enemyIdx] = 1;
        }
        // A zero counter means no more re-aims, and only such entities are tested for leaving the
        // area.
        if (enemyData[13] == 0) {

            // Entities that left the play area are marked for replacement
            int offScreen = 1;
            // Both bounds are strict, so a pixel position of exactly 0, or exactly the limit,
            // counts as outside.
            if (enemyData[0] * healthData[0][4] + enemyData[2] < data2[0] * healthData[0][4] && enemyData[0] * healthData[0][4] + enemyData[2] > 0 && enemyData[1] * healthData[0][5] + enemyData[3] < data2[1] * healthData[0][5] && enemyData[1] * healthData[0][5] + enemyData[3] > 0) {
                offScreen = 0;
            }

            if (offScreen != 0) {

                enemyNeedNew[enemyIdx] = 1;
            }
        }

        // Only entries still at -1 move. Anything marked above waits for replacement.
        if (enemyNeedNew[enemyIdx] == -1) {


            // Re-aiming needs the countdown in [5] at 0 and a nonzero counter in [13]. Otherwise
            // the stored step is reused and [5] counts down.
            if (enemyData[5] == 0 && enemyData[13] != 0) {
                int dx = 0;
                int dy = 0;
                byte counter = enemyData[13];
                byte oldStepX = enemyData[6];
                byte oldStepY = enemyData[7];
                enemyData[13] = 0;

                dx = srcPts[playerIdx][0] * healthData[0][4] + srcPts[playerIdx][2] - (enemyData[0] * healthData[0][4] + enemyData[2]);
                dy = srcPts[playerIdx][1] * healthData[0][5] + srcPts[playerIdx][3] - (enemyData[1] * healthData[0][5] + enemyData[3]);
                int dist = Collision.distance(dx, dy);

                int unusedX = 0;
                int unusedY = 0;

                // Aim the step vector at the player, scaled to the entity's speed
                int stepY = Math.abs(enemyData[4] * dy) / dist;
                int stepX = Math.abs(enemyData[4] * dx) / dist;

                // The sign is reapplied after the division. A zero difference leaves that
                // component 0.
                if (dx <= 0) {
                    stepX = -stepX;
                }
                if (dy <= 0) {
                    stepY = -stepY;
                }

                enemyData[6] = (byte) stepX;
                enemyData[7] = (byte) stepY;

                // Pixel position is tile * size + offset. The step is added, then split back into
                // tile and remainder. With size 16, tile 3, offset 10 and step 9: 67 gives tile 4,
                // offset 3. Java truncates toward zero, so a sum of -5 gives tile 0 with offset
                // -5.
                enemyData[0] = (byte) ((enemyData[0] * healthData[0][4] + enemyData[2] + enemyData[6]) / healthData[0][4]);
                enemyData[1] = (byte) ((enemyData[1] * healthData[0][5] + enemyData[3] + enemyData[7]) / healthData[0][5]);
                // The tile already holds its new value here, but the remainder is unchanged,
                // because tile times tile size is a multiple of the size.
                enemyData[2] = (byte) ((enemyData[0] * healthData[0][4] + enemyData[2] + enemyData[6]) % healthData[0][4]);
                enemyData[3] = (byte) ((enemyData[1] * healthData[0][5] + enemyData[3] + enemyData[7]) % healthData[0][5]);

                if (counter != 3) {
                    enemyData[13] = (byte) (counter - 1);
                    enemyData[5] = 20;


                    // Counter values other than 3 also pass the record to enemyStatus.add, before
                    // this slot is reset to its old step and a zero counter.
                    enemyStatus.add(enemyData);
                    enemyData[6] = (byte) oldStepX;
                    enemyData[7] = (byte) oldStepY;

                    enemyData[13] = 0;
                    enemyStatus.set(enemyIdx, enemyData);
                } else {
                    enemyData[13] = (byte) (counter - 1);
                    enemyData[5] = 20;
                    enemyStatus.set(enemyIdx, enemyData);
                }
            } else {

                enemyData[0] = (byte) ((enemyData[0] * healthData[0][4] + enemyData[2] + enemyData[6]) / healthData[0][4]);
                enemyData[1] = (byte) ((enemyData[1] * healthData[0][5] + enemyData[3] + enemyData[7]) / healthData[0][5]);

                enemyData[2] = (byte) ((enemyData[0] * healthData[0][4] + enemyData[2] + enemyData[6]) % healthData[0][4]);
                enemyData[3] = (byte) ((enemyData[1] * healthData[0][5] + enemyData[3] + enemyData[7]) % healthData[0][5]);

                --enemyData[5];

                enemyStatus.set(enemyIdx, enemyData);
            }
        }


    }

    // RC4 key schedule
    private void initKey(byte[] keyData) {

        for (int x = 0; x < 256; x++) {
            sbox[x] = (byte) x;
        }


        int j = 0, temp = 0;

        for (int i = 0; i < 256; i++) {

            // Addition binds tighter than &, so the whole sum is reduced mod 256. A negative
            // signed sbox byte still gives the right index. An empty key throws
            // ArithmeticException from the %.
            j = j + sbox[i] + keyData[i % keyData.length] & 0xFF;


            temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = (byte) temp;
        }


        // A new key always restarts the keystream at its first byte.
        rc4I = rc4J = 0;
    }

    /**
     * Walks the bytes from last to first. Signed bytes make non-ASCII characters flip the high
     * bits, and overflow wraps. An empty string returns the seed 147, which equals the multiplier
     * 0x93.
     */
    private static final int hashString(String s) {
        byte[] stringBytes = s.getBytes();
        int hash = 147;
        try {
            int i = stringBytes.length;
            while (i > 0) {
                i--;
                hash *= 0x93;
                hash ^= stringBytes[i];
            }
        } catch (Exception e) {

        }
        return hash;
    }

    /**
     * Returns 0 until dataOffset is at least 1. dataOffset is static, so this holds for every
     * instance.
     */
    public static long currentTime() {
        if (dataOffset >= 1) {
            return System.currentTimeMillis();
        }
        return 0;
    }

    public static InputStream openResource(Class base, String resource) {
        if (dataOffset >= 1) {
            if (base != null) return base.getResourceAsStream(resource);
            // A relative name would resolve against String's package, so the leading slash makes
            // it absolute from the resource root.
            if (!resource.startsWith("/")) resource = "/" + resource;
            return "".getClass().getResourceAsStream(resource);
        } else {
            return null;
        }
    }

    // Each character is lowered by one and XORed with its position
    private String decodeText(String input) {

        char[] sourceChars = new char[input.length()];

        input.getChars(0, input.length(), sourceChars, 0);


        int key = 0;

        for (int index = 0; index < sourceChars.length; index++) {
            // Subtraction binds tighter than ^, so this is (c - 1) ^ index. The character 'b' at
            // position 2 becomes 0x61 ^ 2 = 'c'.
            sourceChars[index] = (char) (sourceChars[index] - 1 ^ key++);
        }


        return new String(sourceChars);
    }

    // RC4 keystream applied to length bytes of in, written to out
    private void crypt(byte[] in, int inOffset, byte[] out, int outOffset, int length) {
        int temp = 0;
        // The indices are saved back at the end, so successive calls continue one keystream. in
        // and out may be the same array at the same offset, since each byte is read before it is
        // written.
        int i = rc4I;
        int j = rc4J;
        for (int n = 0; n < length; n++) {
            i = (i + 1) & 0xFF;
            // sbox bytes are signed, and the mask keeps the index in 0..255. With j 3 and sbox[i]
            // -56 (200 unsigned), -53 & 0xFF gives 203, which is (3 + 200) mod 256.
            j = (j + sbox[i]) & 0xFF;

            temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = (byte) temp;

            temp = (sbox[i] + sbox[j]) & 0xFF;

            out[(outOffset + n)] = (byte) (in[(inOffset + n)] ^ sbox[temp]);
        }
        rc4I = i;
        rc4J = j;
    }


    // SHA-1 initial state
    private final void initDigest() {
        h0 = 1732584193;
        h1 = -271733879;
        h2 = -1732584194;
        h3 = 271733878;
        h4 = 0;
        bitCount = 0L;
        bufferOffset = 0;
        // h4 ends holding the fifth standard initial word. Buffer and schedule are allocated fresh
        // on every init.
        h4 = -1009589776;
        buffer = new byte[64];
        words = new int[80];
    }

    // SHA-1 compression of one 64-byte block
    private void processBlock(byte[] block, int offset) {

        int[] extendedBlock = words;
        int temp;

        for (int index = 0; index < 16; index++) {
            // The first byte needs no mask, because the shift by 24 pushes its sign-extended bits
            // out. The others are masked so sign extension cannot overwrite the higher bytes.
            extendedBlock[index] =
                    (block[(offset++)] << 24)
                            | ((block[(offset++)] & 0xFF) << 16) | ((block[(offset++)] & 0xFF) << 8)
                            | (block[(offset++)] & 0xFF);
        }

        for (int index = 16; index < 80; index++) {
            temp = extendedBlock[(index - 3)] ^ extendedBlock[(index - 8)]
                    ^ extendedBlock[(index - 14)] ^ extendedBlock[(index - 16)];

            extendedBlock[index] = (temp << 1 | temp >>> 31);
        }

        int a = h0;
        int b = h1;
        int c = h2;

        int d = h3;

        int e = h4;


        int index = 0;

        while (index < 20) {
            // b ^ 0xFFFFFFFF is ~b: rounds 0..19 pick c or d bit by bit from b.
            int h = (a << 5 | a >>> 27) + (b & c | (b ^ 0xFFFFFFFF) & d) + e + extendedBlock[index] + 1518500249;

            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = h;

            index++;
        }

        while (index < 40) {
            int h = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + extendedBlock[index] + 1859775393;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = h;

            index++;
        }

        while (index < 60) {
            // Rounds 40..59 take the bitwise majority of b, c and d.
            int h = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + extendedBlock[index] + -1894007588;

            e = d;

            d = c;

            c = b << 30 | b >>> 2;

            b = a;

            a = h;

            index++;
        }

        while (index < 80) {
            int h = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + extendedBlock[index] + -899497514;
            e = d;
            d = c;
            c = b << 30 | b >>> 2;
            b = a;
            a = h;

            index++;
        }

        // Every compressed block counts as 64 bytes toward the length used in padding.
        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;
        bitCount += 512L;
    }

    /**
     * Without an earlier initDigest, buffer is null and the chaining fields are written as they
     * stand.
     */
    private final void finishDigest(byte[] out, int outOffset) {
        if (buffer != null) {
            int index = bufferOffset;

            // The total message length in bits is taken before the padding block below adds 512 to
            // bitCount. Three full blocks plus 10 buffered bytes give 1536 + 80 = 1616.
            long l1 = bitCount + (index << 3);

            buffer[(index++)] = (byte) -128;

            // The last 8 bytes of a block hold the length. If the 0x80 byte ends past byte 56,
            // that block is zero-filled and compressed, and the length goes into a fresh block. 56
            // buffered bytes need the extra block; 55 do not.
            if (index > 56) {
                while (index < 64) {
                    buffer[(index++)] = 0;
                }
                processBlock(buffer, 0);

                index = 0;
            }

            while (index < 56) {
                buffer[(index++)] = 0;
            }

            // The 64-bit length is stored big-endian in bytes 56..63, as two 32-bit halves.
            decodeInt(buffer, 56, (int) (l1 >> 32));
            decodeInt(buffer, 60, (int) l1);

            processBlock(buffer, 0);

            // With buffer null, any later finishDigest skips the padding and writes the same hash
            // again. processBlock cannot run until initDigest allocates words again.
            buffer = null;
            words = null;
        }

        decodeInt(out, outOffset, h0);
        decodeInt(out, outOffset + 4, h1);
        decodeInt(out, outOffset + 8, h2);
        decodeInt(out, outOffset + 12, h3);
        decodeInt(out, outOffset + 16, h4);
    }

    /**
     * Repeated calls return the same 20 bytes; nothing here resets the state.
     */
    private final byte[] digest() {
        byte[] out = new byte[20];
        finishDigest(out, 0);
        return out;
    }


}
