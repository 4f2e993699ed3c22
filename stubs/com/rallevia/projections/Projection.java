// Stand-in for the map SDK's base projection: spherical Web Mercator (EPSG:3857), in metres.
package com.rallevia.projections;

import com.rallevia.core.MapPos;

public class Projection {
  private static final double R = 6378137;

  /** lngLat holds longitude in x and latitude in y. */
  public MapPos fromWgs84(MapPos lngLat) {
    double lat = Math.toRadians(lngLat.getY());
    return new MapPos(R * Math.toRadians(lngLat.getX()), R * Math.log(Math.tan(Math.PI / 4 + lat / 2)));
  }

  /** Returns latitude in x and longitude in y. */
  public MapPos toLatLong(double x, double y) {
    double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2);
    return new MapPos(lat, Math.toDegrees(x / R));
  }
}
