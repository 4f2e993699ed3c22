/*
 * Wraps a native reverse geocoding service created over a PackageManager, holding its address in
 * swigCPtr and sending each call through the JNI module along with that address. Construction from
 * a PackageManager creates and owns the native object, then registers this instance as director so
 * overrides of calculateAddresses are reachable from native code. The ownership flag set by the
 * constructor or by swigReleaseOwnership and swigTakeOwnership decides whether delete, run
 * directly or from finalize, frees the native object or just drops the pointer.
 */
package com.rallevia.geocoding;

import com.rallevia.packagemanager.PackageManager;
import com.rallevia.utils.Log;

public class PackageManagerReverseGeocodingService extends ReverseGeocodingService {
  /**
   * Native address used by every call; becomes 0 once delete has run.
   */
  private transient long swigCPtr;

  /**
   * Wraps an existing native pointer; cMemoryOwn is handed to the superclass constructor together
   * with the address.
   */
  public PackageManagerReverseGeocodingService(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Null becomes 0 so native code sees an absent object as a null pointer.
   */
  public static long getCPtr(PackageManagerReverseGeocodingService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * A zero pointer returns null. When the native object already has a bound Java instance, that
   * instance is returned unchanged. Otherwise reflection loads com.rallevia.geocoding plus the native
   * class name, and that class needs a (long, boolean) constructor.
   */
  public static PackageManagerReverseGeocodingService swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      // No Java owner exists yet for cPtr, so null is passed as the owner argument.
      Object director = PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_swigGetDirectorObject(cPtr, null);
      if (director != null) {
        return (PackageManagerReverseGeocodingService)director;
      }
      String name = PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_swigGetClassName(cPtr, null);
      PackageManagerReverseGeocodingService result = null;
      try {
        // For example, a native name of PackageManagerReverseGeocodingService resolves to
        // com.rallevia.geocoding.PackageManagerReverseGeocodingService.
        Class<?> cls = Class.forName("com.rallevia.geocoding." + name);
        java.lang.reflect.Constructor<?> ctr = cls.getDeclaredConstructor(new Class<?>[] { Long.TYPE, Boolean.TYPE });
        result = (PackageManagerReverseGeocodingService)ctr.newInstance(new Object[] { cPtr, cMemoryOwn });
      } catch (Exception e) {
        // Any reflection or cast failure is logged and the method returns null rather than
        // throwing.
        Log.error("Carto Mobile SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
      }
  
      return result;
    }
  }

  public PackageManagerReverseGeocodingService(PackageManager packageManager) {
    // The delegated constructor stores the new address first, which director_connect needs; true
    // marks the native object as owned by this wrapper.
    this(PackageManagerReverseGeocodingServiceModuleJNI.new_PackageManagerReverseGeocodingService(PackageManager.getCPtr(packageManager), packageManager), true);
    PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  @Override
  public GeocodingResultVector calculateAddresses(ReverseGeocodingRequest request) {
    // A subclass takes the explicit (non-virtual) native entry, so its super call does not come back
    // to its override. The result vector takes ownership of the returned native memory.
    return new GeocodingResultVector(getClass() == PackageManagerReverseGeocodingService.class ? PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_calculateAddresses(swigCPtr, this, ReverseGeocodingRequest.getCPtr(request), request) : PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_calculateAddressesSwigExplicitPackageManagerReverseGeocodingService(swigCPtr, this, ReverseGeocodingRequest.getCPtr(request), request), true);
  }

  @Override
  public synchronized void delete() {
    // Once the pointer is 0, later calls skip the native delete.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before freeing so a second call never frees the object again.
        swigCMemOwn = false;
        PackageManagerReverseGeocodingServiceModuleJNI.delete_PackageManagerReverseGeocodingService(swigCPtr);
      }
      // Zeroed whether or not the object was owned, so the wrapper no longer refers to it.
      swigCPtr = 0;
    }
    // The superclass always gets to release its own reference as well.
    super.delete();
  }

  @Override
  protected void finalize() {
    // Frees owned native memory at garbage collection when delete was never called.
    delete();
  }

  public String getLanguage() {
    return PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_getLanguage(swigCPtr, this);
  }

  public void setLanguage(String language) {
    PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_setLanguage(swigCPtr, this, language);
  }

  @Override
  public void swigReleaseOwnership() {
    // The native side is told of the change, and delete will no longer free the object.
    swigCMemOwn = false;
    PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_change_ownership(this, swigCPtr, false);
  }

  @Override
  public void swigTakeOwnership() {
    // From here on, delete frees the native object.
    swigCMemOwn = true;
    PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_change_ownership(this, swigCPtr, true);
  }

  @Override
  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes delete detach without freeing the native object.
    swigCMemOwn = false;
    delete();
  }

  @Override
  public String swigGetClassName() {
    return PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_swigGetClassName(swigCPtr, this);
  }

  @Override
  public Object swigGetDirectorObject() {
    return PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_swigGetDirectorObject(swigCPtr, this);
  }

  @Override
  public long swigGetRawPtr() {
    return PackageManagerReverseGeocodingServiceModuleJNI.PackageManagerReverseGeocodingService_swigGetRawPtr(swigCPtr, this);
  }

}
