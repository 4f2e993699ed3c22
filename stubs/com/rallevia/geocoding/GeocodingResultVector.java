// Stand-in for the map SDK's GeocodingResultVector: the results of one request, best first.
package com.rallevia.geocoding;

import java.util.List;

/**
 * Results are read through the core handle on each call; delete frees an owned handle once, then
 * zeroes it.
 */
public class GeocodingResultVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GeocodingResultVector(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    swigCMemOwn = cMemoryOwn;
  }

  public static long getCPtr(GeocodingResultVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("unchecked")
  private List<GeocodingResult> results() {
    return (List<GeocodingResult>) GeocodingCore.source(swigCPtr);
  }

  public int size() {
    return results().size();
  }

  public GeocodingResult get(int i) {
    return results().get(i);
  }

  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      GeocodingCore.delete(swigCPtr);
    }
    swigCPtr = 0;
  }
}
