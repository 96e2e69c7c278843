/*
 * Parses "geo:" or "GEO:" text into latitude, longitude and optional altitude, ignoring anything
 * from the first '?' on. Malformed numbers or a missing comma give null. The stored text always
 * has a lowercase "geo:" prefix.
 */
package unnamed;

import com.google.zxing.Result;

public final class GeoParser extends ResultParser
{
    public static GeoResult parseGeo(Result scan)
    {
        String rawText = scan.getText();
        if (rawText != null && (rawText.startsWith("geo:") || rawText.startsWith("GEO:")))
        {
            String query;
            // The search starts at index 4 to skip the prefix. For example "geo:1.5,2.5,10?q=x"
            // gives the query "1.5,2.5,10", which parses as lat 1.5, lng 2.5 and alt 10.
            int queryStart = rawText.indexOf('?', 4);
            if (queryStart < 0)
            {
                query = rawText.substring(4);
            } else
            {
                query = rawText.substring(4, queryStart);
            }
            int commaIdx = query.indexOf(',');
            // At least latitude and longitude are required, so "geo:1.5" gives null.
            if (commaIdx < 0)
            {
                return null;
            }
            double lat;
            double lng;
            double alt;
            int commaIdx2 = query.indexOf(',', commaIdx + 1);
            try
            {
                lat = Double.parseDouble(query.substring(0, commaIdx));
                if (commaIdx2 < 0)
                {
                    lng = Double.parseDouble(query.substring(commaIdx + 1));
                    // A missing altitude defaults to 0.0, e.g. "geo:1,2" gives alt 0.0.
                    alt = 0.0;
                } else
                {
                    lng = Double.parseDouble(query.substring(commaIdx + 1, commaIdx2));
                    // Everything after the second comma is parsed as altitude, so "1,2,3,4" fails
                    // and returns null.
                    alt = Double.parseDouble(query.substring(commaIdx2 + 1));
                }
            } catch (NumberFormatException e)
            {
                return null;
            }
            String originalCase = rawText;
            if (originalCase.startsWith("GEO:"))
            {
                // Only the prefix is lowercased, and the rest keeps its case.
                originalCase = "geo:" + originalCase.substring(4);
            }
            return new GeoResult(originalCase, lat, lng, alt);
        }
        return null;
    }

    private GeoParser()
    {
    }
}
