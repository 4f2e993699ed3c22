// Stand-in for the map SDK's MapEventListener.
package com.rallevia.ui;

public abstract class MapEventListener {
  public void onMapMoved() {
  }

  public void onMapStable() {
  }

  public void onMapClicked(MapClickInfo mapClickInfo) {
  }
}
