// Stand-in for the native entry points of PackageManagerReverseGeocodingService: delegates to GeocodingCore.
package com.rallevia.geocoding;

import static com.rallevia.geocoding.GeocodingCore.*;
import com.rallevia.packagemanager.PackageManager;

class PackageManagerReverseGeocodingServiceModuleJNI {
  static long new_PackageManagerReverseGeocodingService(long pmPtr, PackageManager pm) { return create("PackageManagerReverseGeocodingService", source(pmPtr)); }
  static void PackageManagerReverseGeocodingService_director_connect(PackageManagerReverseGeocodingService self, long p, boolean memOwn, boolean weak) { get(p).director = self; }
  static Object PackageManagerReverseGeocodingService_swigGetDirectorObject(long p, PackageManagerReverseGeocodingService self) { return get(p).director; }
  static String PackageManagerReverseGeocodingService_swigGetClassName(long p, PackageManagerReverseGeocodingService self) { return get(p).className; }
  static long PackageManagerReverseGeocodingService_swigGetRawPtr(long p, PackageManagerReverseGeocodingService self) { return p; }
  /**
   * The take flag is ignored and nothing is done; in the native glue this call switches the
   * director between a strong and a weak hold on the Java object.
   */
  static void PackageManagerReverseGeocodingService_change_ownership(PackageManagerReverseGeocodingService self, long p, boolean take) {}
  static void delete_PackageManagerReverseGeocodingService(long p) { delete(p); }
  static long PackageManagerReverseGeocodingService_calculateAddresses(long p, PackageManagerReverseGeocodingService self, long r, ReverseGeocodingRequest request) { PackageManagerReverseGeocodingService d = override(p, PackageManagerReverseGeocodingService.class, ReverseGeocodingRequest.class); return d != null ? GeocodingResultVector.getCPtr(d.calculateAddresses(request)) : reverse(p, r); }
  static long PackageManagerReverseGeocodingService_calculateAddressesSwigExplicitPackageManagerReverseGeocodingService(long p, PackageManagerReverseGeocodingService self, long r, ReverseGeocodingRequest request) { return reverse(p, r); }
  static String PackageManagerReverseGeocodingService_getLanguage(long p, PackageManagerReverseGeocodingService self) { return get(p).language; }
  static void PackageManagerReverseGeocodingService_setLanguage(long p, PackageManagerReverseGeocodingService self, String language) { get(p).language = language; }
}
