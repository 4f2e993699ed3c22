// Stand-in for the map SDK's TileDataSource.
package com.rallevia.datasources;

public class TileDataSource {
  private final int minZoom, maxZoom;

  public TileDataSource(int minZoom, int maxZoom) {
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
  }

  public int getMinZoom() {
    return minZoom;
  }

  public int getMaxZoom() {
    return maxZoom;
  }
}
