package unnamed;

/**
 * Orders two elements for InsertionSort: negative, zero or positive as a is less than, equal to or
 * greater than b.
 */
public interface ItemComparer {
    int compare(Object a, Object b);
}
