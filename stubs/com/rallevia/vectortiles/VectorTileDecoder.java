// Stand-in for the map SDK's VectorTileDecoder.
package com.rallevia.vectortiles;

public class VectorTileDecoder {
}
