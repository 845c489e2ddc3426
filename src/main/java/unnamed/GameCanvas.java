/*
 * Runs a timed splash screen and then hands control to the game, and also holds the game's
 * movement, targeting and hit rules as methods that work on arrays the caller owns. The MIDlet
 * constructor decrypts the embedded byte table with RC4, keyed and checked with SHA-1, takes
 * twenty check values and a logo image from the result and shows the canvas. startThread then
 * drives run(), which repaints for a fixed time, raises the static startedCount and calls the
 * MIDlet's initGame and startGame; until then paint draws the logo, and currentTime, openResource
 * and getCurrentDisplayable return 0 or null. In the game rules, reachFacing finds the nearest
 * target in front of a source and passes a hit to updateUnitAi, which sends 15-byte action packets
 * built by sendUnitAction, while addCommand queues 14-byte commands that processEntity applies to
 * the map entry they reach. Instance methods read their tables from the GameData given to the
 * other constructor, and several of them add to the state field.
 */
package unnamed;

import game.GameMIDlet;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {

   /**
    * Public and mutable, so any class can change it directly and nothing here checks the value it
    * is given.
    * updateUnitAi adds here the damage of type-4 hits that do not take the targetKind 4 path.
    */
   public int state;

   /**
    * Source of the lookup tables the instance methods read: unitData, unitActions, actionIndexes,
    * unitStats, unitTemplates, unitCommands, selected, baseTable, statTable, actionParams,
    * actionFrames and actionData. Only the GameData constructor sets it. An instance made with the
    * MIDlet constructor keeps it null, so any call that reaches one of those tables needs an
    * instance built the other way.
    */
   public GameData game;

   /**
    * Twenty strings, each the decimal text of a big-endian int read from the first 80 decrypted
    * bytes by loadResources. paint later passes entry counter through decodeText, one entry per
    * call, so each entry is decoded exactly once. checkHash0, checkHash1 and checkHash2 hash
    * entries 0, 12 and 17, so their results depend on whether those entries have been decoded yet.
    */
   private static String[] checkValues;

   // Encoded byte table, filled in the static initializer
   private static byte[] data;

   /**
    * Index of the next checkValues entry that paint decodes. It only grows and stops at 20, which
    * keeps any entry from being decoded twice however often paint is called.
    */
   private int counter = 0;

   /**
    * Milliseconds each splash frame is held. The MIDlet constructor sets 64, and run() adds this
    * amount to elapsed for every frame drawn while the canvas is shown, whether or not the frame
    * actually took that long.
    */
   private int frameDelay;

   /**
    * Splash length in milliseconds. With frameDelay at 64 the loop in run() ends after 2048 / 64 =
    * 32 frames drawn while the canvas was shown; frames skipped while hidden do not count.
    */
   private long runDuration;

   private static long elapsedTime;

   /**
    * Set by the MIDlet constructor and shared by all instances. run() casts it to GameMIDlet to
    * start the game, getCurrentDisplayable asks its Display, and loading or startup failures call
    * its notifyDestroyed.
    */
   private static MIDlet midlet;

   /**
    * Logo decoded from the decrypted bytes that follow the first 80. paint draws it centred only
    * while startedCount is below 1; if loading failed it stays null and the splash shows only the
    * black fill.
    */
   private Image logoImage;

   /**
    * Tag byte the encrypted table must start with. decryptData rejects any input whose byte 0
    * differs, before any hashing or decryption.
    */
   private byte magic = 2;

   /**
    * RC4 permutation of the values 0 to 255, stored as signed bytes. initKey rebuilds it from a
    * key and crypt keeps swapping entries, so the keystream depends on every byte crypted since
    * the last initKey.
    */
   private final byte[] sbox = new byte[256];

   private int hashCounter;
   private int hashIndex;
   private int hashWord0;
   private int hashWord1;
   private int hashWord2;
   private int hashWord3;
   private int hashLength;
   private long hashTotal;
   private int decodeOffset;
   private byte[] decodeBuffer;
   private int[] decodeTable;

   /**
    * Static count of finished splash runs. It is 0 until run() calls markStarted, and every gate
    * in this class only tests whether it has reached 1, so a second start changes nothing.
    */
   private static int startedCount;

   private static int mixConstant0 = 19526;
   private static long mixConstant1 = -150754113;
   private static int mixConstant2 = -380046988;
   private static long mixConstant3 = 1402502940;
   private static int mixConstant4 = 318171201;
   private static long mixConstant5 = -1938690742;
   private static int mixConstant6 = -1256792633;
   private static long mixConstant7 = 1788025160;
   private static int mixConstant8 = -1597112596;
   private static long mixConstant9 = -664336614;
   private static int mixConstant10 = -624049017;
   private static long mixConstant11 = 1955452754;
   private static int mixConstant12 = -1477866064;
   private static long mixConstant13 = -1484669029;
   private static int mixConstant14 = -126577053;
   private static long mixConstant15 = -624049017;
   private static int mixConstant16 = -664336614;
   private static long mixConstant17 = 466737406;
   private static int mixConstant18 = -1620181059;
   private static long mixConstant19 = -270746416;

   static {
      // Runs once, when the class is initialised, before any constructor. Code that reads
      // checkValues or data therefore always sees both arrays allocated.
      checkValues = new String[20];
      // The table is the encrypted blob decryptData expects: byte 0 is the tag, bytes 1 to 7 a
      // header hashed together with the key, and bytes 8 to 1082 RC4 output ending in a 20-byte
      // SHA-1 digest. Of the 1083 bytes, 1075 are decrypted and 1083 - 36 = 1047 payload bytes are
      // copied out after the 8-byte size and marker.
      data = new byte[1083];
      // Cleared before any instance exists, so every gate that tests startedCount >= 1 starts
      // closed.
      startedCount = 0;
      data[0] = 2;
      data[1] = -45;
      data[2] = -121;
      data[3] = 56;
      data[4] = -99;
      data[5] = -86;
      data[6] = -93;
      data[7] = 33;
      data[8] = -51;
      data[9] = -120;
      data[10] = -99;
      data[11] = -15;
      data[12] = 41;
      data[13] = -66;
      data[14] = -46;
      data[15] = 31;
      data[16] = -32;
      data[17] = 75;
      data[18] = 52;
      data[19] = 70;
      data[20] = -88;
      data[21] = 17;
      data[22] = -43;
      data[23] = -86;
      data[24] = 50;
      data[25] = -38;
      data[26] = -101;
      data[27] = -21;
      data[28] = -84;
      data[29] = 63;
      data[30] = -118;
      data[31] = -6;
      data[32] = 15;
      data[33] = -93;
      data[34] = -85;
      data[35] = -118;
      data[36] = 110;
      data[37] = -77;
      data[38] = -96;
      data[39] = 36;
      data[40] = -78;
      data[41] = 126;
      data[42] = 32;
      data[43] = 52;
      data[44] = -30;
      data[45] = 116;
      data[46] = 111;
      data[47] = -21;
      data[48] = 97;
      data[49] = 20;
      data[50] = -95;
      data[51] = 3;
      data[52] = -12;
      data[53] = 77;
      data[54] = -71;
      data[55] = -38;
      data[56] = 39;
      data[57] = -128;
      data[58] = -34;
      data[59] = 79;
      data[60] = -74;
      data[61] = 8;
      data[62] = 121;
      data[63] = -81;
      data[64] = -112;
      data[65] = -25;
      data[66] = -119;
      data[67] = 121;
      data[68] = -3;
      data[69] = -48;
      data[70] = -125;
      data[71] = 122;
      data[72] = 3;
      data[73] = 123;
      data[74] = -2;
      data[75] = -63;
      data[76] = -113;
      data[77] = 46;
      data[78] = -81;
      data[79] = 107;
      data[80] = -94;
      data[81] = 96;
      data[82] = 48;
      data[83] = 11;
      data[84] = -104;
      data[85] = 30;
      data[86] = -78;
      data[87] = 60;
      data[88] = -20;
      data[89] = -5;
      data[90] = 127;
      data[91] = -109;
      data[92] = 96;
      data[93] = 125;
      data[94] = -23;
      data[95] = 41;
      data[96] = -81;
      data[97] = 88;
      data[98] = -59;
      data[99] = -121;
      data[100] = -121;
      data[101] = 54;
      data[102] = 127;
      data[103] = 2;
      data[104] = -76;
      data[105] = 4;
      data[106] = -104;
      data[107] = -29;
      data[108] = -35;
      data[109] = -49;
      data[110] = 118;
      data[111] = -40;
      data[112] = -116;
      data[113] = 71;
      data[114] = 22;
      data[115] = -86;
      data[116] = -124;
      data[117] = -124;
      data[118] = 98;
      data[119] = 15;
      data[120] = -86;
      data[121] = -86;
      data[122] = -2;
      data[123] = -104;
      data[124] = 125;
      data[125] = -66;
      data[126] = 62;
      data[127] = -102;
      data[128] = -8;
      data[129] = 53;
      data[130] = 13;
      data[131] = 45;
      data[132] = 68;
      data[133] = -32;
      data[134] = -86;
      data[135] = 37;
      data[136] = 91;
      data[137] = -108;
      data[138] = -55;
      data[139] = 73;
      data[140] = 31;
      data[141] = 70;
      data[142] = -83;
      data[143] = 122;
      data[144] = -71;
      data[145] = -83;
      data[146] = -34;
      data[147] = 96;
      data[148] = 36;
      data[149] = 63;
      data[150] = 90;
      data[151] = 52;
      data[152] = 113;
      data[153] = 123;
      data[154] = 127;
      data[155] = 59;
      data[156] = 55;
      data[157] = -127;
      data[158] = -75;
      data[159] = -106;
      data[160] = 99;
      data[161] = 92;
      data[162] = 94;
      data[163] = 61;
      data[164] = -101;
      data[165] = 106;
      data[166] = -54;
      data[167] = 37;
      data[168] = -34;
      data[169] = -89;
      data[170] = 110;
      data[171] = -13;
      data[172] = -66;
      data[173] = 104;
      data[174] = -12;
      data[175] = 105;
      data[176] = -35;
      data[177] = -5;
      data[178] = -72;
      data[179] = 48;
      data[180] = 65;
      data[181] = 97;
      data[182] = -37;
      data[183] = 102;
      data[184] = 54;
      data[185] = 120;
      data[186] = -83;
      data[187] = -45;
      data[188] = 113;
      data[189] = 38;
      data[190] = 16;
      data[191] = 8;
      data[192] = -88;
      data[193] = -94;
      data[194] = -78;
      data[195] = 6;
      data[196] = -5;
      data[197] = 98;
      data[198] = 125;
      data[199] = -89;
      data[200] = -23;
      data[201] = -35;
      data[202] = -105;
      data[203] = 88;
      data[204] = -76;
      data[205] = -98;
      data[206] = -17;
      data[207] = 125;
      data[208] = -33;
      data[209] = 43;
      data[210] = 71;
      data[211] = 52;
      data[212] = 105;
      data[213] = 38;
      data[214] = 80;
      data[215] = -99;
      data[216] = 61;
      data[217] = -44;
      data[218] = 16;
      data[219] = 97;
      data[220] = 116;
      data[221] = 81;
      data[222] = -6;
      data[223] = 93;
      data[224] = 64;
      data[225] = -122;
      data[226] = -101;
      data[227] = 13;
      data[228] = 98;
      data[229] = -17;
      data[230] = 73;
      data[231] = 28;
      data[232] = -5;
      data[233] = -79;
      data[234] = -99;
      data[235] = -51;
      data[236] = -89;
      data[237] = -57;
      data[238] = 28;
      data[239] = 102;
      data[240] = -22;
      data[241] = 103;
      data[242] = 96;
      data[243] = -12;
      data[244] = 34;
      data[245] = 87;
      data[246] = 88;
      data[247] = -28;
      data[248] = -21;
      data[249] = -100;
      data[250] = -3;
      data[251] = -113;
      data[252] = 36;
      data[253] = 124;
      data[254] = 64;
      data[255] = 52;
      data[256] = -40;
      data[257] = -32;
      data[258] = 115;
      data[259] = -127;
      data[260] = -95;
      data[261] = -75;
      data[262] = -92;
      data[263] = -45;
      data[264] = 69;
      data[265] = -116;
      data[266] = -41;
      data[267] = -98;
      data[268] = 106;
      data[269] = 75;
      data[270] = -47;
      data[271] = 120;
      data[272] = 23;
      data[273] = -62;
      data[274] = -115;
      data[275] = 57;
      data[276] = -16;
      data[277] = 127;
      data[278] = 60;
      data[279] = -52;
      data[280] = -90;
      data[281] = 59;
      data[282] = 77;
      data[283] = 29;
      data[284] = -68;
      data[285] = 95;
      data[286] = -116;
      data[287] = 2;
      data[288] = 7;
      data[289] = 66;
      data[290] = 59;
      data[291] = 55;
      data[292] = 69;
      data[293] = 51;
      data[294] = -91;
      data[295] = 114;
      data[296] = 98;
      data[297] = -81;
      data[298] = -72;
      data[299] = 109;
      data[300] = 58;
      data[301] = 97;
      data[302] = 114;
      data[303] = 82;
      data[304] = 105;
      data[305] = 46;
      data[306] = -42;
      data[307] = 57;
      data[308] = 62;
      data[309] = -99;
      data[310] = -127;
      data[311] = -38;
      data[312] = 59;
      data[313] = 101;
      data[314] = -74;
      data[315] = -4;
      data[316] = 98;
      data[317] = -118;
      data[318] = -114;
      data[319] = 54;
      data[320] = -65;
      data[321] = -108;
      data[322] = 56;
      data[323] = 46;
      data[324] = 117;
      data[325] = -14;
      data[326] = 13;
      data[327] = -103;
      data[328] = 113;
      data[329] = -22;
      data[330] = 96;
      data[331] = -109;
      data[332] = -19;
      data[333] = 36;
      data[334] = -16;
      data[335] = 6;
      data[336] = 122;
      data[337] = -41;
      data[338] = 80;
      data[339] = 11;
      data[340] = -7;
      data[341] = -28;
      data[342] = -48;
      data[343] = -68;
      data[344] = -48;
      data[345] = 107;
      data[346] = -76;
      data[347] = 82;
      data[348] = -22;
      data[349] = 33;
      data[350] = -78;
      data[351] = 44;
      data[352] = 53;
      data[353] = 78;
      data[354] = -67;
      data[355] = 117;
      data[356] = 25;
      data[357] = 56;
      data[358] = -66;
      data[359] = 68;
      data[360] = -84;
      data[361] = 89;
      data[362] = 33;
      data[363] = -81;
      data[364] = 12;
      data[365] = -11;
      data[366] = 103;
      data[367] = 53;
      data[368] = 69;
      data[369] = -80;
      data[370] = 55;
      data[371] = -33;
      data[372] = -89;
      data[373] = 38;
      data[374] = 61;
      data[375] = -35;
      data[376] = 50;
      data[377] = -13;
      data[378] = 16;
      data[379] = -73;
      data[380] = 42;
      data[381] = -60;
      data[382] = -31;
      data[383] = 20;
      data[384] = 97;
      data[385] = -64;
      data[386] = 100;
      data[387] = 51;
      data[388] = -112;
      data[389] = -103;
      data[390] = 55;
      data[391] = 100;
      data[392] = -54;
      data[393] = -99;
      data[394] = -52;
      data[395] = 19;
      data[396] = 109;
      data[397] = -26;
      data[398] = 95;
      data[399] = 37;
      data[400] = -63;
      data[401] = 48;
      data[402] = -91;
      data[403] = 0;
      data[404] = 50;
      data[405] = -12;
      data[406] = 104;
      data[407] = -68;
      data[408] = -79;
      data[409] = -34;
      data[410] = 25;
      data[411] = 18;
      data[412] = 114;
      data[413] = 30;
      data[414] = -96;
      data[415] = 113;
      data[416] = -68;
      data[417] = -52;
      data[418] = -50;
      data[419] = -5;
      data[420] = -69;
      data[421] = 98;
      data[422] = -32;
      data[423] = 92;
      data[424] = -38;
      data[425] = 63;
      data[426] = 27;
      data[427] = -38;
      data[428] = 65;
      data[429] = 93;
      data[430] = 8;
      data[431] = 103;
      data[432] = 92;
      data[433] = -115;
      data[434] = 41;
      data[435] = 8;
      data[436] = -65;
      data[437] = 40;
      data[438] = 41;
      data[439] = -96;
      data[440] = 38;
      data[441] = -65;
      data[442] = -10;
      data[443] = -58;
      data[444] = 120;
      data[445] = 90;
      data[446] = -26;
      data[447] = 26;
      data[448] = 12;
      data[449] = -79;
      data[450] = 101;
      data[451] = 45;
      data[452] = -66;
      data[453] = -45;
      data[454] = -119;
      data[455] = 68;
      data[456] = -12;
      data[457] = 57;
      data[458] = 11;
      data[459] = -64;
      data[460] = -106;
      data[461] = 57;
      data[462] = -42;
      data[463] = 64;
      data[464] = -89;
      data[465] = 55;
      data[466] = -81;
      data[467] = 2;
      data[468] = 90;
      data[469] = -7;
      data[470] = 17;
      data[471] = -35;
      data[472] = -82;
      data[473] = 21;
      data[474] = 64;
      data[475] = -107;
      data[476] = 91;
      data[477] = -76;
      data[478] = 29;
      data[479] = 115;
      data[480] = -20;
      data[481] = 73;
      data[482] = -64;
      data[483] = -61;
      data[484] = -54;
      data[485] = 97;
      data[486] = -13;
      data[487] = 19;
      data[488] = -87;
      data[489] = 16;
      data[490] = -88;
      data[491] = -34;
      data[492] = -59;
      data[493] = -61;
      data[494] = 54;
      data[495] = 85;
      data[496] = 71;
      data[497] = 73;
      data[498] = 21;
      data[499] = -18;
      data[500] = -94;
      data[501] = -24;
      data[502] = 0;
      data[503] = 114;
      data[504] = 60;
      data[505] = 22;
      data[506] = 110;
      data[507] = 68;
      data[508] = -74;
      data[509] = -120;
      data[510] = -34;
      data[511] = 26;
      data[512] = 40;
      data[513] = -100;
      data[514] = 9;
      data[515] = -88;
      data[516] = -91;
      data[517] = 125;
      data[518] = -44;
      data[519] = -124;
      data[520] = -104;
      data[521] = 79;
      data[522] = -53;
      data[523] = 48;
      data[524] = 55;
      data[525] = -100;
      data[526] = -45;
      data[527] = 93;
      data[528] = -8;
      data[529] = 36;
      data[530] = -31;
      data[531] = -114;
      data[532] = 89;
      data[533] = -126;
      data[534] = -24;
      data[535] = 111;
      data[536] = 67;
      data[537] = -29;
      data[538] = -66;
      data[539] = -42;
      data[540] = 76;
      data[541] = 113;
      data[542] = -85;
      data[543] = -69;
      data[544] = 42;
      data[545] = -63;
      data[546] = 114;
      data[547] = -9;
      data[548] = 46;
      data[549] = 34;
      data[550] = -12;
      data[551] = -36;
      data[552] = -28;
      data[553] = -73;
      data[554] = -102;
      data[555] = 15;
      data[556] = -15;
      data[557] = -105;
      data[558] = -7;
      data[559] = 80;
      data[560] = 87;
      data[561] = 13;
      data[562] = -5;
      data[563] = 3;
      data[564] = -85;
      data[565] = -73;
      data[566] = -23;
      data[567] = 120;
      data[568] = -124;
      data[569] = -79;
      data[570] = -16;
      data[571] = 83;
      data[572] = 126;
      data[573] = -9;
      data[574] = -61;
      data[575] = 11;
      data[576] = 26;
      data[577] = 68;
      data[578] = 52;
      data[579] = 117;
      data[580] = -63;
      data[581] = 47;
      data[582] = -51;
      data[583] = 13;
      data[584] = -58;
      data[585] = 17;
      data[586] = 56;
      data[587] = 114;
      data[588] = -78;
      data[589] = 17;
      data[590] = 53;
      data[591] = 41;
      data[592] = 75;
      data[593] = -45;
      data[594] = -77;
      data[595] = 18;
      data[596] = -36;
      data[597] = -35;
      data[598] = -98;
      data[599] = -85;
      data[600] = -5;
      data[601] = -41;
      data[602] = -91;
      data[603] = -62;
      data[604] = -53;
      data[605] = 117;
      data[606] = 48;
      data[607] = 55;
      data[608] = -124;
      data[609] = 52;
      data[610] = 44;
      data[611] = 117;
      data[612] = 123;
      data[613] = -14;
      data[614] = -101;
      data[615] = 60;
      data[616] = 102;
      data[617] = -36;
      data[618] = 12;
      data[619] = -20;
      data[620] = -43;
      data[621] = -101;
      data[622] = 24;
      data[623] = 92;
      data[624] = -123;
      data[625] = -15;
      data[626] = -109;
      data[627] = 25;
      data[628] = 79;
      data[629] = -95;
      data[630] = -123;
      data[631] = 123;
      data[632] = -13;
      data[633] = 2;
      data[634] = -21;
      data[635] = -7;
      data[636] = 107;
      data[637] = -4;
      data[638] = -105;
      data[639] = -50;
      data[640] = -21;
      data[641] = -79;
      data[642] = 87;
      data[643] = 57;
      data[644] = 116;
      data[645] = 11;
      data[646] = 59;
      data[647] = 104;
      data[648] = 77;
      data[649] = 92;
      data[650] = -54;
      data[651] = 101;
      data[652] = -22;
      data[653] = 101;
      data[654] = -73;
      data[655] = 86;
      data[656] = 84;
      data[657] = -86;
      data[658] = 24;
      data[659] = -13;
      data[660] = 34;
      data[661] = -42;
      data[662] = 106;
      data[663] = -44;
      data[664] = -29;
      data[665] = -61;
      data[666] = -27;
      data[667] = -3;
      data[668] = -113;
      data[669] = 88;
      data[670] = -1;
      data[671] = 39;
      data[672] = 19;
      data[673] = -83;
      data[674] = 71;
      data[675] = 97;
      data[676] = -38;
      data[677] = -102;
      data[678] = 72;
      data[679] = 100;
      data[680] = 102;
      data[681] = -86;
      data[682] = 57;
      data[683] = -104;
      data[684] = 79;
      data[685] = 110;
      data[686] = 25;
      data[687] = 120;
      data[688] = -86;
      data[689] = 43;
      data[690] = 5;
      data[691] = -65;
      data[692] = -108;
      data[693] = 93;
      data[694] = -103;
      data[695] = -66;
      data[696] = -31;
      data[697] = 109;
      data[698] = -31;
      data[699] = -125;
      data[700] = 58;
      data[701] = -92;
      data[702] = -45;
      data[703] = 127;
      data[704] = 58;
      data[705] = 22;
      data[706] = 1;
      data[707] = -66;
      data[708] = -25;
      data[709] = -116;
      data[710] = -38;
      data[711] = 35;
      data[712] = 100;
      data[713] = 64;
      data[714] = 5;
      data[715] = 25;
      data[716] = 65;
      data[717] = 109;
      data[718] = -17;
      data[719] = -106;
      data[720] = -27;
      data[721] = -122;
      data[722] = 28;
      data[723] = -104;
      data[724] = 29;
      data[725] = -54;
      data[726] = -54;
      data[727] = 81;
      data[728] = -6;
      data[729] = 10;
      data[730] = 122;
      data[731] = -24;
      data[732] = -94;
      data[733] = -111;
      data[734] = 12;
      data[735] = -22;
      data[736] = 96;
      data[737] = -115;
      data[738] = -74;
      data[739] = 65;
      data[740] = -80;
      data[741] = -99;
      data[742] = -105;
      data[743] = -35;
      data[744] = 0;
      data[745] = 7;
      data[746] = -103;
      data[747] = 15;
      data[748] = 53;
      data[749] = 97;
      data[750] = 46;
      data[751] = 0;
      data[752] = -63;
      data[753] = -98;
      data[754] = -8;
      data[755] = 108;
      data[756] = 67;
      data[757] = -11;
      data[758] = 64;
      data[759] = -52;
      data[760] = -3;
      data[761] = -126;
      data[762] = -6;
      data[763] = 14;
      data[764] = 37;
      data[765] = 79;
      data[766] = -2;
      data[767] = -15;
      data[768] = 52;
      data[769] = 114;
      data[770] = 75;
      data[771] = -3;
      data[772] = 65;
      data[773] = -17;
      data[774] = 6;
      data[775] = -72;
      data[776] = 105;
      data[777] = -111;
      data[778] = -16;
      data[779] = -1;
      data[780] = -62;
      data[781] = -101;
      data[782] = -126;
      data[783] = 66;
      data[784] = -83;
      data[785] = -111;
      data[786] = -122;
      data[787] = -101;
      data[788] = 28;
      data[789] = -15;
      data[790] = 125;
      data[791] = -97;
      data[792] = 41;
      data[793] = -110;
      data[794] = -86;
      data[795] = 38;
      data[796] = -9;
      data[797] = 10;
      data[798] = -56;
      data[799] = 17;
      data[800] = -1;
      data[801] = -17;
      data[802] = -22;
      data[803] = -102;
      data[804] = 3;
      data[805] = -102;
      data[806] = 51;
      data[807] = -82;
      data[808] = -39;
      data[809] = 104;
      data[810] = 101;
      data[811] = 123;
      data[812] = -1;
      data[813] = 12;
      data[814] = -57;
      data[815] = 12;
      data[816] = 0;
      data[817] = 125;
      data[818] = -75;
      data[819] = 120;
      data[820] = 74;
      data[821] = -114;
      data[822] = 11;
      data[823] = -12;
      data[824] = 57;
      data[825] = -3;
      data[826] = -125;
      data[827] = 60;
      data[828] = -113;
      data[829] = -51;
      data[830] = 64;
      data[831] = -81;
      data[832] = 13;
      data[833] = -9;
      data[834] = 76;
      data[835] = -73;
      data[836] = -76;
      data[837] = -109;
      data[838] = 29;
      data[839] = 93;
      data[840] = 51;
      data[841] = -118;
      data[842] = -118;
      data[843] = -38;
      data[844] = -72;
      data[845] = 86;
      data[846] = -8;
      data[847] = -100;
      data[848] = -116;
      data[849] = 22;
      data[850] = 29;
      data[851] = 60;
      data[852] = -123;
      data[853] = -78;
      data[854] = -36;
      data[855] = -42;
      data[856] = -11;
      data[857] = -61;
      data[858] = -85;
      data[859] = -108;
      data[860] = -43;
      data[861] = -124;
      data[862] = -37;
      data[863] = -80;
      data[864] = 113;
      data[865] = 4;
      data[866] = 35;
      data[867] = -128;
      data[868] = 69;
      data[869] = 90;
      data[870] = -44;
      data[871] = 107;
      data[872] = 24;
      data[873] = -81;
      data[874] = 65;
      data[875] = 24;
      data[876] = 86;
      data[877] = -90;
      data[878] = 114;
      data[879] = 81;
      data[880] = -128;
      data[881] = -102;
      data[882] = 106;
      data[883] = -39;
      data[884] = -41;
      data[885] = 57;
      data[886] = 13;
      data[887] = -18;
      data[888] = -83;
      data[889] = -70;
      data[890] = -48;
      data[891] = 103;
      data[892] = 37;
      data[893] = 6;
      data[894] = 2;
      data[895] = 16;
      data[896] = -6;
      data[897] = 111;
      data[898] = 106;
      data[899] = -103;
      data[900] = 94;
      data[901] = 91;
      data[902] = 77;
      data[903] = 87;
      data[904] = -73;
      data[905] = -114;
      data[906] = -122;
      data[907] = -65;
      data[908] = 102;
      data[909] = -57;
      data[910] = 23;
      data[911] = -113;
      data[912] = 11;
      data[913] = -66;
      data[914] = 8;
      data[915] = -6;
      data[916] = 70;
      data[917] = 21;
      data[918] = 112;
      data[919] = -73;
      data[920] = -24;
      data[921] = 87;
      data[922] = -44;
      data[923] = 49;
      data[924] = 124;
      data[925] = -66;
      data[926] = -47;
      data[927] = -126;
      data[928] = -21;
      data[929] = 39;
      data[930] = 70;
      data[931] = -19;
      data[932] = 97;
      data[933] = -123;
      data[934] = -65;
      data[935] = -114;
      data[936] = -20;
      data[937] = 6;
      data[938] = 101;
      data[939] = 96;
      data[940] = -114;
      data[941] = 23;
      data[942] = 100;
      data[943] = -65;
      data[944] = -96;
      data[945] = 92;
      data[946] = 76;
      data[947] = 86;
      data[948] = -88;
      data[949] = -124;
      data[950] = -45;
      data[951] = -101;
      data[952] = -106;
      data[953] = -33;
      data[954] = 38;
      data[955] = 106;
      data[956] = -49;
      data[957] = -99;
      data[958] = -116;
      data[959] = -84;
      data[960] = -68;
      data[961] = -50;
      data[962] = -62;
      data[963] = 93;
      data[964] = 127;
      data[965] = -73;
      data[966] = 111;
      data[967] = 65;
      data[968] = -32;
      data[969] = -76;
      data[970] = -66;
      data[971] = 35;
      data[972] = -67;
      data[973] = -31;
      data[974] = 113;
      data[975] = 95;
      data[976] = 78;
      data[977] = 66;
      data[978] = 81;
      data[979] = -84;
      data[980] = -98;
      data[981] = -125;
      data[982] = -16;
      data[983] = -37;
      data[984] = -106;
      data[985] = -12;
      data[986] = -110;
      data[987] = 65;
      data[988] = 116;
      data[989] = 65;
      data[990] = 116;
      data[991] = -74;
      data[992] = 89;
      data[993] = -45;
      data[994] = 33;
      data[995] = -101;
      data[996] = -6;
      data[997] = -1;
      data[998] = 6;
      data[999] = -21;
      data[1000] = -60;
      data[1001] = -65;
      data[1002] = -104;
      data[1003] = -40;
      data[1004] = -77;
      data[1005] = 104;
      data[1006] = 118;
      data[1007] = -3;
      data[1008] = 51;
      data[1009] = -9;
      data[1010] = 103;
      data[1011] = 37;
      data[1012] = 118;
      data[1013] = -110;
      data[1014] = 2;
      data[1015] = -20;
      data[1016] = 3;
      data[1017] = -84;
      data[1018] = -83;
      data[1019] = -71;
      data[1020] = 94;
      data[1021] = 88;
      data[1022] = -15;
      data[1023] = -3;
      data[1024] = 80;
      data[1025] = 84;
      data[1026] = -53;
      data[1027] = -43;
      data[1028] = -18;
      data[1029] = 42;
      data[1030] = -35;
      data[1031] = 39;
      data[1032] = 32;
      data[1033] = -29;
      data[1034] = 81;
      data[1035] = 105;
      data[1036] = -126;
      data[1037] = -65;
      data[1038] = 108;
      data[1039] = -40;
      data[1040] = -86;
      data[1041] = -8;
      data[1042] = 76;
      data[1043] = 117;
      data[1044] = 80;
      data[1045] = -52;
      data[1046] = -122;
      data[1047] = 86;
      data[1048] = 113;
      data[1049] = -61;
      data[1050] = 72;
      data[1051] = -66;
      data[1052] = 70;
      data[1053] = 44;
      data[1054] = -46;
      data[1055] = -14;
      data[1056] = -78;
      data[1057] = -1;
      data[1058] = 36;
      data[1059] = 20;
      data[1060] = -37;
      data[1061] = 67;
      data[1062] = 45;
      data[1063] = -25;
      data[1064] = -9;
      data[1065] = 63;
      data[1066] = 61;
      data[1067] = -40;
      data[1068] = -101;
      data[1069] = 82;
      data[1070] = 37;
      data[1071] = 76;
      data[1072] = 61;
      data[1073] = -21;
      data[1074] = 78;
      data[1075] = -127;
      data[1076] = -45;
      data[1077] = -23;
      data[1078] = -89;
      data[1079] = 101;
      data[1080] = 73;
      data[1081] = 30;
      data[1082] = -3;
   }

	
	/**
	 * Builds an instance for the game rules only. It stores the tables and clears state, but
	 * leaves midlet, the splash timings and the decrypted resources as they are, so nothing is
	 * loaded or shown from here.
	 */
	public GameCanvas( GameData game ) {
		state = 0;
		this.game = game;
	}
    
	public static void moveEntity(
		byte i_entity,
		short[] pos_sector,
		byte[][] data_design,
		byte max_x_tile,
		byte max_y_tile,
		short[][] data_entity,
		int width,
		int height,
		byte width_frame_min,
		byte height_frame_min,
		int i_sprite,
		int[] scroll_dist,
		byte[] data_rect,
		short[] data_pathfind,
		byte[] frame_dist
	) {
		// Columns 8 and 9 keep the previous draw offsets from columns 2 and 3 before those are
		// recomputed below; the collision-side block at the end compares old and new to tell which
		// axis moved in this call.
		data_entity[ i_entity ][ 8 ] = data_entity[ i_entity ][ 2 ];
		data_entity[ i_entity ][ 9 ] = data_entity[ i_entity ][ 3 ];

		// menggerakkan entity
		switch( i_sprite ) {
		// Follows a target: the viewport position sits in columns 0 and 1, and the target is tile
		// pos_sector[0], [1] plus pixels pos_sector[2], [3]. The viewport scrolls when the target
		// leaves a band of pos_sector[21] + 4 pixels around the centre; scroll_dist holds the
		// steps up, down, left and right in slots 0 to 3.
		case 0: // karakter
			{
				// scroll arah map vertikal
				final int scroll_y_margin = pos_sector[ 21 ] + 4;
				
				// The target is too far toward the top when the viewport bottom minus (target y
				// minus the step) exceeds the margin plus half the height. Example: height 176,
				// pos_sector[21] 0, viewport y 100, target y 150 and step 2 give 276 - 148 = 128 >
				// 4 + 88 = 92, so the viewport moves up to 98.
				if( data_entity[ i_entity ][ 1 ] + height - ( pos_sector[ 1 ] * data_design[ 0 ][ 5 ] + pos_sector[ 3 ] - scroll_dist[ 0 ] ) > scroll_y_margin + height / 2 ) {
					// A step that would cross y 0 is cut short, so the viewport stops exactly on
					// the top edge instead of going negative.
					if( data_entity[ i_entity ][ 1 ] - scroll_dist[ 0 ] > 0 )
						data_entity[ i_entity ][ 1 ] -= scroll_dist[ 0 ];
					else
						data_entity[ i_entity ][ 1 ] = 0;
				}
				else if( pos_sector[ 1 ] * data_design[ 0 ][ 5 ] + pos_sector[ 3 ] + scroll_dist[ 1 ] - data_entity[ i_entity ][ 1 ] > scroll_y_margin + height / 2 ) {
					// Scrolling down stops with the viewport bottom on the map's last pixel row,
					// max_y_tile times the tile height; the else branch adds exactly the space
					// that is left.
					if( data_entity[ i_entity ][ 1 ] + height + scroll_dist[ 1 ] < max_y_tile * data_design[ 0 ][ 5 ] )
						data_entity[ i_entity ][ 1 ] += scroll_dist[ 1 ];
					else
						data_entity[ i_entity ][ 1 ] += max_y_tile * data_design[ 0 ][ 5 ] - ( data_entity[ i_entity ][ 1 ] + height );
				}
			
				// scroll arah map samping horizontal
				final int scroll_x_margin = pos_sector[ 21 ] + 4;
				
				// Same test on the horizontal axis with the viewport width, moving left by
				// scroll_dist[2] and right by scroll_dist[3].
				if( data_entity[ i_entity ][ 0 ] + width - ( pos_sector[ 0 ] * data_design[ 0 ][ 4 ] + pos_sector[ 2 ] - scroll_dist[ 2 ] ) > scroll_x_margin + width / 2 ) {
					if( data_entity[ i_entity ][ 0 ] - scroll_dist[ 2 ] > 0 )
						data_entity[ i_entity ][ 0 ] -= scroll_dist[ 2 ];
					else
						data_entity[ i_entity ][ 0 ] = 0;
				}
				else if( pos_sector[ 0 ] * data_design[ 0 ][ 4 ] + pos_sector[ 2 ] + scroll_dist[ 3 ] - data_entity[ i_entity ][ 0 ] > scroll_x_margin + width / 2 ) {
					// Example: 20 tiles of width 16 make a 320-pixel map; a viewport at x 140 with
					// width 176 and step 8 would end at 324, so it moves by 320 - 316 = 4 instead.
					if( data_entity[ i_entity ][ 0 ] + width + scroll_dist[ 3 ] < max_x_tile * data_design[ 0 ][ 4 ] )
						data_entity[ i_entity ][ 0 ] += scroll_dist[ 3 ];
					else
						data_entity[ i_entity ][ 0 ] += max_x_tile * data_design[ 0 ][ 4 ] - ( data_entity[ i_entity ][ 0 ] + width );
				}
			}
			break;
			
		// Moves the pointer toward the touch point in data_pathfind[0] and [1], spreading the
		// remaining distance over the data_pathfind[2] frames left; with a count of 0 the pointer
		// stays where it is.
		case 1: // mouse pointer
			{
				// pindahkan kursor dengan cepat ke lokasi sentuh
				int add_x = 0,
					add_y = 0;
				
				if( data_pathfind[ 2 ] != 0 ) {
					// Each frame covers the remaining distance divided by the frames left, so the
					// last frame, with a count of 1, lands exactly on the target. Example: centre
					// 40, target 100 and 5 frames give a step of 12, leaving 48 over 4 frames,
					// then 12 again, and so on.
					add_x = ( data_pathfind[ 0 ] - ( data_entity[ i_entity ][ 0 ] + width / 2 ) ) / data_pathfind[ 2 ];
					add_y = ( data_pathfind[ 1 ] - ( data_entity[ i_entity ][ 1 ] + height / 2 ) ) / data_pathfind[ 2 ];
					// Counting down here is what ends the motion: after the last frame the count
					// is 0 and add_x and add_y stay 0.
					data_pathfind[ 2 ]--;
				}
				
				data_entity[ i_entity ][ 0 ] += add_x;
				data_entity[ i_entity ][ 1 ] += add_y;
				
				// koreksi posisi entitas
				if( data_entity[ i_entity ][ 0 ] < 0 )
					data_entity[ i_entity ][ 0 ] = 0;
				else if( data_entity[ i_entity ][ 0 ] + width > max_x_tile * data_design[ 0 ][ 4 ] )
					data_entity[ i_entity ][ 0 ] = (short) ( max_x_tile * data_design[ 0 ][ 4 ] - width );
				// The clamps keep the pointer box inside the map; a position past the far edge is
				// pulled back so the box ends on that edge.
				if( data_entity[ i_entity ][ 1 ] < 0 )
					data_entity[ i_entity ][ 1 ] = 0;
				else if( data_entity[ i_entity ][ 1 ] + height > max_y_tile * data_design[ 0 ][ 5 ] )
					data_entity[ i_entity ][ 1 ] = (short) ( max_y_tile * data_design[ 0 ][ 5 ] - height );
			}
			break;
			
		// Scrolls by a swipe instead of by following a target: frame_dist[1] picks one of four
		// directions, frame_dist[2] gives the step and the margin comes from pos_sector[18]. Only
		// the axis of the chosen direction moves in a call.
		case 2: // player swipe
			{
				// scroll arah map vertikal
				final int scroll_y_margin = pos_sector[ 18 ] + 4;
				
				// Direction 0 decreases y and direction 1 increases it, each only while the target
				// lies beyond the margin on that side, and each is cut short at the map edge as in
				// case 0.
				if( frame_dist[ 1 ] == 0 ) { // bawah
					if( data_entity[ i_entity ][ 1 ] + height - ( pos_sector[ 1 ] * data_design[ 0 ][ 5 ] + pos_sector[ 3 ] - frame_dist[ 2 ] ) > scroll_y_margin + height / 2 ) {
						if( data_entity[ i_entity ][ 1 ] - frame_dist[ 2 ] > 0 )
							data_entity[ i_entity ][ 1 ] -= frame_dist[ 2 ];
						else
							data_entity[ i_entity ][ 1 ] = 0;
					}
				}
				else if( frame_dist[ 1 ] == 1 ) { // atas
					if( pos_sector[ 1 ] * data_design[ 0 ][ 5 ] + pos_sector[ 3 ] + frame_dist[ 2 ] - data_entity[ i_entity ][ 1 ] > scroll_y_margin + height / 2 ) {
						if( data_entity[ i_entity ][ 1 ] + height + frame_dist[ 2 ] < max_y_tile * data_design[ 0 ][ 5 ] )
							data_entity[ i_entity ][ 1 ] += frame_dist[ 2 ];
						else
							data_entity[ i_entity ][ 1 ] += max_y_tile * data_design[ 0 ][ 5 ] - ( data_entity[ i_entity ][ 1 ] + height );
					}
				}
			
				// scroll arah map samping horizontal
				final int scroll_x_margin = pos_sector[ 18 ] + 4;
				
				// Direction 2 decreases x and direction 3 increases it, stopping at 0 and at the
				// map's right edge.
				if( frame_dist[ 1 ] == 2 ) { // kanan
					if( data_entity[ i_entity ][ 0 ] + width - ( pos_sector[ 0 ] * data_design[ 0 ][ 4 ] + pos_sector[ 2 ] - frame_dist[ 2 ] ) > scroll_x_margin + width / 2 ) {
						if( data_entity[ i_entity ][ 0 ] - frame_dist[ 2 ] > 0 )
							data_entity[ i_entity ][ 0 ] -= frame_dist[ 2 ];
						else
							data_entity[ i_entity ][ 0 ] = 0;
					}
				}
				else if( frame_dist[ 1 ] == 3 ) { // kiri
					if( pos_sector[ 0 ] * data_design[ 0 ][ 4 ] + pos_sector[ 2 ] + frame_dist[ 2 ] - data_entity[ i_entity ][ 0 ] > scroll_x_margin + width / 2 ) {
						if( data_entity[ i_entity ][ 0 ] + width + frame_dist[ 2 ] < max_x_tile * data_design[ 0 ][ 4 ] )
							data_entity[ i_entity ][ 0 ] += frame_dist[ 2 ];
						else
							data_entity[ i_entity ][ 0 ] += max_x_tile * data_design[ 0 ][ 4 ] - ( data_entity[ i_entity ][ 0 ] + width );
					}
				}
			}
			break;
		}
		
		// mengatur sisi frame
		final short[] frame_side = new short[ 4 ];
		frame_side[ 0 ] = data_entity[ i_entity ][ 4 ];
		frame_side[ 1 ] = data_entity[ i_entity ][ 5 ];
		frame_side[ 2 ] = data_entity[ i_entity ][ 6 ];
		frame_side[ 3 ] = data_entity[ i_entity ][ 7 ];
		
		// Columns 2 and 3 become the negated viewport position, the offset at which the map is
		// drawn; the block at the end compares them with the copies saved in columns 8 and 9.
		data_entity[ i_entity ][ 2 ] = (short) -data_entity[ i_entity ][ 0 ];
		data_entity[ i_entity ][ 3 ] = (short) -data_entity[ i_entity ][ 1 ];
		// Column 4 is the first tile column under the viewport, x divided by the tile width,
		// raised to width_frame_min when smaller; column 5 does the same for rows.
		data_entity[ i_entity ][ 4 ] = (short) ( data_entity[ i_entity ][ 0 ] / data_design[ 0 ][ 4 ] < width_frame_min ? width_frame_min : ( data_entity[ i_entity ][ 0 ] / data_design[ 0 ][ 4 ] ) );
		data_entity[ i_entity ][ 5 ] = (short) ( data_entity[ i_entity ][ 1 ] / data_design[ 0 ][ 5 ] < height_frame_min ? height_frame_min : ( data_entity[ i_entity ][ 1 ] / data_design[ 0 ][ 5 ] ) );
		// Column 6 is the end column, one past the last tile touched: x in tiles rounded up, plus
		// the tiles needed for what is left of the width after the first partial tile, which
		// equals (x + width) / tile width rounded up. Example: x 20, tile 16 and width 176 give 2
		// + ceil(164 / 16) = 2 + 11 = 13, and 196 / 16 = 12.25 also rounds up to 13.
		data_entity[ i_entity ][ 6 ] = (short) ( data_entity[ i_entity ][ 0 ] / data_design[ 0 ][ 4 ] + ( data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] == 0 ? 0 : 1 ) +
			( width - ( data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] == 0 ? 0 : data_design[ 0 ][ 4 ] - data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] ) ) / data_design[ 0 ][ 4 ] +
			( ( width - ( data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] == 0 ? 0 : data_design[ 0 ][ 4 ] - data_entity[ i_entity ][ 0 ] % data_design[ 0 ][ 4 ] ) ) % data_design[ 0 ][ 4 ] == 0 ? 0 : 1 ) );
		// The end column is capped at width_frame_min plus data_rect[0], so the range never spans
		// more columns than that bound allows.
		data_entity[ i_entity ][ 6 ] = (short) ( data_entity[ i_entity ][ 6 ] > width_frame_min + data_rect[ 0 ] ? width_frame_min + data_rect[ 0 ] : data_entity[ i_entity ][ 6 ] );
		// Column 7 is the end row, computed and capped the same way with the tile height and
		// data_rect[1].
		data_entity[ i_entity ][ 7 ] = (short) ( data_entity[ i_entity ][ 1 ] / data_design[ 0 ][ 5 ] + ( data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] == 0 ? 0 : 1 ) +
			( height - ( data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] == 0 ? 0 : data_design[ 0 ][ 5 ] - data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] ) ) / data_design[ 0 ][ 5 ] +
			( ( height - ( data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] == 0 ? 0 : data_design[ 0 ][ 5 ] - data_entity[ i_entity ][ 1 ] % data_design[ 0 ][ 5 ] ) ) % data_design[ 0 ][ 5 ] == 0 ? 0 : 1 ) );
		data_entity[ i_entity ][ 7 ] = (short) ( data_entity[ i_entity ][ 7 ] > height_frame_min + data_rect[ 1 ] ? height_frame_min + data_rect[ 1 ] : data_entity[ i_entity ][ 7 ] );
	
		// mengatur collision side yang terhalang
		if( ( data_entity[ i_entity ][ 10 ] == -1 && data_entity[ i_entity ][ 11 ] == -1 && data_entity[ i_entity ][ 12 ] == -1 && data_entity[ i_entity ][ 13 ] == -1 ) ||
			( data_entity[ i_entity ][ 2 ] != data_entity[ i_entity ][ 8 ] && data_entity[ i_entity ][ 3 ] != data_entity[ i_entity ][ 9 ] ) ) {
			// inisialisasi
			data_entity[ i_entity ][ 10 ] = data_entity[ i_entity ][ 4 ];
			// This reset copies the visible range, columns 4 to 7, into the blocked range, columns
			// 10 to 13. It happens when all four blocked columns still hold -1 or when both
			// offsets changed in this call, so a diagonal move never narrows the range.
			data_entity[ i_entity ][ 11 ] = data_entity[ i_entity ][ 5 ];
			data_entity[ i_entity ][ 12 ] = data_entity[ i_entity ][ 6 ];
			data_entity[ i_entity ][ 13 ] = data_entity[ i_entity ][ 7 ];
		}
		else {
			// Reached when at most one offset changed. A change on one axis narrows the blocked
			// range on that axis through Collision; with no change at all, the four blocked
			// columns become 0.
			if( data_entity[ i_entity ][ 2 ] != data_entity[ i_entity ][ 8 ] || data_entity[ i_entity ][ 3 ] != data_entity[ i_entity ][ 9 ] ) {
				if( data_entity[ i_entity ][ 2 ] != data_entity[ i_entity ][ 8 ] ) {
					// A larger negated offset means x decreased, a move left. The start stays the
					// first visible column and the end comes from Collision.nearestTile with the
					// old x in tiles rounded up. Example: old x 40 with tile width 16 gives 3.
					if( data_entity[ i_entity ][ 2 ] > data_entity[ i_entity ][ 8 ] ) {
						int tile_size = -data_entity[ i_entity ][ 8 ] % data_design[ 0 ][ 4 ] == 0 ? -data_entity[ i_entity ][ 8 ] / data_design[ 0 ][ 4 ] : ( -data_entity[ i_entity ][ 8 ] / data_design[ 0 ][ 4 ] + 1 );
						data_entity[ i_entity ][ 10 ] = data_entity[ i_entity ][ 4 ];
						data_entity[ i_entity ][ 12 ] = (short) Collision.nearestTile( tile_size, data_entity[ i_entity ][ 6 ] );
					}
					else {
						// A move right takes the start from Collision.farthestTile with the old
						// right edge in whole tiles, (old x + width) / tile width, and keeps the
						// visible end column.
						data_entity[ i_entity ][ 10 ] = (short) Collision.farthestTile( ( -data_entity[ i_entity ][ 8 ] + width ) / data_design[ 0 ][ 4 ], data_entity[ i_entity ][ 4 ] );
						data_entity[ i_entity ][ 12 ] = data_entity[ i_entity ][ 6 ];
					}
					
					// inisialisasi
					data_entity[ i_entity ][ 11 ] = data_entity[ i_entity ][ 5 ];
					// The axis that did not move takes its visible range unchanged.
					data_entity[ i_entity ][ 13 ] = data_entity[ i_entity ][ 7 ];
				}
				else if( data_entity[ i_entity ][ 3 ] != data_entity[ i_entity ][ 9 ] ) {
					// Same rule vertically: a larger negated y offset means a move up, handled
					// with the tile height and the rows in columns 5 and 7.
					if( data_entity[ i_entity ][ 3 ] > data_entity[ i_entity ][ 9 ] ) {
						int tile_size = -data_entity[ i_entity ][ 9 ] % data_design[ 0 ][ 5 ] == 0 ? -data_entity[ i_entity ][ 9 ] / data_design[ 0 ][ 5 ] : ( -data_entity[ i_entity ][ 9 ] / data_design[ 0 ][ 5 ] + 1 );
						data_entity[ i_entity ][ 11 ] = data_entity[ i_entity ][ 5 ];
						data_entity[ i_entity ][ 13 ] = (short) Collision.nearestTile( tile_size, data_entity[ i_entity ][ 7 ] );
					}
					else {
						data_entity[ i_entity ][ 11 ] = (short) Collision.farthestTile( ( -data_entity[ i_entity ][ 9 ] + height ) / data_design[ 0 ][ 5 ], data_entity[ i_entity ][ 5 ] );
						data_entity[ i_entity ][ 13 ] = data_entity[ i_entity ][ 7 ];
					}
					
					// inisialisasi
					data_entity[ i_entity ][ 10 ] = data_entity[ i_entity ][ 4 ];
					data_entity[ i_entity ][ 12 ] = data_entity[ i_entity ][ 6 ];
				}
			}
			else
				data_entity[ i_entity ][ 13 ] = data_entity[ i_entity ][ 12 ] = data_entity[ i_entity ][ 11 ] = data_entity[ i_entity ][ 10 ] = 0;
		}
	}
	
	/**
	 * Prepares one sprite row of pos_sprite. Type 0 resets three columns only; type 1 places a
	 * unit for side i_side, either on the tile of reg_item entry pos_sector[i_sector][0] or on the
	 * pathfind_shot entry i_tile_temp, then loads its values from game.unitData using the option
	 * indexes in opt_item for that side and resets every row of data_armor. Any other type changes
	 * nothing.
	 */
	public final void initEntity(
		int data_type,
		short[][] pos_sprite,
		int i_sprite,
		short i_side,
		byte handling,
		byte[] selected,
		int i_sector,
		short[][] pos_sector,
		byte[][] reg_item,
		byte[][] opt_item,
		int[] state,
		short[][] pathfind_shot,
		int i_tile_temp,
		byte[][] data_armor
	) {
		switch( data_type ) {
		case 0: // karakter
			pos_sprite[ i_sprite ][ 4 ] = 1; // batasi jarak x
			pos_sprite[ i_sprite ][ 6 ] = 0; // batasi frame
			pos_sprite[ i_sprite ][ 19 ] = 0; // berdasarkan posisi di map global
			break;
			
		case 1: // bot
			// Column 19 holds the side, which every lookup below uses as the first index into
			// game.unitData and opt_item, so it must be a valid row of both.
			pos_sprite[ i_sprite ][ 19 ] = i_side;
			
			// With handling 0 the unit starts on the reg_item tile unless selected, column 18 and
			// state[1] send it to the pathfind_shot entry; with any other handling it always
			// starts at the pathfind_shot entry.
			if( handling == 0 ) {
				final int i_tile = pos_sector[ i_sector ][ 0 ];
				final int
					tile_x = reg_item[ i_tile ][ 0 ],
					tile_y = reg_item[ i_tile ][ 1 ];
				
				if( selected == null ) {
					pos_sprite[ i_sprite ][ 0 ] = (short) tile_x;
					// The row below the tile is used and cast to byte, so tile rows must stay
					// below 127 to keep the value from wrapping negative.
					pos_sprite[ i_sprite ][ 1 ] = (byte) ( tile_y + 1 ); // y position
					pos_sprite[ i_sprite ][ 4 ] = 1;
					// Column 23 is refilled from game.unitData[side][0] at index opt_item[side][0]
					// whenever the unit is placed this way.
					pos_sprite[ i_sprite ][ 23 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ];
				}
				else {
					// selected is read at index handling, which is 0 in this branch; a value other
					// than 1 places the unit on the tile and refills column 23.
					if( selected[ handling ] != 1 ) {
						pos_sprite[ i_sprite ][ 0 ] = (short) tile_x;
						pos_sprite[ i_sprite ][ 1 ] = (byte) ( tile_y + 1 );
						pos_sprite[ i_sprite ][ 4 ] = 1;
						pos_sprite[ i_sprite ][ 23 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ];
					}
					else {
						// When column 18 is 1 the unit goes back to the tile but keeps its column
						// 23 value; the end of this method sets column 18 to -1.
						if( pos_sprite[ i_sprite ][ 18 ] == 1 ) {
							pos_sprite[ i_sprite ][ 0 ] = (short) tile_x;
							pos_sprite[ i_sprite ][ 1 ] = (byte) ( tile_y + 1 );
							pos_sprite[ i_sprite ][ 4 ] = 1;
						}
						else {
							if( state[ 1 ] == 1 ) {
								pos_sprite[ i_sprite ][ 0 ] = (short) tile_x;
								pos_sprite[ i_sprite ][ 1 ] = (byte) ( tile_y + 1 );
								pos_sprite[ i_sprite ][ 4 ] = 1;
								pos_sprite[ i_sprite ][ 23 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ];
							}
							else {
								// The pathfind_shot entry gives tile x, tile y (used one row down)
								// and, in column 2, a value that Collision.directionOf turns into
								// the facing in column 4; column 23 is kept as it was.
								pos_sprite[ i_sprite ][ 0 ] = (byte) pathfind_shot[ i_tile_temp ][ 0 ];
								pos_sprite[ i_sprite ][ 1 ] = (byte) ( pathfind_shot[ i_tile_temp ][ 1 ] + 1 );
								pos_sprite[ i_sprite ][ 4 ] = (byte) Collision.directionOf( pathfind_shot[ i_tile_temp ][ 2 ] );
							}
						}
					}
				}
			}
			else {
				// With handling other than 0 the unit always starts at the pathfind_shot entry;
				// state[1] only decides how column 23 is set.
				if( state[ 1 ] == 1 ) {
					pos_sprite[ i_sprite ][ 0 ] = (byte) pathfind_shot[ i_tile_temp ][ 0 ];
					pos_sprite[ i_sprite ][ 1 ] = (byte) ( pathfind_shot[ i_tile_temp ][ 1 ] + 1 );
					pos_sprite[ i_sprite ][ 4 ] = (byte) Collision.directionOf( pathfind_shot[ i_tile_temp ][ 2 ] );
					pos_sprite[ i_sprite ][ 23 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ];
				}
				else {
					pos_sprite[ i_sprite ][ 0 ] = (byte) pathfind_shot[ i_tile_temp ][ 0 ];
					pos_sprite[ i_sprite ][ 1 ] = (byte) ( pathfind_shot[ i_tile_temp ][ 1 ] + 1 );
					pos_sprite[ i_sprite ][ 4 ] = (byte) Collision.directionOf( pathfind_shot[ i_tile_temp ][ 2 ] );
					// Column 23 is lowered to the table value when above it and otherwise kept, so
					// a placed unit never starts above that value. Example: 80 with a table value
					// of 60 gives 60; 40 stays 40.
					pos_sprite[ i_sprite ][ 23 ] = pos_sprite[ i_sprite ][ 23 ] > game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ] ? game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 0 ] ] : pos_sprite[ i_sprite ][ 23 ];
				}
			}
		
			// Whatever the placement, the pixel offsets and column 6 are reset, column 8 becomes
			// 10, columns 10 to 14 get -1 and column 15 gets 50.
			pos_sprite[ i_sprite ][ 2 ] = 0;
			pos_sprite[ i_sprite ][ 3 ] = 0;
			pos_sprite[ i_sprite ][ 6 ] = 0;
			pos_sprite[ i_sprite ][ 8 ] = 10;
			pos_sprite[ i_sprite ][ 10 ] = -1;
			pos_sprite[ i_sprite ][ 11 ] = -1;
			pos_sprite[ i_sprite ][ 12 ] = -1;
			pos_sprite[ i_sprite ][ 13 ] = -1;
			pos_sprite[ i_sprite ][ 14 ] = -1;
			pos_sprite[ i_sprite ][ 15 ] = 50;
			
			pos_sprite[ i_sprite ][ 18 ] = -1; // berdasarkan posisi map lihat global
			
			// Columns 21, 25, 26 and 27 are read from rows 3, 1, 6 and 5 of the side's table; only
			// row 1 uses an option index, opt_item[side][1], the others take entry 0.
			pos_sprite[ i_sprite ][ 21 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 3 ][ 0 ];
			pos_sprite[ i_sprite ][ 25 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 1 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 1 ] ];
			pos_sprite[ i_sprite ][ 26 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 6 ][ 0 ];
			pos_sprite[ i_sprite ][ 27 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 5 ][ 0 ];
			
			// Columns 28 and 29 both start at 15.
			pos_sprite[ i_sprite ][ 28 ] = 15;
			pos_sprite[ i_sprite ][ 29 ] = 15;
			
			// mult sprite
			for( int i_armor = 0; i_armor < data_armor.length; i_armor++ ) {
				data_armor[ i_armor ][ 1 ] = 2; // target 1, fungsi pointer array
				data_armor[ i_armor ][ 2 ] = 8; // panjang djk target 1
				data_armor[ i_armor ][ 3 ] = 12; // panjang djk atk target 1
				data_armor[ i_armor ][ 11 ] = 2; // target 2
				data_armor[ i_armor ][ 12 ] = 8; // panjang djk target 2
				data_armor[ i_armor ][ 13 ] = 12; // panjang djk atk target 2
				
				data_armor[ i_armor ][ 6 ] = 0; // jarak move arah +x
				data_armor[ i_armor ][ 16 ] = 0; // jarak move arah -x
				data_armor[ i_armor ][ 9 ] = 10; // jarak move arah +y
				data_armor[ i_armor ][ 19 ] = 10; // jarak move arah -y
				data_armor[ i_armor ][ 7 ] = 20; // jarak move arah -x atk
				data_armor[ i_armor ][ 17 ] = 20; // jarak move arah +x atk
				data_armor[ i_armor ][ 8 ] = 100; // jarak atk hingga arah -y
				data_armor[ i_armor ][ 20 ] = 0; // durasi tunggu sblm atk
				data_armor[ i_armor ][ 21 ] = 0; // durasi atk arah -y
			}
			break;
		}
	}
	
	/**
	 * Sets the frame sizes of one sprite from game.unitData for its side,
	 * pos_sprite[i_sprite][19], at option index opt_item[side][2]. Column 0 takes table row 2;
	 * columns 1 to 3 take row 4, except for sides 0 and 3, which keep their earlier values; column
	 * 4 is half of column 0.
	 */
	public final void setFrameBounds(
		byte i_sprite, 
		short[][] pos_sprite,
		short[][] frame_rect,
		byte[][] opt_item
	) {
		for( int i = 0; i < frame_rect[ i_sprite ].length; i++ ) {
			frame_rect[ i_sprite ][ 0 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ] ]; // w
			
			if( !( pos_sprite[ i_sprite ][ 19 ] == 0 || pos_sprite[ i_sprite ][ 19 ] == 3 ) ) {
				frame_rect[ i_sprite ][ 1 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 4 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ] ];
				frame_rect[ i_sprite ][ 2 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 4 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ] ];
				frame_rect[ i_sprite ][ 3 ] = game.unitData[ pos_sprite[ i_sprite ][ 19 ] ][ 4 ][ opt_item[ pos_sprite[ i_sprite ][ 19 ] ][ 2 ] ];
			}
		
			// Integer halving: a width of 25 gives 12.
			frame_rect[ i_sprite ][ 4 ] = (short) ( frame_rect[ i_sprite ][ 0 ] / 2 ); // dx
		}
	}
	
	/**
	 * Sets the scroll rectangle in frame_rect[0] for a state change. State 0 starts at the map
	 * origin, state 1 centres a 176-pixel view on tile pos_sector[0], [1] inside the map, and any
	 * other state instead fills pathfind_obj with that tile's pixel position, a count of 5 and the
	 * state. States 1 and 2 then send the quadrant packet built by selectOption.
	 */
	public final void setupViewport(
		int change_state,
		short[] pos_sector,
		short[][] frame_rect,
		byte[] map_tiles,
		short[] pathfind_obj,
		byte[][] opt_item,
		short[][] sprite_rect,
		PacketSink packets
	) {
		// frame_rect sebagai scroll_rect
		if( change_state == 0 ) {			
			// Every slot of every row is first set to -1, so only the first four slots of row 0
			// hold values afterwards.
			for( int i = 0; i < frame_rect.length; i++ )
				for( int j = 0; j < frame_rect[ i ].length; j++ )
					frame_rect[ i ][ j ] = -1;

			// inisialisasi layar 1 map
			frame_rect[ 0 ][ 0 ] = 0; // viewport x
			frame_rect[ 0 ][ 1 ] = 0; // viewport y
			
			frame_rect[ 0 ][ 2 ] = 0; // dx
			frame_rect[ 0 ][ 3 ] = 0; // dy
		}
		else if( change_state == 1 ) { // in game
			for( int i = 0; i < frame_rect.length; i++ )
				for( int j = 0; j < frame_rect[ i ].length; j++ )
					frame_rect[ i ][ j ] = -1;

			// main
			frame_rect[ 0 ][ 0 ] = (short) ( pos_sector[ 0 ] * opt_item[ 0 ][ 4 ] - 88 ); // viewport x
			frame_rect[ 0 ][ 1 ] = (short) ( pos_sector[ 1 ] * opt_item[ 0 ][ 5 ] - 88 ); // viewport y
				
			// Slots 2 and 3 are the negated viewport position, the draw offset.
			frame_rect[ 0 ][ 2 ] = (short) -frame_rect[ 0 ][ 0 ]; // dx
			frame_rect[ 0 ][ 3 ] = (short) -frame_rect[ 0 ][ 1 ]; // dy
			
			// Half of 176 is 88: a target less than 88 pixels from the left or top edge pins the
			// viewport to 0 on that axis. Example: tile width 16 and column 3 give 48 < 88, so x
			// becomes 0.
			if( pos_sector[ 0 ] * opt_item[ 0 ][ 4 ] < 88 ) {
				frame_rect[ 0 ][ 0 ] = 0;
				frame_rect[ 0 ][ 2 ] = 0;
			}
			if( pos_sector[ 1 ] * opt_item[ 0 ][ 5 ] < 88 ) {
				frame_rect[ 0 ][ 1 ] = 0;
				frame_rect[ 0 ][ 3 ] = 0;
			}
			// Near the right or bottom edge the viewport is pinned to end on the map edge.
			// Example: 20 tiles of 16 give 320; column 18 gives 288, and 320 - 288 = 32 < 88, so x
			// becomes 320 - 176 = 144. These checks run after the left and top ones, so on a map
			// narrower than 176 pixels the far-edge value wins.
			if( map_tiles[ 0 ] * opt_item[ 0 ][ 4 ] - pos_sector[ 0 ] * opt_item[ 0 ][ 4 ] < 88 ) {
				frame_rect[ 0 ][ 0 ] = (short) ( map_tiles[ 0 ] * opt_item[ 0 ][ 4 ] - 176 );
				frame_rect[ 0 ][ 2 ] = (short) -frame_rect[ 0 ][ 0 ];
			}
			if( map_tiles[ 1 ] * opt_item[ 0 ][ 5 ] - pos_sector[ 1 ] * opt_item[ 0 ][ 5 ] < 88 ) {
				frame_rect[ 0 ][ 1 ] = (short) ( map_tiles[ 1 ] * opt_item[ 0 ][ 5 ] - 176 );
				frame_rect[ 0 ][ 3 ] = (short) -frame_rect[ 0 ][ 1 ];
			}
		}
		else { // others
			// lock viewport sementara
			pathfind_obj[ 0 ] = (short) ( pos_sector[ 0 ] * opt_item[ 0 ][ 4 ] );
			pathfind_obj[ 1 ] = (short) ( pos_sector[ 1 ] * opt_item[ 0 ][ 5 ] );
			// Target x, target y and frames left follow the layout that moveEntity's pointer case
			// reads from data_pathfind, with 5 frames here.
			pathfind_obj[ 2 ] = 5;
			pathfind_obj[ 3 ] = (short) change_state;
		}
		
		// State 2 reaches selectOption with frame_rect unchanged by this call, since only states 0
		// and 1 rewrite it.
		if( change_state == 1 || change_state == 2 )
			GameCanvas.selectOption( packets, sprite_rect, frame_rect, opt_item );
	}
	
	/**
	 * Sends a 7-byte packet whose slot 4 tells which quarter of the 176-pixel view holds
	 * sprite_rect[0]: bit 0 is set when its x is at least 88 pixels from the viewport's left and
	 * bit 1 when its y is at least 88 from the top. So 0 is top left, 1 top right, 2 bottom left
	 * and 3 bottom right; the other six slots are fixed values.
	 */
	private static void selectOption( PacketSink packets, short[][] sprite_rect, short[][] frame_rect, byte[][] opt_item ) {
		// immediately send
		if( packets.count != 0 )
			packets.flush();
			
		// Queued packets are flushed before this one, so this packet does not wait behind them.
		final byte[] pack = new byte[ 7 ];
		pack[ 0 ] = 100;
		pack[ 1 ] = 100;
		pack[ 2 ] = 10;
		pack[ 3 ] = 10;
		
		// The sprite's pixel position is tile times tile size plus offset, minus the viewport
		// origin. Example: tile 8 of width 16 plus 4, minus a viewport x of 40, gives 92 >= 88,
		// the right half.
		if( sprite_rect[ 0 ][ 0 ] * opt_item[ 0 ][ 4 ] + sprite_rect[ 0 ][ 2 ] - frame_rect[ 0 ][ 0 ] >= 88 ) {
			if( sprite_rect[ 0 ][ 1 ] * opt_item[ 0 ][ 5 ] + sprite_rect[ 0 ][ 3 ] - frame_rect[ 0 ][ 1 ] >= 88 )
				pack[ 4 ] = 3;
			else
				pack[ 4 ] = 1;
		}
		else {
			if( sprite_rect[ 0 ][ 1 ] * opt_item[ 0 ][ 5 ] + sprite_rect[ 0 ][ 3 ] - frame_rect[ 0 ][ 1 ] >= 88 )
				pack[ 4 ] = 2;
			else
				pack[ 4 ] = 0;
		}
		pack[ 5 ] = 6;
		pack[ 6 ] = 10;
		
		packets.send( pack );
	}
	


    
    /**
     * Looks for the closest type-10 object on the given side (0..3) of the collision box.
     * The returned array holds the step for that side at the side's index, 0 at index 4
     * when a side was scanned, and the index of the closest object (or -1) at index 5.
     */
    public static int[] findNearestCollision(short x, short y, short collX, short collY, short collW, short collH, short zone, short space, int cameraW, int cameraH, short[] world, short[][] objects, byte[][] propData)
    {
        // Slots 0 to 3 hold a step per side, slot 4 starts at 1 and slot 5 at -1; a zone outside 0
        // to 3 returns this array unchanged.
        int[] direction = new int[]{0, 0, 0, 0, 1, -1};
        int[] scanArea = new int[4];
        // Only objects closer than 100 pixels can be chosen, and on a tie the object found first
        // is kept, since the test is strictly less than.
        int proximity = 100;
        int nearestObject = -1;
        // Holds a slot for each object, and at least ten, so every candidate in the window fits.
        // -1 marks an empty slot, so scanField[0] != -1 means at least one candidate was found.
        int[] scanField = new int[objects.length > 10 ? objects.length : 10];
        int scanIndex = 0;
        for(int i = 0; i < scanField.length; i++)
        {
            scanField[i] = -1;
        }
        
        switch(zone)
        {
            case 0:
            {
                // Zone 0 looks up: the window is centred on the box's middle column, cameraW
                // either side, and on the box top, cameraH either side, but the filter below drops
                // the lower half so only objects at or above the top pass.
                scanArea[0] = x * propData[0][4] + collX + collW / 2 - cameraW;
                scanArea[1] = x * propData[0][4] + collX + collW / 2 + cameraW;
                scanArea[2] = y * propData[0][5] + collY - collH - cameraH;
                scanArea[3] = y * propData[0][5] + collY - collH + cameraH;
                {
                    if(scanField[0] == -1)
                    {
                        for(int i = 0; i < objects.length; i++)
                        {
                            // A candidate needs column 8 other than -1 and type 10 in column 4,
                            // with its tile position times the tile size inside the window.
                            if(objects[i][8] != -1 && 
                                    objects[i][4] == 10 &&
                                    objects[i][0] * propData[0][4] >= scanArea[0] &&
                                    objects[i][0] * propData[0][4] <= scanArea[1] &&
                                    objects[i][1] * propData[0][5] >= scanArea[2] &&
                                    objects[i][1] * propData[0][5] <= scanArea[3] - cameraH)
                            {
                                scanField[scanIndex] = i;
                                scanIndex++;
                            }   
                        }
                        if(scanField[0] != -1)
                        {
                            for(int n = 0; n < scanIndex; n++)
                            {
                                int check;
                                // The overlap test takes the box from world, tile times size plus
                                // pixel offset, grown upward by space, against the object's
                                // rectangle of width column 5 and height column 6. The window
                                // above was built from x, y, collX and collY, while this box comes
                                // from world.
                                if(Collision.overlaps(world[0] * propData[0][4] + world[2], world[1] * propData[0][5] + world[3] - (collH + space), collW, collH + space, objects[scanField[n]][0] * propData[0][4], objects[scanField[n]][1] * propData[0][5], objects[scanField[n]][5], objects[scanField[n]][6]))
                                {
                                    // The gap is the box top minus the object's bottom, floored at
                                    // 0. Example: box bottom 200 and collH 16 put the top at 184;
                                    // an object at 160 with height 16 ends at 176, so the gap is
                                    // 8.
                                    check = (y * propData[0][5] + collY - objects[scanField[n]][1] * propData[0][5]) - collH - objects[scanField[n]][6];
                                    check = check >= 0 ? check : 0;
                                    if(check < proximity)
                                    {
                                        proximity = (y * propData[0][5] + collY - objects[scanField[n]][1] * propData[0][5]) - collH - objects[scanField[n]][6];
                                        proximity = proximity >= 0 ? proximity : 0;
                                        nearestObject = scanField[n];
                                    }
                                } 
                            }
                        }
                        // The side's slot gets space and slot 4 drops to 0 whether or not an
                        // object was found; the found index, if any, reaches slot 5 at the end.
                        direction[0] = space;
                        direction[4] = 0;
                    }
                }
                break;
            }
            case 1:
            {
                // Zone 1 looks down: the window is centred on the box bottom, and the overlap box
                // keeps its top but grows downward by space.
                scanArea[0] = x * propData[0][4] + collX + collW / 2 - cameraW;
                scanArea[1] = x * propData[0][4] + collX + collW / 2 + cameraW;
                scanArea[2] = y * propData[0][5] + collY - cameraH;
                scanArea[3] = y * propData[0][5] + collY + cameraH;
                {
                    if(scanField[0] == -1)
                    {
                        for(int i = 0; i  < objects.length; i++)
                        {
                            if(objects[i][8] != -1 && 
                                    objects[i][4] == 10 &&
                                    objects[i][0] * propData[0][4] >= scanArea[0] &&
                                    objects[i][0] * propData[0][4] <= scanArea[1] &&
                                    objects[i][1] * propData[0][5] >= scanArea[2] &&
                                    objects[i][1] * propData[0][5] <= scanArea[3])
                            {
                                scanField[scanIndex] = i;
                                scanIndex++;
                            }
                        }
                        if(scanField[0] != -1)
                        {
                            for(int n = 0; n < scanIndex; n++)
                            {
                                int check;
                                if(Collision.overlaps(world[0] * propData[0][4] + world[2], world[1] * propData[0][5] + world[3] - collH, collW, collH + space, objects[scanField[n]][0] * propData[0][4], objects[scanField[n]][1] * propData[0][5],  objects[scanField[n]][5], objects[scanField[n]][6]))
                                {
                                    // The gap is the object's y minus the box bottom, floored at
                                    // 0. Example: box bottom 200 and an object at 210 give 10.
                                    check = objects[scanField[n]][1] * propData[0][5] - (y * propData[0][5] + collY);
                                    check = check >= 0 ? check : 0;
                                    if(check < proximity)
                                    {
                                        proximity = check;
                                        nearestObject = scanField[n];
                                    }
                                }
                            }
                        }
                        direction[1] = space;
                        direction[4] = 0;
                    }
                }
                break;
            }
            case 2:
            {
                // Zone 2 looks left: cameraH sets the horizontal half-width and cameraW the
                // vertical one, the reverse of zones 0 and 1, and the filter keeps only objects
                // whose x is at or left of the box's left edge.
                scanArea[0] = x * propData[0][4] + collX - cameraH;
                scanArea[1] = x * propData[0][4] + collX + cameraH;
                scanArea[2] = y * propData[0][5] + collY - collH / 2 - cameraW;
                scanArea[3] = y * propData[0][5] + collY - collH / 2 + cameraW;
                {
                    if(scanField[0] == -1)
                    {
                        for(int i = 0; i  < objects.length; i++)
                        {
                            if(objects[i][8] != -1 && 
                                    objects[i][4] == 10 &&
                                    objects[i][0] * propData[0][4] >= scanArea[0] &&
                                    objects[i][0] * propData[0][4] <= scanArea[1] - cameraH &&
                                    objects[i][1] * propData[0][5] >= scanArea[2] &&
                                    objects[i][1] * propData[0][5] <= scanArea[3])
                            {
                                scanField[scanIndex] = i;
                                scanIndex++;
                            }
                        }
                        if(scanField[0] != -1)
                        {
                            for(int n = 0; n < scanIndex; n++)
                            {
                                int check;
                                // The overlap box starts space pixels further left and is space
                                // pixels wider, so it reaches into the gap on that side.
                                if(Collision.overlaps(world[0] * propData[0][4] + world[2] - space, world[1] * propData[0][5] + world[3] - collH, collW + space, collH, objects[scanField[n]][0] * propData[0][4], objects[scanField[n]][1] * propData[0][5],  objects[scanField[n]][5], objects[scanField[n]][6]))
                                {
                                    // The gap is the box's left edge minus the object's right
                                    // edge; only this zone adds the object's column 2 to its x
                                    // before adding its width in column 5. Example: box left 100
                                    // and an object at 80 plus 0 with width 12 give 8.
                                    check = (x * propData[0][4] + collX - (objects[scanField[n]][0] * propData[0][4] + objects[scanField[n]][2])) - objects[scanField[n]][5];
                                    check = check >= 0 ? check : 0;
                                    if(check < proximity)
                                    {
                                        proximity = (x * propData[0][4] + collX - (objects[scanField[n]][0] * propData[0][4] + objects[scanField[n]][2])) - objects[scanField[n]][5];
                                        proximity = proximity >= 0 ? proximity : 0;
                                        nearestObject = scanField[n];   
                                    }
                                }
                            }
                        }
                        direction[2] = space;
                        direction[4] = 0;
                    }
                }
                break;
            }
            case 3:
            {
                // Zone 3 looks right: the window is centred on the box's right edge, cameraW wide
                // and cameraH tall on either side.
                scanArea[0] = x * propData[0][4] + collX + collW - cameraW;
                scanArea[1] = x * propData[0][4] + collX + collW + cameraW;
                scanArea[2] = y * propData[0][5] + collY - collH / 2 - cameraH;
                scanArea[3] = y * propData[0][5] + collY - collH / 2 + cameraH;
                {
                    if(scanField[0] == -1)
                    {
                        for(int i = 0; i  < objects.length; i++)
                        {
                            if(objects[i][8] != -1 && 
                                    objects[i][4] == 10 &&
                                    objects[i][0] * propData[0][4] >= scanArea[0] &&
                                    objects[i][0] * propData[0][4] <= scanArea[1] &&
                                    objects[i][1] * propData[0][5] >= scanArea[2] &&
                                    objects[i][1] * propData[0][5] <= scanArea[3])
                            {
                                scanField[scanIndex] = i;
                                scanIndex++;
                            }
                        }
                        if(scanField[0] != -1)
                        {
                            for(int n = 0; n < scanIndex; n++)
                            {
                                int check;
                                // The box keeps its left edge and grows space pixels to the right.
                                if(Collision.overlaps(world[0] * propData[0][4] + world[2], world[1] * propData[0][5] + world[3] - collH, collW + space, collH, objects[scanField[n]][0] * propData[0][4], objects[scanField[n]][1] * propData[0][5],  objects[scanField[n]][5], objects[scanField[n]][6]))
                                {
                                    // The gap is the object's x minus the box's right edge,
                                    // floored at 0. Example: box left 100, collW 16 and an object
                                    // at 130 give 14.
                                    check = (objects[scanField[n]][0] * propData[0][4] - (x * propData[0][4] + collX)) - collW;
                                    check = check >= 0 ? check : 0;
                                    if(check < proximity)
                                    {
                                        proximity = (objects[scanField[n]][0] * propData[0][4] - (x * propData[0][4] + collX)) - collW;
                                        proximity = proximity >= 0 ? proximity : 0;
                                        nearestObject = scanField[n];
                                    }
                                }
                            }
                        }
                        direction[3] = space;
                        direction[4] = 0;
                    }
                }
                break;
            }
            default:
                break;
        }
        // The caller gets the nearest object's index, or -1 when no candidate overlapped within
        // 100 pixels.
        direction[5] = nearestObject;
        return direction;
    }



    // Looks for the nearest target of the given kind inside the box in front of the source,
    // facing the given direction, and applies the hit to it.
    public final int[] reachFacing(int self, byte tileX, byte tileY, byte sX, byte sY, byte[] source, int width,
            int height, short[][] altEntities, PacketSink entityTargets, byte[] hitStatuses, byte direction,
            byte reach, int rangeX, int rangeY, byte[][] itemSlots, byte targetKind, byte[][] kind4States,
            byte[][] kind5States, byte[][] kind3States, byte[] limits, TileCollider collider, short[][] meshTargets,
            short[][] patchTargets, PacketSink reliableSink, PacketSink transport, PacketSink aiSink,
            short[][] targets, int targetIndex, short[][][] framesType6, short[][][] framesType3,
            short[][][] framesType0, short[][][] framesType1, short[][][][] framesType2ByKind, short[][] enemyStats,
            short[][][] framesType4) {
        // results holds a distance per facing in slots 0 to 3 and a hit flag in slot 4. Only the
        // facing's slot is written: the distance at which a target stopped the reach, or the full
        // reach with slot 4 cleared to 0 when nothing did. The kind 6 branch instead copies the
        // first five values returned by collider.probe.
        int[] results = {0, 0, 0, 0, 1};
        // search box around the source: left, right, top, bottom
        int[] searchBox = {tileX * itemSlots[0][4] + sX - rangeX, tileX * itemSlots[0][4] + sX + rangeX,
                tileY * itemSlots[0][5] + sY - rangeY, tileY * itemSlots[0][5] + sY + rangeY};
        // Candidates must be less than 100 pixels away along the facing, and 100 doubles as the
        // marker for nothing found.
        int closest = 100;
        int closestEntity = -1;
        // Set to 1 when the chosen kind 2 entry's box, grown along its own heading, overlaps the
        // source's reach box.
        int packetChecker = 0;
        // Direction picks the side searched. 0 looks toward smaller y, 1 toward larger y, 2 toward
        // smaller x and 3 toward larger x. The same number names the result slot written by the
        // kind 2, 3, 4 and 5 branches. Each case rebuilds the box so that the half of it behind
        // the source is left out.
        switch (direction) {
            case 0:
                // For facing 0 the box bottom is raised by half the source height, and kinds 2 and
                // 5 tighten it further to srcY - height / 2 by subtracting rangeY once more.
                searchBox[0] = tileX * itemSlots[0][4] + sX - rangeX;
                searchBox[1] = tileX * itemSlots[0][4] + sX + rangeX;
                searchBox[2] = tileY * itemSlots[0][5] + sY - rangeY;
                searchBox[3] = tileY * itemSlots[0][5] + sY + rangeY - height / 2;
                // Kind 2 targets are the 14-byte entries in entityTargets, the layout addCommand
                // and addEntity build: position in 0 to 3, a length in 4, type in 5, heading in 6
                // and size in 7 and 8. The source's own index and entries already marked in
                // hitStatuses are skipped.
                if (targetKind == 2) {
                    byte[] packet = new byte[14];
                    for (int i = 0; i < entityTargets.count; i++) {
                        if (i != self && hitStatuses[i] != 1) {
                            System.arraycopy(entityTargets.get(i), 0, packet, 0, packet.length);
                            // Distance is srcY minus the entry's y, so the nearest entry above the
                            // source wins.
                            if (packet[0] * itemSlots[0][4] + packet[2] >= searchBox[0]
                                    && packet[0] * itemSlots[0][4] + packet[2] <= searchBox[1]
                                    && packet[1] * itemSlots[0][5] + packet[3] >= searchBox[2]
                                    && packet[1] * itemSlots[0][5] + packet[3] <= searchBox[3] - rangeY
                                    && tileY * itemSlots[0][5] + sY - (packet[1] * itemSlots[0][5] + packet[3]) < closest) {
                                closest = tileY * itemSlots[0][5] + sY - (packet[1] * itemSlots[0][5] + packet[3]);
                                closestEntity = i;
                            }
                        }
                    }
                    // With an entry found, its box is grown by its column 4 along its heading in
                    // column 6 and tested against the source box grown upward by reach. Heading 0,
                    // the same direction as this facing, has no case and never counts as
                    // overlapping.
                    if (closest != 100) {
                        System.arraycopy(entityTargets.get(closestEntity), 0, packet, 0, packet.length);
                        // Column 5 decides the outcome. For types 0, 2, 3 and 4 a source whose [5]
                        // is 1 marks the entry hit and lets the reach pass with the full reach and
                        // slot 4 at 0; otherwise an overlap stops it. Type 1 is the reverse: only
                        // a source whose [5] is 1 can be stopped. Any other type returns results
                        // untouched, slot 0 at 0 and slot 4 at 1.
                        switch (packet[5]) {
                            case 0:
                                switch (packet[6]) {
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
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
                                    // A stop at or beyond the entry's column 4 reports half the
                                    // distance. Example: distance 10 with column 4 at 4 gives 5,
                                    // while distance 3 gives 3.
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
                            case 1:
                                switch (packet[6]) {
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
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
                                results[0] = reach;
                                results[4] = 0;
                                return results;
                            case 2:
                                switch (packet[6]) {
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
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
                                // Type 4 without an overlap leaves the switch and gets the full
                                // reach below, the same outcome the other types return directly.
                                break;
                            default:
                                return results;
                        }
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[0] = reach;
                    results[4] = 0;
                    break;
                }
                // Kind 5 rows are altEntities entries whose kind5States[i][20] is 0; their
                // horizontal centre, x plus half of column 28, and their bottom y must lie in the
                // box above the source.
                if (targetKind == 5) {
                    for (int i = 0; i < altEntities.length; i++) {
                        if (kind5States[i][20] == 0 && altEntities[i][28] / 2 + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                                && altEntities[i][28] / 2 + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= searchBox[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= searchBox[3] - rangeY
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
                    // A stop needs column 23 above 0 and the row's box, column 28 wide and column
                    // 29 tall above its y, overlapping the source box grown upward by reach.
                    if (altEntities[closestEntity][23] > 0 && kind5States[closestEntity][20] == 0) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // Distance is closest minus the source height [8], floored at 0.
                            // Example: closest 30 and height 12 give 18.
                            results[0] = closest - source[8] >= 0 ? closest - source[8] : 0;
                            // The hit applies only when the row's state [7] equals its [17]. A row
                            // with [20] at 5 and [8] at 2 loses source[9] from column 23 directly,
                            // skips updateUnitAi and zeroes kind5States[0][7], in row 0 whichever
                            // row was hit.
                            if (kind5States[closestEntity][7] == kind5States[closestEntity][17]) {
                                if (altEntities[closestEntity][20] == 5 && altEntities[closestEntity][8] == 2) {
                                    kind5States[0][7] = 0;
                                    altEntities[closestEntity][23] -= source[9];
                                    break;
                                }
                                // Mind the argument order: targetKind arrives as updateUnitAi's
                                // attackType and source[5] as its targetKind, with source[9] as
                                // the damage.
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
                                        kind5States[closestEntity], source[9], targetKind, source[5], direction);
                                // A row with [20] at 3 hit by a source whose [5] is 1 then sends
                                // three commands out of its box, but only while the shared delay
                                // kind5States[0][10] is 0; setting it to 30 holds back further
                                // spreads until it is 0 again.
                                if (altEntities[closestEntity][20] == 3 && source[5] == 1 && kind5States[0][10] == 0) {
                                    kind5States[0][10] = 30;
                                    // If [8] is neither 0 nor 1, the first entry goes on side 1;
                                    // if it is 0 or 1, the first goes on side 0. Sides 2 and 3 are
                                    // added in both cases, each carrying source[9], source[13] and
                                    // source[12] - 1.
                                    if (altEntities[closestEntity][8] != 0 && altEntities[closestEntity][8] != 1) {
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                        break;
                                    }
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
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
                // Kind 6 hands the search to collider.probe and copies its first five values into
                // results; s[5] names the entry reached, so probe must return at least six values.
                // Only when slot 4 is not 0 does processEntity apply the source to that entry of
                // patchTargets.
                if (targetKind == 6) {
                    short[] tile = new short[source.length];
                    for (int i = 0; i < source.length; i++) {
                        tile[i] = (short) source[i];
                    }
                    int[] s = collider.probe(source[0], source[1], source[2], source[3], source[7],
                            source[8], direction, reach, meshTargets, itemSlots, limits);
                    for (int i = 0; i < results.length; i++) {
                        results[i] = s[i];
                    }
                    int r = s[5];
                    if (results[4] != 0) {
                        processEntity(meshTargets, itemSlots, limits, transport, framesType6, framesType3, framesType0, framesType1, kind4States, kind5States,
                                kind3States, framesType2ByKind, enemyStats, framesType4, self, patchTargets, r, entityTargets, source, results);
                    }
                    break;
                }
                // Kind 3 and every kind not handled above share this scan. Kind 3 rows need
                // kind3States[i][20] at 0 and column 29 other than -1 and may lie anywhere in the
                // box; other kinds need source[13] other than 4 and may lie at most 12 pixels
                // below srcY - height / 2.
                for (int i = 0; i < altEntities.length; i++) {
                    if (targetKind == 3) {
                        if (kind3States[i][20] == 0 && altEntities[i][29] != -1 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= searchBox[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= searchBox[3]
                                && tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]) < closest) {
                            closest = tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]);
                            closestEntity = i;
                        }
                    } else if (source[13] != 4 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= searchBox[2]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= searchBox[3] - rangeY + 12
                            && tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]) < closest) {
                        closest = tileY * itemSlots[0][5] + sY - (altEntities[i][1] * itemSlots[0][5] + altEntities[i][3]);
                        closestEntity = i;
                    }
                }
                // No candidate: the full reach with slot 4 cleared.
                if (closest == 100) {
                    results[0] = reach;
                    results[4] = 0;
                    break;
                }
                if (targetKind == 3) {
                    if (kind3States[closestEntity][20] == 0 && altEntities[closestEntity][29] != -1) {
                        // Kind 3 rows use columns 26 and 27 as width and height, unlike kinds 4
                        // and 5, which use 28 and 29.
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][27],
                                altEntities[closestEntity][26], altEntities[closestEntity][27])) {
                            // Distance is closest minus the source height, floored at 0.
                            results[0] = closest - source[8] >= 0 ? closest - source[8] : 0;
                            // A row with [17] at 3, [10] at -1 and kind3States[c][4] at 0, hit by
                            // a source whose [5] is 1, sends commands up, left and right, every
                            // side but back toward the source. With [17] at 1 and a source whose
                            // [5] is 0, a row whose [4] is 1, the heading toward the source, sends
                            // a single command on side 1.
                            if (altEntities[closestEntity][17] == 3 && source[5] == 1 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0) {
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                            } else if (altEntities[closestEntity][17] == 1 && source[5] == 0 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0
                                    && altEntities[closestEntity][4] == 1) {
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                            }
                            // updateUnitAi runs only when kind3States[c][7] equals [17] and
                            // enemyStats[c][13] is -1; the commands above do not depend on that
                            // test.
                            if (kind3States[closestEntity][7] == kind3States[closestEntity][17] && enemyStats[closestEntity][13] == -1) {
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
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
                if (targetKind == 4) {
                    // A kind 4 stop needs column 23 above 0, kind4States[c][20] at 0 and an
                    // overlap with the row's box of column 28 by column 29.
                    if (altEntities[closestEntity][23] > 0 && kind4States[closestEntity][20] == 0) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - (source[8] + reach), source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // Facing 0 subtracts the source height for every kind. For kinds 3,
                            // 4 and 5, facing 1 subtracts the row's height, facing 2 the row's
                            // width and facing 3 the source's width [7].
                            results[0] = closest - source[8] >= 0 ? closest - source[8] : 0;
                            // This gate is global: targets[0][15] must be -1 whichever row was
                            // hit.
                            if (kind4States[closestEntity][7] == kind4States[closestEntity][17] && targets[0][15] == -1) {
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
                                        kind4States[closestEntity], source[9], targetKind, source[5], direction);
                            }
                            break;
                        }
                        results[0] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[0] = reach;
                    results[4] = 0;
                }
                // A kind outside 2 to 6 ends here: with no candidate it got the full reach above,
                // and with one it leaves slot 0 at 0 and slot 4 at 1.
                break;
            // Facing 1 mirrors facing 0 downward: the box top sits half the source height plus 1
            // below srcY, and distances are the target's y minus srcY.
            case 1:
                searchBox[0] = tileX * itemSlots[0][4] + sX - rangeX;
                searchBox[1] = tileX * itemSlots[0][4] + sX + rangeX;
                // Kind 2 and kind 3 targets need a y of at least searchBox[2] + rangeY, which is
                // srcY + height / 2 + 1; other kinds accept from srcY + height / 2 - 11.
                searchBox[2] = tileY * itemSlots[0][5] + sY - rangeY + height / 2 + 1;
                searchBox[3] = tileY * itemSlots[0][5] + sY + rangeY;
                if (targetKind == 2) {
                    byte[] packet = new byte[14];
                    for (int i = 0; i < entityTargets.count; i++) {
                        if (i != self && hitStatuses[i] != 1) {
                            System.arraycopy(entityTargets.get(i), 0, packet, 0, packet.length);
                            if (packet[0] * itemSlots[0][4] + packet[2] >= searchBox[0]
                                    && packet[0] * itemSlots[0][4] + packet[2] <= searchBox[1]
                                    && packet[1] * itemSlots[0][5] + packet[3] >= searchBox[2] + rangeY
                                    && packet[1] * itemSlots[0][5] + packet[3] <= searchBox[3]
                                    && packet[1] * itemSlots[0][5] + packet[3] - (tileY * itemSlots[0][5] + sY) < closest) {
                                closest = packet[1] * itemSlots[0][5] + packet[3] - (tileY * itemSlots[0][5] + sY);
                                closestEntity = i;
                            }
                        }
                    }
                    if (closest != 100) {
                        System.arraycopy(entityTargets.get(closestEntity), 0, packet, 0, packet.length);
                        switch (packet[5]) {
                            case 0:
                                switch (packet[6]) {
                                    case 0:
                                        // The source box keeps its top and grows downward by
                                        // reach; headings 0, 2 and 3 are tested, and heading 1,
                                        // the same as this facing, never counts.
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // The outcomes for entry types 0 to 4 and any other type are as
                                // for facing 0, written to slot 1.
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
                            case 1:
                                switch (packet[6]) {
                                    case 0:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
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
                                break;
                            default:
                                return results;
                        }
                        results[1] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[1] = reach;
                    results[4] = 0;
                    break;
                }
                if (targetKind == 5) {
                    for (int i = 0; i < altEntities.length; i++) {
                        // The row's top, y - [29], must lie between searchBox[2] + 32 and
                        // searchBox[3]. Example: srcY 200, rangeY 60 and height 16 give 181 to
                        // 260. The nearest is picked by the row's y minus srcY.
                        if (kind5States[i][20] == 0 && altEntities[i][28] / 2 + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                                && altEntities[i][28] / 2 + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] >= searchBox[2] + 32
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] <= searchBox[3]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY) < closest) {
                            closest = altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY);
                            closestEntity = i;
                        }
                    }
                    if (closest == 100) {
                        results[1] = reach;
                        results[4] = 0;
                        break;
                    }
                    // As in facing 0, except the source box grows downward by reach instead of
                    // upward.
                    if (altEntities[closestEntity][23] > 0 && kind5States[closestEntity][20] == 0) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // As for kind 4, the distance subtracts the row's height [29] and is
                            // floored at 0, and slot 4 keeps its initial 1.
                            results[1] = closest - altEntities[closestEntity][29] >= 0 ? closest - altEntities[closestEntity][29] : 0;
                            if (kind5States[closestEntity][7] == kind5States[closestEntity][17]) {
                                if (altEntities[closestEntity][20] == 5 && altEntities[closestEntity][8] == 2) {
                                    kind5States[0][7] = 0;
                                    altEntities[closestEntity][23] -= source[9];
                                    break;
                                }
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
                                        kind5States[closestEntity], source[9], targetKind, source[5], direction);
                                if (altEntities[closestEntity][20] == 3 && source[5] == 1 && kind5States[0][10] == 0) {
                                    kind5States[0][10] = 30;
                                    if (altEntities[closestEntity][8] != 0 && altEntities[closestEntity][8] != 1) {
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                        break;
                                    }
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                }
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
                // Kind 6 works as in facing 0, with direction 1 passed to collider.probe.
                if (targetKind == 6) {
                    short[] tile = new short[source.length];
                    for (int i = 0; i < source.length; i++) {
                        tile[i] = (short) source[i];
                    }
                    int[] s = collider.probe(source[0], source[1], source[2], source[3], source[7],
                            source[8], direction, reach, meshTargets, itemSlots, limits);
                    for (int i = 0; i < results.length; i++) {
                        results[i] = s[i];
                    }
                    int r = s[5];
                    if (results[4] != 0) {
                        processEntity(meshTargets, itemSlots, limits, transport, framesType6, framesType3, framesType0, framesType1, kind4States, kind5States,
                                kind3States, framesType2ByKind, enemyStats, framesType4, self, patchTargets, r, entityTargets, source, results);
                    }
                    break;
                }
                // Kind 3 rows may lie anywhere from srcY + height / 2 + 1 to the box bottom; other
                // kinds accept 12 pixels higher.
                for (int i = 0; i < altEntities.length; i++) {
                    if (targetKind == 3) {
                        if (kind3States[i][20] == 0 && altEntities[i][29] != -1 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= searchBox[2] + rangeY
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= searchBox[3]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY) < closest) {
                            closest = altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY);
                            closestEntity = i;
                        }
                    } else if (source[13] != 4 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= searchBox[2] + rangeY - 12
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= searchBox[3]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY) < closest) {
                        closest = altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - (tileY * itemSlots[0][5] + sY);
                        closestEntity = i;
                    }
                }
                if (closest == 100) {
                    results[1] = reach;
                    results[4] = 0;
                    break;
                }
                if (targetKind == 3) {
                    if (kind3States[closestEntity][20] == 0 && altEntities[closestEntity][29] != -1) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][27],
                                altEntities[closestEntity][26], altEntities[closestEntity][27])) {
                            // Distance subtracts the row's height, column 27, floored at 0.
                            // Example: closest 40 and height 16 give 24.
                            results[1] = closest - altEntities[closestEntity][27] >= 0 ? closest - altEntities[closestEntity][27] : 0;
                            // For this facing the spread goes down, left and right, and the single
                            // command goes up, on side 0, from a row whose [4] is 0.
                            if (altEntities[closestEntity][17] == 3 && source[5] == 1 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0) {
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                            } else if (altEntities[closestEntity][17] == 1 && source[5] == 0 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0
                                    && altEntities[closestEntity][4] == 0) {
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                            }
                            if (kind3States[closestEntity][7] == kind3States[closestEntity][17] && enemyStats[closestEntity][13] == -1) {
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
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
                    if (altEntities[closestEntity][23] > 0 && kind4States[closestEntity][20] == 0) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7], source[8] + reach,
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            results[1] = closest - altEntities[closestEntity][29] >= 0 ? closest - altEntities[closestEntity][29] : 0;
                            // Same global gate on targets[0][15].
                            if (kind4States[closestEntity][7] == kind4States[closestEntity][17] && targets[0][15] == -1) {
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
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
            // Facing 2 looks toward smaller x: the box's right edge is pulled in by half the
            // source width, and distances are srcX minus the target's x.
            case 2:
                searchBox[0] = tileX * itemSlots[0][4] + sX - rangeX;
                searchBox[1] = tileX * itemSlots[0][4] + sX + rangeX - width / 2;
                searchBox[2] = tileY * itemSlots[0][5] + sY - rangeY;
                searchBox[3] = tileY * itemSlots[0][5] + sY + rangeY;
                if (targetKind == 2) {
                    byte[] packet = new byte[14];
                    for (int i = 0; i < entityTargets.count; i++) {
                        if (i != self && hitStatuses[i] != 1) {
                            System.arraycopy(entityTargets.get(i), 0, packet, 0, packet.length);
                            // Kind 2 entries must lie at or left of srcX - width / 2, which is
                            // searchBox[1] - rangeX.
                            if (packet[0] * itemSlots[0][4] + packet[2] >= searchBox[0]
                                    && packet[0] * itemSlots[0][4] + packet[2] <= searchBox[1] - rangeX
                                    && packet[1] * itemSlots[0][5] + packet[3] >= searchBox[2]
                                    && packet[1] * itemSlots[0][5] + packet[3] <= searchBox[3]
                                    && tileX * itemSlots[0][4] + sX - (packet[0] * itemSlots[0][4] + packet[2]) < closest) {
                                closest = tileX * itemSlots[0][4] + sX - (packet[0] * itemSlots[0][4] + packet[2]);
                                closestEntity = i;
                            }
                        }
                    }
                    if (closest != 100) {
                        System.arraycopy(entityTargets.get(closestEntity), 0, packet, 0, packet.length);
                        switch (packet[5]) {
                            case 0:
                                switch (packet[6]) {
                                    case 0:
                                        // The source box starts reach pixels further left and is
                                        // reach pixels wider; headings 0, 1 and 3 are tested and
                                        // heading 2 never counts.
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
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
                            case 1:
                                switch (packet[6]) {
                                    case 0:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 3:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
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
                                break;
                            default:
                                return results;
                        }
                        results[2] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[2] = reach;
                    results[4] = 0;
                    break;
                }
                // Kind 5 rows are placed by their right edge, x plus column 28, and by their
                // vertical centre, y minus half of column 29.
                if (targetKind == 5) {
                    for (int i = 0; i < altEntities.length; i++) {
                        // The nearest is picked by srcX minus the row's x.
                        if (kind5States[i][20] == 0 && altEntities[i][28] + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                                && altEntities[i][28] + altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] / 2 >= searchBox[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] / 2 <= searchBox[3]
                                && tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]) < closest) {
                            closest = tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]);
                            closestEntity = i;
                        }
                    }
                    if (closest == 100) {
                        results[2] = reach;
                        results[4] = 0;
                        break;
                    }
                    if (altEntities[closestEntity][23] > 0 && kind5States[closestEntity][20] == 0) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // As for kind 4, the distance subtracts the row's width [28] and is
                            // floored at 0, and slot 4 keeps its initial 1.
                            results[2] = closest - altEntities[closestEntity][28] >= 0 ? closest - altEntities[closestEntity][28] : 0;
                            if (kind5States[closestEntity][7] == kind5States[closestEntity][17]) {
                                if (altEntities[closestEntity][20] == 5 && altEntities[closestEntity][8] == 2) {
                                    kind5States[0][7] = 0;
                                    altEntities[closestEntity][23] -= source[9];
                                    break;
                                }
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
                                        kind5States[closestEntity], source[9], targetKind, source[5], direction);
                                if (altEntities[closestEntity][20] == 3 && source[5] == 1 && kind5States[0][10] == 0) {
                                    kind5States[0][10] = 30;
                                    // Depending on column 8, the spread for this facing goes to
                                    // sides 3, 0 and 1 or to sides 2, 0 and 1.
                                    if (altEntities[closestEntity][8] != 0 && altEntities[closestEntity][8] != 1) {
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                        break;
                                    }
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                }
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
                if (targetKind == 6) {
                    short[] tile = new short[source.length];
                    for (int i = 0; i < source.length; i++) {
                        tile[i] = (short) source[i];
                    }
                    int[] s = collider.probe(source[0], source[1], source[2], source[3], source[7],
                            source[8], direction, reach, meshTargets, itemSlots, limits);
                    for (int i = 0; i < results.length; i++) {
                        results[i] = s[i];
                    }
                    int r = s[5];
                    if (results[4] != 0) {
                        processEntity(meshTargets, itemSlots, limits, transport, framesType6, framesType3, framesType0, framesType1, kind4States, kind5States,
                                kind3States, framesType2ByKind, enemyStats, framesType4, self, patchTargets, r, entityTargets, source, results);
                    }
                    break;
                }
                // Kind 3 rows may lie anywhere in the box; other kinds must lie at most 12 pixels
                // right of srcX - width / 2.
                for (int i = 0; i < altEntities.length; i++) {
                    if (targetKind == 3) {
                        if (kind3States[i][20] == 0 && altEntities[i][29] != -1 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= searchBox[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= searchBox[3]
                                && tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]) < closest) {
                            closest = tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]);
                            closestEntity = i;
                        }
                    } else if (source[13] != 4 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1] - rangeX + 12
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= searchBox[2]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= searchBox[3]
                            && tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]) < closest) {
                        closest = tileX * itemSlots[0][4] + sX - (altEntities[i][0] * itemSlots[0][4] + altEntities[i][2]);
                        closestEntity = i;
                    }
                }
                if (closest == 100) {
                    results[2] = reach;
                    results[4] = 0;
                    break;
                }
                if (targetKind == 3) {
                    if (kind3States[closestEntity][20] == 0 && altEntities[closestEntity][29] != -1) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][27],
                                altEntities[closestEntity][26], altEntities[closestEntity][27])) {
                            // Distance subtracts the row's width, column 26, floored at 0.
                            results[2] = closest - altEntities[closestEntity][26] >= 0 ? closest - altEntities[closestEntity][26] : 0;
                            // For this facing the spread goes up, down and left, and a row whose
                            // [4] is 3 sends its single command on side 3.
                            if (altEntities[closestEntity][17] == 3 && source[5] == 1 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0) {
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                            } else if (altEntities[closestEntity][17] == 1 && source[5] == 0 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0
                                    && altEntities[closestEntity][4] == 3) {
                                addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                        source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                            }
                            if (kind3States[closestEntity][7] == kind3States[closestEntity][17] && enemyStats[closestEntity][13] == -1) {
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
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
                    if (altEntities[closestEntity][23] > 0 && kind4States[closestEntity][20] == 0) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2] - reach, source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            results[2] = closest - altEntities[closestEntity][28] >= 0 ? closest - altEntities[closestEntity][28] : 0;
                            if (kind4States[closestEntity][7] == kind4States[closestEntity][17] && targets[0][15] == -1) {
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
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
            // Facing 3 looks toward larger x: the box's left edge is pushed right by half the
            // source width, and distances are the target's x minus srcX.
            case 3:
                searchBox[0] = tileX * itemSlots[0][4] + sX - rangeX + width / 2;
                searchBox[1] = tileX * itemSlots[0][4] + sX + rangeX;
                searchBox[2] = tileY * itemSlots[0][5] + sY - rangeY;
                searchBox[3] = tileY * itemSlots[0][5] + sY + rangeY;
                if (targetKind == 2) {
                    byte[] packet = new byte[14];
                    for (int i = 0; i < entityTargets.count; i++) {
                        if (i != self && hitStatuses[i] != 1) {
                            System.arraycopy(entityTargets.get(i), 0, packet, 0, packet.length);
                            // Kind 2 entries must lie at or right of srcX + width / 2.
                            if (packet[0] * itemSlots[0][4] + packet[2] >= searchBox[0] + rangeX
                                    && packet[0] * itemSlots[0][4] + packet[2] <= searchBox[1]
                                    && packet[1] * itemSlots[0][5] + packet[3] >= searchBox[2]
                                    && packet[1] * itemSlots[0][5] + packet[3] <= searchBox[3]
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
                                switch (packet[6]) {
                                    case 0:
                                        // The source box keeps its left edge and grows right by
                                        // reach; headings 0, 1 and 2 are tested and heading 3
                                        // never counts.
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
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
                            case 1:
                                switch (packet[6]) {
                                    case 0:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2] - packet[4], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7] + packet[4], packet[8])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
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
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8] - packet[4], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 1:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                                packet[0] * itemSlots[0][4] + packet[2], packet[1] * itemSlots[0][5] + packet[3] - packet[8], packet[7], packet[8] + packet[4])) {
                                            packetChecker = 1;
                                        }
                                        break;
                                    case 2:
                                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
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
                                break;
                            default:
                                return results;
                        }
                        results[3] = reach;
                        results[4] = 0;
                        break;
                    }
                    results[3] = reach;
                    results[4] = 0;
                    break;
                }
                // Kind 5 facing 3 tests the row's left edge x and its vertical centre y - [29] /
                // 2, and picks the nearest by the row's x minus srcX.
                if (targetKind == 5) {
                    for (int i = 0; i < altEntities.length; i++) {
                        if (kind5States[i][20] == 0 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] / 2 >= searchBox[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] - altEntities[i][29] / 2 <= searchBox[3]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX) < closest) {
                            closest = altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX);
                            closestEntity = i;
                        }
                    }
                    if (closest == 100) {
                        results[3] = reach;
                        results[4] = 0;
                        break;
                    }
                    if (altEntities[closestEntity][23] > 0 && kind5States[closestEntity][20] == 0) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            // As for kind 4, the distance subtracts the source's width [7] and is
                            // floored at 0, and slot 4 keeps its initial 1.
                            results[3] = closest - source[7] >= 0 ? closest - source[7] : 0;
                            if (kind5States[closestEntity][7] == kind5States[closestEntity][17]) {
                                if (altEntities[closestEntity][20] == 5 && altEntities[closestEntity][8] == 2) {
                                    kind5States[0][7] = 0;
                                    altEntities[closestEntity][23] -= source[9];
                                    break;
                                }
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
                                        kind5States[closestEntity], source[9], targetKind, source[5], direction);
                                if (altEntities[closestEntity][20] == 3 && source[5] == 1 && kind5States[0][10] == 0) {
                                    kind5States[0][10] = 30;
                                    // Depending on column 8, the spread for this facing goes to
                                    // sides 2, 0 and 1 or to sides 3, 0 and 1.
                                    if (altEntities[closestEntity][8] != 0 && altEntities[closestEntity][8] != 1) {
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                        addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                                source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                        break;
                                    }
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][28], altEntities[closestEntity][29], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                }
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
                if (targetKind == 6) {
                    short[] tile = new short[source.length];
                    for (int i = 0; i < source.length; i++) {
                        tile[i] = (short) source[i];
                    }
                    int[] s = collider.probe(source[0], source[1], source[2], source[3], source[7],
                            source[8], direction, reach, meshTargets, itemSlots, limits);
                    for (int i = 0; i < results.length; i++) {
                        results[i] = s[i];
                    }
                    int r = s[5];
                    if (results[4] != 0) {
                        processEntity(meshTargets, itemSlots, limits, transport, framesType6, framesType3, framesType0, framesType1, kind4States, kind5States,
                                kind3States, framesType2ByKind, enemyStats, framesType4, self, patchTargets, r, entityTargets, source, results);
                    }
                    break;
                }
                // Kind 3 rows may lie anywhere in the box; other kinds must lie at or right of
                // srcX + width / 2 - 12.
                for (int i = 0; i < altEntities.length; i++) {
                    if (targetKind == 3) {
                        if (kind3States[i][20] == 0 && altEntities[i][29] != -1 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= searchBox[2]
                                && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= searchBox[3]
                                && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX) < closest) {
                            closest = altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX);
                            closestEntity = i;
                        }
                    } else if (source[13] != 4 && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] >= searchBox[0] + rangeX - 12
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] <= searchBox[1]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] >= searchBox[2]
                            && altEntities[i][1] * itemSlots[0][5] + altEntities[i][3] <= searchBox[3]
                            && altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX) < closest) {
                        closest = altEntities[i][0] * itemSlots[0][4] + altEntities[i][2] - (tileX * itemSlots[0][4] + sX);
                        closestEntity = i;
                    }
                }
                // This facing nests the kind 3 and kind 4 checks under a found candidate; a
                // candidate of any other kind leaves slot 3 at 0 and slot 4 at 1, as in the other
                // facings.
                if (closest != 100) {
                    if (targetKind == 3) {
                        if (kind3States[closestEntity][20] == 0 && altEntities[closestEntity][29] != -1) {
                            if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                    altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][27],
                                    altEntities[closestEntity][26], altEntities[closestEntity][27])) {
                                // Distance subtracts the source width [7], floored at 0.
                                results[3] = closest - source[7] >= 0 ? closest - source[7] : 0;
                                // For this facing the spread goes up, down and right, and a row
                                // whose [4] is 2 sends its single command on side 2.
                                if (altEntities[closestEntity][17] == 3 && source[5] == 1 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0) {
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 0, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 1, source[9], source[13], (byte) (source[12] - 1));
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 3, source[9], source[13], (byte) (source[12] - 1));
                                } else if (altEntities[closestEntity][17] == 1 && source[5] == 0 && altEntities[closestEntity][10] == -1 && kind3States[closestEntity][4] == 0
                                        && altEntities[closestEntity][4] == 2) {
                                    addCommand(entityTargets, itemSlots, limits, altEntities[closestEntity][0], altEntities[closestEntity][1], altEntities[closestEntity][2], altEntities[closestEntity][3],
                                            source[5], altEntities[closestEntity][26], altEntities[closestEntity][27], (byte) 2, source[9], source[13], (byte) (source[12] - 1));
                                }
                                if (kind3States[closestEntity][7] == kind3States[closestEntity][17] && enemyStats[closestEntity][13] == -1) {
                                    updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                            kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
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
                    if (targetKind != 4) {
                        break;
                    }
                    if (altEntities[closestEntity][23] > 0 && kind4States[closestEntity][20] == 0) {
                        if (Collision.overlaps(source[0] * itemSlots[0][4] + source[2], source[1] * itemSlots[0][5] + source[3] - source[8], source[7] + reach, source[8],
                                altEntities[closestEntity][0] * itemSlots[0][4] + altEntities[closestEntity][2], altEntities[closestEntity][1] * itemSlots[0][5] + altEntities[closestEntity][3] - altEntities[closestEntity][29],
                                altEntities[closestEntity][28], altEntities[closestEntity][29])) {
                            results[3] = closest - source[7] >= 0 ? closest - source[7] : 0;
                            // Same global gate on targets[0][15].
                            if (kind4States[closestEntity][7] == kind4States[closestEntity][17] && targets[0][15] == -1) {
                                updateUnitAi(reliableSink, transport, aiSink, targets, targetIndex, framesType6, framesType3, framesType0, framesType1,
                                        kind4States, kind5States, kind3States, framesType2ByKind, enemyStats, framesType4, altEntities[closestEntity], closestEntity,
                                        kind4States[closestEntity], source[9], targetKind, source[5], direction);
                            }
                            break;
                        }
                        results[3] = reach;
                        results[4] = 0;
                        break;
                    }
                }
                // Reached with no candidate, or when a kind 4 row has column 23 at 0 or below or a
                // nonzero kind4States[c][20]: the full reach with slot 4 cleared.
                results[3] = reach;
                results[4] = 0;
                break;
            // A facing outside 0 to 3 returns the initial array: zeros with slot 4 at 1.
            default:
                break;
        }
        return results;
    }

    /**
     * Builds a 15-byte action packet from the position bytes and the animation entry, then sends it.
     * Types 7 and 8 copy the entry as is; the other types derive the frame range from their frame table.
     */
    public static void sendUnitAction(PacketSink sink, byte x, byte y, byte width, byte height, byte[] animation, byte type, byte unitIndex,
                                      short[][][] framesType6, short[][][] framesType3, short[][][] framesType0, short[][][] framesType1, byte[][] counts,
                                      byte[][] sharedCounts, byte[][] kindCounts, short[][][][] framesType2ByKind, short[][] units, short[][][] framesType4) {
        // Slot layout: 0 to 3 the position bytes, 4 the animation id, 5 and 6 copied from the
        // entry, 7 always 0, 8 the start frame, 9 copied, 10 the end frame, 11 and 12 copied, 13
        // the type and 14 the unit index. A type other than 0 to 4, 6, 7 or 8 sends fifteen zeros.
        byte[] packet = new byte[15];
        // Types 7 and 8 keep the entry's own frame numbers from animation[3] and animation[5].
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

        if (type == 6) {
            packet[0] = x;
            packet[1] = y;
            packet[2] = width;
            packet[3] = height;
            packet[4] = animation[0];
            // The frame total is the sum of column 0 over every frame of animation row
            // animation[0]. Example: three frames with 2, 3 and 4 give 9, so slot 8 is 9 and slot
            // 10 is 10. Totals above 127 wrap when cast to byte.
            int frameTotal = 0;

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
            // When the entry's end is not its start plus 1, its own start is kept and the end
            // becomes the total. Example: start 2, end 7 and total 9 give 2 and 9.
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
            // When the entry's end is its start plus 1, type 1 records the total in column 4 of a
            // count table: counts for unit 0, only when counts is not null, and row 0 of
            // sharedCounts for any other unit.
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

            // Type 2 picks the frame table by the unit's kind, units[unitIndex][17], so units must
            // hold that row.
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
                // Type 2 records the total in kindCounts at the unit's own row.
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
                // Type 4 that keeps its own start goes out as type 5; otherwise it records the
                // total in sharedCounts at the unit's row.
                packet[13] = 5;
            } else {
                sharedCounts[unitIndex][4] = (byte) frameTotal;
            }
        }

        // Exactly one packet is sent per call, including for unhandled types.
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
        // attackType is the kind reachFacing searched for and targetKind the source's column 5, as
        // reachFacing passes them. Kind 3 works on column 19 and the mode in [10], kind 4 on
        // column 23 and the mode in [12], and kind 5 either plays a command or takes damage on
        // column 23; any other kind does nothing.
        switch (attackType) {
            case 3 -> {
                // Damage still to apply after the special cases; it stays 0 for every case that
                // handles the hit itself.
                byte pendingDamage = 0;
                byte[] packet = new byte[7];
                // The else branch below runs when targetKind is 2 or 3, unit[17] is 4 and unit[10]
                // is -1, and takes a third of the damage. The branches inside test the other cases
                // in order.
                if (targetKind != 2 && targetKind != 3 || unit[17] != 4 || unit[10] != -1) {
                    // With targetKind 1, a type 3 unit in mode -1 plays its hurt animation and
                    // takes a third of the damage.
                    if (targetKind == 1 && unit[17] == 3 && unit[10] == -1) {
                        // The facing in unit[4] picks entries 8 to 11 of the type's action
                        // indexes; a facing outside 0 to 3 plays nothing.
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

                        // Example: damage 30 removes 10; integer division truncates, so damage 2
                        // removes 0.
                        unit[19] -= damage / 3;
                        packet[0] = (byte) unitIndex;
                        packet[1] = (byte) game.unitStats[unit[17]][1];
                        packet[2] = 1;
                        packet[3] = (byte) (damage / 3);
                        // The remaining value travels as two bytes, its last two decimal digits
                        // and its hundreds plus 1. Example: 250 gives 50 and 3.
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
                        // With targetKind 0, a type 1 unit in mode -1 hit on the side it faces
                        // (facing 0 by direction 1, 1 by 0, 2 by 3 and 3 by 2) plays the animation
                        // and takes no damage.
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
                        // A type 5 unit in mode -1 whose flag [5] is -1 takes no damage; its flags
                        // [5], [7] and [20] become 20, 0 and 2, and unit[18] becomes 11.
                        unitFlags[5] = 20;
                        unit[18] = 11;
                        unitFlags[7] = 0;
                        unitFlags[20] = 2;
                    } else if (targetKind == 4 && unit[10] == -1) {
                        // With targetKind 4, the unit changes mode only when [29] is not -1, [13]
                        // is negative, [25] is not 2 and [17] is not 2; otherwise the hit is
                        // ignored.
                        if (unit[29] != -1 && unit[13] < 0 && unit[10] == -1 && unit[25] != 2 && unit[17] != 2) {
                            // The 4-byte notice carries code 3, the unit index, 0 and 100.
                            byte[] notice = new byte[4];
                            notice[0] = 3;
                            notice[1] = (byte) unitIndex;
                            notice[2] = 0;
                            notice[3] = 100;
                            aiSink.send(notice);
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
                            Random random = new Random();
                            // Math.abs of nextInt() % 5 gives 0 to 4, each about one time in five;
                            // only 4 chooses the strong mode.
                            int roll = Math.abs(random.nextInt() % 5);
                            units[unitIndex][10] = (byte) (roll == 4 ? 4 : 0);
                            // scaleStats with role 3 then rescales columns 18 and 19 of
                            // units[unitIndex] for the chosen mode.
                            scaleStats(unitIndex, units, (byte) 3);
                        }
                    } else {
                        // Every case not matched above takes the full damage below.
                        pendingDamage = damage;
                    }
                } else {
                    // Type 4 units in mode -1 hit with targetKind 2 or 3 play the hurt animation
                    // for their facing and take a third of the damage.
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

                // A damage of 0 leaves the unit and its flags untouched.
                if (pendingDamage != 0) {
                    unit[19] -= pendingDamage;
                    // A unit still above 0 reports a reference value in slots 1 and 2, split like
                    // slots 4 and 5 into last two digits and hundreds plus 1.
                    if (unit[19] > 0) {
                        packet[0] = (byte) unitIndex;
                        // Negative types use fixed pairs: -5 sends 100 and 4, and -4 to -1 send 50
                        // and 1; a type below -5 leaves slots 1 and 2 at 0.
                        if (unit[17] < 0) {
                            switch (unit[17]) {
                                case -5 -> {
                                    packet[1] = 100;
                                    packet[2] = 4;
                                }
                                case -4 -> {
                                    packet[1] = 50;
                                    packet[2] = 1;
                                }
                                case -3 -> {
                                    packet[1] = 50;
                                    packet[2] = 1;
                                }
                                case -2 -> {
                                    packet[1] = 50;
                                    packet[2] = 1;
                                }
                                case -1 -> {
                                    packet[1] = 50;
                                    packet[2] = 1;
                                }
                            }
                        } else if (unit[10] != -1) {
                            // Modes 0 to 3 report half the type's stat and mode 4 four times it,
                            // the same factors scaleStats applies. Example: a stat of 300 in mode
                            // 4 gives 1200, sent as 0 and 13.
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
                            // A unit with no mode reports the stat as one byte with 1 in the
                            // hundreds slot.
                            packet[1] = (byte) game.unitStats[unit[17]][1];
                            packet[2] = 1;
                        }

                        packet[3] = pendingDamage;
                        packet[4] = (byte) (unit[19] % 100);
                        packet[5] = (byte) (unit[19] / 100 + 1);
                        packet[6] = 15;
                        reliableSink.send(packet);
                    } else if (targetKind == 0 || targetKind == 2) {
                        // At 0 or below, targetKind 0 and 2 play template 0 at the unit's tile,
                        // targetKind 1 plays template 3 one tile right and one up, and other kinds
                        // play nothing.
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

                    // These flags are set whether the unit survived or not.
                    unitFlags[16] = 2;
                    unitFlags[7] = 0;
                    unitFlags[20] = 2;
                    // A type 2 unit whose flag [8] is 1 gets [8] at -11 and [16] back at 0.
                    if (unit[17] == 2 && unitFlags[8] == 1) {
                        unitFlags[8] = -11;
                        unitFlags[16] = 0;
                    }
                }
            }
            case 4 -> {
                // With targetKind 4 and unit[12] at -1 the unit changes mode instead of taking
                // damage, but only when targets[targetIndex][15] is at least 0 or
                // targets[unitIndex][12] is -1.
                if (targetKind == 4 && unit[12] == -1) {
                    if (targets[targetIndex][15] >= 0 || targets[unitIndex][12] == -1) {
                        byte[] notice = new byte[4];
                        notice[0] = 4;
                        notice[1] = (byte) unitIndex;
                        notice[2] = 0;
                        notice[3] = 100;
                        aiSink.send(notice);
                        // The animation plays at the position of targets[targetIndex], while the
                        // rolled mode and the scaling go to targets[unitIndex].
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
                        // As for kind 3, about one roll in five gives mode 4; scaleStats with role
                        // 4 then rescales columns 21 and 23.
                        targets[unitIndex][12] = (byte) (roll == 4 ? 4 : 0);
                        scaleStats(unitIndex, targets, (byte) 4);
                    }
                } else {
                    this.state += damage;
                    // Column 23 drops by the full damage with no floor, so it can go below 0.
                    unit[23] -= damage;
                    unitFlags[16] = 5;
                    unitFlags[7] = 0;
                    unitFlags[20] = 2;
                }
            }
            case 5 -> {
                // With targetKind 1, a unit whose [20] is 3 plays a command entry instead of
                // taking damage, and only while its flag [10] is 0.
                if (targetKind == 1 && unit[20] == 3) {
                    if (unitFlags[10] == 0) {
                        // unit[8] selects entries 1 and 4 of game.unitCommands[2] for 0, entries
                        // 10 and 7 for 2, and 16 and 13 for any other value; the first of each
                        // pair is used when unit[7] is 0 or 1.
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
                                // The returns only skip the rest of the switch, so they end the
                                // call just as a break would.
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
                    // Column 23 drops by the full damage; flag [20] becomes 3 here, where kind 4
                    // sets 2.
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

	/**
	 * Builds a 14-byte command just outside one side of a box given by tile x, y plus pixels offX,
	 * offY and size w by h, and queues it on sink. Positions are bottoms: y marks the box's bottom
	 * edge and the command's stored y its own bottom. dir picks the side and is stored as the
	 * heading, cmdType sets the size and goes to [5], and target goes to [9].
	 */
	private static void addCommand(PacketSink sink, byte[][] map,
			byte[] limits, short x, short y, short offX, short offY,
			byte cmdType, short w, short h, byte dir, byte target,
			byte animId, byte param) {
		// Size by type: type 1 is 4 by 8 on sides 0 and 1 and 8 by 4 on sides 2 and 3, type 0 is 5
		// by 5, types 2 and 3 are 6 by 6, and any other type is 0 by 0.
		byte[] cmd = new byte[14];
		int px = 0;
		int py = 0;
		switch (dir) {
		case 0:
			if (cmdType == 1) {
				cmd[7] = 4;
				cmd[8] = 8;
			} else if (cmdType == 0) {
				cmd[7] = 5;
				cmd[8] = 5;
			} else if (cmdType == 2) {
				cmd[7] = 6;
				cmd[8] = 6;
			} else if (cmdType == 3) {
				cmd[7] = 6;
				cmd[8] = 6;
			}
			// Side 0 centres the command over the box and puts its bottom on the box top. Example:
			// tile 5 of width 16, offX 4, w 16 and type 0 give px = 84 + 5 = 89, stored as tile 5
			// and pixel 9.
			px = x * map[0][4] + offX + (w - cmd[7]) / 2;
			py = y * map[0][5] + offY - h;
			// Each coordinate is split into a tile and a remainder; the tile must fit a signed
			// byte, so tile indexes above 127 wrap.
			cmd[0] = (byte) (px / map[0][4]);
			cmd[1] = (byte) (py / map[0][5]);
			cmd[2] = (byte) (px % map[0][4]);
			cmd[3] = (byte) (py % map[0][5]);
			break;
		case 1:
			if (cmdType == 1) {
				cmd[7] = 4;
				cmd[8] = 8;
			} else if (cmdType == 0) {
				cmd[7] = 5;
				cmd[8] = 5;
			} else if (cmdType == 2) {
				cmd[7] = 6;
				cmd[8] = 6;
			} else if (cmdType == 3) {
				cmd[7] = 6;
				cmd[8] = 6;
			}
			px = x * map[0][4] + offX + (w - cmd[7]) / 2;
			// Side 1 puts the command's bottom its own height below the box bottom, so it sits
			// just under the box.
			py = y * map[0][5] + offY + cmd[8];
			cmd[0] = (byte) (px / map[0][4]);
			cmd[1] = (byte) (py / map[0][5]);
			cmd[2] = (byte) (px % map[0][4]);
			cmd[3] = (byte) (py % map[0][5]);
			break;
		case 2:
			if (cmdType == 1) {
				cmd[7] = 8;
				cmd[8] = 4;
			} else if (cmdType == 0) {
				cmd[7] = 5;
				cmd[8] = 5;
			} else if (cmdType == 2) {
				cmd[7] = 6;
				cmd[8] = 6;
			} else if (cmdType == 3) {
				cmd[7] = 6;
				cmd[8] = 6;
			}
			// Side 2 ends the command at the box's left edge; its bottom is raised by half the
			// height difference, which centres it on the box vertically.
			px = x * map[0][4] + offX - cmd[7];
			py = y * map[0][5] + offY - (h - cmd[8]) / 2;
			cmd[0] = (byte) (px / map[0][4]);
			cmd[1] = (byte) (py / map[0][5]);
			cmd[2] = (byte) (px % map[0][4]);
			cmd[3] = (byte) (py % map[0][5]);
			break;
		case 3:
			if (cmdType == 1) {
				cmd[7] = 8;
				cmd[8] = 4;
			} else if (cmdType == 0) {
				cmd[7] = 5;
				cmd[8] = 5;
			} else if (cmdType == 2) {
				cmd[7] = 6;
				cmd[8] = 6;
			} else if (cmdType == 3) {
				cmd[7] = 6;
				cmd[8] = 6;
			}
			// Side 3 starts the command at the box's right edge with the same vertical centring.
			px = x * map[0][4] + offX + w;
			py = y * map[0][5] + offY - (h - cmd[8]) / 2;
			cmd[0] = (byte) (px / map[0][4]);
			cmd[1] = (byte) (py / map[0][5]);
			cmd[2] = (byte) (px % map[0][4]);
			cmd[3] = (byte) (py % map[0][5]);
			break;
		}
		// Type 1 commands with animId 4 carry param in [12] and 4 in [13]; others get 0 and 3, and
		// other types leave both at 0. reachFacing and processEntity pass [12] minus 1 as param,
		// so the value drops by one each time a command is sent on.
		if (cmdType == 1) {
			if (animId == 4) {
				cmd[12] = param;
				cmd[13] = 4;
			} else {
				cmd[12] = 0;
				cmd[13] = 3;
			}
		}
		// [4] is the tile width, which reachFacing uses to grow the command's box along its
		// heading and processEntity writes into a result slot.
		cmd[4] = map[0][4];
		cmd[5] = cmdType;
		cmd[6] = dir;
		cmd[9] = target;
		cmd[10] = 2;
		cmd[11] = 0;
		// only queued while the sink has room and the position lies inside the map
		if (sink.count <= 30 && px > 0
				&& px < limits[0] * map[0][4] && py > 0
				&& py < limits[1] * map[0][5]) {
			sink.add(cmd);
		}
	}


	/**
	 * Applies command cmd, which reached entry index of entries, and stores it back at slot of out
	 * with [12] cleared, except for types 8 and 10 and unknown types. Types 0 to 3 lose cmd[9]
	 * from column 7; types 4 to 7 send a type 1 command on in a direction chosen by column 8;
	 * types 9 and 33 are paired switches; types 8 and 10 write cmd[4] into the result slot for the
	 * heading and clear the hit flag.
	 */
	private void processEntity(short[][] slots, byte[][] map,
			byte[] limits, PacketSink sink, short[][][] framesType6,
			short[][][] framesType3, short[][][] framesType0, short[][][] framesType1,
			byte[][] counts, byte[][] sharedCounts, byte[][] kindCounts,
			short[][][][] framesType2ByKind, short[][] units, short[][][] framesType4,
			int slot, short[][] entries, int index, PacketSink out,
			byte[] cmd, int[] scores) {
		if (entries[index][4] == 0 || entries[index][4] == 1
				|| entries[index][4] == 2 || entries[index][4] == 3) {
			// When column 7 reaches 0 or below, every slot row whose [0] names this entry gets [1]
			// at -1.
			entries[index][7] -= cmd[9];
			if (entries[index][7] <= 0) {
				for (int i2 = 0; i2 < slots.length; i2++) {
					if (index == slots[i2][0]) {
						slots[i2][1] = -1;
					}
				}
			}
			cmd[12] = 0;
			out.set(slot, cmd);
			return;
		}
		// The switch handles types outside 0 to 7; types 4 to 7 skip it and reach the direction
		// tables below.
		if (entries[index][4] != 4 && entries[index][4] != 5
				&& entries[index][4] != 6 && entries[index][4] != 7) {
			switch (entries[index][4]) {
			case 9: {
				// types 9 and 33 form a pair in neighbouring columns of one row
				int neighborCol = entries[index][0] + 1;
				short row = entries[index][1];
				int neighbor = -1;
				for (int j = 0; j < entries.length; j++) {
					if (entries[j][1] == row
							&& entries[j][0] == neighborCol
							&& entries[j][4] == 33) {
						neighbor = j;
						break;
					}
				}
				// Column 8 at -50 marks the pair as not yet triggered: both halves get 128 and
				// animation game.selected[0] plays once at the type 9 half's tile, so a second hit
				// plays nothing.
				if (entries[index][8] == -50) {
					entries[index][8] = 128;
					entries[neighbor][8] = 128;
					sendUnitAction(sink, (byte) entries[index][0],
							(byte) entries[index][1], (byte) 0, (byte) 0,
							game.selected[0], (byte) 0, (byte) 0, framesType6,
							framesType3, framesType0, framesType1, counts, sharedCounts,
							kindCounts, framesType2ByKind, units, framesType4);
				}
				cmd[12] = 0;
				out.set(slot, cmd);
				return;
			}
			// Types 8 and 10 write the command's [4] into results at its heading and clear slot 4;
			// neither stores the command back.
			case 8:
				scores[cmd[6]] = cmd[4];
				scores[4] = 0;
				return;
			case 10:
				scores[cmd[6]] = cmd[4];
				scores[4] = 0;
				break;
			case 33: {
				int neighborCol = entries[index][0] - 1;
				short row = entries[index][1];
				int neighbor = -1;
				for (int j = 0; j < entries.length; j++) {
					if (entries[j][1] == row
							&& entries[j][0] == neighborCol
							&& entries[j][4] == 9) {
						neighbor = j;
						break;
					}
				}
				// Reached from the type 33 half, the animation still plays at the type 9
				// neighbour's tile.
				if (entries[index][8] == -50) {
					entries[index][8] = 128;
					entries[neighbor][8] = 128;
					sendUnitAction(sink, (byte) entries[neighbor][0],
							(byte) entries[neighbor][1], (byte) 0,
							(byte) 0, game.selected[0], (byte) 0, (byte) 0,
							framesType6, framesType3, framesType0, framesType1, counts,
							sharedCounts, kindCounts, framesType2ByKind, units, framesType4);
				}
				cmd[12] = 0;
				out.set(slot, cmd);
				return;
			}
			// Any other type returns without touching out.
			default:
				return;
			}
			return;
		}
		// Only type 1 commands are sent on; others fall through to the final store. Column 8 from
		// 0 to 199 picks one of four tables in bands of 50, and a value outside them sends
		// nothing.
		if (cmd[5] == 1) {
			// Band 0 to 49: headings 2 and 3 go on unchanged and headings 0 and 1 reverse. The new
			// command keeps the old one's pixel offset across the heading, taken within the tile
			// and measured from the tile's middle.
			if (entries[index][8] >= 0 && entries[index][8] <= 49) {
				if (cmd[6] == 2) {
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) ((cmd[1] * map[0][5] + cmd[3])
									% map[0][5] - map[0][5] / 2),
							cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 2, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
				} else if (cmd[6] == 3) {
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) ((cmd[1] * map[0][5] + cmd[3])
									% map[0][5] - map[0][5] / 2),
							cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 3, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
				} else if (cmd[6] == 0) {
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1),
							(short) ((cmd[0] * map[0][4] + cmd[2])
									% map[0][4] - map[0][4] / 2),
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 1, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
				} else if (cmd[6] == 1) {
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1),
							(short) ((cmd[0] * map[0][4] + cmd[2])
									% map[0][4] - map[0][4] / 2),
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 0, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
				}
			} else if (entries[index][8] >= 50 && entries[index][8] <= 99) {
				// Band 50 to 99 turns headings 0, 1, 2 and 3 into 3, 2, 1 and 0, with no offset.
				switch (cmd[6]) {
				case 0:
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 3, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
					break;
				case 1:
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 2, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
					break;
				case 2:
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 1, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
					break;
				case 3:
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 0, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
					break;
				default:
					break;
				}
			} else if (entries[index][8] >= 100
					&& entries[index][8] <= 149) {
				// Band 100 to 149 keeps headings 0 and 1 and swaps 2 and 3, keeping the cross
				// offset as in the first band.
				if (cmd[6] == 0) {
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1),
							(short) ((cmd[0] * map[0][4] + cmd[2])
									% map[0][4] - map[0][4] / 2),
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 0, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
				} else if (cmd[6] == 1) {
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1),
							(short) ((cmd[0] * map[0][4] + cmd[2])
									% map[0][4] - map[0][4] / 2),
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 1, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
				} else if (cmd[6] == 2) {
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) ((cmd[1] * map[0][5] + cmd[3])
									% map[0][5] - map[0][5] / 2),
							cmd[5], (short) map[0][4], (short) map[0][5],
							(byte) 3, cmd[9], cmd[13],
							(byte) (cmd[12] - 1));
				} else if (cmd[6] == 3) {
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) ((cmd[1] * map[0][5] + cmd[3])
									% map[0][5] - map[0][5] / 2),
							cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 2, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
				}
			} else if (entries[index][8] >= 150
					&& entries[index][8] <= 199) {
				// Band 150 to 199 turns headings 0, 1, 2 and 3 into 2, 3, 0 and 1, with no offset.
				switch (cmd[6]) {
				case 0:
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 2, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
					break;
				case 1:
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 3, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
					break;
				case 2:
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 0, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
					break;
				case 3:
					addCommand(out, map, limits, entries[index][0],
							(short) (entries[index][1] + 1), (short) 0,
							(short) 0, cmd[5], (short) map[0][4],
							(short) map[0][5], (byte) 1, cmd[9],
							cmd[13], (byte) (cmd[12] - 1));
					break;
				default:
					break;
				}
			}
		}
		// The incoming command is stored back at slot with [12] at 0 whether or not a new one was
		// queued.
		cmd[12] = 0;
		out.set(slot, cmd);
	}

	/**
	 * Rescales a unit for its new mode. Role 3 reads the mode from column 10 and changes columns
	 * 18 and 19; role 4 reads it from column 12 and changes 21 and 23. Modes 0 to 3 set 12 and
	 * halve, mode 4 sets 10 and quadruples, and other modes or roles change nothing; refreshStats
	 * reverses it.
	 */
	public static void scaleStats(int index, short[][] stats,
			byte role) {
		switch (role) {
		case 3:
			switch (stats[index][10]) {
			case 0:
			case 1:
			case 2:
			case 3:
				stats[index][18] = 12;
				// Halving truncates: 101 becomes 50, which refreshStats doubles to 100.
				stats[index][19] = (short) (stats[index][19] / 2);
				return;
			case 4:
				stats[index][18] = 10;
				// Quadrupling a short wraps for values above 8191, since 8192 times 4 exceeds
				// 32767.
				stats[index][19] = (short) (stats[index][19] * 4);
				return;
			default:
				return;
			}
		case 4:
			switch (stats[index][12]) {
			case 0:
			case 1:
			case 2:
			case 3:
				stats[index][21] = 12;
				stats[index][23] = (short) (stats[index][23] / 2);
				return;
			case 4:
				stats[index][21] = 10;
				stats[index][23] = (short) (stats[index][23] * 4);
				break;
			default:
				break;
			}
			return;
		default:
			break;
		}
	}

	/**
	 * Undoes scaleStats when a unit's mode ends: the step column goes back to a table value and
	 * the value column is doubled or divided by 4. Role 3 uses game.baseTable for the unit's kind
	 * in column 17; role 4 uses game.statTable at the unit's column 19 and caps the doubled column
	 * 23 with a limit taken from another unit's row.
	 */
	public final void refreshStats(int index, short[][] stats,
			byte role, short[][] otherStats, int otherIndex, byte[][] levels) {
		switch (role) {
		case 3:
			switch (stats[index][10]) {
			case 0:
			case 1:
			case 2:
			case 3:
				stats[index][18] = game.baseTable[stats[index][17]][0];
				stats[index][19] = (short) (stats[index][19] * 2);
				return;
			case 4:
				stats[index][18] = game.baseTable[stats[index][17]][0];
				stats[index][19] = (short) (stats[index][19] / 4);
				return;
			default:
				return;
			}
		case 4:
			switch (stats[index][12]) {
			case 0:
			case 1:
			case 2:
			case 3:
				stats[index][21] = game.statTable[stats[index][19]][3][0];
				// The cap is column 0 of game.statTable at row otherStats[otherIndex][19], taken
				// at level levels[that row][0]. Example: 40 doubled to 80 with a cap of 70 gives
				// 70.
				stats[index][23] = (short) ((stats[index][23] * 2 < game.statTable[otherStats[otherIndex][19]][0][levels[otherStats[otherIndex][19]][0]])
						? stats[index][23] * 2
						: game.statTable[otherStats[otherIndex][19]][0][levels[otherStats[otherIndex][19]][0]]);
				return;
			case 4:
				stats[index][21] = game.statTable[stats[index][19]][3][0];
				// Dividing by 4 truncates. Example: 30 becomes 7.
				stats[index][23] = (short) (stats[index][23] / 4);
				break;
			default:
				break;
			}
			return;
		default:
			break;
		}
	}

	/**
	 * Returns a score of 0 to 300 from three parts each clamped to 0 to 100, or with mode 1 a
	 * value of 300 minus 40 per level, which is not clamped.
	 */
	public static int computeScore(int count, int sum, int penalty,
			int a3, int div, int[] base, int idx, int level, int mode) {
		int[] parts = new int[4];
		int result = 0;
		if (mode == 1) {
			// Example: level 2 gives 220; level 8 gives -20.
			parts[3] = 300 - level * 40;
			result = parts[3];
		} else {
			if (count == 0) {
				// With a count of 0 the first part counts as full; otherwise it is sum per count
				// as a percentage. Example: 3 of 4 gives 75.
				parts[0] = 100;
			} else {
				parts[0] = (sum * 100) / count;
			}

			// Example: a penalty of 150 gives 100 - 15 = 85.
			parts[1] = 100 - penalty / 10;
			// The third part falls by one for each unit by which a3 / div exceeds base[idx], so
			// div must not be 0. Example: a3 600, div 10 and base 50 give 100 - 10 = 90, and with
			// the two examples above the result is 75 + 85 + 90 = 250.
			parts[2] = 100 - (a3 / div - base[idx]);

			// Clamping runs on all four parts; part 3 stays 0 outside mode 1 and is not added.
			for (int k = 0; k < parts.length; k++) {
				parts[k] = (parts[k] >= 100) ? 100 : parts[k];
				parts[k] = (parts[k] <= 0) ? 0 : parts[k];
			}

			result = parts[0] + parts[1] + parts[2];
		}
		return result;
	}

	/**
	 * Fills one row with a tile position, size, kind and variant plus fixed counters, and clears
	 * Globals.flags 16 to 18. Columns 5, 6 and 7 start at 15, 6 and 6, which add up to 27, the
	 * value put in column 9, with column 8 at 0; these match the columns updateSpawnPoints reads.
	 */
	public static void initEntity(short[][] entities, int index,
			int kind, int col, int row, int width, int height,
			int variant) {
		entities[index][0] = (short) col;
		entities[index][1] = (short) row;
		entities[index][2] = (short) width;
		entities[index][3] = (short) height;
		entities[index][4] = (short) kind;
		entities[index][5] = 15;
		entities[index][6] = 6;
		entities[index][7] = 6;
		entities[index][8] = 0;
		entities[index][9] = 27;
		entities[index][10] = (short) variant;
		// Kinds 2 and 3 get a band 176 wide and 15 tall; other kinds get one 15 wide and 176 tall.
		if (kind == 2 || kind == 3) {
			entities[index][11] = 176;
			entities[index][12] = 15;
		} else {
			entities[index][11] = 15;
			entities[index][12] = 176;
		}
		entities[index][13] = 0;
		Globals.flags[17] = 0;
		Globals.flags[18] = 0;
		Globals.flags[16] = 0;
	}



    // RC4 state table and its two indices

    private int rc4I;

    private int rc4J;

    // SHA-1 chaining values
    private int h0;

    private int h1;

    private int h2;

    private int h3;
    private int h4;
    /**
     * Bits hashed so far in whole 64-byte blocks; processBlock adds 512 per block and finishDigest
     * adds the buffered bytes.
     */
    private long bitCount;
    /**
     * Number of bytes waiting in buffer, 0 to 63.
     */
    private int bufferOffset;
    /**
     * Holds a partial block between update calls; finishDigest sets it to null, so initDigest must
     * run before the next message.
     */
    private byte[] buffer;
    /**
     * The 80-word message schedule reused by every processBlock call.
     */
    private int[] words;


    /**
     * Writes value as four big-endian bytes, the reverse of readInt. Example: 0x01020304 becomes
     * 1, 2, 3, 4.
     */
    private static void decodeInt(byte[] target, int offset, int value) {
        target[offset] = (byte) (value >>> 24);
        target[offset + 1] = (byte) (value >>> 16);
        target[offset + 2] = (byte) (value >>> 8);
        target[offset + 3] = (byte) value;
    }





    /**
     * Each spawn point spends one tick per call on the first nonzero counter, in this order: [5],
     * then [6] (which also tests contact with players[i]), then [7]. [13] becomes -1 once [8]
     * reaches [9] or all three counters are 0. A [4] outside 0..3 leaves [13] unchanged.
     */
    public final void updateSpawnPoints(short[][] enemySpawnPt, int i, short[][] players, short[][] viewport, byte[][] map, byte[][] counts) {

        // Each row is handled on each call. Column 13 becomes 1 when the point is past the
        // viewport bound its heading tests and 0 otherwise, or -1 once the point is finished.
        for (int m = 0; m < enemySpawnPt.length; ++m) {
            // Column 8 counts calls; once it reaches column 9 the point stays finished, since the
            // count is no longer raised.
            if (enemySpawnPt[m][8] == enemySpawnPt[m][9]) {
                enemySpawnPt[m][13] = -1;
            } else {

                ++enemySpawnPt[m][8];


                if (enemySpawnPt[m][5] == 0) {


                    // Phases [6] and [7] run only after [5] has reached 0, and [7] only after [6]
                    // has too.
                    if (enemySpawnPt[m][6] == 0) {

                        // All three counters spent: the point is finished even if column 8 has not
                        // reached column 9.
                        if (enemySpawnPt[m][7] == 0) {

                            enemySpawnPt[m][13] = -1;

                        } else {
                            if (enemySpawnPt[m][4] == 0) {
                                // Heading 0 compares the row, column 1, with viewport[0][7] + 1,
                                // heading 1 with viewport[0][5] - 1, heading 2 compares the
                                // column, column 0, with viewport[0][6] + 1, and heading 3 with
                                // viewport[0][4] - 1.
                                if (enemySpawnPt[m][1] > viewport[0][7] + 1) {
                                    enemySpawnPt[m][13] = 1;
                                } else {
                                    enemySpawnPt[m][13] = 0;
                                }
                            } else if (enemySpawnPt[m][4] == 1) {
                                if (enemySpawnPt[m][1] < viewport[0][5] - 1) {
                                    enemySpawnPt[m][13] = 1;
                                } else {
                                    enemySpawnPt[m][13] = 0;
                                }
                            } else if (enemySpawnPt[m][4] == 2) {
                                if (enemySpawnPt[m][0] > viewport[0][6] + 1) {
                                    enemySpawnPt[m][13] = 1;
                                } else {
                                    enemySpawnPt[m][13] = 0;
                                }
                            } else if (enemySpawnPt[m][4] == 3) {
                                if (enemySpawnPt[m][0] < viewport[0][4] - 1) {
                                    enemySpawnPt[m][13] = 1;
                                } else {
                                    enemySpawnPt[m][13] = 0;
                                }
                            }
                            --enemySpawnPt[m][7];

                        }

                    } else {
                        // The [6] phase also tests the box of players[i], its bottom raised by
                        // column 27 and sized by columns 28 and 29, against a band between the
                        // point and the viewport edge.
                        boolean hit = false;
                        if (enemySpawnPt[m][4] == 0) {

                            // Past the bound the band is the point's full size, columns 11 by 12,
                            // placed at the viewport top viewport[0][1]; otherwise it runs from
                            // the viewport top down to the point's own y.
                            if (enemySpawnPt[m][1] > viewport[0][7] + 1) {

                                enemySpawnPt[m][13] = 1;


                                if (Collision.overlaps(players[i][0] * map[0][4] + players[i][2], players[i][1] * map[0][5] + players[i][3] - players[i][27], players[i][28], players[i][29],

                                        enemySpawnPt[m][0] * map[0][4] + enemySpawnPt[m][2], viewport[0][1], enemySpawnPt[m][11], enemySpawnPt[m][12])) {
                                    hit = true;
                                }
                            } else {


                                if (Collision.overlaps(players[i][0] * map[0][4] + players[i][2], players[i][1] * map[0][5] + players[i][3] - players[i][27], players[i][28], players[i][29],

                                        enemySpawnPt[m][0] * map[0][4] + enemySpawnPt[m][2], viewport[0][1], enemySpawnPt[m][11], enemySpawnPt[m][1] * map[0][5] + enemySpawnPt[m][3] - viewport[0][1])) {
                                    hit = true;
                                }


                                enemySpawnPt[m][13] = 0;

                            }
                        } else if (enemySpawnPt[m][4] == 1) {
                            if (enemySpawnPt[m][1] < viewport[0][5] - 1) {

                                enemySpawnPt[m][13] = 1;


                                if (Collision.overlaps(players[i][0] * map[0][4] + players[i][2], players[i][1] * map[0][5] + players[i][3] - players[i][27], players[i][28], players[i][29],

                                        enemySpawnPt[m][0] * map[0][4] + enemySpawnPt[m][2], viewport[0][1], enemySpawnPt[m][11], enemySpawnPt[m][12])) {
                                    hit = true;
                                }
                            } else {

                                // Heading 1 inside the view: the band runs from the point's y down
                                // to the view bottom, viewport[0][1] + 176. Example: view top 100
                                // and point y 230 give a height of 276 - 230 = 46.
                                if (Collision.overlaps(players[i][0] * map[0][4] + players[i][2], players[i][1] * map[0][5] + players[i][3] - players[i][27], players[i][28], players[i][29],

                                        enemySpawnPt[m][0] * map[0][4] + enemySpawnPt[m][2], enemySpawnPt[m][1] * map[0][5] + enemySpawnPt[m][3], enemySpawnPt[m][11], viewport[0][1] + 176 - (enemySpawnPt[m][1] * map[0][5] + enemySpawnPt[m][3]))) {
                                    hit = true;
                                }


                                enemySpawnPt[m][13] = 0;

                            }
                        } else if (enemySpawnPt[m][4] == 2) {
                            if (enemySpawnPt[m][0] > viewport[0][6] + 1) {

                                enemySpawnPt[m][13] = 1;


                                // Heading 2 places the band at the viewport's left edge,
                                // viewport[0][0], with its bottom on the point's y.
                                if (Collision.overlaps(players[i][0] * map[0][4] + players[i][2], players[i][1] * map[0][5] + players[i][3] - players[i][27], players[i][28], players[i][29],

                                        viewport[0][0], enemySpawnPt[m][1] * map[0][5] + enemySpawnPt[m][3] - enemySpawnPt[m][12], enemySpawnPt[m][11], enemySpawnPt[m][12])) {
                                    hit = true;
                                }
                            } else {

                                // Inside the view the band runs from viewport[0][0] to the point's
                                // x.
                                if (Collision.overlaps(players[i][0] * map[0][4] + players[i][2], players[i][1] * map[0][5] + players[i][3] - players[i][27], players[i][28], players[i][29],

                                        viewport[0][0], enemySpawnPt[m][1] * map[0][5] + enemySpawnPt[m][3] - enemySpawnPt[m][12], enemySpawnPt[m][0] * map[0][4] + enemySpawnPt[m][2] - viewport[0][0], enemySpawnPt[m][12])) {
                                    hit = true;
                                }


                                enemySpawnPt[m][13] = 0;

                            }
                        } else if (enemySpawnPt[m][4] == 3) {

                            if (enemySpawnPt[m][0] < viewport[0][4] - 1) {

                                enemySpawnPt[m][13] = 1;


                                if (Collision.overlaps(players[i][0] * map[0][4] + players[i][2], players[i][1] * map[0][5] + players[i][3] - players[i][27], players[i][28], players[i][29],

                                        viewport[0][0], enemySpawnPt[m][1] * map[0][5] + enemySpawnPt[m][3] - enemySpawnPt[m][12], enemySpawnPt[m][11], enemySpawnPt[m][12])) {
                                    hit = true;
                                }
                            } else {

                                // Heading 3 inside the view: the band runs from the point's x to
                                // the view's right edge, viewport[0][0] + 176.
                                if (Collision.overlaps(players[i][0] * map[0][4] + players[i][2], players[i][1] * map[0][5] + players[i][3] - players[i][27], players[i][28], players[i][29],

                                        enemySpawnPt[m][0] * map[0][4] + enemySpawnPt[m][2], enemySpawnPt[m][1] * map[0][5] + enemySpawnPt[m][3] - enemySpawnPt[m][12], viewport[0][0] + 176 - (enemySpawnPt[m][0] * map[0][4] + enemySpawnPt[m][2]), enemySpawnPt[m][12])) {
                                    hit = true;
                                }


                                enemySpawnPt[m][13] = 0;

                            }
                        }

                        if (hit) {

                            // The 20-point deduction always targets row 0 of players and counts,
                            // whatever i is. It happens only when counts[0][7] equals [0][17]
                            // and players[0][15] is -1. Zeroing [7] blocks a repeat until it
                            // matches again.
                            if (counts[0][7] == counts[0][17] && players[0][15] == -1) {

                                players[0][23] -= 20;
                                counts[0][16] = 5;
                                counts[0][7] = 0;
                                counts[0][20] = 2;
                                state += 20;
                            }
                        }

                        // One tick of the [6] phase is spent whether or not there was contact.
                        --enemySpawnPt[m][6];
                    }
                } else {
                    // While column 5 is above 0 only column 13 is updated, using the same bounds
                    // as the [7] phase.
                    if (enemySpawnPt[m][4] == 0) {

                        if (enemySpawnPt[m][1] > viewport[0][7] + 1) {
                            enemySpawnPt[m][13] = 1;
                        } else {
                            enemySpawnPt[m][13] = 0;

                        }
                    } else if (enemySpawnPt[m][4] == 1) {

                        if (enemySpawnPt[m][1] < viewport[0][5] - 1) {
                            enemySpawnPt[m][13] = 1;
                        } else {
                            enemySpawnPt[m][13] = 0;

                        }
                    } else if (enemySpawnPt[m][4] == 2) {

                        if (enemySpawnPt[m][0] > viewport[0][6] + 1) {
                            enemySpawnPt[m][13] = 1;
                        } else {
                            enemySpawnPt[m][13] = 0;

                        }
                    } else if (enemySpawnPt[m][4] == 3) {

                        if (enemySpawnPt[m][0] < viewport[0][4] - 1) {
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

    /**
     * Builds a 14-byte entity record at the given tile and pixel position and adds it to target
     * when target is not null. The speed in [4] is a third of the tile width, [5] is 0 and [13] is
     * 3, which sends updateEntity into its aiming branch on the record's first move.
     */
    public static void addEntity(PacketSink target, byte tileX, byte tileY, byte offsetX, byte offsetY, byte[][] tileData) {
        byte[] record = new byte[14];
        record[0] = tileX;
        record[1] = tileY;
        record[2] = offsetX;
        record[3] = offsetY;
        record[4] = (byte) (tileData[0][4] / 3);
        record[5] = 0;
        record[6] = 0;
        record[7] = 0;
        // Columns 8 and 9 give a 12 by 12 box; column 10 is 20 and column 11 is -1.
        record[8] = 12;
        record[9] = 12;
        record[10] = 20;
        record[11] = -1;
        record[12] = 0;
        record[13] = 3;
        if (target != null) {
            target.add(record);
        }
    }

    public final void updateEntities(PacketSink enemyEntities, PacketSink enemyStatus, byte[] enemyNeedNew, short[][] players,
                                     int playerIdx, byte[][] map, byte[] limits, short[][][] framesType6,
                                     short[][][] framesType1, byte[][] counts, byte[][] sharedCounts, byte[][] kindCounts, short[][][][] framesType2ByKind,
                                     short[][] units, short[][][] framesType4) {
        // The count is read on every pass, so entities added during the update are processed too
        for (int enemyIdx = 0; enemyIdx < enemyStatus.count; enemyIdx++) {
            updateEntity(enemyEntities, enemyStatus, enemyIdx, enemyNeedNew, players, playerIdx, map,
                    limits, framesType6, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4);
        }
    }

    /**
     * Handles one entry of enemyStatus against player playerIdx. Contact costs the player 20 and
     * flags the entry in enemyNeedNew, an entry that has left the map is flagged too, and only an
     * entry whose flag is still -1 moves, so one flagged in this call stays put.
     */
    private void updateEntity(PacketSink enemyEntities, PacketSink enemyStatus, int enemyIdx, byte[] enemyNeedNew,
                              short[][] players, int playerIdx, byte[][] map, byte[] limits,
                              short[][][] framesType6, short[][][] framesType1, byte[][] counts, byte[][] sharedCounts,
                              byte[][] kindCounts, short[][][][] framesType2ByKind, short[][] units, short[][][] framesType4) {
        // The copy is sized by enemyStatus.peek(), so every entry must share that length.
        byte[] enemyData = new byte[enemyStatus.peek().length];
        System.arraycopy(enemyStatus.get(enemyIdx), 0, enemyData, 0, enemyData.length);
        // Contact uses the player's box, raised from its bottom by column 29 and column 28 wide,
        // against the entry's box of columns 8 by 9 above its own bottom.
        if (Collision.overlaps(players[playerIdx][0] * map[0][4] + players[playerIdx][2], players[playerIdx][1] * map[0][5] + players[playerIdx][3] - players[playerIdx][29], players[playerIdx][28], players[playerIdx][29], enemyData[0] * map[0][4] + enemyData[2], enemyData[1] * map[0][5] + enemyData[3] - enemyData[9], enemyData[8], enemyData[9])) {

            // The effect plays at the entry's tile with half a tile added to each pixel offset,
            // drawing its frames from game.actionFrames as the type 3 table.
            sendUnitAction(enemyEntities, enemyData[0], enemyData[1], (byte) (enemyData[2] + map[0][4] / 2), (byte) (enemyData[3] + map[0][5] / 2), game.actionParams[1], (byte) 3, (byte) 0, framesType6, game.actionFrames, game.actionData, framesType1, counts, sharedCounts, kindCounts, framesType2ByKind, units, framesType4);
            // The 20-point deduction is gated like the one in updateSpawnPoints but on the
            // player's own rows, and here columns 16 and 20 of counts are left as they are.
            if (counts[playerIdx][7] == counts[playerIdx][17] && players[playerIdx][15] == -1) {


                players[playerIdx][23] -= 20;

                counts[playerIdx][7] = 0;


                state += 20;
            }
            // Contact flags the entry whether or not the deduction happened.
            enemyNeedNew[enemyIdx] = 1;
        }
        // Only entries with no aiming left, column 13 at 0, are checked against the map bounds.
        if (enemyData[13] == 0) {

            // Entities that left the play area are marked for replacement
            int offScreen = 1;
            // Inside means a pixel x strictly between 0 and limits[0] tiles and a pixel y strictly
            // between 0 and limits[1] tiles.
            if (enemyData[0] * map[0][4] + enemyData[2] < limits[0] * map[0][4] && enemyData[0] * map[0][4] + enemyData[2] > 0 && enemyData[1] * map[0][5] + enemyData[3] < limits[1] * map[0][5] && enemyData[1] * map[0][5] + enemyData[3] > 0) {
                offScreen = 0;
            }

            if (offScreen != 0) {

                enemyNeedNew[enemyIdx] = 1;
            }
        }

        if (enemyNeedNew[enemyIdx] == -1) {


            // When the travel countdown in column 5 reaches 0 and column 13 still allows aiming,
            // the entry is aimed at the player again.
            if (enemyData[5] == 0 && enemyData[13] != 0) {
                int dx = 0;
                int dy = 0;
                byte counter = enemyData[13];
                byte oldStepX = enemyData[6];
                byte oldStepY = enemyData[7];
                enemyData[13] = 0;

                // Vector from the entry to the player in pixels.
                dx = players[playerIdx][0] * map[0][4] + players[playerIdx][2] - (enemyData[0] * map[0][4] + enemyData[2]);
                dy = players[playerIdx][1] * map[0][5] + players[playerIdx][3] - (enemyData[1] * map[0][5] + enemyData[3]);
                int dist = Collision.distance(dx, dy);

                // Aim the step vector at the player, scaled to the entity's speed
                int stepY = Math.abs(enemyData[4] * dy) / dist;
                // Each step component is the speed times that axis's distance over the whole
                // distance, truncated. Example: speed 5, dx 30 and dy 40, with Collision.distance
                // giving 50, give steps of 3 and 4.
                int stepX = Math.abs(enemyData[4] * dx) / dist;

                // The signs follow dx and dy; an axis with no distance gives a zero step either
                // way.
                if (dx <= 0) {
                    stepX = -stepX;
                }
                if (dy <= 0) {
                    stepY = -stepY;
                }

                enemyData[6] = (byte) stepX;
                enemyData[7] = (byte) stepY;

                enemyData[0] = (byte) ((enemyData[0] * map[0][4] + enemyData[2] + enemyData[6]) / map[0][4]);
                enemyData[1] = (byte) ((enemyData[1] * map[0][5] + enemyData[3] + enemyData[7]) / map[0][5]);
                enemyData[2] = (byte) ((enemyData[0] * map[0][4] + enemyData[2] + enemyData[6]) % map[0][4]);
                enemyData[3] = (byte) ((enemyData[1] * map[0][5] + enemyData[3] + enemyData[7]) % map[0][5]);

                // With counter 3 the entry itself takes the new heading. With any other counter
                // the array is added to enemyStatus carrying the new step and counter - 1, then
                // the old step is put back, column 13 is cleared and the array is stored at
                // enemyIdx.
                if (counter != 3) {
                    enemyData[13] = (byte) (counter - 1);
                    // Twenty calls of travel pass before the next aim.
                    enemyData[5] = 20;


                    enemyStatus.add(enemyData);
                    enemyData[6] = oldStepX;
                    enemyData[7] = oldStepY;

                    enemyData[13] = 0;
                    enemyStatus.set(enemyIdx, enemyData);
                } else {
                    enemyData[13] = (byte) (counter - 1);
                    enemyData[5] = 20;
                    enemyStatus.set(enemyIdx, enemyData);
                }
            } else {

                enemyData[0] = (byte) ((enemyData[0] * map[0][4] + enemyData[2] + enemyData[6]) / map[0][4]);
                enemyData[1] = (byte) ((enemyData[1] * map[0][5] + enemyData[3] + enemyData[7]) / map[0][5]);

                enemyData[2] = (byte) ((enemyData[0] * map[0][4] + enemyData[2] + enemyData[6]) % map[0][4]);
                enemyData[3] = (byte) ((enemyData[1] * map[0][5] + enemyData[3] + enemyData[7]) % map[0][5]);

                // The countdown has no floor: an entry with column 13 at 0 keeps moving and column
                // 5 goes below 0.
                --enemyData[5];

                enemyStatus.set(enemyIdx, enemyData);
            }
        }


    }

    // RC4 key schedule
    private void initKey(byte[] keyData) {

        // Starts from the identity permutation 0 to 255.
        for (int x = 0; x < 256; x++) {
            sbox[x] = (byte) x;
        }


        int j = 0, temp = 0;

        for (int i = 0; i < 256; i++) {

            // Addition binds tighter than &, so the whole sum is masked to 0 to 255, which also
            // turns the signed sbox and key bytes into correct indexes. The key repeats when
            // shorter than 256 bytes and must not be empty.
            j = j + sbox[i] + keyData[i % keyData.length] & 0xFF;


            temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = (byte) temp;
        }


        // crypt continues from these indexes, so the keystream restarts only here.
        rc4I = rc4J = 0;
    }

    /**
     * Hashes the string's bytes, in the platform's default encoding, from last to first: starting
     * at 147, each step multiplies by 147 (0x93) and XORs in the signed byte, with int overflow
     * wrapping.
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
     * Returns 0 until startedCount is at least 1. startedCount is static, so this holds for every
     * instance.
     */
    public static long currentTime() {
        if (startedCount >= 1) {
            return System.currentTimeMillis();
        }
        return 0;
    }

    /**
     * Returns the stream for resource relative to base when base is given, or null until
     * startedCount is at least 1.
     */
    public static InputStream openResource(Class base, String resource) {
        if (startedCount >= 1) {
            if (base != null) return base.getResourceAsStream(resource);
            // A relative name would resolve against GameCanvas's package, so the leading slash
            // makes it absolute from the MIDlet's own resource root.
            if (!resource.startsWith("/")) resource = "/" + resource;
            return GameCanvas.class.getResourceAsStream(resource);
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
            // Operator order makes this (c - 1) ^ position. Example: 'd' at position 2 gives 99 ^
            // 2 = 97, 'a'.
            sourceChars[index] = (char) (sourceChars[index] - 1 ^ key++);
        }


        return new String(sourceChars);
    }

    // RC4 keystream applied to length bytes of in, written to out
    private void crypt(byte[] in, int inOffset, byte[] out, int outOffset, int length) {
        int temp = 0;
        int i = rc4I;
        int j = rc4J;
        for (int n = 0; n < length; n++) {
            // Standard RC4 step: advance i, add sbox[i] to j, swap, then XOR the input byte with
            // sbox at (sbox[i] + sbox[j]) mod 256. Masking after each addition keeps negative
            // bytes valid as indexes, and the same call decrypts what it encrypts.
            i = (i + 1) & 0xFF;
            j = (j + sbox[i]) & 0xFF;

            temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = (byte) temp;

            temp = (sbox[i] + sbox[j]) & 0xFF;

            out[(outOffset + n)] = (byte) (in[(inOffset + n)] ^ sbox[temp]);
        }
        // Saving the indexes lets the next call continue the same keystream.
        rc4I = i;
        rc4J = j;
    }


    // SHA-1 initial state
    private final void initDigest() {
        // The five SHA-1 starting words; h4 is first zeroed and then given its value below.
        h0 = 1732584193;
        h1 = -271733879;
        h2 = -1732584194;
        h3 = 271733878;
        h4 = 0;
        bitCount = 0L;
        bufferOffset = 0;
        h4 = -1009589776;
        // Fresh arrays make update usable again after finishDigest released them.
        buffer = new byte[64];
        words = new int[80];
    }

    // SHA-1 compression of one 64-byte block
    private void processBlock(byte[] block, int offset) {

        // Expands block[offset] to block[offset + 63] into the 80-word schedule and mixes it into
        // h0 to h4. bitCount grows by 512 on every call, including the padding blocks finishDigest
        // hashes after it has read the count.
        int[] extendedBlock = words;
        int temp;

        // Big-endian words; the first byte needs no mask because the shift by 24 pushes its sign
        // extension out.
        for (int index = 0; index < 16; index++) {
            extendedBlock[index] =
                    (block[(offset++)] << 24)
                            | ((block[(offset++)] & 0xFF) << 16) | ((block[(offset++)] & 0xFF) << 8)
                            | (block[(offset++)] & 0xFF);
        }

        // Each later word is the XOR of the words 3, 8, 14 and 16 places back, rotated left by
        // one.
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

        // Rounds 0 to 19 use the choose function with constant 0x5A827999, 20 to 39 parity with
        // 0x6ED9EBA1, 40 to 59 majority with 0x8F1BBCDC and 60 to 79 parity with 0xCA62C1D6.
        while (index < 20) {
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

        // Adds the round results into the chaining values, with int overflow wrapping as SHA-1
        // requires.
        h0 += a;
        h1 += b;
        h2 += c;
        h3 += d;
        h4 += e;
        bitCount += 512L;
    }

    /**
     * Pads the buffered tail, hashes it and writes the 20-byte result at out[outOffset]. After the
     * first call buffer is null, so a later call only writes the same result again.
     */
    private final void finishDigest(byte[] out, int outOffset) {
        if (buffer != null) {
            int index = bufferOffset;

            // Total message length in bits, taken before padding blocks raise bitCount. Example:
            // 23 buffered bytes and no full block give 184.
            long l1 = bitCount + (index << 3);

            // The single 1 bit that opens SHA-1 padding.
            buffer[(index++)] = (byte) -128;

            // The 8-byte length needs slots 56 to 63, so a tail that now runs past 56 bytes is
            // finished with zeros and hashed, and the length goes into a second block.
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

            // High and low halves of the bit length, big-endian.
            decodeInt(buffer, 56, (int) (l1 >> 32));
            decodeInt(buffer, 60, (int) l1);

            processBlock(buffer, 0);

            buffer = null;
            words = null;
        }

        decodeInt(out, outOffset, h0);
        decodeInt(out, outOffset + 4, h1);
        decodeInt(out, outOffset + 8, h2);
        decodeInt(out, outOffset + 12, h3);
        decodeInt(out, outOffset + 16, h4);
    }

    private final byte[] digest() {
        byte[] out = new byte[20];
        finishDigest(out, 0);
        return out;
    }




	/**
	 * Splash time counted by run() in steps of frameDelay; static, and reset to 0 by every
	 * MIDlet-constructor call. The checkHash methods subtract it, so their results change with it;
	 * after a full splash it holds 2048.
	 */
	private static long elapsed;
	private int sboxIndexI;
	private int sboxIndexJ;
	private int wordCount;
	private long messageLength;
	private int bufferLength;
	private byte block[];
	/**
	 * Expected values for checkHash0, checkHash1 and checkHash2, compared after elapsed is
	 * subtracted from the hash.
	 */
	private static int expectedHash0 = 19526;
	private static int expectedHash12 = -1477866064;
	private static long expectedHash17 = 466737406L;

	
	// Feeds bytes into the digest, processing every full 64-byte block.
	private final void update(byte bytes[], int offset, int length)
	{
		// Tops up a partial block first; input too short to complete it falls through and is
		// appended below.
		if(bufferOffset > 0)
		{
			// Example: with 60 bytes waiting and 10 arriving, 4 fill the block, it is hashed, and
			// the other 6 are buffered.
			int remaining = 64 - bufferOffset;
			if(length >= remaining)
			{
				System.arraycopy(bytes, offset, buffer, bufferOffset, remaining);
				processBlock(buffer, 0);
				bufferOffset = 0;
				offset += remaining;
				length -= remaining;
			}
		}
		// Whole blocks are hashed straight from the input without copying.
		for(; length >= 64; length -= 64)
		{
			processBlock(bytes, offset);
			offset += 64;
		}

		// Whatever is under 64 bytes waits in buffer for the next update or digest.
		System.arraycopy(bytes, offset, buffer, bufferOffset, length);
		bufferOffset += length;
	}

	public static Displayable getCurrentDisplayable()
	{
		// Null until startedCount is at least 1, and null whenever the display shows nothing; it
		// needs midlet, which only the MIDlet constructor sets.
		return Display.getDisplay(midlet).getCurrent() != null ? startedCount >= 1 ? Display.getDisplay(midlet).getCurrent() : null : null;
	}
	
	/**
	 * Opens every startedCount gate; run() calls it once, after the splash loop.
	 */
	private void markStarted()
	{
		startedCount++;
	}

	private static int readInt(byte bytes[], int offset)
	{
		// Big-endian read with each byte masked, so 0xFF bytes do not sign-extend. Example: bytes
		// 0, 0, 1 and 0 give 256.
		return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16 | (bytes[offset + 2] & 0xFF) << 8 | bytes[offset + 3] & 0xFF;
	}

	// Decrypts the payload and verifies its 20-byte digest; throws on any mismatch.
	private byte[] decryptData (byte [] key, byte [] data)
	{
	     int length = data.length;
	     // 36 is the smallest valid size: 1 tag byte, 7 header bytes, 4 size bytes, 4 marker bytes
	     // and a 20-byte digest.
	     if(length >= 36 && data[0] == magic)
	     {
	            initDigest();
	            update(data, 1, 7);
	            update(key, 0, key.length);
	            // The RC4 key is the SHA-1 digest of header bytes 1 to 7 followed by the given
	            // key, so both must match to get the right keystream.
	            initKey(digest());
	            byte decrypted[] = new byte[length - 8];
	            // Everything after the first 8 bytes is decrypted, including the stored digest.
	            crypt(data, 8, decrypted, 0, length - 8);
	            // A second digest covers the 8 plain bytes and the decrypted bytes before the
	            // stored digest, which fills the last 20 decrypted bytes.
	            initDigest();
	            update(data, 0, 8);
	            update(decrypted, 0, length - 28);
	            byte hash[] = digest();
	            // Any differing byte throws, so a wrong key, a changed header or damaged data all
	            // end here.
	            for(int i = 0; i < 20; i++)
	                if(hash[i] != decrypted[(length - 28) + i])
	                    throw new IllegalArgumentException();

	
	            // The first decrypted word gives the result length and the second must be -1.
	            int size = readInt(decrypted, 0);
	            int marker = readInt(decrypted, 4);
	            // The result is sized by the stored length, which must be at least length - 36; a
	            // larger value leaves zeros at the end.
	            byte result[] = new byte[size];
	            if(marker == -1)
	            {
	                // Copies the payload between the 8-byte size and marker and the digest: length
	                // - 36 bytes.
	                System.arraycopy(decrypted, 8, result, 0, length - 36);
	                return result;
	            }
	            throw new IllegalArgumentException();
	        } else
	        {
	            // Input too short or with the wrong tag.
	            throw new IllegalArgumentException();
	        }
	}

	/**
	 * Returns the decrypted table, or null when anything throws, including a failed digest check.
	 */
	private byte[] loadData()
	{
		try
		{
			// The 16-byte key is the decodeText output of two 8-character literals, 8 bytes each;
			// each must yield at least 8 bytes or arraycopy throws.
			byte[] key = new byte[16];
			System.arraycopy(decodeText("46ahc41c").getBytes(), 0, key, 0, 8);
			System.arraycopy(decodeText("dc;a4gh5").getBytes(), 0, key, 8, 8);
			return decryptData (key, data);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Fills checkValues and logoImage from the decrypted table and then drops it; on any failure,
	 * including a null table, the MIDlet is destroyed.
	 */
	private void loadResources()
	{
		try
		{
			// data is static and set to null below, so only the first load in a class lifetime
			// finds the encrypted table; a later call decrypts null, gets null back and ends the
			// MIDlet.
			data = loadData();
			int offset = 0;
			for(int i = 0; i < checkValues.length; i++)
			{
				// Each of the first 20 words, read big-endian, is stored as decimal text. Example:
				// bytes 0, 0, 1 and 2 give "258".
				checkValues[i] = (new StringBuffer()).append("").append((data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff).toString();
				offset += 4;
			}

			// The image is decoded from byte 80 to the end of the table.
			logoImage = Image.createImage(data, 80, data.length - 80);
			data = null;
			
			if(logoImage == null)
				midlet.notifyDestroyed();
		}
		catch(Exception e)
		{
			// The table is dropped on failure too, so nothing decrypted stays referenced.
			data = null;
			midlet.notifyDestroyed();
		}
	}

	/**
	 * Draws label in white at x, y, anchored top-left, over four black copies shifted one pixel
	 * up, left, right and down, which gives it a one-pixel outline.
	 */
	private static final void drawOutlinedText(Graphics g, String label, int x, int y)
	{
		g.setColor(0);
		g.drawString(label, x, y - 1, Graphics.LEFT | Graphics.TOP);
		g.drawString(label, x - 1, y, Graphics.LEFT | Graphics.TOP);
		g.drawString(label, x + 1, y, Graphics.LEFT | Graphics.TOP);
		g.drawString(label, x, y + 1, Graphics.LEFT | Graphics.TOP);
		g.setColor(0xFFFFFF);
		g.drawString(label, x, y, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Hands control to the MIDlet, which must be a GameMIDlet or the cast throws; initGame runs
	 * before startGame, and run() catches anything either throws.
	 */
	public void runGame() throws Exception
	{
		((GameMIDlet)midlet).initGame();
		((GameMIDlet)midlet).startGame();
	}

	private void tick()
	{
	}

	/**
	 * Builds the splash instance: sets the timings, stores the MIDlet, loads the logo and check
	 * values and shows the canvas full screen. It does not start run(), which is left to
	 * startThread, and game stays null.
	 */
	public GameCanvas(MIDlet owner, int i)
	{
		counter = 0;
		frameDelay = 64;
		runDuration = 2048;
		// elapsed is static, so a new splash instance restarts the shared count.
		elapsed = 0L;
		magic = 2;
		midlet = owner;
		// Loading must follow the midlet assignment, since its failures call
		// midlet.notifyDestroyed.
		loadResources();
		setFullScreenMode(true);
		Display.getDisplay(midlet).setCurrent(this);
	}

	/**
	 * Repaints the splash until elapsed reaches runDuration, counting only frames drawn while the
	 * canvas is shown, then opens the startedCount gates and starts the game.
	 */
	public void run()
	{
		while(elapsed < runDuration)
		{
			if(isShown())
			{
				long beginTime = System.currentTimeMillis();
				tick();
				repaint();
				serviceRepaints();
				
				long curTime = System.currentTimeMillis();
				// Time spent drawing; the rest of the frame is slept. Example: a 10 ms frame
				// sleeps 54 ms of the 64.
				int threadDelay = (int)(curTime - beginTime);
				if(threadDelay < frameDelay)
				{
					try
					{
						Thread.sleep(frameDelay - threadDelay);
					}
					catch(Exception e)
					{
					}
					// elapsed advances by frameDelay per shown frame, not by the measured time, so
					// a slow frame still counts as 64 ms.
					elapsed += frameDelay;
				}
				else
					elapsed += frameDelay;
			}
			else
			{
				// Waits a frame before asking isShown() again: a loop that never leaves the thread
				// may keep reading a stale answer and miss the event thread showing the canvas.
				try
				{
					Thread.sleep(frameDelay);
				}
				catch(Exception e)
				{
				}
			}
		}
		
		// The gates open before runGame, so the game's own calls to currentTime and openResource
		// already get real answers.
		markStarted();

		try
		{
			runGame();
		}
		catch(Exception e)
		{
			// The cause goes to the console, and the MIDlet ends as when loading fails.
			e.printStackTrace();
			midlet.notifyDestroyed();
		}
	}

	/**
	 * Each call starts another thread running run().
	 */
	public void startThread()
	{
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Draws the splash only while startedCount is below 1; afterwards it draws nothing.
	 */
	public void paint(Graphics g)
	{
		if(startedCount < 1)
		{
			
			// One check value is decoded per paint call, 20 in all; a full splash draws 32 frames,
			// so all 20 are decoded by its end if each repaint reaches paint.
			if(counter < 20)
			{
				checkValues[counter] = decodeText(checkValues[counter]);
				counter++;					
			}

			g.setColor(0);
			// Clears the whole canvas to black before drawing the logo.
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);

			// The logo is centred on the canvas.
			if(logoImage != null)
				g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
	}

	/**
	 * True when the hash of check value 0, minus elapsed, differs from expectedHash0. The
	 * subtraction is done in long arithmetic, and after a full splash elapsed is 2048.
	 */
	public static boolean checkHash0()
	{
		return expectedHash0 != hashString(checkValues[0]) - elapsed;
	}

	/**
	 * Same test for check value 12 against expectedHash12.
	 */
	public static boolean checkHash1()
	{
		return expectedHash12 != hashString(checkValues[12]) - elapsed;
	}

	/**
	 * Same test for check value 17 against expectedHash17, with the hash widened to long before
	 * elapsed is subtracted.
	 */
	public static boolean checkHash2()
	{
		return expectedHash17 != (long)hashString(checkValues[17]) - elapsed;
	}

}
