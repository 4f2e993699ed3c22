/*
 * Wraps a native geocoding service that is created from an API URL string, keeping its address in
 * swigCPtr and forwarding every call through the JNI module with that address. The public
 * constructor creates and owns the native object, then connects this instance as director so Java
 * overrides of calculateAddresses can be called from native code. Language, autocomplete and
 * custom service URL live in the native object and are read and written through the pointer.
 * delete, run directly or from finalize, frees the native object only while the ownership flag is
 * set, and always zeroes the pointer.
 */
package com.rallevia.geocoding;

import com.rallevia.utils.Log;

public class PeliasOnlineGeocodingService extends GeocodingService {
  /**
   * Address of the native object passed to each JNI call; 0 after delete.
   */
  private transient long swigCPtr;

  /**
   * Adopts an existing native pointer; the superclass constructor receives both the address and
   * cMemoryOwn.
   */
  public PeliasOnlineGeocodingService(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null so a missing wrapper reaches native code as a null pointer.
   */
  public static long getCPtr(PeliasOnlineGeocodingService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Null for a zero pointer. If a Java instance is already bound to the native object, it is
   * reused so overrides survive. If not, the class named by the native side is loaded from
   * com.rallevia.geocoding through a (long, boolean) constructor.
   */
  public static PeliasOnlineGeocodingService swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      // null is passed as the owner because cPtr has no Java wrapper in hand yet.
      Object director = PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_swigGetDirectorObject(cPtr, null);
      if (director != null) {
        return (PeliasOnlineGeocodingService)director;
      }
      String name = PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_swigGetClassName(cPtr, null);
      PeliasOnlineGeocodingService result = null;
      try {
        // For example, a native name of PeliasOnlineGeocodingService loads
        // com.rallevia.geocoding.PeliasOnlineGeocodingService.
        Class<?> cls = Class.forName("com.rallevia.geocoding." + name);
        java.lang.reflect.Constructor<?> ctr = cls.getDeclaredConstructor(new Class<?>[] { Long.TYPE, Boolean.TYPE });
        result = (PeliasOnlineGeocodingService)ctr.newInstance(new Object[] { cPtr, cMemoryOwn });
      } catch (Exception e) {
        // Any failure here, such as a missing class or constructor or a failed cast, is logged and
        // the method returns null.
        Log.error("Carto Mobile SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
      }
  
      return result;
    }
  }

  public PeliasOnlineGeocodingService(String apiURL) {
    // this(...) stores the new address before director_connect uses swigCPtr; true makes this
    // wrapper the owner of the native object it created.
    this(PeliasOnlineGeocodingServiceModuleJNI.new_PeliasOnlineGeocodingService(apiURL), true);
    PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  @Override
  public GeocodingResultVector calculateAddresses(GeocodingRequest request) {
    // A subclass takes the explicit (non-virtual) native call, so its super call does not come back
    // to its override. The true flag gives the result vector ownership of the native result.
    return new GeocodingResultVector(getClass() == PeliasOnlineGeocodingService.class ? PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_calculateAddresses(swigCPtr, this, GeocodingRequest.getCPtr(request), request) : PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_calculateAddressesSwigExplicitPeliasOnlineGeocodingService(swigCPtr, this, GeocodingRequest.getCPtr(request), request), true);
  }

  @Override
  public synchronized void delete() {
    // A second delete, or one after finalize, finds 0 and skips the native call.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before freeing so the same object is never freed twice.
        swigCMemOwn = false;
        PeliasOnlineGeocodingServiceModuleJNI.delete_PeliasOnlineGeocodingService(swigCPtr);
      }
      // The pointer is dropped even when another owner holds the native object.
      swigCPtr = 0;
    }
    // Runs in every case so the superclass also releases its reference.
    super.delete();
  }

  @Override
  protected void finalize() {
    // Frees owned native memory at garbage collection when delete was never called.
    delete();
  }

  public String getCustomServiceURL() {
    return PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_getCustomServiceURL(swigCPtr, this);
  }

  public String getLanguage() {
    return PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_getLanguage(swigCPtr, this);
  }

  public boolean isAutocomplete() {
    return PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_isAutocomplete(swigCPtr, this);
  }

  public void setAutocomplete(boolean _autocomplete) {
    PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_setAutocomplete(swigCPtr, this, _autocomplete);
  }

  /**
   * Stores the URL in the native object; getCustomServiceURL reads it back from there.
   */
  public void setCustomServiceURL(String customAPIURL) {
    PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_setCustomServiceURL(swigCPtr, this, customAPIURL);
  }

  public void setLanguage(String language) {
    PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_setLanguage(swigCPtr, this, language);
  }

  @Override
  public void swigReleaseOwnership() {
    // Also informs the native side; afterwards delete leaves the native object alive.
    swigCMemOwn = false;
    PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_change_ownership(this, swigCPtr, false);
  }

  @Override
  public void swigTakeOwnership() {
    // Informs the native side as well; afterwards delete frees the native object.
    swigCMemOwn = true;
    PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_change_ownership(this, swigCPtr, true);
  }

  @Override
  protected void swigDirectorDisconnect() {
    // Dropping ownership first makes the following delete only detach from the native object.
    swigCMemOwn = false;
    delete();
  }

  @Override
  public String swigGetClassName() {
    return PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_swigGetClassName(swigCPtr, this);
  }

  @Override
  public Object swigGetDirectorObject() {
    return PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_swigGetDirectorObject(swigCPtr, this);
  }

  @Override
  public long swigGetRawPtr() {
    return PeliasOnlineGeocodingServiceModuleJNI.PeliasOnlineGeocodingService_swigGetRawPtr(swigCPtr, this);
  }

}
