// Stand-in for the native entry points of OSMOfflineReverseGeocodingService: delegates to GeocodingCore.
package com.rallevia.geocoding;

import static com.rallevia.geocoding.GeocodingCore.*;

class OSMOfflineReverseGeocodingServiceModuleJNI {
  static long new_OSMOfflineReverseGeocodingService(String path) { return create("OSMOfflineReverseGeocodingService", path); }
  static void OSMOfflineReverseGeocodingService_director_connect(OSMOfflineReverseGeocodingService self, long p, boolean memOwn, boolean weak) { get(p).director = self; }
  static Object OSMOfflineReverseGeocodingService_swigGetDirectorObject(long p, OSMOfflineReverseGeocodingService self) { return get(p).director; }
  static String OSMOfflineReverseGeocodingService_swigGetClassName(long p, OSMOfflineReverseGeocodingService self) { return get(p).className; }
  static long OSMOfflineReverseGeocodingService_swigGetRawPtr(long p, OSMOfflineReverseGeocodingService self) { return p; }
  /**
   * The take flag is ignored and nothing is done; in the native glue this call switches the native
   * director between a strong and a weak hold on the Java object, so ownership never changes in
   * this stub.
   */
  static void OSMOfflineReverseGeocodingService_change_ownership(OSMOfflineReverseGeocodingService self, long p, boolean take) {}
  static void delete_OSMOfflineReverseGeocodingService(long p) { delete(p); }
  static long OSMOfflineReverseGeocodingService_calculateAddresses(long p, OSMOfflineReverseGeocodingService self, long r, ReverseGeocodingRequest request) { OSMOfflineReverseGeocodingService d = override(p, OSMOfflineReverseGeocodingService.class, ReverseGeocodingRequest.class); return d != null ? GeocodingResultVector.getCPtr(d.calculateAddresses(request)) : reverse(p, r); }
  static long OSMOfflineReverseGeocodingService_calculateAddressesSwigExplicitOSMOfflineReverseGeocodingService(long p, OSMOfflineReverseGeocodingService self, long r, ReverseGeocodingRequest request) { return reverse(p, r); }
  static String OSMOfflineReverseGeocodingService_getLanguage(long p, OSMOfflineReverseGeocodingService self) { return get(p).language; }
  static void OSMOfflineReverseGeocodingService_setLanguage(long p, OSMOfflineReverseGeocodingService self, String language) { get(p).language = language; }
}
