package unnamed;

/**
 * Tests a source box against the map's tiles for GameCanvas.reachFacing's target kind 6. The
 * caller of reachFacing hands it in. probe returns at least six ints: the five values that
 * reachFacing reports (the distance per direction 0..3 and the hit flag), then the row of the
 * hit patch in patchTargets, which reachFacing hands to processEntity as its index.
 */
public interface TileCollider {
    int[] probe(short tileX, short tileY, short offsetX, short offsetY, short width, short height,
            short direction, short reach, short[][] tiles, byte[][] itemSlots, byte[] limits);
}
