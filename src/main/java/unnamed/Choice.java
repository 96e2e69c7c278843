/*
 * Two distinct singleton markers, compared by identity; the private constructor allows no others.
 */
package unnamed;

public final class Choice {
    public static final Choice DEFAULT = new Choice();
    public static final Choice ALTERNATE = new Choice();

    private Choice() {}
}
