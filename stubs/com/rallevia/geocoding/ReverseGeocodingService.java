// Stand-in for the map SDK's ReverseGeocodingService: the base of the reverse geocoders; each subclass holds and frees its own handle.
package com.rallevia.geocoding;

public abstract class ReverseGeocodingService {
  protected transient boolean swigCMemOwn;

  protected ReverseGeocodingService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
  }

  public synchronized void delete() {
  }

  public abstract GeocodingResultVector calculateAddresses(ReverseGeocodingRequest request);

  public abstract void swigReleaseOwnership();

  public abstract void swigTakeOwnership();

  protected abstract void swigDirectorDisconnect();

  public abstract String swigGetClassName();

  public abstract Object swigGetDirectorObject();

  public abstract long swigGetRawPtr();
}
