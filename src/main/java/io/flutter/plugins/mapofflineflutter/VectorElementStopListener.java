package io.flutter.plugins.mapofflineflutter;

import com.rallevia.datasources.LocalVectorDataSource;
import com.rallevia.layers.VectorElementEventListener;
import com.rallevia.ui.VectorElementClickInfo;

/**
 * A click on a bus stop marker hands the stop's metadata to the sink.
 */
class VectorElementStopListener extends VectorElementEventListener {
  private final MapOfflineOptionsSink sink;

  VectorElementStopListener(LocalVectorDataSource dataSource, MapOfflineOptionsSink sink) {
    this.sink = sink;
  }

  @Override
  public boolean onVectorElementClicked(VectorElementClickInfo clickInfo) {
    sink.onMarkerStopTapped(clickInfo, clickInfo.getVectorElement().getMetaData());
    return true;
  }
}
