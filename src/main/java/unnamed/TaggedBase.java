/*
 * Abstract base whose constructor takes an integer tag and ignores it.
 */
package unnamed;

public abstract class TaggedBase {
    public TaggedBase(int tag) {}
}
