package io.flutter.plugins.mapofflineflutter;

import com.rallevia.core.StringVariantMap;
import com.rallevia.ui.MapClickInfo;
import com.rallevia.ui.VectorElementClickInfo;

/**
 * Receives the map's and the markers' events, to hand them on to Dart.
 */
interface MapOfflineOptionsSink {
  void onMapTapped(MapClickInfo mapState);

  void onMapDoubleTapped(MapClickInfo mapState);

  void onMapLongTapped(MapClickInfo mapState);

  void onMapMove();

  void onMapUpdate();

  void onMarkerDirectionTapped(VectorElementClickInfo clickInfo, boolean isShow);

  void onMarkerStopTapped(VectorElementClickInfo clickInfo, StringVariantMap metaData);

  void onMarkerWCTapped(VectorElementClickInfo clickInfo);
}
