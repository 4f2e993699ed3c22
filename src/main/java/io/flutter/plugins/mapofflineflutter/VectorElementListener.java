/*
 * Reports each click on an element of the layer it listens to as a toilet marker tap to the sink,
 * and returns true so that the click counts as handled.
 */
package io.flutter.plugins.mapofflineflutter;

import com.rallevia.datasources.LocalVectorDataSource;
import com.rallevia.layers.VectorElementEventListener;
import com.rallevia.ui.VectorElementClickInfo;

/**
 * A click on a toilet marker goes to the sink.
 */
class VectorElementListener extends VectorElementEventListener {
  private final MapOfflineOptionsSink sink;

  VectorElementListener(LocalVectorDataSource dataSource, MapOfflineOptionsSink sink) {
    this.sink = sink;
  }

  @Override
  public boolean onVectorElementClicked(VectorElementClickInfo clickInfo) {
    sink.onMarkerWCTapped(clickInfo);
    return true;
  }
}
