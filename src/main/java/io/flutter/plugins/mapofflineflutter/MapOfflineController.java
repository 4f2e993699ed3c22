/*
 * Hosts an offline vector map inside a Flutter platform view and drives it through a per-view
 * method channel. The constructor reads zoom limits and icon assets from the creation options, and
 * "map#waitForMap" must come before any other call, because setupMapView creates the projection,
 * the five vector data sources and the fixed markers that every other handler uses. Maps such as
 * listStopsNow, listWCNow and listBus mirror what each data source holds, so repeated list calls
 * can move, add or remove markers instead of rebuilding them. The event and tap methods convert
 * positions back to latitude and longitude and post them to Dart on the main looper. Activity
 * lifecycle callbacks pause, resume or delete the map only for the activity the registrar had at
 * construction.
 */
package io.flutter.plugins.mapofflineflutter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.rallevia.core.MapPos;
import com.rallevia.core.MapPosVector;
import com.rallevia.core.MapRange;
import com.rallevia.core.StringVariantMap;
import com.rallevia.core.Variant;
import com.rallevia.datasources.LocalVectorDataSource;
import com.rallevia.datasources.MBTilesTileDataSource;
import com.rallevia.datasources.TileDataSource;
import com.rallevia.graphics.Color;
import com.rallevia.layers.CartoBaseMapStyle;
import com.rallevia.layers.CartoVectorTileLayer;
import com.rallevia.layers.VectorElementEventListener;
import com.rallevia.layers.VectorLayer;
import com.rallevia.layers.VectorTileLayer;
import com.rallevia.projections.Projection;
import com.rallevia.styles.AnimationStyleBuilder;
import com.rallevia.styles.AnimationType;
import com.rallevia.styles.BalloonPopupMargins;
import com.rallevia.styles.BalloonPopupStyle;
import com.rallevia.styles.BalloonPopupStyleBuilder;
import com.rallevia.styles.BillboardOrientation;
import com.rallevia.styles.LineJoinType;
import com.rallevia.styles.LineStyleBuilder;
import com.rallevia.styles.MarkerStyle;
import com.rallevia.styles.MarkerStyleBuilder;
import com.rallevia.styles.PointStyleBuilder;
import com.rallevia.styles.TextStyleBuilder;
import com.rallevia.ui.MapClickInfo;
import com.rallevia.ui.MapView;
import com.rallevia.ui.VectorElementClickInfo;
import com.rallevia.utils.BitmapUtils;
import com.rallevia.vectorelements.BalloonPopup;
import com.rallevia.vectorelements.Line;
import com.rallevia.vectorelements.Marker;
import com.rallevia.vectorelements.Point;
import com.rallevia.vectorelements.Text;
import com.rallevia.vectorelements.VectorElement;
import com.rallevia.vectortiles.VectorTileDecoder;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class MapOfflineController implements Application.ActivityLifecycleCallbacks, PlatformView,
  MethodChannel.MethodCallHandler, MapOfflineOptionsSink {
  /**
   * Base projection of the map, set in setupMapView; it stays null until "map#waitForMap", and
   * every handler that converts coordinates dereferences it.
   */
  private Projection proj;
  /**
   * The single balloon popup; null means none exists, so "marker#createPopup" builds one and later
   * calls reuse it until "marker#removePopup" clears it.
   */
  private BalloonPopup popup;
  /**
   * State flags that let setVisibleMarkerWC and setZoomMarkerStop act only when the zoom crosses
   * 13 or 16, instead of touching every marker on each move.
   */
  private boolean isWcMarkerShow = true, isStopMarkerSmall = true;
  /**
   * Both maps are keyed by the trimmed plate number and created on the first createListBus call;
   * listBus holds the bus icon markers and listPlateNo the drawn plate-and-number markers.
   */
  private Map<String, Marker> listBus, listPlateNo;
  /**
   * Stop markers currently in vectorDataSourceListMarkerStops, keyed by the Integer "id" of each
   * stop item; createMakerStop diffs each new list against it.
   */
  private Map<Integer, Marker> listStopsNow = new HashMap<Integer, Marker>();
  /**
   * WC markers currently in vectorDataSourceListMarkerWC, keyed by item "id", diffed the same way
   * by createMakerWC.
   */
  private Map<Integer, Marker> listWCNow = new HashMap<Integer, Marker>();
  /**
   * Every dot createPoint has added to the line source, in creation order; setZoomPoint thins it
   * by index, so "line#remove" must clear it together with vectorDataSourceLine.
   */
  private List<Point> listPoint = new ArrayList<Point>();

  final Context context;
  final PluginRegistry.Registrar registrar;
  final MethodChannel channel;
  /**
   * Creation parameters from Dart; read in the constructor, setupMapView and createMaker, where a
   * missing key fails on toString or the cast.
   */
  final Map<String, ?> options;

  private final MapView mapView;
  private final AtomicInteger activityState;

  /**
   * Hash code of the registrar's activity at construction; each lifecycle callback compares
   * against it so other activities are ignored.
   */
  private final int registrarActivityHashCode;

  /**
   * One data source per layer, all recreated by setupMapView; vectorDataSourceMaker holds start,
   * end, bitmap, direction and bus markers plus the popup, and vectorDataSourceLine holds lines,
   * dots and route stop pins.
   */
  private VectorLayer vectorLayerListMarkerStops, vectorLayerListMarkerWC;
  private VectorElementStopListener stopListener;
  private VectorElementListener wcListener;
  private LocalVectorDataSource vectorDataSourceMaker;
  private LocalVectorDataSource vectorDataSourceGPS;
  private LocalVectorDataSource vectorDataSourceListMarkerStops;
  private LocalVectorDataSource vectorDataSourceListMarkerWC;
  private LocalVectorDataSource vectorDataSourceLine;

  /**
   * Three concentric points forming the user location, created hidden by createLocation and moved
   * together by "location#edit".
   */
  private Point locationPoint1;
  private Point locationPoint2;
  private Point locationPoint3;

  /**
   * Created once and hidden in createMaker, then only moved, restyled or shown by the method
   * calls.
   */
  private Marker startMarker;
  private Marker endMarker;
  private Marker bitmapMarker;
  private Marker directionMarker;

  /**
   * Shared style for all bus icon markers, built on the first createListBus; editListBus does
   * nothing while it is null.
   */
  private MarkerStyle styleBus;

  /**
   * Style used only to create the vector tile decoder in setupMapView.
   */
  private CartoBaseMapStyle STYLE_CARTO = CartoBaseMapStyle.CARTO_BASEMAP_STYLE_POSITRON;

  /**
   * Icons decoded in the constructor from asset names in the options; each is null if its asset
   * could not be opened.
   */
  private com.rallevia.graphics.Bitmap stopBitmap, wcBitmap, stopStationBitmap, directionBitmap;

  /**
   * Plate background decoded once by customMarkerCanvas and copied for each text marker, so only
   * the first asset name passed is ever loaded.
   */
  private Bitmap canvasBitmap;

  /**
   * Options must contain minZoom, maxZoom, assetStop, assetStopStation, assetWc and directionIcon,
   * and the registrar must have an activity; no layers exist until "map#waitForMap".
   */
  MapOfflineController(Context context, PluginRegistry.Registrar registrar, int id, AtomicInteger state,
    Map<String, ?> options) {
    this.context = context;
    this.registrar = registrar;

    this.activityState = state;
    this.registrarActivityHashCode = registrar.activity().hashCode();
    this.options = options;
    mapView = new MapView(registrar.context());

    mapView.getOptions().setZoomGestures(true);
    // Values go through toString before parsing, so a number or a numeric string both work, e.g.
    // 10 becomes "10" and then 10.0f.
    mapView.getOptions().setZoomRange(new MapRange(Float.parseFloat(options.get("minZoom").toString()),
      Float.parseFloat(options.get("maxZoom").toString())));

    stopBitmap = createBitmap(options.get("assetStop").toString());
    stopStationBitmap = createBitmap(options.get("assetStopStation").toString());
    wcBitmap = createBitmap(options.get("assetWc").toString());
    directionBitmap = createBitmap(options.get("directionIcon").toString());

    // The channel name carries the view id, e.g. id 3 gives "offline_maps_3", which the Dart side
    // must use to reach this view.
    channel = new MethodChannel(registrar.messenger(),
      "offline_maps_" + id);
    channel.setMethodCallHandler(this);
  }

  @Override
  public View getView() {
    return mapView;
  }

  // Walks the Bresenham line between the two positions and places a point every `spacing` steps
  private void Bresenham(double x, double y, double x1, double y1, int color, int spacing, int size) {
    // Works in projected map units, advancing one unit per step along the longer axis.
    double dx = Math.abs(x1 - x);
    double dy = Math.abs(y1 - y);
    double step;

    // The minor axis moves +1 when both coordinates change in the same direction and -1 otherwise;
    // because the endpoints may be swapped below so the major axis always increases, this sign
    // stays right after the swap.
    if (x1 > x && y1 > y || x1 < x && y1 < y) {
      step = 1.0;
    } else {
      step = -1.0;
    }

    // X is the major axis; when dx equals dy, including a zero-length line, the y-major branch
    // below runs instead.
    if (dx > dy) {
      double end;
      // Swaps endpoints when the line runs toward smaller x so the loop only ever counts upward.
      if (x1 > x) {
        end = x1;
      } else {
        end = x;
        x = x1;
        y = y1;
      }
      // Integer-style decision variable: e1 starts at 2dy - dx, and whenever it is non-negative
      // the minor axis steps. Trace (0,0) to (4,2): a1=4, e1=0, a2=-4 gives y=1 at x=1, y=1 at
      // x=2, y=2 at x=3, y=2 at x=4.
      double a1 = 2.0 * dy;
      double e1 = a1 - dx;
      double a2 = 2.0 * (dy - dx);

      createPoint(new MapPos(x, y), color, size);

      // t counts steps since the last dot, so with spacing 2 the line above gets dots at (0,0),
      // (2,1) and (4,2); the end point gets a dot only when the step count divides evenly, and
      // with fractional deltas x can pass end by less than one unit.
      int t = 0;
      while (x < end) {
        if (e1 < 0) {
          e1 = e1 + a1;
        } else {
          e1 = e1 + a2;
          y = y + step;
        }
        x = x + 1.0;
        t++;
        if (t == spacing) {
          createPoint(new MapPos(x, y), color, size);
          t = 0;
        }
      }
      return;
    }

    // Y-major case, same scheme with the axes exchanged; a zero-length segment draws just its
    // start point because the loop never runs.
    double a1 = 2.0 * dx;
    double e1 = a1 - dy;
    double a2 = 2.0 * (dx - dy);
    double end;
    // Swaps endpoints so y only increases during the loop.
    if (y1 > y) {
      end = y1;
    } else {
      end = y;
      x = x1;
      y = y1;
    }

    createPoint(new MapPos(x, y), color, size);

    int t = 0;
    while (y < end) {
      if (e1 < 0) {
        e1 = e1 + a1;
      } else {
        e1 = e1 + a2;
        x = x + step;
      }
      y = y + 1.0;
      t++;
      if (t == spacing) {
        createPoint(new MapPos(x, y), color, size);
        t = 0;
      }
    }
  }

  /**
   * Adds a red, camera-facing text element to the given source and tags it with a ClickText
   * metadata entry; DPI scaling is turned off for its size.
   */
  private void addText(LocalVectorDataSource layer, MapPos position, String text) {
    TextStyleBuilder textStyleBuilder = new TextStyleBuilder();
    textStyleBuilder.setColor(new Color(android.graphics.Color.RED));
    textStyleBuilder.setOrientationMode(BillboardOrientation.BILLBOARD_ORIENTATION_FACE_CAMERA);
    textStyleBuilder.setScaleWithDPI(false);

    Text textLabel = new Text(position, textStyleBuilder.buildStyle(), "popup");
    textLabel.setMetaDataElement("ClickText", new Variant("Text nr 1"));
    layer.add(textLabel);
  }

  /**
   * Copies in 1024-byte chunks until read returns -1; neither stream is flushed or closed here,
   * the caller does that.
   */
  private void copyFile(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[1024];
    int read;
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
  }

  /**
   * Builds the popup style with a spring phase-in of 0.3, stores the result in popup and adds it
   * to vectorDataSourceMaker, so setupMapView must have run; sizeY becomes the vertical anchor
   * while the horizontal anchor is fixed at 10.
   */
  private void createBalloonPopup(MapPos position, String title, String description, int sizeY) {
    BalloonPopupStyleBuilder builder = new BalloonPopupStyleBuilder();
    builder.setLeftMargins(new BalloonPopupMargins(0, 0, 0, 0));
    builder.setRightMargins(new BalloonPopupMargins(6, 3, 6, 3));
    builder.setTriangleHeight(8);
    builder.setTriangleWidth(15);
    builder.setTitleMargins(new BalloonPopupMargins(30, 4, 30, 0));
    builder.setTitleFontSize(18);
    builder.setTitleWrap(false);
    builder.setPlacementPriority(10);
    builder.setCornerRadius(20);

    AnimationStyleBuilder animationStyleBuilder = new AnimationStyleBuilder();
    animationStyleBuilder.setPhaseInDuration(0.3f);
    animationStyleBuilder.setSizeAnimationType(AnimationType.ANIMATION_TYPE_SPRING);
    builder.setAnimationStyle(animationStyleBuilder.buildStyle());
    BalloonPopupStyle style = builder.buildStyle();

    popup = new BalloonPopup(position, style, title, description);
    popup.setAnchorPoint(10, sizeY);
    vectorDataSourceMaker.add(popup);
  }

  /**
   * Resolves the name through the registrar's Flutter asset key, decodes it with BitmapFactory and
   * converts it to the map library's bitmap; on IOException it logs the trace and returns null.
   */
  private com.rallevia.graphics.Bitmap createBitmap(String nameBitmap) {
    com.rallevia.graphics.Bitmap bitmap = null;
    try {
      AssetManager assetManager = registrar.context().getAssets();

      InputStream ims = assetManager.open(registrar.lookupKeyForAsset(nameBitmap));
      Bitmap bm = BitmapFactory.decodeStream(ims);
      ims.close();

      bitmap = BitmapUtils.createBitmapFromAndroidBitmap(bm);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * The first call creates and adds the marker; later calls restyle, move and reshow that same
   * marker, so at most one direction marker exists.
   */
  private void createDirectionMarker(MapPos pos, int size, float anc1, float anc2) {
    MarkerStyleBuilder mapMarkerBuilder = new MarkerStyleBuilder();
    mapMarkerBuilder.setBitmap(directionBitmap);
    mapMarkerBuilder.setSize(size);
    mapMarkerBuilder.setAnchorPoint(anc1, anc2);

    if (directionMarker == null) {
      directionMarker = new Marker(pos, mapMarkerBuilder.buildStyle());
      vectorDataSourceMaker.add(directionMarker); // add marker to data source
    } else {
      directionMarker.setStyle(mapMarkerBuilder.buildStyle());
      directionMarker.setPos(pos);
      directionMarker.setVisible(true);
    }
  }

  /**
   * Decodes image bytes from Dart and restyles the single bitmapMarker from createMaker, so
   * "map#waitForMap" must have run first.
   */
  private void createLabel(MapPos pos, byte[] listBytes, int size) {
    com.rallevia.graphics.Bitmap bitmap = BitmapUtils
      .createBitmapFromAndroidBitmap(BitmapFactory.decodeByteArray(listBytes, 0, listBytes.length));

    MarkerStyleBuilder mapMarkerBuilder = new MarkerStyleBuilder();
    mapMarkerBuilder.setBitmap(bitmap);
    mapMarkerBuilder.setSize(size);
    MarkerStyle markerStyle = mapMarkerBuilder.buildStyle();
    bitmapMarker.setStyle(markerStyle);
    bitmapMarker.setPos(pos);
    bitmapMarker.setVisible(true);
  }

  /**
   * Each item is [latitude, longitude]; it is swapped into MapPos(longitude, latitude) because
   * fromWgs84 takes longitude as x, e.g. [10.0, 106.0] becomes MapPos(106.0, 10.0). Color strings
   * go through Android's Color.parseColor, e.g. "#FF0000".
   */
  private void createLine(List<List<Double>> listPoint, String color, int size) {
    LineStyleBuilder lineStyleBuilder = new LineStyleBuilder();
    lineStyleBuilder.setColor(new Color(android.graphics.Color.parseColor(color)));
    lineStyleBuilder.setLineJoinType(LineJoinType.LINE_JOIN_TYPE_ROUND);
    lineStyleBuilder.setWidth(size);

    MapPosVector mapPoses = new MapPosVector();
    for (List<Double> item : listPoint) {
      mapPoses.add(proj.fromWgs84(new MapPos(item.get(1), item.get(0))));
    }

    Line line = new Line(mapPoses, lineStyleBuilder.buildStyle());
    vectorDataSourceLine.add(line);
  }

  /**
   * One shared style for all pins; they go into the line source, so "line#remove" clears them, but
   * they are not in listPoint and setZoomPoint never hides them.
   */
  private void createLineMakerStop(List<List<Double>> listPoint, int size) {
    MarkerStyleBuilder mapMarkerBuilder = new MarkerStyleBuilder();
    mapMarkerBuilder.setSize(size);
    mapMarkerBuilder.setBitmap(stopBitmap);
    mapMarkerBuilder.setAnchorPoint(0, -1);

    MarkerStyle markerStyle = mapMarkerBuilder.buildStyle();

    for (List<Double> item : listPoint) {
      MapPos mapPos = proj.fromWgs84(new MapPos(item.get(1), item.get(0)));
      Marker marker = new Marker(mapPos, markerStyle);
      vectorDataSourceLine.add(marker);
    }
  }

  /**
   * Keeps exactly one icon marker and one text marker per trimmed plateNo. Known plates are moved
   * (and get their text marker if editListBus added them), new plates get both markers, and plates
   * missing from this call are removed from the data source and both maps. The bus style is built
   * only on the first call, so later asset and sizeMarker values do not change it. A plate repeated
   * within one call is only moved.
   */
  private void createListBus(List<Map<String, ?>> locations, String busAsset, String plateAsset, int sizeMarker, int size) {
    // First call only: creates both plate maps and the bus style, so asset and size values in
    // later calls have no effect on the icon.
    if (styleBus == null) {
      listBus = new HashMap<String, Marker>();
      listPlateNo = new HashMap<String, Marker>();

      com.rallevia.graphics.Bitmap bitmap = createBitmap(busAsset.trim());

      MarkerStyleBuilder mapMarkerBuilder = new MarkerStyleBuilder();
      mapMarkerBuilder.setSize(sizeMarker);

      mapMarkerBuilder.setAnchorPoint(0, -1);

      mapMarkerBuilder.setBitmap(bitmap);
      styleBus = mapMarkerBuilder.buildStyle();
    }

    HashSet<String> listSeen = new HashSet<String>();
    for (Map<String, ?> item : locations) {
      // lng and lat are cast to double, so Dart must send them as doubles; an integer value fails
      // the cast.
      MapPos mapPos = proj.fromWgs84(new MapPos((double) item.get("lng"), (double) item.get("lat")));

      // A missing plateNo or numberBus fails on toString; trimming makes "51B 123 " and "51B 123"
      // the same key.
      String plateNo = item.get("plateNo").toString().trim();
      String numberBus = item.get("numberBus").toString().trim();

      if (listBus.containsKey(plateNo)) {

        listBus.get(plateNo).setPos(mapPos); // Update the bus position
        listSeen.add(plateNo);

        if (!listPlateNo.containsKey(plateNo)) { // a plate that editListBus added has no text marker yet
          listPlateNo.put(plateNo, new Marker(mapPos, customMarkerCanvas(plateAsset, numberBus, plateNo, size).buildStyle()));
          vectorDataSourceMaker.add(listPlateNo.get(plateNo));
        }
        listPlateNo.get(plateNo).setPos(mapPos); // Update the bus position
      } else {
        Marker marker = new Marker(mapPos, styleBus);

        MarkerStyleBuilder mapMarkerBuilder = customMarkerCanvas(plateAsset, numberBus, plateNo, size);

        Marker markerText = new Marker(mapPos, mapMarkerBuilder.buildStyle());

        vectorDataSourceMaker.add(markerText); // add bus to data source
        vectorDataSourceMaker.add(marker); // add bus to data source

        listPlateNo.put(plateNo, markerText);
        listBus.put(plateNo, marker);

        listSeen.add(plateNo);
      }
    }

    // Yields the plates known but not seen this call. Example: keys {A, B, C} after the loop and
    // seen {B, C} give {A, B, C} minus {B, C} = {A}.
    HashSet<String> listToDelete = new HashSet<String>(listBus.keySet());
    listToDelete.addAll(listSeen);

    listToDelete.removeAll(listSeen);

    for (String bus : listToDelete) {
      vectorDataSourceMaker.remove(listBus.get(bus)); // Remove the bus from the data source
      vectorDataSourceMaker.remove(listPlateNo.get(bus)); // Remove the bus from the data source

      listBus.remove(bus);
      listPlateNo.remove(bus);
    }
  }

  /**
   * Adds the three points hidden, largest first: a 50 light halo, a 20 white ring and a 10 dark
   * dot. "location#edit" shows them, and because "location#create" only runs on an empty source
   * there is at most one set.
   */
  private void createLocation(MapPos position) {
    Color light = Colors.toCartoColor(Colors.LIGHT_TRANSPARENT_APPLE_BLUE);
    Color dark = Colors.toCartoColor(Colors.DARK_TRANSPARENT_APPLE_BLUE);
    Color lightWhite = Colors.toCartoColor(Colors.LIGHT_TRANSPARENT_APPLE_WHITE);

    PointStyleBuilder pointStyleBuilder = new PointStyleBuilder();
    pointStyleBuilder.setSize(10);
    pointStyleBuilder.setColor(dark);
    locationPoint1 = new Point(position, pointStyleBuilder.buildStyle());
    locationPoint1.setVisible(false);

    PointStyleBuilder pointStyleBuilder2 = new PointStyleBuilder();
    pointStyleBuilder2.setSize(20);
    pointStyleBuilder2.setColor(lightWhite);
    locationPoint2 = new Point(position, pointStyleBuilder2.buildStyle());
    locationPoint2.setVisible(false);

    PointStyleBuilder pointStyleBuilder3 = new PointStyleBuilder();
    pointStyleBuilder3.setSize(50);
    pointStyleBuilder3.setColor(light);
    locationPoint3 = new Point(position, pointStyleBuilder3.buildStyle());
    locationPoint3.setVisible(false);

    vectorDataSourceGPS.add(locationPoint3);
    vectorDataSourceGPS.add(locationPoint2);
    vectorDataSourceGPS.add(locationPoint1);
  }

  /**
   * Returns 51 projected positions on a ring of radius 20 around the location; i % 50 makes the
   * last angle repeat the first so the ring closes.
   */
  private MapPosVector createLocationCircle(Location location) {
    double lat = location.getLatitude();
    double lon = location.getLongitude();
    MapPosVector positions = new MapPosVector();
    int radius = 20;
    for (int i = 0; i <= 50; i++) {
      double angle = ((Math.PI * 2 * (i % 50)) / 50);
      double dX = radius * Math.cos(angle);
      double dY = radius * Math.sin(angle);
      // Equatorial WGS84 radius in meters; the offsets use a flat-earth approximation, e.g. dY =
      // 20 at the equator adds 20 / 6378137 * 57.2958 ≈ 0.00018 degrees of latitude, and longitude
      // offsets grow by 1 / cos(latitude).
      double rEarth = 6378137;

      double newLat = lat + (180 / Math.PI) * (dY / rEarth);
      double newLon = lon + (180 / Math.PI) * (dX / rEarth) / Math.cos(lat * Math.PI / 180);
      positions.add(proj.fromWgs84(new MapPos(newLon, newLat)));
    }
    return positions;
  }

  /**
   * The builder is reused, so the end marker shares the start marker's size of 35 and differs only
   * in bitmap; bitmapMarker starts with a default style and is restyled by createLabel.
   */
  private void createMaker() {
    MarkerStyleBuilder markerBuilder = new MarkerStyleBuilder();
    markerBuilder.setSize(35);
    markerBuilder.setBitmap(createBitmap(options.get("locationPointIcon").toString()));
    MarkerStyle startMarkerStyle = markerBuilder.buildStyle();
    startMarker = new Marker(new MapPos(), startMarkerStyle);
    startMarker.setVisible(false);

    markerBuilder.setBitmap(createBitmap(options.get("selectPointIcon").toString()));
    MarkerStyle endMarkerStyle = markerBuilder.buildStyle();
    endMarker = new Marker(new MapPos(), endMarkerStyle);
    endMarker.setVisible(false);

    bitmapMarker = new Marker(new MapPos(), new MarkerStyleBuilder().buildStyle());

    vectorDataSourceMaker.add(startMarker);
    vectorDataSourceMaker.add(endMarker);
    vectorDataSourceMaker.add(bitmapMarker);
  }

  /**
   * Diffs the incoming stops against listStopsNow by id. Example: current {1, 2} and a call with
   * {2, 3} creates 3, keeps 2 and removes 1 from the source.
   */
  private void createMakerStop(List<Map<String, ?>> locations, int size, int clickSize) {
    boolean isStopStation = false;
    MarkerStyleBuilder mapMarkerBuilder = new MarkerStyleBuilder();
    mapMarkerBuilder.setSize(size);

    mapMarkerBuilder.setClickSize(clickSize);
    mapMarkerBuilder.setAnchorPoint(0, -1);

    HashMap<Integer, Marker> listTemp = new HashMap<Integer, Marker>();
    for (Map<String, ?> item : locations) {
      // id must arrive as an Integer, since it is cast when stored and used as the lookup key.
      if (!listStopsNow.containsKey(item.get("id"))) {
        MapPos mapPos = proj.fromWgs84(new MapPos((double) item.get("lng"), (double) item.get("lat")));

        // A stop_type of "bus station" or the local-language equivalent picks the station icon;
        // any other value picks the plain stop icon.
        isStopStation = item.get("stop_type").equals("bus station") || item.get("stop_type").equals("Bến xe");
        mapMarkerBuilder.setBitmap(isStopStation ? stopStationBitmap : stopBitmap);

        Marker marker = new Marker(mapPos, mapMarkerBuilder.buildStyle());
        // Metadata from Convert.fromStopBus is attached only when non-empty; onMarkerStopTapped
        // sends such metadata back to Dart.
        StringVariantMap stringVariantMap = Convert.fromStopBus(item);
        if (!stringVariantMap.empty()) {
          marker.setMetaData(stringVariantMap);
        }

        listStopsNow.put((Integer) item.get("id"), marker);
        listTemp.put((Integer) item.get("id"), marker);

        vectorDataSourceListMarkerStops.add(marker);
      } else {
        // Existing stops are restyled only when their current size differs from the requested one,
        // which also resets stops resized by setZoomMarkerStop.
        if (listStopsNow.get(item.get("id")).getStyle().getSize() != mapMarkerBuilder.getSize()) {
          isStopStation = item.get("stop_type").equals("bus station") || item.get("stop_type").equals("Bến xe");
          mapMarkerBuilder.setBitmap(isStopStation ? stopStationBitmap : stopBitmap);
          listStopsNow.get(item.get("id")).setStyle(mapMarkerBuilder.buildStyle());
        }

        listTemp.put((Integer) item.get("id"), listStopsNow.get(item.get("id")));
      }
    }

    // Same difference trick as in createListBus: known ids minus the ids in this call.
    Set<Integer> set = new HashSet<Integer>(listStopsNow.keySet());
    set.addAll(listTemp.keySet());
    set.removeAll(listTemp.keySet());

    for (int i : set) {
      vectorDataSourceListMarkerStops.remove(listStopsNow.get(i));
    }

    // Replaces the contents rather than the map, leaving exactly the markers from this call.
    listStopsNow.clear();
    listStopsNow.putAll(listTemp);
  }

  /**
   * Same id-keyed diff as createMakerWC's stop counterpart, but every WC marker shares one style
   * and new ones take the current isWcMarkerShow visibility.
   */
  private void createMakerWC(List<Map<String, ?>> locations, int size, int clickSize) {
    MarkerStyleBuilder mapMarkerBuilder = new MarkerStyleBuilder();
    mapMarkerBuilder.setSize(size);
    mapMarkerBuilder.setClickSize(clickSize);

    mapMarkerBuilder.setBitmap(wcBitmap);
    mapMarkerBuilder.setAnchorPoint(0, -1);

    MarkerStyle markerStyle = mapMarkerBuilder.buildStyle();
    HashMap<Integer, Marker> listTemp = new HashMap<Integer, Marker>();
    for (Map<String, ?> item : locations) {
      if (!listWCNow.containsKey(item.get("id"))) {
        MapPos mapPos = proj.fromWgs84(new MapPos((double) item.get("lng"), (double) item.get("lat")));
        Marker marker = new Marker(mapPos, markerStyle);
        marker.setVisible(isWcMarkerShow); // hidden like the others while below zoom 13

        // Missing address or name become a single space, so onMarkerWCTapped can always read a
        // string.
        marker.setMetaDataElement("address",
          new Variant(item.get("address") == null ? " " : (String) item.get("address")));
        marker.setMetaDataElement("name",
          new Variant(item.get("name") == null ? " " : (String) item.get("name")));
        // The "lat" and "lng" entries hold the projected x and y, not degrees; onMarkerWCTapped
        // converts them back with toLatLong. A missing key stores 0.0 instead.
        marker.setMetaDataElement("lat", new Variant(item.get("lat") == null ? 0.0 : mapPos.getX()));
        marker.setMetaDataElement("lng", new Variant(item.get("lng") == null ? 0.0 : mapPos.getY()));

        listWCNow.put((Integer) item.get("id"), marker);
        listTemp.put((Integer) item.get("id"), marker);

        vectorDataSourceListMarkerWC.add(marker);
      } else {
        // Only a size change triggers a restyle; the shared markerStyle already carries the
        // requested size and click size.
        if (listWCNow.get(item.get("id")).getStyle().getSize() != size) {
          listWCNow.get(item.get("id")).setStyle(markerStyle);
        }

        listTemp.put((Integer) item.get("id"), listWCNow.get(item.get("id")));
      }
    }

    Set<Integer> set = new HashSet<Integer>(listWCNow.keySet());
    set.addAll(listTemp.keySet());
    set.removeAll(listTemp.keySet());

    for (int i : set) {
      vectorDataSourceListMarkerWC.remove(listWCNow.get(i));
    }

    listWCNow.clear();
    listWCNow.putAll(listTemp);
  }

  /**
   * color is an Android ARGB int converted by Colors.toCartoColor; each dot is appended to
   * listPoint and the line source in the same order, which setZoomPoint relies on.
   */
  private void createPoint(MapPos path, int color, int size) {
    PointStyleBuilder pointStyleBuilder = new PointStyleBuilder();
    pointStyleBuilder.setSize(size);
    pointStyleBuilder.setColor(Colors.toCartoColor(color));
    Point p = new Point(path, pointStyleBuilder.buildStyle());
    listPoint.add(p);
    vectorDataSourceLine.add(p);
  }

  /**
   * Needs at least one [latitude, longitude] item, since the first is read unconditionally; a
   * single item draws nothing. Each consecutive pair becomes a dotted segment with a dot every 25
   * map units.
   */
  private void createPolyLine(List<List<Double>> listLocation, String color, int size) {

    MapPos locationStart = proj.fromWgs84(new MapPos(listLocation.get(0).get(1), listLocation.get(0).get(0)));

    for (int i = 1; i < listLocation.size(); i++) {
      MapPos locationFinish = proj.fromWgs84(new MapPos(listLocation.get(i).get(1), listLocation.get(i).get(0)));
      Bresenham(locationStart.getX(), locationStart.getY(),
        locationFinish.getX(), locationFinish.getY(), android.graphics.Color.parseColor(color), 25, size);

      // The finish of one segment is the start of the next, and Bresenham restarts its spacing
      // count for each segment.
      locationStart = locationFinish;
    }
  }

  /**
   * Returns null when the asset cannot be opened. Text size uses integer division, e.g. size 60
   * gives 20 px. On a 200 by 80 background the plate starts at x 84 and the bus number at x 36,
   * both on baseline y 44.
   */
  private MarkerStyleBuilder customMarkerCanvas(String asset, String numberBus, String plateNo, int size) {
    MarkerStyleBuilder mapMarkerBuilder = null;
    try {
      AssetManager assetManager = registrar.context().getAssets();

      if (canvasBitmap == null) {
        InputStream ims = assetManager.open(registrar.lookupKeyForAsset(asset));
        canvasBitmap = BitmapFactory.decodeStream(ims);
        ims.close();
      }

      // Canvas drawing needs a mutable bitmap, and copying keeps the cached background unmarked
      // for the next plate.
      Bitmap bitmap = canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);

      Canvas canvas = new Canvas(bitmap);

      Paint plateNoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      plateNoPaint.setTextAlign(Paint.Align.LEFT);
      plateNoPaint.setTextSize(size / 3);
      plateNoPaint.setColor(android.graphics.Color.BLACK);

      canvas.drawText(plateNo, bitmap.getWidth() * 0.42f, bitmap.getHeight() * 0.55f, plateNoPaint);

      Paint numberBusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      numberBusPaint.setTextAlign(Paint.Align.LEFT);
      numberBusPaint.setTextSize(size / 3);
      numberBusPaint.setColor(android.graphics.Color.BLACK);

      canvas.drawText(numberBus, bitmap.getWidth() * 0.18f, bitmap.getHeight() * 0.55f, numberBusPaint);

      mapMarkerBuilder = new MarkerStyleBuilder();
      mapMarkerBuilder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(bitmap));
      mapMarkerBuilder.setSize(size);
      mapMarkerBuilder.setAnchorPoint(0, -1);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return mapMarkerBuilder;
  }

  /**
   * Only moves or adds icon markers, and needs createListBus to have run first, since styleBus is
   * null until then. New plates here get no text marker. Plates missing from this call lose both
   * markers.
   */
  private void editListBus(List<Map<String, ?>> locations) {
    if (styleBus == null)
      return;

    // Collects exactly the plates in this call; it replaces listBus at the end, while the text
    // markers of plates that stay are not moved here.
    HashMap<String, Marker> listTemp = new HashMap<String, Marker>();
    for (Map<String, ?> item : locations) {

      MapPos mapPos = proj.fromWgs84(new MapPos((double) item.get("lng"), (double) item.get("lat")));

      String plateNo = item.get("plateNo").toString().trim();

      if (listBus.containsKey(plateNo)) {
        Log.i("plate No", plateNo);

        listBus.get(plateNo).setPos(mapPos); // Update the bus position

        listTemp.put(plateNo, listBus.get(plateNo));
      } else {
        Marker marker = new Marker(mapPos, styleBus);
        vectorDataSourceMaker.add(marker); // add bus to data source

        listBus.put(plateNo, marker);
        listTemp.put(plateNo, marker);
      }
    }

    // Known plates minus this call's plates, as in createListBus.
    Set<String> set = new HashSet<String>(listBus.keySet());
    set.addAll(listTemp.keySet());
    set.removeAll(listTemp.keySet());

    for (String bus : set) {
      vectorDataSourceMaker.remove(listBus.get(bus)); // Remove the bus from the data source
      if (listPlateNo.containsKey(bus))
        vectorDataSourceMaker.remove(listPlateNo.remove(bus)); // and its text marker
    }

    listBus.clear();
    listBus.putAll(listTemp);
  }

  /**
   * Rotates the map back to north over the given duration.
   */
  private void onMapRotationReset(float time) {
    mapView.setMapRotation(0, time);
  }

  /**
   * Hides every WC marker when zoom drops below 13 and shows them again at 13 or above, flipping
   * isWcMarkerShow only when a change happens. Example: at 12.5 with the flag true all hide and
   * the flag becomes false; at 12 it returns at once; at 14 all show again.
   */
  private void setVisibleMarkerWC() {
    float zoom = mapView.getZoom();

    if (zoom < 13) {
      if (!isWcMarkerShow) {
        return;
      }

      for (int i = 0; i < vectorDataSourceListMarkerWC.getAll().size(); i++) {
        vectorDataSourceListMarkerWC.getAll().get(i).setVisible(false);
      }
    } else {
      if (isWcMarkerShow) {
        return;
      }

      for (int i = 0; i < vectorDataSourceListMarkerWC.getAll().size(); i++) {
        vectorDataSourceListMarkerWC.getAll().get(i).setVisible(true);
      }
    }

    isWcMarkerShow = !isWcMarkerShow;
  }

  /**
   * Switches stop markers to size 18 below zoom 16 and 28 at or above, keeping each marker's
   * bitmap and the (0, -1) anchor. The flag skips work when nothing crossed 16, and the loop
   * returns at the first marker already at the target size without flipping the flag.
   */
  private void setZoomMarkerStop() {
    if (mapView.getZoom() < 16) {
      if (isStopMarkerSmall) {
        return;
      }
    } else {
      if (!isStopMarkerSmall) {
        return;
      }
    }

    float zoom = mapView.getZoom();

    for (Map.Entry<Integer, Marker> entry : listStopsNow.entrySet()) {
      if (zoom >= 16) {
        if (entry.getValue().getStyle().getSize() == 28) {
          return;
        }
      } else {

        if (entry.getValue().getStyle().getSize() == 18) {
          return;
        }

      }

      MarkerStyleBuilder mapMarkerBuilder = new MarkerStyleBuilder();
      mapMarkerBuilder.setSize(18);
      if (zoom >= 16) {
        mapMarkerBuilder.setSize(28);
      }

      mapMarkerBuilder.setAnchorPoint(0, -1);
      mapMarkerBuilder.setBitmap(entry.getValue().getStyle().getBitmap());

      entry.getValue().setStyle(mapMarkerBuilder.buildStyle());
    }

    isStopMarkerSmall = !isStopMarkerSmall;
  }

  /**
   * Shows one dot in every step + 1 based on zoom. For step 2 (zoom 14 to 15), j runs 0, 1, 2, 0,
   * 1, 2, so dots 0, 3, 6 stay visible. Step 0 at zoom 16 or more shows all. The pattern continues
   * across every line drawn, since listPoint is one list.
   */
  private void setZoomPoint() {
    if (listPoint == null) {
      return;
    }

    if (listPoint.isEmpty()) {
      return;
    }

    float zoom = mapView.getZoom();

    int step = 0;

    if (zoom < 11) {
      step = 6;
    } else if (zoom < 12 && zoom >= 11) {
      step = 5;
    } else if (zoom < 13 && zoom >= 12) {
      step = 4;
    } else if (zoom < 14 && zoom >= 13) {
      step = 3;
    } else if (zoom < 15 && zoom >= 14) {
      step = 2;
    } else if (zoom < 16 && zoom >= 15) {
      step = 1;
    } else {
      step = 0;
    }

    int j = 0;
    for (int i = 0; i < listPoint.size(); i++) {
      listPoint.get(i).setVisible(true);

      // j equal to 0 marks the visible dot; values 1 through step hide, and reaching step resets j
      // so the next dot shows.
      if (j <= step && j != 0) {
        listPoint.get(i).setVisible(false);
        if (j == step) {
          j = 0;
          continue;
        }
      }

      j++;
    }
  }

  private void setupMapView(MapView mapView) {
    // The projection must be read first, since every data source below is built with it.
    proj = mapView.getOptions().getBaseProjection();
    TileDataSource source = createTileDataSource();
    VectorTileDecoder decoder = CartoVectorTileLayer.createTileDecoder(STYLE_CARTO);

    // Clears existing layers and replaces every data source field, so a repeated "map#waitForMap"
    // rebuilds the layers and the fixed markers.
    mapView.getLayers().clear();
    vectorDataSourceGPS = new LocalVectorDataSource(proj);
    VectorLayer vectorLayerGPS = new VectorLayer(vectorDataSourceGPS);

    vectorDataSourceMaker = new LocalVectorDataSource(proj);
    VectorLayer vectorLayerMarker = new VectorLayer(vectorDataSourceMaker);
    // Tapping the bitmap marker hides it and the direction marker and reports false; tapping the
    // direction marker reports true; any other element in this source is consumed without a
    // report.
    vectorLayerMarker.setVectorElementEventListener(new VectorElementEventListener() {
      @Override
      public boolean onVectorElementClicked(VectorElementClickInfo clickInfo) {
        if (bitmapMarker == null) {
          return false;
        }

        if (clickInfo.getVectorElement().equals(bitmapMarker)) {
          bitmapMarker.setVisible(false);
          if (directionMarker != null) {
            directionMarker.setVisible(false);
          }
          onMarkerDirectionTapped(clickInfo, false);
        } else if (clickInfo.getVectorElement().equals(directionMarker)) {
          onMarkerDirectionTapped(clickInfo, true);
        }
        return true;
      }
    });

    vectorDataSourceListMarkerStops = new LocalVectorDataSource(proj);
    vectorLayerListMarkerStops = new VectorLayer(vectorDataSourceListMarkerStops);
    stopListener = new VectorElementStopListener(vectorDataSourceListMarkerStops, this);
    vectorLayerListMarkerStops.setVectorElementEventListener(stopListener);

    vectorDataSourceListMarkerWC = new LocalVectorDataSource(proj);
    vectorLayerListMarkerWC = new VectorLayer(vectorDataSourceListMarkerWC);
    wcListener = new VectorElementListener(vectorDataSourceListMarkerWC, this);
    vectorLayerListMarkerWC.setVectorElementEventListener(wcListener);

    vectorDataSourceLine = new LocalVectorDataSource(proj);
    VectorLayer vectorLayerLine = new VectorLayer(vectorDataSourceLine);

    // Vector layers are added in this order; the tile layer is then placed at index 0, ahead of
    // all five.
    mapView.getLayers().add(vectorLayerGPS);
    mapView.getLayers().add(vectorLayerMarker);
    mapView.getLayers().add(vectorLayerListMarkerStops);
    mapView.getLayers().add(vectorLayerListMarkerWC);
    mapView.getLayers().add(vectorLayerLine);

    VectorTileLayer layer = new VectorTileLayer(source, decoder);

    mapView.getLayers().insert(0, layer);

    // Set map event listener
    mapView.setMapEventListener(new MapOfflineEvents(mapView, channel, this));

    // center is [latitude, longitude], swapped into MapPos(longitude, latitude) like the other
    // coordinate lists; the zero durations apply focus and zoom immediately.
    List<Double> listCoordinate = (List<Double>) options.get("center");

    // Set position and zoom
    mapView.setFocusPos(proj.fromWgs84(new MapPos(listCoordinate.get(1), listCoordinate.get(0))), 0);
    mapView.setZoom(Float.parseFloat(options.get("zoom").toString()), 0);

    // Runs last because it adds to vectorDataSourceMaker, which must already exist.
    createMaker();
  }

  /**
   * The destination name is fixed as hochiminh.mbtiles whatever inputFileName is, and an existing
   * file is kept as is, so the asset is copied only once per install location.
   */
  public void copyAssetToSDCard(AssetManager assetManager, String inputFileName, String directory) throws IOException {
    InputStream stream = assetManager.open(inputFileName);
    File destinationFile = new File(directory, "hochiminh.mbtiles");
    if (destinationFile.exists()) {
      Log.e("MapCartoActivity", "File already exists");
      stream.close();
      return;
    }
    OutputStream output = new FileOutputStream(destinationFile);
    try {
      copyFile(stream, output);
      output.flush();
    } finally {
      stream.close();
      output.close();
    }
  }

  /**
   * Copies the bundled MBTiles file from the Flutter asset key into the app's external files
   * directory and opens it for zoom levels 0 to 15; on IOException it logs and returns null.
   */
  protected TileDataSource createTileDataSource() {
    String mbTilePath;
    String mbTileFile = "hochiminh.mbtiles";
    try {
      String destinationDir = registrar.context().getExternalFilesDir(null).toString();
      String inputName = registrar.lookupKeyForAsset("assets/" + mbTileFile);
      AssetManager assetManager = registrar.context().getAssets();
      copyAssetToSDCard(assetManager, inputName, destinationDir);
      mbTilePath = destinationDir + "/" + mbTileFile;
      Log.i("MapApplication", "copy done to " + mbTilePath);

      // Create TileDataSource, we use MBTiles
      return new MBTilesTileDataSource(0, 15, mbTilePath);
    } catch (IOException e) {
      Log.e("MapCartoActivity", "mbTileFile cannot be copied: " + mbTileFile);
      Log.e("MapCartoActivity", e.getLocalizedMessage());
      return null;
    }
  }

  /**
   * Stops channel handling, unregisters the lifecycle callbacks and deletes the native map, so no
   * method here may use mapView afterwards.
   */
  @Override
  public void dispose() {
    channel.setMethodCallHandler(null);
    registrar.activity().getApplication().unregisterActivityLifecycleCallbacks(this);
    mapView.delete();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    if (activity.hashCode() != registrarActivityHashCode) {
      return;
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    if (activity.hashCode() != registrarActivityHashCode) {
      return;
    }
    mapView.delete();
  }

  @Override
  public void onActivityPaused(Activity activity) {
    if (activity.hashCode() != registrarActivityHashCode) {
      return;
    }
    mapView.onPause();
  }

  @Override
  public void onActivityResumed(Activity activity) {
    if (activity.hashCode() != registrarActivityHashCode) {
      return;
    }
    mapView.onResume();
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (activity.hashCode() != registrarActivityHashCode) {
      return;
    }
    mapView.onResume();
  }

  @Override
  public void onActivityStopped(Activity activity) {
    if (activity.hashCode() != registrarActivityHashCode) {
      return;
    }
    mapView.onPause();
  }

  /**
   * These four overrides only delegate to PlatformView's default implementations.
   */
  @Override
  @SuppressLint("NewApi")
  public void onFlutterViewAttached(View flutterView) {
    PlatformView.super.onFlutterViewAttached(flutterView);
  }

  @Override
  @SuppressLint("NewApi")
  public void onFlutterViewDetached() {
    PlatformView.super.onFlutterViewDetached();
  }

  @Override
  @SuppressLint("NewApi")
  public void onInputConnectionLocked() {
    PlatformView.super.onInputConnectionLocked();
  }

  @Override
  @SuppressLint("NewApi")
  public void onInputConnectionUnlocked() {
    PlatformView.super.onInputConnectionUnlocked();
  }

  /**
   * toLatLong returns latitude in x and longitude in y in every use here, so the keys are filled
   * crosswise. Reporting is posted to the main looper because Flutter channels must be invoked on
   * the platform main thread.
   */
  @Override
  public void onMapDoubleTapped(MapClickInfo mapState) {
    final Map<String, Object> arguments = new HashMap<>(2);

    MapPos coordinates = proj.toLatLong(mapState.getClickPos().getX(), mapState.getClickPos().getY());
    arguments.put("lng", coordinates.getY());
    arguments.put("lat", coordinates.getX());

    if (channel != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          channel.invokeMethod("map#onMapDoubleClick", arguments);
        }
      });
    }
  }

  @Override
  public void onMapLongTapped(MapClickInfo mapState) {
    final Map<String, Object> arguments = new HashMap<>(2);

    MapPos coordinates = proj.toLatLong(mapState.getClickPos().getX(), mapState.getClickPos().getY());
    arguments.put("lng", coordinates.getY());
    arguments.put("lat", coordinates.getX());

    if (channel != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          channel.invokeMethod("map#onMapLongClick", arguments);
        }
      });
    }

  }

  @Override
  public void onMapMove() {
    // Dot thinning and WC visibility follow zoom on every move, before the move is reported.
    setZoomPoint();
    setVisibleMarkerWC();

    // Sends lng, lat, zoom and rotation; onMapUpdate sends the same without rotation.
    final Map<String, Object> arguments = new HashMap<>(4);

    MapPos pos = proj.toLatLong(mapView.getFocusPos().getX(), mapView.getFocusPos().getY());

    arguments.put("lng", pos.getY());
    arguments.put("lat", pos.getX());
    arguments.put("zoom", mapView.getZoom());
    arguments.put("rotation", mapView.getMapRotation());

    if (channel != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          channel.invokeMethod("map#move", arguments);
        }
      });
    }
  }

  @Override
  public void onMapTapped(MapClickInfo mapState) {
    final Map<String, Object> arguments = new HashMap<>(2);

    MapPos coordinates = proj.toLatLong(mapState.getClickPos().getX(), mapState.getClickPos().getY());
    arguments.put("lng", coordinates.getY());
    arguments.put("lat", coordinates.getX());

    if (channel != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          channel.invokeMethod("map#onMapClick", arguments);
        }
      });
    }
  }

  @Override
  public void onMapUpdate() {
    final Map<String, Object> arguments = new HashMap<>(3);

    MapPos pos = proj.toLatLong(mapView.getFocusPos().getX(), mapView.getFocusPos().getY());

    arguments.put("lng", pos.getY());
    arguments.put("lat", pos.getX());
    arguments.put("zoom", mapView.getZoom());

    if (channel != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          channel.invokeMethod("map#update", arguments);
        }
      });
    }
  }

  @Override
  public void onMarkerDirectionTapped(VectorElementClickInfo clickInfo, boolean isShow) {
    // Only carries which marker was tapped: true for the direction marker, false for the bitmap
    // marker.
    final Map<String, Object> arguments = new HashMap<>(1);

    arguments.put("isDirection", isShow);

    if (channel != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          // The method name must match the Dart handler exactly, spelling included.
          channel.invokeMethod("marker#onMarkerDiretionClick", arguments);
        }
      });
    }
  }

  @Override
  public void onMarkerStopTapped(VectorElementClickInfo clickInfo, StringVariantMap metaData) {
    // Sends the stop's metadata as Convert.toStopBus maps it back into a Dart-friendly map.
    final Map<String, ?> arguments = Convert.toStopBus(metaData);

    if (channel != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          channel.invokeMethod("marker#onMarkerStopClick", arguments);
        }
      });
    }
  }

  @Override
  public void onMarkerWCTapped(VectorElementClickInfo clickInfo) {
    // Reads the metadata set in createMakerWC; "lat" and "lng" there are projected x and y, so
    // this call is toLatLong(x, y).
    VectorElement element = clickInfo.getVectorElement();
    String address = element.getMetaDataElement("address").getString();
    String name = element.getMetaDataElement("name").getString();
    Double lat = element.getMetaDataElement("lat").getDouble();
    Double lng = element.getMetaDataElement("lng").getDouble();

    MapPos mapPos = proj.toLatLong(lat, lng);

    final Map<String, Object> arguments = new HashMap<>(4);
    arguments.put("address", address);
    arguments.put("name", name);
    arguments.put("lat", mapPos.getX());
    arguments.put("lng", mapPos.getY());

    if (channel != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          channel.invokeMethod("marker#onMarkerWCClick", arguments);
        }
      });
    }
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      // Must be the first call, since it creates the projection, data sources and fixed markers
      // the other cases use.
      case "map#waitForMap":
        setupMapView(mapView);
        break;
      case "map#rotationReset":
        onMapRotationReset(((Double) call.argument("time")).floatValue());
        break;
      case "camera#move":
        // Arguments are [latitude, longitude, zoom], animated over 1; the zoom goes through a
        // string so 15 and 15.5 both parse.
        List<?> listCoordinate = (List<?>) call.arguments;
        MapPos pos = proj.fromWgs84(new MapPos((Double) listCoordinate.get(1), (Double) listCoordinate.get(0)));
        mapView.setFocusPos(pos, 1);
        mapView.setZoom(Float.parseFloat("" + listCoordinate.get(2)), 1);
        break;
      case "location#create":
        // Creation is skipped while location points exist, so repeated calls do nothing until
        // "location#remove".
        if (!vectorDataSourceGPS.getAll().isEmpty())
          break;

        List<Double> locationCoordinate = (List<Double>) call.arguments;
        MapPos locationPos = proj.fromWgs84(new MapPos(locationCoordinate.get(1), locationCoordinate.get(0)));
        createLocation(locationPos);
        break;
      case "location#edit":
        if (vectorDataSourceGPS.getAll().isEmpty())
          break;

        List<Double> newLocationCoordinate = (List<Double>) call.arguments;
        MapPos newLocationPos = proj.fromWgs84(new MapPos(newLocationCoordinate.get(1), newLocationCoordinate.get(0)));

        // Moves all three points together and always shows them.
        locationPoint1.setPos(newLocationPos);
        locationPoint2.setPos(newLocationPos);
        locationPoint3.setPos(newLocationPos);

        locationPoint1.setVisible(true);
        locationPoint2.setVisible(true);
        locationPoint3.setVisible(true);
        break;
      case "location#hide":
        if (vectorDataSourceGPS.getAll().isEmpty())
          break;

        // The value is passed straight to setVisible, so true shows the location and false hides
        // it; the same applies to hideStart, hideEnd and isShow below.
        boolean isHideLocation = call.argument("hide");

        locationPoint1.setVisible(isHideLocation);
        locationPoint2.setVisible(isHideLocation);
        locationPoint3.setVisible(isHideLocation);
        break;
      case "location#remove":
        // Empties the source while the locationPoint fields still refer to the removed points;
        // edit and hide then skip until a new create.
        if (!vectorDataSourceGPS.getAll().isEmpty())
          vectorDataSourceGPS.clear();
        break;
      case "start#create":
        Map<String, ?> startData = Convert.toMap(call.arguments);
        // lng and lat must be doubles in the argument map.
        MapPos start = proj.fromWgs84(new MapPos((double) startData.get("lng"), (double) startData.get("lat")));
        startMarker.setPos(start);
        startMarker.setVisible(true);
        break;
      case "end#create":
        Map<String, ?> endData = Convert.toMap(call.arguments);
        MapPos end = proj.fromWgs84(new MapPos((double) endData.get("lng"), (double) endData.get("lat")));
        endMarker.setPos(end);
        endMarker.setVisible(true);
        break;
      case "start#hide":
        boolean isHideStartPoint = call.argument("hideStart");

        startMarker.setVisible(isHideStartPoint);
        break;
      case "end#hide":
        boolean isHideEndPoint = call.argument("hideEnd");
        endMarker.setVisible(isHideEndPoint);
        break;
      case "maker#listMakerStop":
        // Below zoom 13 the list is dropped and the stops already shown stay unchanged.
        if (mapView.getZoom() < 13) {
          break;
        }

        createMakerStop(call.argument("stops"), call.argument("size"),
          call.argument("clickSize"));
        break;
      case "marker#removeListMarkerStop":
        // Clears the map and the source together so the next list call recreates every stop.
        listStopsNow.clear();
        vectorDataSourceListMarkerStops.clear();
        break;
      case "maker#listMakerWC":
        createMakerWC(call.argument("toilet"), call.argument("size"),
          call.argument("clickSize"));
        break;
      case "marker#hideWc":
        // Sets visibility directly without touching isWcMarkerShow, so the next zoom crossing of
        // 13 in setVisibleMarkerWC overrides it.
        boolean isWcHide = call.argument("hide");

        for (int i = 0; i < vectorDataSourceListMarkerWC.getAll().size(); i++) {
          vectorDataSourceListMarkerWC.getAll().get(i).setVisible(isWcHide);
        }

        break;
      case "line#createLine":
        Map<String, ?> lineData = Convert.toMap(call.arguments);
        createLine((List<List<Double>>) lineData.get("line"), (String) lineData.get("color"),
          (Integer) lineData.get("width"));
        break;
      case "line#createPolyline":
        Map<String, ?> polylineData = Convert.toMap(call.arguments);
        createPolyLine((List<List<Double>>) polylineData.get("polyline"), (String) polylineData.get("color"),
          (Integer) polylineData.get("width"));
        break;
      case "line#createLineStops":
        Map<String, ?> lineStopData = Convert.toMap(call.arguments);
        createLineMakerStop((List<List<Double>>) lineStopData.get("lineStop"), (Integer) lineStopData.get("size"));
        break;
      case "line#remove":
        // listPoint and the line source are cleared together, removing lines, dots and route stop
        // pins.
        listPoint.clear();
        vectorDataSourceLine.clear();
        break;
      case "marker#createPopup":
        List<Double> position = call.argument("position");
        String title = call.argument("title");
        String desc = call.argument("desc");
        int sizeY = call.argument("anchor");

        // Once a popup exists, later create calls move, retitle and show it but keep the first
        // anchor.
        if (position == null || title == null || desc == null) {
          break;
        }

        if (popup == null)
          createBalloonPopup(proj.fromWgs84(new MapPos(position.get(1), position.get(0))), title, desc, sizeY);
        else {
          popup.setPos(proj.fromWgs84(new MapPos(position.get(1), position.get(0))));
          popup.setTitle(title);
          popup.setDescription(desc);

          popup.setVisible(true);
        }

        break;
      case "marker#removePopup":
        // Nulling the field makes the next create call build a fresh popup.
        vectorDataSourceMaker.remove(popup);
        popup = null;
        break;
      case "marker#editPopup":
        List<Double> editPosition = call.argument("position");
        String editTitle = call.argument("title");
        String editDesc = call.argument("desc");
        boolean isShow = call.argument("visible");
        int editSizeY = call.argument("anchor");

        // The checks below are sequential: position always updates, the title only if non-empty,
        // the description only if the title was applied and it is non-empty, and anchor and
        // visibility only if all that passed and anchor is non-zero. An empty title changes only
        // the position.
        if (popup == null || editPosition == null)
          break;

        popup.setPos(proj.fromWgs84(new MapPos(editPosition.get(1), editPosition.get(0))));

        if (editTitle.isEmpty())
          break;

        popup.setTitle(editTitle);

        if (editDesc.isEmpty())
          break;

        popup.setDescription(editDesc);

        if (editSizeY == 0)
          break;

        popup.setAnchorPointY(editSizeY);
        popup.setVisible(isShow);
        break;
      case "marker#createBitmap":
        // data arrives as a byte array, position as [latitude, longitude].
        byte[] listBytes = call.argument("data");
        List<Double> bitmapCoordinate = call.argument("position");
        int bitmapSize = call.argument("size");

        MapPos bitmapPos = proj.fromWgs84(new MapPos(bitmapCoordinate.get(1), bitmapCoordinate.get(0)));
        createLabel(bitmapPos, listBytes, bitmapSize);
        break;
      case "marker#hideBitmap":
        boolean isBitmapHide = call.argument("isShow");

        bitmapMarker.setVisible(isBitmapHide);
        break;
      case "marker#createDirection":
        List<Double> directionCoordinate = call.argument("position");
        int directionSize = call.argument("size");
        // Anchors must arrive as doubles, since they are read as Double.
        Double anchorX = call.argument("anchorX");
        Double anchorY = call.argument("anchorY");

        MapPos directionPos = proj.fromWgs84(new MapPos(directionCoordinate.get(1), directionCoordinate.get(0)));
        createDirectionMarker(directionPos, directionSize, anchorX.floatValue(), anchorY.floatValue());
        break;
      case "marker#hideDirection":
        boolean isDirectionHide = call.argument("isShow");

        // Ignored until "marker#createDirection" has created the marker.
        if (directionMarker == null) {
          break;
        }

        directionMarker.setVisible(isDirectionHide);
        break;
      case "marker#createListBus":
        // asset is the bus icon, assetTool the plate background, size the icon size and sizeTool
        // the plate text marker size.
        createListBus(call.argument("data"), call.argument("asset"),
          call.argument("assetTool"), call.argument("size"), call.argument("sizeTool"));
        break;
      case "marker#editListBus":
        editListBus(call.argument("data"));
        break;
      default:
        // Returns so that success is not also sent after notImplemented.
        result.notImplemented();
        return;
    }

    // Every handled case replies success, including those that left early without doing anything;
    // an exception in a case skips this reply.
    result.success(null);
  }
}
