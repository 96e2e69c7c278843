/*
 * Defines four fixed level instances, each with an ordinal from 0 to 3 and a one-letter label that
 * toString returns. forBits turns a two-bit value into one of these shared instances, so levels
 * can be compared by reference.
 */
package unnamed;

public final class ErrorLevel
{
    public static final ErrorLevel LOW = new ErrorLevel(0, 1, "L");
    public static final ErrorLevel MEDIUM = new ErrorLevel(1, 0, "M");
    public static final ErrorLevel QUARTILE = new ErrorLevel(2, 3, "Q");
    public static final ErrorLevel HIGH = new ErrorLevel(3, 2, "H");

    /**
     * Filled once in the static block and read only by forBits.
     */
    private static final ErrorLevel[] BY_BITS;

    static
    {
        // Indexed by the two-bit value, not by the ordinal: 0 is MEDIUM, 1 LOW, 2 HIGH, 3 QUARTILE.
        BY_BITS = new ErrorLevel[]
                {
                        ErrorLevel.MEDIUM, ErrorLevel.LOW, ErrorLevel.HIGH, ErrorLevel.QUARTILE
                };
    }

    public final int ordinal;
    public final String label;

    /**
     * The bits are not stored.
     */
    private ErrorLevel(int ordinal, int bits, String label)
    {
        this.ordinal = ordinal;
        this.label = label;
    }

    /**
     * Only 0 to 3 are accepted and anything else throws IllegalArgumentException. For example
     * forBits(2) returns HIGH, whose ordinal is 3.
     */
    public static ErrorLevel forBits(int bits)
    {
        if (bits < 0 || bits >= BY_BITS.length)
        {
            throw new IllegalArgumentException();
        }
        return BY_BITS[bits];
    }

    public String toString()
    {
        return this.label;
    }
}
