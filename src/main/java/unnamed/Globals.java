package unnamed;

/**
 * Flags shared by the whole game. GameCanvas.initEntity clears slots 16 to 18.
 */
public final class Globals {
    public static byte[] flags = new byte[19];
}
