/*
 * Sorts a Vector in place by insertion, using the given comparer.
 */
package unnamed;

import java.util.Vector;

public final class InsertionSort {
    private InsertionSort() {}

    public static void sort(Vector v, ItemComparer comparer) {
        int n = v.size();
        for (int i = 1; i < n; ++i) {
            Object key = v.elementAt(i);
            int j = i - 1;
            Object cur;
            // The strict > leaves equal elements in their original order, so the sort is stable.
            while (j >= 0 && comparer.compare(cur = v.elementAt(j), key) > 0) {
                v.setElementAt(cur, j + 1);
                --j;
            }
            v.setElementAt(key, j + 1);
        }
    }
}
