package unnamed;

/**
 * Box and tile arithmetic shared by GameCanvas's movement and hit tests. All positions are in
 * pixels, and a box is given by its top-left corner, width and height.
 */
public final class Collision {

    /**
     * True when the two boxes share some area; boxes that only touch along an edge do not.
     */
    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    // The smaller of two tile indices.
    public static int nearestTile(int a, int b) {
        return a < b ? a : b;
    }

    // The larger of two tile indices.
    public static int farthestTile(int a, int b) {
        return a > b ? a : b;
    }

    /**
     * A path cell keeps its direction in the low two bits, numbered as reachFacing numbers its
     * facings: 0 toward smaller y, 1 toward larger y, 2 toward smaller x and 3 toward larger x.
     */
    public static int directionOf(int v) {
        return v & 3;
    }

    // Length of the vector (dx, dy), truncated to whole pixels.
    public static int distance(int dx, int dy) {
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }
}
