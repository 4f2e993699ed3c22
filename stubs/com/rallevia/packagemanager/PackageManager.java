// Stand-in for the map SDK's PackageManager: a folder of downloaded packages, each an address file (*.geojson).
package com.rallevia.packagemanager;

import com.rallevia.geocoding.GeocodingCore;

public class PackageManager {
  private final long swigCPtr;

  public PackageManager(String folder) {
    swigCPtr = GeocodingCore.create("PackageManager", folder);
  }

  public static long getCPtr(PackageManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
