package unnamed;

/**
 * The grid data that a Shape pairs with its corner points.
 */
public final class BitGrid {
}
