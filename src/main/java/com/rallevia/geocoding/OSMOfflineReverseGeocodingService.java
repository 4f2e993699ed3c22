package com.rallevia.geocoding;

import com.rallevia.utils.Log;

/**
 * Java handle for a native offline reverse geocoder. The native object is freed by delete() only
 * while this handle owns it.
 */
public class OSMOfflineReverseGeocodingService extends ReverseGeocodingService {
  private transient long swigCPtr;

  public OSMOfflineReverseGeocodingService(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(OSMOfflineReverseGeocodingService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Maps a native pointer back to a Java object, and a zero pointer gives null. If the native
   * object is already bound to a Java instance, that same instance is returned, so its overrides
   * stay in effect. Otherwise the class is looked up by its native class name inside
   * com.rallevia.geocoding, and that class must declare a (long, boolean) constructor.
   */
  public static OSMOfflineReverseGeocodingService swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      Object director = OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_swigGetDirectorObject(cPtr, null);
      if (director != null) {
        return (OSMOfflineReverseGeocodingService)director;
      }
      String name = OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_swigGetClassName(cPtr, null);
      OSMOfflineReverseGeocodingService result = null;
      try {
        Class<?> cls = Class.forName("com.rallevia.geocoding." + name);
        java.lang.reflect.Constructor<?> ctr = cls.getDeclaredConstructor(new Class<?>[] { Long.TYPE, Boolean.TYPE });
        result = (OSMOfflineReverseGeocodingService)ctr.newInstance(new Object[] { cPtr, cMemoryOwn });
      } catch (Exception e) {
        // A missing class or constructor is only logged, and the caller receives null.
        Log.error("Carto Mobile SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
      }
  
      return result;
    }
  }

  public OSMOfflineReverseGeocodingService(String path) {
    this(OSMOfflineReverseGeocodingServiceModuleJNI.new_OSMOfflineReverseGeocodingService(path), true);
    // This runs after this(...) so that swigCPtr is already set, and it binds the native object to
    // this Java instance.
    OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  @Override
  public GeocodingResultVector calculateAddresses(ReverseGeocodingRequest request) {
    // A subclass takes the explicit (non-virtual) native call, so its super call does not come back
    // to its override. Passing true makes the returned vector own its native memory.
    return new GeocodingResultVector(getClass() == OSMOfflineReverseGeocodingService.class ? OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_calculateAddresses(swigCPtr, this, ReverseGeocodingRequest.getCPtr(request), request) : OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_calculateAddressesSwigExplicitOSMOfflineReverseGeocodingService(swigCPtr, this, ReverseGeocodingRequest.getCPtr(request), request), true);
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        OSMOfflineReverseGeocodingServiceModuleJNI.delete_OSMOfflineReverseGeocodingService(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getLanguage() {
    return OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_getLanguage(swigCPtr, this);
  }

  public void setLanguage(String language) {
    OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_setLanguage(swigCPtr, this, language);
  }

  @Override
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_change_ownership(this, swigCPtr, false);
  }

  @Override
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_change_ownership(this, swigCPtr, true);
  }

  @Override
  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes delete() drop the handle without freeing the native object.
    swigCMemOwn = false;
    delete();
  }

  @Override
  public String swigGetClassName() {
    return OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_swigGetClassName(swigCPtr, this);
  }

  @Override
  public Object swigGetDirectorObject() {
    return OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_swigGetDirectorObject(swigCPtr, this);
  }

  @Override
  public long swigGetRawPtr() {
    return OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_swigGetRawPtr(swigCPtr, this);
  }

}
