/*
 * Pairs a BitGrid with its corner points. The constructor stores both references as given, and the
 * fields cannot be reassigned later.
 */
package unnamed;

/**
 * A simple data structure pairing grid data with its corner points.
 */
public final class Shape {
    
    /** The grid data of this shape. */
    public final BitGrid bounds;
    
    /** The individual corner locations of this shape. */
    public final Point2D[] vertices;
    
    
    public Shape(BitGrid bounds, Point2D[] vertices) {
        this.bounds = bounds;
        this.vertices = vertices;
    }
}
