/*
 * Runs the plugin under Robolectric through a FlutterHost that is given the example/assets folder.
 * The test registers the plugin, creates view 3 from the fixed options map, sends map#waitForMap,
 * and then inspects the MapView it got back. It checks the layer stack, the camera focus and zoom
 * taken from the options, and the first two markers of the third layer: both hidden, with their
 * icon bitmaps.
 */
package io.flutter.plugins.mapofflineflutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rallevia.core.MapPos;
import com.rallevia.layers.Layers;
import com.rallevia.layers.VectorLayer;
import com.rallevia.layers.VectorTileLayer;
import com.rallevia.ui.MapView;
import com.rallevia.vectorelements.Marker;
import com.rallevia.vectorelements.VectorElementVector;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.plugins.mapofflineflutter.example.FlutterHost;

@RunWith(RobolectricTestRunner.class)
public class MapOfflinePluginTest {
  /**
   * minZoom and zoom are Integers while maxZoom is a Double, so the view is given both number
   * types; the center pair is read back below with its first value as X.
   */
  static Map<String, Object> options() {
    Map<String, Object> options = new HashMap<>();
    options.put("minZoom", 10);
    options.put("maxZoom", 18.0);
    options.put("assetStop", "assets/stop.png");
    options.put("assetStopStation", "assets/stop_station.png");
    options.put("assetWc", "assets/wc.png");
    options.put("directionIcon", "assets/direction.png");
    options.put("locationPointIcon", "assets/location_point.png");
    options.put("selectPointIcon", "assets/select_point.png");
    options.put("center", Arrays.asList(10.7769, 106.7009));
    options.put("zoom", 14);
    return options;
  }

  @Test
  public void waitForMapBuildsTheLayersThroughTheStart() throws Exception {
    FlutterHost host = new FlutterHost(new File("example/assets"));
    MapOfflineFlutterPlugin.registerWith(host);
    // The view id 3 matches the suffix of the channel name offline_maps_3 used in the next call.
    MapView map = (MapView) host.createView(MapOfflineFlutterPlugin.VIEW_TYPE, 3, options()).getView();

    // Expects a success reply whose value is null, in the host's "kind value" text form.
    assertEquals("success null", host.invoke("offline_maps_3", "map#waitForMap", null));

    Layers layers = map.getLayers();
    // Index 0 is the tile layer and indexes 1 to 5 are vector layers, so the cast of layer 2 below
    // cannot fail.
    assertEquals(6, layers.count());
    assertTrue(layers.get(0) instanceof VectorTileLayer);
    for (int i = 1; i < 6; i++) {
      assertTrue(layers.get(i) instanceof VectorLayer);
    }
    // The focus position is in base-projection units, so it is converted before being compared
    // with the options center; a delta of 1e-9 allows only rounding error.
    MapPos center = map.getOptions().getBaseProjection().toLatLong(map.getFocusPos().getX(), map.getFocusPos().getY());
    assertEquals(10.7769, center.getX(), 1e-9);
    assertEquals(106.7009, center.getY(), 1e-9);
    assertEquals(14, map.getZoom(), 0);

    // Three elements are expected, and the first two are cast to Marker as start and end.
    VectorElementVector markers = ((VectorLayer) layers.get(2)).getDataSource().getAll();
    assertEquals(3, markers.size());
    Marker start = (Marker) markers.get(0), end = (Marker) markers.get(1);
    assertFalse(start.isVisible());
    assertFalse(end.isVisible());
    // The start marker carries the location point icon: a red circle, 32 px wide.
    assertEquals(32, start.getStyle().getBitmap().getWidth());
    // Pixel (16, 16) is the centre of the 32 px bitmap, compared as an opaque ARGB int.
    assertEquals(0xFFDC1E1E, start.getStyle().getBitmap().getPixel(16, 16));
    // A different centre colour shows that the end marker carries a different icon from the start
    // marker.
    assertEquals(0xFF8C28C8, end.getStyle().getBitmap().getPixel(16, 16));
  }
}
