// Stand-in for the native entry points of PackageManagerGeocodingService: delegates to GeocodingCore.
package com.rallevia.geocoding;

import static com.rallevia.geocoding.GeocodingCore.*;
import com.rallevia.packagemanager.PackageManager;

class PackageManagerGeocodingServiceModuleJNI {
  static long new_PackageManagerGeocodingService(long pmPtr, PackageManager pm) { return create("PackageManagerGeocodingService", source(pmPtr)); }
  /**
   * The memOwn and weak flags are ignored here: the stub only records the Java object as its
   * director, while the native glue uses the weak flag to choose a weak or a strong hold on it.
   */
  static void PackageManagerGeocodingService_director_connect(PackageManagerGeocodingService self, long p, boolean memOwn, boolean weak) { get(p).director = self; }
  static Object PackageManagerGeocodingService_swigGetDirectorObject(long p, PackageManagerGeocodingService self) { return get(p).director; }
  static String PackageManagerGeocodingService_swigGetClassName(long p, PackageManagerGeocodingService self) { return get(p).className; }
  static long PackageManagerGeocodingService_swigGetRawPtr(long p, PackageManagerGeocodingService self) { return p; }
  static void PackageManagerGeocodingService_change_ownership(PackageManagerGeocodingService self, long p, boolean take) {}
  static void delete_PackageManagerGeocodingService(long p) { delete(p); }
  static long PackageManagerGeocodingService_calculateAddresses(long p, PackageManagerGeocodingService self, long r, GeocodingRequest request) { PackageManagerGeocodingService d = override(p, PackageManagerGeocodingService.class, GeocodingRequest.class); return d != null ? GeocodingResultVector.getCPtr(d.calculateAddresses(request)) : forward(p, r); }
  static long PackageManagerGeocodingService_calculateAddressesSwigExplicitPackageManagerGeocodingService(long p, PackageManagerGeocodingService self, long r, GeocodingRequest request) { return forward(p, r); }
  static String PackageManagerGeocodingService_getLanguage(long p, PackageManagerGeocodingService self) { return get(p).language; }
  static void PackageManagerGeocodingService_setLanguage(long p, PackageManagerGeocodingService self, String language) { get(p).language = language; }
  static boolean PackageManagerGeocodingService_isAutocomplete(long p, PackageManagerGeocodingService self) { return get(p).autocomplete; }
  static void PackageManagerGeocodingService_setAutocomplete(long p, PackageManagerGeocodingService self, boolean autocomplete) { get(p).autocomplete = autocomplete; }
}
