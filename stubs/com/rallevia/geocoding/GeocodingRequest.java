// Stand-in for the map SDK's GeocodingRequest: a query, and the projection the results come back in.
package com.rallevia.geocoding;

import com.rallevia.projections.Projection;

public class GeocodingRequest {
  final Projection projection;
  final String query;
  private final long swigCPtr;

  public GeocodingRequest(Projection projection, String query) {
    this.projection = projection;
    this.query = query;
    swigCPtr = GeocodingCore.create("GeocodingRequest", this);
  }

  public static long getCPtr(GeocodingRequest obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
