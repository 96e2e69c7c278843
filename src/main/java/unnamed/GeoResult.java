/*
 * Holds a latitude, longitude and altitude as a GEO result. getDescription renders "lat, lon" and
 * adds ", altitudem" only when the altitude is positive, so 1.5, 2.0, 0 gives "1.5, 2.0" and
 * altitude 10 gives "1.5, 2.0, 10.0m".
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * Represents a location on the Earth expressed in latitude and longitude, and optionally
 * altitude.
 */
public final class GeoResult extends ResultBase {
  private final double latitude;
  private final double longitude;
  private final double altitude;

  public GeoResult(String geoString,
                    double latitude,
                    double longitude,
                    double altitude) {
    super(ParsedResultType.GEO);
    this.latitude = latitude;
    this.longitude = longitude;
    this.altitude = altitude;
  }

  public final String getDescription() {
    StringBuffer result = new StringBuffer(50);
    result.append(latitude);
    result.append(", ");
    result.append(longitude);
    // An altitude of zero or below is left out of the text.
    if (altitude > 0.0) {
      result.append(", ");
      result.append(altitude);
      result.append('m');
    }
    return result.toString();
  }

}
