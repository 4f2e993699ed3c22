// Stand-in for the map SDK's ReverseGeocodingRequest: a location in a projection, the results' projection too.
package com.rallevia.geocoding;

import com.rallevia.core.MapPos;
import com.rallevia.projections.Projection;

public class ReverseGeocodingRequest {
  final Projection projection;
  final MapPos location;
  private final long swigCPtr;

  public ReverseGeocodingRequest(Projection projection, MapPos location) {
    this.projection = projection;
    this.location = location;
    swigCPtr = GeocodingCore.create("ReverseGeocodingRequest", this);
  }

  public static long getCPtr(ReverseGeocodingRequest obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
