/*
 * Plays a scripted session against the map plugin under Robolectric. The path of a JSON script
 * comes from the system property "script". The script's "options" become the creation params of
 * view 0, and each entry of "steps" does one thing: a channel call, a tap, an activity lifecycle
 * change or a dump of the layers. Every step is printed with "> ", and the events the plugin sent
 * back during it are printed with "< ". The tap and toJava helpers are also used by
 * MapOfflineChannelTest.
 */
package io.flutter.plugins.mapofflineflutter.example;

import com.rallevia.core.MapPos;
import com.rallevia.layers.Layer;
import com.rallevia.layers.Layers;
import com.rallevia.layers.VectorLayer;
import com.rallevia.projections.Projection;
import com.rallevia.ui.ClickType;
import com.rallevia.ui.MapView;
import com.rallevia.vectorelements.VectorElement;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.mapofflineflutter.MapOfflineFlutterPlugin;

/**
 * Plays Flutter's part for the map plugin: registers it through its start, opens one map view with
 * the script's options and plays the script's steps, printing the replies and the events the
 * plugin sends back. Run: mvn -q test -Dtest=MapExample -Dscript=example/map_script.json
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {
  public static final int VIEW_ID = 0;
  /**
   * With VIEW_ID 0 this is "offline_maps_0", the same channel name the channel test invokes.
   */
  public static final String CHANNEL = "offline_maps_" + VIEW_ID;

  @Test
  public void run() throws Exception {
    // Routes Android log output to standard output, so log lines appear between the printed
    // replies.
    ShadowLog.stream = System.out;
    JSONObject script = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("script")))));
    FlutterHost host = new FlutterHost(new File("example/assets"));
    MapOfflineFlutterPlugin.registerWith(host);
    MapView map = (MapView) host.createView(MapOfflineFlutterPlugin.VIEW_TYPE, VIEW_ID,
      toMap(script.getJSONObject("options"))).getView();
    JSONArray steps = script.getJSONArray("steps");
    for (int i = 0; i < steps.length(); i++) {
      JSONObject step = steps.getJSONObject(i);
      System.out.println("> " + step);
      // The keys are checked in this order, so a step with several keys runs only the first one. A
      // step with none of them only prints the events that are pending.
      if (step.has("method")) {
        System.out.println(host.invoke(CHANNEL, step.getString("method"), toJava(step.opt("arguments"))));
      } else if (step.has("tap")) {
        JSONArray latLng = step.getJSONArray("position");
        // "position" is [lat, lng], and "tap":"long" becomes CLICK_TYPE_LONG through toUpperCase
        // and the prefix.
        tap(map, ClickType.valueOf("CLICK_TYPE_" + step.getString("tap").toUpperCase()), latLng.getDouble(0), latLng.getDouble(1));
      } else if (step.has("activity")) {
        host.lifecycle(step.getString("activity"));
      } else if (step.has("dump")) {
        dump(map);
      }
      // takeEvents first idles the main looper, so events the plugin posted are printed under the
      // step that caused them.
      for (MethodCall event : host.takeEvents()) {
        System.out.println("< " + event.method + " " + event.arguments);
      }
    }
  }

  /** A user's tap at lat, lng, handed to the map view as its renderer would. */
  public static void tap(MapView map, ClickType type, double lat, double lng) {
    // MapPos takes longitude as x, so lng and lat are swapped here, then projected into the map's
    // base projection.
    map.click(type, map.getOptions().getBaseProjection().fromWgs84(new MapPos(lng, lat)));
  }

  static void dump(MapView map) {
    Projection proj = map.getOptions().getBaseProjection();
    Layers layers = map.getLayers();
    for (int i = 0; i < layers.count(); i++) {
      Layer layer = layers.get(i);
      System.out.println("layer " + i + ": " + layer.getClass().getSimpleName());
      // Only vector layers have elements to list; every other layer prints just its class name.
      if (!(layer instanceof VectorLayer)) {
        continue;
      }
      for (VectorElement element : ((VectorLayer) layer).getDataSource().getAll()) {
        MapPos pos = proj.toLatLong(element.getPos().getX(), element.getPos().getY());
        System.out.printf("  %s at %.6f,%.6f visible=%s size=%s %s%n", element.getClass().getSimpleName(),
          pos.getX(), pos.getY(), element.isVisible(), element.getStyle().getSize(), element.getMetaData());
      }
    }
  }

  /** JSON as Dart's values arrive: "bytes:path" becomes the file's bytes. */
  public static Object toJava(Object json) throws Exception {
    if (json instanceof JSONObject) {
      return toMap((JSONObject) json);
    } else if (json instanceof JSONArray) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) json).length(); i++) {
        list.add(toJava(((JSONArray) json).get(i)));
      }
      return list;
    } else if (json instanceof String && ((String) json).startsWith("bytes:")) {
      return Files.readAllBytes(Paths.get(((String) json).substring(6)));
    }
    // JSONObject.NULL becomes Java null; numbers and booleans are returned as org.json parsed
    // them.
    return json == JSONObject.NULL ? null : json;
  }

  /**
   * Each value is converted recursively through toJava. The result is a HashMap, so key order is
   * not kept.
   */
  static Map<String, Object> toMap(JSONObject json) throws Exception {
    Map<String, Object> map = new HashMap<>();
    for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      map.put(key, toJava(json.get(key)));
    }
    return map;
  }
}
