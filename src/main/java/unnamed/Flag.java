/*
 * Exposes four distinct Flag instances that are compared by reference. The private constructor
 * stops any other code from creating more.
 */
package unnamed;

public final class Flag
{
    public static final Flag FLAG_A;
    public static final Flag FLAG_B;
    public static final Flag FLAG_C;
    public static final Flag FLAG_D;

    // some instances are constructed without being kept
    static
    {
        new Flag();
        FLAG_A = new Flag();
        new Flag();
        FLAG_B = new Flag();
        FLAG_C = new Flag();
        new Flag();
        new Flag();
        FLAG_D = new Flag();
    }

    private Flag()
    {
    }
}
