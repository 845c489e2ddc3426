package unnamed;

import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable
{
	/**
	 * Builds a 14-byte command at the edge of cell (x, y) facing dir and queues it on sink. cmd[7]
	 * and cmd[8] hold the size set by cmdType; a type outside 0–3 leaves them 0.
	 */
	private static void addCommand(PacketSink sink, byte[][] map,
			byte[] limits, short x, short y, short offX, short offY,
			byte cmdType, short w, short h, byte dir, byte target,
			byte animId, byte param) {
		byte[] cmd = new byte[14];
		int px = 0;
		int py = 0;
		// dir 0 places it h above the cell and 1 places it cmd[8] below, both centred across. 2
		// places it cmd[7] to the left and 3 places it w to the right. Any other dir leaves px and
		// py at 0, so the bounds check drops it.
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
			px = x * map[0][4] + offX + (w - cmd[7]) / 2;
			py = y * map[0][5] + offY - h;
			// Splits the pixel position into cell and remainder. With cell width 8, x 3, offX 0, w
			// 8 and cmd[7] 4, px is 26, so cmd[0] is 3 and cmd[2] is 2.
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
			px = x * map[0][4] + offX + w;
			py = y * map[0][5] + offY - (h - cmd[8]) / 2;
			cmd[0] = (byte) (px / map[0][4]);
			cmd[1] = (byte) (py / map[0][5]);
			cmd[2] = (byte) (px % map[0][4]);
			cmd[3] = (byte) (py % map[0][5]);
			break;
		}
		if (cmdType == 1) {
			if (animId == 4) {
				cmd[12] = param;
				cmd[13] = 4;
			} else {
				cmd[12] = 0;
				cmd[13] = 3;
			}
		}
		cmd[4] = map[0][4];
		cmd[5] = cmdType;
		cmd[6] = dir;
		cmd[9] = target;
		cmd[10] = 2;
		cmd[11] = 0;
		// only queued while the sink has room and the position lies inside the map
		if (sink.size <= 30 && px > 0
				&& px < limits[0] * map[0][4] && py > 0
				&& py < limits[1] * map[0][5]) {
			sink.add(cmd);
		}
	}

	public int state;
	public GameData game;

	private void processEntity(short[][] slots, byte[][] map,
			byte[] limits, PacketSink sink, short[][][] layerA,
			short[][][] layerB, short[][][] layerC, short[][][] layerD,
			byte[][] flagsA, byte[][] flagsB, byte[][] flagsC,
			short[][][][] table, short[][] frames, short[][][] extra,
			int slot, short[][] entries, int index, PacketSink out,
			byte[] cmd, int[] scores) {
		// Kinds 0–3 lose cmd[9] from entries[index][7]. At zero or below, every slot pointing at
		// this entry gets -1 in slots[i2][1].
		if (entries[index][4] == 0 || entries[index][4] == 1
				|| entries[index][4] == 2 || entries[index][4] == 3) {
			entries[index][7] -= cmd[9];
			if (entries[index][7] <= 0) {
				for (int i2 = 0; i2 < slots.length; i2++) {
					if (index == slots[i2][0]) {
						slots[i2][1] = -1;
					}
				}
			}
			cmd[12] = 0;
			out.put(slot, cmd);
			return;
		}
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
				// -50 marks the pair as armed. Setting both halves to 128 lets it fire once, and
				// the action always uses the coordinates of the type 9 half.
				if (entries[index][8] == -50) {
					entries[index][8] = 128;
					entries[neighbor][8] = 128;
					sendUnitAction(sink, (byte) entries[index][0],
							(byte) entries[index][1], (byte) 0, (byte) 0,
							game.selected[0], (byte) 0, (byte) 0, layerA,
							layerB, layerC, layerD, flagsA, flagsB,
							flagsC, table, frames, extra);
				}
				cmd[12] = 0;
				out.put(slot, cmd);
				return;
			}
			case 8:
				// Kinds 8 and 10 record cmd[4] under cmd[6] and return without storing cmd back in
				// out.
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
				if (entries[index][8] == -50) {
					entries[index][8] = 128;
					entries[neighbor][8] = 128;
					sendUnitAction(sink, (byte) entries[neighbor][0],
							(byte) entries[neighbor][1], (byte) 0,
							(byte) 0, game.selected[0], (byte) 0, (byte) 0,
							layerA, layerB, layerC, layerD, flagsA,
							flagsB, flagsC, table, frames, extra);
				}
				cmd[12] = 0;
				out.put(slot, cmd);
				return;
			}
			default:
				return;
			}
			return;
		}
		int unused;
		// Only cmdType 1 is passed on. The range of entries[index][8] picks how the incoming dir
		// cmd[6] turns: 0–49 swaps 0 and 1, 50–99 reverses 0–3, 100–149 swaps 2 and 3, and 150–199
		// swaps the pairs. Values outside these ranges start no new command. The new one starts a
		// row below and carries cmd[12] minus one.
		if (cmd[5] == 1) {
			unused = 0;
			if (entries[index][8] >= 0 && entries[index][8] <= 49) {
				if (cmd[6] == 2) {
					// Keeps the sub-cell offset measured from the cell centre. With height 8 and
					// cmd[3] 5, the offset is 5 - 4 = 1.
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
							(short) (entries[index][1] + 1),
							entries[index][2],
							(short) ((cmd[1] * map[0][5] + cmd[3])
									% map[0][5] - map[0][5] / 2),
							cmd[5], (short) 0, (short) map[0][5],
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
		// The stored command always has cmd[12] cleared.
		cmd[12] = 0;
		out.put(slot, cmd);
	}

	/**
	 * Role 3 checks stats[index][10] and role 4 checks stats[index][12]. Kinds 0–3 halve the value
	 * and kind 4 quadruples it. refreshStats applies the inverse.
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
				stats[index][18] = (short) 12;
				stats[index][19] = (short) (stats[index][19] / 2);
				return;
			case 4:
				stats[index][18] = (short) 10;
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
				stats[index][21] = (short) 12;
				stats[index][23] = (short) (stats[index][23] / 2);
				return;
			case 4:
				stats[index][21] = (short) 10;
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
				// Integer halving loses odd values, so 7 halved and doubled gives 6.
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
				// The doubled value is capped by the other side's table entry at its current
				// level.
				stats[index][23] = (short) ((stats[index][23] * 2 < game.statTable[otherStats[otherIndex][19]][0][levels[otherStats[otherIndex][19]][0]])
						? stats[index][23] * 2
						: game.statTable[otherStats[otherIndex][19]][0][levels[otherStats[otherIndex][19]][0]]);
				return;
			case 4:
				stats[index][21] = game.statTable[stats[index][19]][3][0];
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
	 * Mode 1 gives 300 - level * 40, which is not clamped, so level 8 gives -20. Otherwise the
	 * result is three parts, each clamped to 0–100, summed to 0–300. div must be nonzero.
	 */
	public static int computeScore(int count, int sum, int penalty,
			int a3, int div, int[] base, int idx, int level, int mode) {
		int[] parts = new int[4];
		int result = 0;
		if (mode == 1) {
			parts[3] = 300 - level * 40;
			result = parts[3];
		} else {
			// An empty count scores full. A sum of 3 over a count of 4 gives 75.
			if (count == 0) {
				parts[0] = 100;
			} else {
				parts[0] = (sum * 100) / count;
			}

			parts[1] = 100 - penalty / 10;
			parts[2] = 100 - (a3 / div - base[idx]);

			for (int k = 0; k < parts.length; k++) {
				parts[k] = (parts[k] >= 100) ? 100 : parts[k];
				parts[k] = (parts[k] <= 0) ? 0 : parts[k];
			}

			result = parts[0] + parts[1] + parts[2];
		}
		return result;
	}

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
		// Kinds 2 and 3 swap the values of fields 11 and 12.
		if (kind == 2 || kind == 3) {
			entities[index][11] = 176;
			entities[index][12] = 15;
		} else {
			entities[index][11] = 15;
			entities[index][12] = 176;
		}
		entities[index][13] = 0;
		// Every new entity clears Globals.flags 16–18.
		Globals.flags[17] = 0;
		Globals.flags[18] = 0;
		Globals.flags[16] = 0;
	}

}
