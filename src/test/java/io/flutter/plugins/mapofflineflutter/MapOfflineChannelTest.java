/*
 * Drives each channel method of the map plugin through FlutterHost. Before each test, the plugin
 * is registered, view 0 is created with MapOfflinePluginTest's options, and the host waits for the
 * map and drains the events of opening. Tests inspect elements by layer index. Layer 1 holds the
 * location dot. Layer 2 holds start, end and the bitmap label at indices 0 to 2, with the popup,
 * the direction marker and the buses added after them. Layer 3 holds bus stops, layer 4 toilets
 * and layer 5 lines. The later tests cover how lists are compared with their previous contents, a
 * zoom threshold, dot thinning and popup reuse.
 */
package io.flutter.plugins.mapofflineflutter;

import static com.rallevia.ui.ClickType.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.rallevia.core.MapPos;
import com.rallevia.graphics.Bitmap;
import com.rallevia.layers.VectorLayer;
import com.rallevia.styles.MarkerStyle;
import com.rallevia.ui.ClickType;
import com.rallevia.ui.MapView;
import com.rallevia.vectorelements.BalloonPopup;
import com.rallevia.vectorelements.Line;
import com.rallevia.vectorelements.Point;
import com.rallevia.vectorelements.VectorElement;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.mapofflineflutter.example.FlutterHost;
import io.flutter.plugins.mapofflineflutter.example.MapExample;

/** Each channel method through the plugin's start, then the rules the methods rest on. */
@RunWith(RobolectricTestRunner.class)
public class MapOfflineChannelTest {
  /**
   * ARGB of the centre pixel expected in each icon's bitmap, as px reads it.
   */
  static final int STOP = 0xFF007AFF, STATION = 0xFF0046A0, WC = 0xFF00A050, DIR = 0xFFFF8C00, BUS = 0xFFFFC800;
  /**
   * The JSON uses single quotes and unquoted keys, which JSONTokener accepts.
   */
  static final String WCS = "{size:20,clickSize:30,toilet:[{id:1,lat:10.774,lng:106.699,name:'WC',address:'12 Lê Lợi'}]}";
  /**
   * Left open: callers append bus entries and close the string with "]}".
   */
  static final String BUSES = "{asset:'assets/bus.png',assetTool:'assets/bus_plate.png',size:30,sizeTool:40,data:[";
  FlutterHost host;
  MapView map;

  @Before
  public void open() throws Exception {
    host = new FlutterHost(new File("example/assets"));
    MapOfflineFlutterPlugin.registerWith(host);
    map = (MapView) host.createView(MapOfflineFlutterPlugin.VIEW_TYPE, 0, MapOfflinePluginTest.options()).getView();
    // Draining here leaves each test's event() to see only the events the test itself causes.
    ok("map#waitForMap", null);
    host.takeEvents();
  }

  static Object j(String json) throws Exception {
    return MapExample.toJava(new JSONTokener(json).nextValue());
  }

  void ok(String method, String json) throws Exception {
    // Every method tested here replies with a null success, which invoke renders as "success
    // null".
    assertEquals("success null", host.invoke("offline_maps_0", method, json == null ? null : j(json)));
  }

  List<VectorElement> layer(int i) {
    return ((VectorLayer) map.getLayers().get(i)).getDataSource().getAll();
  }

  void at(VectorElement e, double lat, double lng) {
    at(e.getPos(), lat, lng);
  }

  void at(MapPos pos, double lat, double lng) {
    MapPos p = map.getOptions().getBaseProjection().toLatLong(pos.getX(), pos.getY());
    assertEquals(lat, p.getX(), 1e-9);
    assertEquals(lng, p.getY(), 1e-9);
  }

  static int px(VectorElement e) {
    Bitmap b = ((MarkerStyle) e.getStyle()).getBitmap();
    // The centre pixel tells which icon bitmap a marker was given.
    return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
  }

  static float size(VectorElement e) {
    return e.getStyle().getSize();
  }

  void tap(ClickType type, double lat, double lng) {
    MapExample.tap(map, type, lat, lng);
  }

  Map<?, ?> event(String method) {
    List<MethodCall> events = host.takeEvents();
    // takeEvents idles the looper first. Exactly one event must have arrived since the last drain.
    assertEquals(1, events.size());
    assertEquals(method, events.get(0).method);
    return (Map<?, ?>) events.get(0).arguments;
  }

  static void latLng(Map<?, ?> args, double lat, double lng) {
    assertEquals(lat, (Double) args.get("lat"), 1e-9);
    assertEquals(lng, (Double) args.get("lng"), 1e-9);
  }

  static String stops(int size, String... stops) {
    return "{size:" + size + ",clickSize:30,stops:[" + String.join(",", stops) + "]}";
  }

  static String stop(int id, String type) {
    // Longitude is 106.70 followed by the id, so stop(3, ...) lies at 106.703, as checked later.
    return "{id:" + id + ",lat:10.78,lng:106.70" + id + ",stop_type:'" + type + "',name:'S" + id + "'}";
  }

  static String bus(String plate, double lat, double lng) {
    return "{plateNo:'" + plate + "',numberBus:'01',lat:" + lat + ",lng:" + lng + "}";
  }

  @Test
  public void cameraMovesWithinTheZoomRangeAndRotationResets() throws Exception {
    ok("camera#move", "[10.78,106.71,19.0]");
    at(map.getFocusPos(), 10.78, 106.71);
    // Zoom 19 was requested, but the map ends at 18.
    assertEquals(18, map.getZoom(), 0);
    map.setMapRotation(40, 0);
    // Rotation must already be 0 when the reply comes, even though a time of 0.5 is given.
    ok("map#rotationReset", "{time:0.5}");
    assertEquals(0, map.getMapRotation(), 0);
  }

  @Test
  public void locationDotIsCreatedOnceEditedHiddenAndRemoved() throws Exception {
    ok("location#create", "[10.77,106.7]");
    // A second create does not move the dot: all rings stay at the first position.
    ok("location#create", "[10.5,106.5]");
    List<VectorElement> dot = layer(1);
    assertEquals(3, dot.size());
    for (int i = 0; i < 3; i++) {
      // The rings are created with sizes 50, 20 and 10 and stay hidden until an edit.
      assertEquals(new float[] {50, 20, 10}[i], size(dot.get(i)), 0);
      assertFalse(dot.get(i).isVisible());
      at(dot.get(i), 10.77, 106.7);
    }
    // An edit moves all three rings and makes them visible.
    ok("location#edit", "[10.771,106.701]");
    for (VectorElement e : dot) {
      assertTrue(e.isVisible());
      at(e, 10.771, 106.701);
    }
    // The flag's value is the visibility that results: false hides all three rings.
    ok("location#hide", "{hide:false}");
    assertFalse(dot.get(0).isVisible() || dot.get(1).isVisible() || dot.get(2).isVisible());
    ok("location#remove", null);
    assertTrue(layer(1).isEmpty());
  }

  @Test
  public void startAndEndAreShownAndHidden() throws Exception {
    ok("start#create", "{lat:10.77,lng:106.695}");
    ok("end#create", "{lat:10.785,lng:106.71}");
    VectorElement start = layer(2).get(0), end = layer(2).get(1);
    at(start, 10.77, 106.695);
    at(end, 10.785, 106.71);
    assertTrue(start.isVisible() && end.isVisible());
    // hideStart:false hides only the start marker, and end is left as it was.
    ok("start#hide", "{hideStart:false}");
    assertFalse(start.isVisible());
    assertTrue(end.isVisible());
    ok("end#hide", "{hideEnd:false}");
    assertFalse(end.isVisible());
  }

  @Test
  public void busStopsAreListedTappedAndRemoved() throws Exception {
    String one = "{id:1,lat:10.779,lng:106.7,stop_type:'bus stop',routes:'01, 03'}";
    // The method name is spelled "maker#", and calls must use that spelling exactly.
    ok("maker#listMakerStop", stops(18, one));
    VectorElement stop = layer(3).get(0);
    at(stop, 10.779, 106.7);
    assertEquals(18, size(stop), 0);
    assertEquals(STOP, px(stop));
    tap(CLICK_TYPE_SINGLE, 10.779, 106.7);
    // The event carries the stop's fields back from its metadata. id 1 comes back as an Integer,
    // so the map equals the one toJava built.
    assertEquals(j(one), event("marker#onMarkerStopClick"));
    ok("marker#removeListMarkerStop", null);
    assertTrue(layer(3).isEmpty());
    // After a removal, listing the same stop again adds it afresh.
    ok("maker#listMakerStop", stops(18, one));
    assertEquals(1, layer(3).size());
  }

  @Test
  public void toiletsAreListedTappedAndHidden() throws Exception {
    ok("maker#listMakerWC", WCS);
    VectorElement wc = layer(4).get(0);
    at(wc, 10.774, 106.699);
    assertEquals(20, size(wc), 0);
    assertEquals(WC, px(wc));
    tap(CLICK_TYPE_SINGLE, 10.774, 106.699);
    // A toilet tap sends its name, its address and its latitude and longitude.
    Map<?, ?> args = event("marker#onMarkerWCClick");
    assertEquals("WC", args.get("name"));
    assertEquals("12 Lê Lợi", args.get("address"));
    latLng(args, 10.774, 106.699);
    ok("marker#hideWc", "{hide:false}");
    assertFalse(wc.isVisible());
    ok("marker#hideWc", "{hide:true}");
    assertTrue(wc.isVisible());
  }

  @Test
  public void linesDotsAndLineStopsAreDrawnAndRemoved() throws Exception {
    ok("line#createLine", "{color:'#FF0000',width:4,line:[[10.77,106.69],[10.772,106.695]]}");
    ok("line#createPolyline", "{color:'#0000FF',width:6,polyline:[[10.77,106.69],[10.77,106.691]]}");
    ok("line#createLineStops", "{size:12,lineStop:[[10.77,106.69],[10.772,106.695]]}");
    List<VectorElement> all = layer(5);
    // Index 0 is the line, indices 1 to 5 are the polyline's dots, and indices 6 and 7 are the two
    // line stops.
    assertEquals(8, all.size());
    Line line = (Line) all.get(0);
    assertEquals(0xFFFF0000, line.getStyle().getColor().getARGB());
    assertEquals(4, line.getStyle().getWidth(), 0);
    at(line.getPoses().get(0), 10.77, 106.69);
    at(line.getPoses().get(1), 10.772, 106.695);
    Point dot = (Point) all.get(1);
    at(dot, 10.77, 106.69);
    assertEquals(0xFF0000FF, dot.getStyle().getColor().getARGB());
    assertEquals(6, size(dot), 0);
    // The polyline runs east, so the fifth dot lies 100 projected units along x from the first.
    assertEquals(100, all.get(5).getPos().getX() - dot.getPos().getX(), 1e-9);
    at(all.get(7), 10.772, 106.695);
    assertEquals(12, size(all.get(7)), 0);
    assertEquals(STOP, px(all.get(7)));
    ok("line#remove", null);
    assertTrue(layer(5).isEmpty());
  }

  @Test
  public void popupIsCreatedEditedAndRemoved() throws Exception {
    ok("marker#createPopup", "{position:[10.776,106.708],title:'A',desc:'a',anchor:20}");
    // Index 3 in layer 2 is the first element after the three fixed ones.
    BalloonPopup popup = (BalloonPopup) layer(2).get(3);
    at(popup, 10.776, 106.708);
    assertEquals("A a", popup.getTitle() + " " + popup.getDescription());
    // The edit changes position, text and visibility on the same popup object.
    ok("marker#editPopup", "{position:[10.7762,106.7082],title:'B',desc:'b',visible:false,anchor:30}");
    at(popup, 10.7762, 106.7082);
    assertEquals("B b", popup.getTitle() + " " + popup.getDescription());
    assertFalse(popup.isVisible());
    ok("marker#removePopup", null);
    // Removing the popup leaves only the three fixed elements.
    assertEquals(3, layer(2).size());
  }

  @Test
  public void bitmapLabelIsShownTappedAndHidden() throws Exception {
    // The "bytes:" prefix makes toJava pass the PNG's bytes as the label's data.
    String label = "{data:'bytes:example/assets/bus_plate.png',position:[10.775,106.704],size:40}";
    ok("marker#createBitmap", label);
    VectorElement e = layer(2).get(2);
    at(e, 10.775, 106.704);
    assertEquals(40, size(e), 0);
    assertEquals(0xFFFFFFFF, px(e));
    tap(CLICK_TYPE_SINGLE, 10.775, 106.704);
    // A tap on the bitmap label sends the direction event, spelled "Diretion", with isDirection
    // false, and hides the label.
    assertEquals(false, event("marker#onMarkerDiretionClick").get("isDirection"));
    assertFalse(e.isVisible());
    // Creating the label again shows the same element; no new one is added.
    ok("marker#createBitmap", label);
    assertTrue(e.isVisible());
    ok("marker#hideBitmap", "{isShow:false}");
    assertFalse(e.isVisible());
  }

  @Test
  public void directionMarkerIsShownTappedHiddenAndReused() throws Exception {
    ok("marker#createDirection", "{position:[10.773,106.706],size:30,anchorX:0.0,anchorY:1.0}");
    VectorElement dir = layer(2).get(3);
    at(dir, 10.773, 106.706);
    assertEquals(30, size(dir), 0);
    assertEquals(DIR, px(dir));
    tap(CLICK_TYPE_SINGLE, 10.773, 106.706);
    // A tap on the direction marker sends the same event with isDirection true.
    assertEquals(true, event("marker#onMarkerDiretionClick").get("isDirection"));
    ok("marker#hideDirection", "{isShow:false}");
    assertFalse(dir.isVisible());
    ok("marker#createDirection", "{position:[10.774,106.707],size:24,anchorX:0.0,anchorY:1.0}");
    // The second create reuses the marker: layer 2 stays at four elements while the marker is
    // moved, resized and shown.
    assertEquals(4, layer(2).size());
    assertTrue(dir.isVisible());
    at(dir, 10.774, 106.707);
    assertEquals(24, size(dir), 0);
  }

  @Test
  public void busesGetAnIconAndAPlateLabelAndAreEdited() throws Exception {
    ok("marker#createListBus", BUSES + bus("51B-123.45", 10.772, 106.7) + "," + bus("1", 10.7725, 106.702) + "]}");
    List<VectorElement> m = layer(2);
    // Each of the two buses adds an element pair after the three fixed ones, giving 7 in all.
    assertEquals(7, m.size());
    VectorElement plate = m.get(3), icon = m.get(4), icon2 = m.get(6);
    // The label is drawn on the plate template (the host's LEGACY canvas draws no text pixels).
    assertEquals(96, ((MarkerStyle) plate.getStyle()).getBitmap().getWidth());
    assertEquals(0xFFFFFFFF, px(m.get(5)));
    at(plate, 10.772, 106.7);
    at(icon, 10.772, 106.7);
    assertEquals(30, size(icon), 0);
    assertEquals(BUS, px(icon));
    assertEquals(40, size(plate), 0);
    // Only the first bus is listed, so it moves and the second bus's icon leaves the layer.
    ok("marker#editListBus", "{data:[" + bus("51B-123.45", 10.7722, 106.7004) + "]}");
    at(icon, 10.7722, 106.7004);
    assertFalse(layer(2).contains(icon2));
  }

  @Test
  public void tapsAndCameraChangesAreSentToDart() throws Exception {
    String[] names = {"Click", "LongClick", "DoubleClick"};
    for (int i = 0; i < 3; i++) {
      // The enum's first three values pair with Click, LongClick and DoubleClick, in that order.
      tap(ClickType.values()[i], 10.768, 106.715);
      latLng(event("map#onMap" + names[i]), 10.768, 106.715);
    }
    ok("camera#move", "[10.78,106.71,15.0]");
    List<MethodCall> events = host.takeEvents();
    // A camera move sends several events. Only the last two are checked, move then update, each
    // with the new position and zoom 15 as a Float.
    int last = events.size() - 1;
    assertEquals("map#move map#update", events.get(last - 1).method + " " + events.get(last).method);
    for (MethodCall e : events.subList(last - 1, last + 1)) {
      latLng((Map<?, ?>) e.arguments, 10.78, 106.71);
      assertEquals(15f, ((Map<?, ?>) e.arguments).get("zoom"));
    }
  }

  @Test
  public void unknownMethodIsNotImplemented() {
    // A method the plugin does not know gets notImplemented rather than an error.
    assertEquals("not implemented", host.invoke("offline_maps_0", "map#zoomIn", null));
  }

  @Test
  public void onlyTheRegistrarsActivityLifecycleReachesTheMap() {
    // A different activity's lifecycle writes nothing to the MapView log.
    Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
    assertTrue(ShadowLog.getLogsForTag("MapView").isEmpty());
    for (String state : new String[] {"pause", "resume", "stop", "destroy"}) {
      host.lifecycle(state);
    }
    // pause maps to onPause, resume to onResume, stop to onPause again and destroy to delete.
    assertArrayEquals(new Object[] {"onPause", "onResume", "onPause", "delete"},
      ShadowLog.getLogsForTag("MapView").stream().map(l -> l.msg).toArray());
  }

  @Test
  public void stopDiffKeepsAddsRemovesAndRestylesById() throws Exception {
    ok("maker#listMakerStop", stops(18, stop(1, "bus stop"), stop(2, "bus station")));
    VectorElement two = layer(3).get(1);
    assertEquals(STOP, px(layer(3).get(0)));
    assertEquals(STATION, px(two));
    // Stops are matched by id: stop 2 stays the same element, stop 1 is removed and stop 3 is
    // added. A stop of type "Bến xe" gets the station colour.
    ok("maker#listMakerStop", stops(18, stop(2, "bus station"), stop(3, "Bến xe")));
    List<VectorElement> now = layer(3);
    assertEquals(2, now.size());
    assertSame(two, now.get(0));
    at(now.get(1), 10.78, 106.703);
    assertEquals(STATION, px(now.get(1)));
    ok("maker#listMakerStop", stops(28, stop(2, "bus station"), stop(3, "Bến xe")));
    // A new size restyles the existing elements in place; none of them is replaced.
    assertEquals(now, layer(3));
    for (VectorElement e : now) {
      assertEquals(28, size(e), 0);
      assertEquals(STATION, px(e));
    }
  }

  @Test
  public void belowZoom13StopsAreIgnoredAndToiletsHidden() throws Exception {
    ok("maker#listMakerWC", WCS);
    VectorElement wc = layer(4).get(0);
    // Below zoom 13 toilets are hidden. A toilet listed while below stays hidden, and a stop list
    // is not applied at all.
    ok("camera#move", "[10.78,106.7,12.9]");
    assertFalse(wc.isVisible());
    ok("maker#listMakerWC", WCS.replace("[{id:1", "[{id:2,lat:10.775,lng:106.7},{id:1"));
    VectorElement wc2 = layer(4).get(1);
    assertFalse(wc2.isVisible());
    ok("maker#listMakerStop", stops(18, stop(1, "bus stop")));
    assertTrue(layer(3).isEmpty());
    // At exactly 13.0 the toilets show again and stop lists are applied.
    ok("camera#move", "[10.78,106.7,13.0]");
    assertTrue(wc.isVisible() && wc2.isVisible());
    ok("maker#listMakerStop", stops(18, stop(1, "bus stop")));
    assertEquals(1, layer(3).size());
  }

  @Test
  public void polylineDotsAreThinnedByZoomOnAMove() throws Exception {
    ok("line#createPolyline", "{color:'#0000FF',width:6,polyline:[[10.77,106.69],[10.77,106.7]]}");
    List<VectorElement> dots = layer(5);
    // A 0.01 degree polyline gets more than 40 dots.
    assertTrue(dots.size() > 40);
    for (int zoom = 10; zoom <= 16; zoom++) {
      ok("camera#move", "[10.77,106.69," + zoom + ".0]");
      for (int i = 0; i < dots.size(); i++) {
        // At zoom z, dot i is visible only when i % (17 − z) is 0: every 7th dot at zoom 10, every
        // dot at zoom 16.
        assertEquals(zoom + "/" + i, i % (17 - zoom) == 0, dots.get(i).isVisible());
      }
    }
  }

  @Test
  public void busDiffByPlateKeepsMovesAddsAndRemoves() throws Exception {
    // "A" and " A " count as one bus, placed at the position of the last entry (lat 3), so only
    // two buses are drawn.
    ok("marker#createListBus", BUSES + bus("A", 1, 106) + "," + bus("B", 2, 106) + "," + bus(" A ", 3, 106) + "]}");
    List<VectorElement> m = layer(2);
    assertEquals(7, m.size());
    at(m.get(3), 3, 106);
    at(m.get(4), 3, 106);
    ok("marker#createListBus", BUSES + bus("B", 4, 106) + "," + bus("C", 5, 106) + "]}");
    List<VectorElement> now = layer(2);
    // B's elements are kept as the same objects and moved to lat 4. A's elements are removed, and
    // C's are added at lat 5.
    assertEquals(Arrays.asList(m.get(5), m.get(6)), now.subList(3, 5));
    assertEquals(7, now.size());
    for (int i = 3; i < 7; i++) {
      at(now.get(i), i < 5 ? 4 : 5, 106);
    }
    ok("marker#editListBus", "{data:[" + bus("D", 6, 106) + "]}");
    ok("marker#createListBus", BUSES + bus("D", 7, 106) + "]}");
    now = layer(2);
    // After a list with only D, the layer holds the three fixed elements and D's pair, at the
    // position from the create.
    assertEquals(5, now.size());
    at(now.get(3), 7, 106);
    at(now.get(4), 7, 106);
  }

  @Test
  public void popupIsReusedUntilRemovedThenCreatedAnew() throws Exception {
    ok("marker#createPopup", "{position:[10.776,106.708],title:'A',desc:'a',anchor:20}");
    BalloonPopup first = (BalloonPopup) layer(2).get(3);
    ok("marker#editPopup", "{position:[10.776,106.708],title:'A',desc:'a',visible:false,anchor:20}");
    // A popup hidden by an edit is reused by the next create, shown again and given the new text.
    ok("marker#createPopup", "{position:[10.777,106.709],title:'B',desc:'b',anchor:20}");
    assertEquals(Arrays.asList(first), layer(2).subList(3, layer(2).size()));
    assertTrue(first.isVisible());
    assertEquals("B", first.getTitle());
    ok("marker#removePopup", null);
    // After removePopup, the next create builds a new popup object.
    ok("marker#createPopup", "{position:[10.778,106.71],title:'C',desc:'c',anchor:20}");
    assertEquals(4, layer(2).size());
    BalloonPopup second = (BalloonPopup) layer(2).get(3);
    assertNotSame(first, second);
    at(second, 10.778, 106.71);
    assertEquals("C c", second.getTitle() + " " + second.getDescription());
  }
}
