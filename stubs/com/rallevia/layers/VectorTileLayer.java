// Stand-in for the map SDK's VectorTileLayer.
package com.rallevia.layers;

import com.rallevia.datasources.TileDataSource;
import com.rallevia.vectortiles.VectorTileDecoder;

public class VectorTileLayer extends Layer {
  private final TileDataSource dataSource;
  /**
   * The decoder is kept but never read, because nothing in this stub decodes or draws tiles.
   */
  private final VectorTileDecoder decoder;

  public VectorTileLayer(TileDataSource dataSource, VectorTileDecoder decoder) {
    this.dataSource = dataSource;
    this.decoder = decoder;
  }

  public TileDataSource getDataSource() {
    return dataSource;
  }
}
