/*
 * Wraps a native geocoding service built over a PackageManager, keeping its address in swigCPtr
 * and forwarding each call through the JNI module together with that pointer. The public
 * constructor creates the native object, owns it and then connects this instance as director, so
 * native calls can reach Java overrides. delete releases the native object at most once, whether
 * called directly or from finalize, and the ownership methods decide whether delete frees it or
 * only forgets the pointer.
 */
package com.rallevia.geocoding;

import com.rallevia.packagemanager.PackageManager;
import com.rallevia.utils.Log;

public class PackageManagerGeocodingService extends GeocodingService {
  /**
   * Private copy of the native address, reset to 0 by delete; the superclass receives the same
   * address through its own constructor.
   */
  private transient long swigCPtr;

  public PackageManagerGeocodingService(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to 0, so JNI calls can pass an absent object as a null native pointer.
   */
  public static long getCPtr(PackageManagerGeocodingService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Zero gives null. A native object already bound to a Java instance returns that instance, which
   * preserves subclass overrides. Otherwise a class named after the native class is loaded from
   * com.rallevia.geocoding and built through its (long, boolean) constructor.
   */
  public static PackageManagerGeocodingService swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      // The owner argument is null because no Java wrapper is known for cPtr at this point.
      Object director = PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_swigGetDirectorObject(cPtr, null);
      if (director != null) {
        return (PackageManagerGeocodingService)director;
      }
      String name = PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_swigGetClassName(cPtr, null);
      PackageManagerGeocodingService result = null;
      try {
        // A native name of PackageManagerGeocodingService loads
        // com.rallevia.geocoding.PackageManagerGeocodingService.
        Class<?> cls = Class.forName("com.rallevia.geocoding." + name);
        java.lang.reflect.Constructor<?> ctr = cls.getDeclaredConstructor(new Class<?>[] { Long.TYPE, Boolean.TYPE });
        result = (PackageManagerGeocodingService)ctr.newInstance(new Object[] { cPtr, cMemoryOwn });
      } catch (Exception e) {
        // Any failure, such as an unknown class, a missing constructor or a class outside this
        // hierarchy, is logged and leaves result null, so the caller gets null instead of an
        // exception.
        Log.error("Carto Mobile SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
      }
  
      return result;
    }
  }

  public PackageManagerGeocodingService(PackageManager packageManager) {
    // this(...) must run first so swigCPtr holds the new address before director_connect binds
    // this instance to it; ownership is true because this wrapper created the object.
    this(PackageManagerGeocodingServiceModuleJNI.new_PackageManagerGeocodingService(PackageManager.getCPtr(packageManager), packageManager), true);
    PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  @Override
  public GeocodingResultVector calculateAddresses(GeocodingRequest request) {
    // A subclass takes the explicit (non-virtual) native call, so its super call does not come back
    // to its override. The true flag hands ownership of the returned native vector to the wrapper.
    return new GeocodingResultVector(getClass() == PackageManagerGeocodingService.class ? PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_calculateAddresses(swigCPtr, this, GeocodingRequest.getCPtr(request), request) : PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_calculateAddressesSwigExplicitPackageManagerGeocodingService(swigCPtr, this, GeocodingRequest.getCPtr(request), request), true);
  }

  @Override
  public synchronized void delete() {
    // The zero check turns a second delete, including one from finalize, into a no-op here.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing the flag before the native delete keeps a repeated call from freeing the same
        // object twice.
        swigCMemOwn = false;
        PackageManagerGeocodingServiceModuleJNI.delete_PackageManagerGeocodingService(swigCPtr);
      }
      // The pointer is zeroed even when not owned, so the wrapper stops referring to memory that
      // another owner frees.
      swigCPtr = 0;
    }
    super.delete();
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getLanguage() {
    return PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_getLanguage(swigCPtr, this);
  }

  /**
   * The autocomplete and language accessors read and write native state, not Java fields, so they
   * use the live pointer.
   */
  public boolean isAutocomplete() {
    return PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_isAutocomplete(swigCPtr, this);
  }

  public void setAutocomplete(boolean _autocomplete) {
    PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_setAutocomplete(swigCPtr, this, _autocomplete);
  }

  public void setLanguage(String language) {
    PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_setLanguage(swigCPtr, this, language);
  }

  @Override
  public void swigReleaseOwnership() {
    // After this, delete only zeroes the pointer and leaves the native object alive.
    swigCMemOwn = false;
    PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_change_ownership(this, swigCPtr, false);
  }

  @Override
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_change_ownership(this, swigCPtr, true);
  }

  @Override
  protected void swigDirectorDisconnect() {
    // Ownership is dropped first so the following delete detaches without freeing the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  @Override
  public String swigGetClassName() {
    return PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_swigGetClassName(swigCPtr, this);
  }

  @Override
  public Object swigGetDirectorObject() {
    return PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_swigGetDirectorObject(swigCPtr, this);
  }

  @Override
  public long swigGetRawPtr() {
    return PackageManagerGeocodingServiceModuleJNI.PackageManagerGeocodingService_swigGetRawPtr(swigCPtr, this);
  }

}
