/*
 * Holds an immutable float point with value equality, a readable "(x,y)" form and Euclidean
 * distance. orderVertices rearranges three points in place: the point opposite the longest side
 * becomes the middle element, and the other two are put in a fixed turning order using the sign of
 * a cross product.
 */
package unnamed;

/**
 * Encapsulates a point in 2-space.
 */
public class Point2D {

  public final float x;
  public final float y;

  public Point2D(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public boolean equals(Object other) {
    if (other instanceof Point2D) {
      Point2D otherPoint = (Point2D) other;
      // Coordinates are compared with ==, so two points are equal only when both floats match
      // exactly.
      return x == otherPoint.x && y == otherPoint.y;
    }
    return false;
  }

  public int hashCode() {
    // For example, (0,0) hashes to 0, because floatToIntBits(0.0f) is 0.
    return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
  }

  public String toString() {
    StringBuffer result = new StringBuffer(25);
    result.append('(');
    result.append(x);
    result.append(',');
    result.append(y);
    result.append(')');
    return result.toString();
  }

  /**
   * Orders an array of three Points in an order [A,B,C] such that AB is less than AC and
   * BC is less than AC, and the angle between BC and BA is less than 180 degrees.
   *
   */
  public static void orderVertices(Point2D[] patterns) {

    Point2D pointA = patterns[0];
    Point2D pointB = patterns[1];
    Point2D pointC = patterns[2];
    float abDistance = distance(pointA, pointB);
    float bcDistance = distance(pointB, pointC);
    float acDistance = distance(pointA, pointC);

    Point2D topVertex;
    Point2D bottomLeft;
    Point2D bottomRight;
    // The vertex opposite the longest side becomes the top vertex. On ties the earlier branch
    // wins, so BC is preferred, then AC.
    if (bcDistance >= abDistance && bcDistance >= acDistance) {
      topVertex = pointA;
      bottomLeft = pointB;
      bottomRight = pointC;
    } else if (acDistance >= bcDistance && acDistance >= abDistance) {
      topVertex = pointB;
      bottomLeft = pointA;
      bottomRight = pointC;
    } else {
      topVertex = pointC;
      bottomLeft = pointA;
      bottomRight = pointB;
    }

    // A negative cross product swaps the two base points. For A(0,0), B(3,0), C(0,4), BC is
    // longest, so A is the top vertex, and the value (0)(0) - (4)(3) = -12 swaps B and C, giving
    // [C, A, B].
    if (crossProduct(bottomLeft, topVertex, bottomRight) < 0.0f) {
      Point2D temp = bottomLeft;
      bottomLeft = bottomRight;
      bottomRight = temp;
    }

    // The caller's array is overwritten in place as [bottomLeft, topVertex, bottomRight].
    patterns[0] = bottomLeft;
    patterns[1] = topVertex;
    patterns[2] = bottomRight;
  }

  public static float distance(Point2D pattern1, Point2D pattern2) {
    float xDiff = pattern1.x - pattern2.x;
    float yDiff = pattern1.y - pattern2.y;
    // The square root is computed in double and narrowed to float.
    return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
  }

  /**
   * Returns the z-component of the cross product between vectors BC and BA.
   */
  private static float crossProduct(Point2D pointA, Point2D pointB, Point2D pointC) {
    float xB = pointB.x;
    float yB = pointB.y;
    // The vectors are taken from B, so the sign shows which way A lies relative to C around B.
    return (pointC.x - xB) * (pointA.y - yB) - (pointC.y - yB) * (pointA.x - xB);
  }
}
