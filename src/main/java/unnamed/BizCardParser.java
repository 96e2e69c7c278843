/*
 * Recognises scanned text that starts with "BIZCARD:" and turns it into a ContactResult. Each
 * field is pulled out by a letter prefix through findLine or findLines. The N: and X: values are
 * joined into one name, and the B:, M: and F: values become one phone list.
 */
package unnamed;

import com.google.zxing.Result;

import java.util.Vector;

public final class BizCardParser extends TextResultParser
{
    public static ContactResult parseBizCard(Result scan)
    {
        String value = scan.getText();
        // Input without the prefix, or with null text, falls through to the null return, so
        // callers must check for null.
        if (value != null && value.startsWith("BIZCARD:"))
        {
            String firstName = findLine("N:", value, true);
            String lastName = findLine("X:", value, true);
            // If one part is missing the other is used alone, e.g. N: "Ann" with no X: gives
            // "Ann". Both missing gives null.
            String name = joinWithSpace(firstName, lastName);
            String title = findLine("T:", value, true);
            String org = findLine("C:", value, true);
            String[] address = findLines("A:", value, true);
            String phone1 = findLine("B:", value, true);
            String phone2 = findLine("M:", value, true);
            String phone3 = findLine("F:", value, true);
            String email = findLine("E:", value, true);
            return new ContactResult(
                    asArray(name), null, joinNonEmpty(phone1, phone2, phone3),
                    asArray(email), null, address, org,
                    null, title, null);
        }
        return null;
    }

    /**
     * Keeps the non-null values in their given order. For example null, "555", "777" gives {"555",
     * "777"}, and three nulls give null rather than an empty array.
     */
    private static String[] joinNonEmpty(String v1, String v2, String v3)
    {
        Vector vals = new Vector(3);
        if (v1 != null)
        {
            vals.addElement(v1);
        }
        if (v2 != null)
        {
            vals.addElement(v2);
        }
        if (v3 != null)
        {
            vals.addElement(v3);
        }
        int count = vals.size();
        if (count == 0)
        {
            return null;
        }
        String[] ret = new String[count];
        for (int i = 0; i < count; i++)
        {
            ret[i] = (String) vals.elementAt(i);
        }
        return ret;
    }

    private static String joinWithSpace(String v1, String v2)
    {
        if (v1 == null)
        {
            return v2;
        }
        return v2 == null ? v1 : v1 + ' ' + v2;
    }
}
