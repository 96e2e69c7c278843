/*
 * Pairs a BitMatrix with its corner points. The constructor stores both references as given, and
 * the fields cannot be reassigned later.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

/**
 * A simple data structure pairing grid data with its corner points.
 */
public final class Shape {
    
    /** The grid data of this shape. */
    public final BitMatrix bits;
    
    /** The individual corner locations of this shape. */
    public final Point2D[] vertices;
    
    
    public Shape(BitMatrix bits, Point2D[] vertices) {
        this.bits = bits;
        this.vertices = vertices;
    }
}
