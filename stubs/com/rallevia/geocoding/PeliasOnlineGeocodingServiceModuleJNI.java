// Stand-in for the native entry points of PeliasOnlineGeocodingService: delegates to GeocodingCore.
package com.rallevia.geocoding;

import static com.rallevia.geocoding.GeocodingCore.*;

class PeliasOnlineGeocodingServiceModuleJNI {
  static long new_PeliasOnlineGeocodingService(String apiURL) { return create("PeliasOnlineGeocodingService", apiURL); }
  /**
   * The memOwn and weak flags are ignored here: the stub only records the Java object as its
   * director, whereas the native glue holds it weakly or strongly depending on the weak flag.
   */
  static void PeliasOnlineGeocodingService_director_connect(PeliasOnlineGeocodingService self, long p, boolean memOwn, boolean weak) { get(p).director = self; }
  static Object PeliasOnlineGeocodingService_swigGetDirectorObject(long p, PeliasOnlineGeocodingService self) { return get(p).director; }
  static String PeliasOnlineGeocodingService_swigGetClassName(long p, PeliasOnlineGeocodingService self) { return get(p).className; }
  static long PeliasOnlineGeocodingService_swigGetRawPtr(long p, PeliasOnlineGeocodingService self) { return p; }
  static void PeliasOnlineGeocodingService_change_ownership(PeliasOnlineGeocodingService self, long p, boolean take) {}
  static void delete_PeliasOnlineGeocodingService(long p) { delete(p); }
  static long PeliasOnlineGeocodingService_calculateAddresses(long p, PeliasOnlineGeocodingService self, long r, GeocodingRequest request) { PeliasOnlineGeocodingService d = override(p, PeliasOnlineGeocodingService.class, GeocodingRequest.class); return d != null ? GeocodingResultVector.getCPtr(d.calculateAddresses(request)) : online(p, r); }
  static long PeliasOnlineGeocodingService_calculateAddressesSwigExplicitPeliasOnlineGeocodingService(long p, PeliasOnlineGeocodingService self, long r, GeocodingRequest request) { return online(p, r); }
  static String PeliasOnlineGeocodingService_getLanguage(long p, PeliasOnlineGeocodingService self) { return get(p).language; }
  static void PeliasOnlineGeocodingService_setLanguage(long p, PeliasOnlineGeocodingService self, String language) { get(p).language = language; }
  static boolean PeliasOnlineGeocodingService_isAutocomplete(long p, PeliasOnlineGeocodingService self) { return get(p).autocomplete; }
  static void PeliasOnlineGeocodingService_setAutocomplete(long p, PeliasOnlineGeocodingService self, boolean autocomplete) { get(p).autocomplete = autocomplete; }
  static String PeliasOnlineGeocodingService_getCustomServiceURL(long p, PeliasOnlineGeocodingService self) { return get(p).customURL; }
  static void PeliasOnlineGeocodingService_setCustomServiceURL(long p, PeliasOnlineGeocodingService self, String url) { get(p).customURL = url; }
}
