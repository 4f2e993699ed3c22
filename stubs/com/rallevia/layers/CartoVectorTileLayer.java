// Stand-in for the map SDK's CartoVectorTileLayer.
package com.rallevia.layers;

import com.rallevia.vectortiles.VectorTileDecoder;

public class CartoVectorTileLayer {
  public static VectorTileDecoder createTileDecoder(CartoBaseMapStyle style) {
    return new VectorTileDecoder();
  }
}
