package unnamed;

/**
 * The game's tables that GameCanvas reads through its game field. The caller fills them.
 */
public final class GameData {
    // indexed [side][table][item]
    public short[][][] unitData;
    public short[][] unitStats;
    public byte[][][] unitActions;
    public byte[][] actionIndexes;
    public byte[][][] unitCommands;
    public byte[][] unitTemplates;
    public short[][][] statTable;
    public short[][] baseTable;
    public byte[][] selected;
    public byte[][] actionParams;
    public short[][][] actionFrames;
    public short[][][] actionData;
}
