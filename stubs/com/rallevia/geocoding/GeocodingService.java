// Stand-in for the map SDK's GeocodingService: the base of the forward geocoders; each subclass holds and frees its own handle.
package com.rallevia.geocoding;

public abstract class GeocodingService {
  protected transient boolean swigCMemOwn;

  protected GeocodingService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
  }

  public synchronized void delete() {
  }

  public abstract GeocodingResultVector calculateAddresses(GeocodingRequest request);

  public abstract void swigReleaseOwnership();

  public abstract void swigTakeOwnership();

  protected abstract void swigDirectorDisconnect();

  public abstract String swigGetClassName();

  public abstract Object swigGetDirectorObject();

  public abstract long swigGetRawPtr();
}
