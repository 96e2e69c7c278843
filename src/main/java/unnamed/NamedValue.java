package unnamed;

/**
 * A simple structure for named objects.
 */
public final class NamedValue {
    
    /** Name of this object. */
    public String name;
    
    /** Value of this object. */
    public Object value;
}
