/*
 * Turns the map view's events into calls on the sink. The click type decides which of the three
 * tap methods is called, a move calls onMapMove, and the map becoming stable calls onMapUpdate. Of
 * its constructor arguments, only the sink is kept.
 */
package io.flutter.plugins.mapofflineflutter;

import com.rallevia.ui.MapClickInfo;
import com.rallevia.ui.MapEventListener;
import com.rallevia.ui.MapView;

import io.flutter.plugin.common.MethodChannel;

/**
 * The map's event listener: clicks by type, moves and the map settling go to the sink.
 */
class MapOfflineEvents extends MapEventListener {
  private final MapOfflineOptionsSink sink;

  MapOfflineEvents(MapView mapView, MethodChannel channel, MapOfflineOptionsSink sink) {
    this.sink = sink;
  }

  @Override
  public void onMapClicked(MapClickInfo mapClickInfo) {
    // The switch has no default case, so a click of any other type reaches no sink method.
    switch (mapClickInfo.getClickType()) {
      case CLICK_TYPE_SINGLE:
        sink.onMapTapped(mapClickInfo);
        break;
      case CLICK_TYPE_DOUBLE:
        sink.onMapDoubleTapped(mapClickInfo);
        break;
      case CLICK_TYPE_LONG:
        sink.onMapLongTapped(mapClickInfo);
        break;
    }
  }

  @Override
  public void onMapMoved() {
    sink.onMapMove();
  }

  @Override
  public void onMapStable() {
    sink.onMapUpdate();
  }
}
