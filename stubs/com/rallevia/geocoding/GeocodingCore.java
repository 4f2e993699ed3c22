// Stand-in for the map SDK's native geocoding core: native objects as handles, address data, matching, ranking, HTTP.
package com.rallevia.geocoding;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.rallevia.core.MapPos;
import com.rallevia.projections.Projection;
import com.rallevia.utils.Log;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.json.*;

public final class GeocodingCore {
  /** How far (metres) reverse geocoding looks around the location. */
  public static final double RADIUS = 100;
  static final String[] FIELDS = {"name", "housenumber", "street", "neighbourhood", "locality", "region", "country", "postalcode"};
  private static final Map<Long, Obj> OBJECTS = new ConcurrentHashMap<>();
  private static final AtomicLong LAST = new AtomicLong();

  /** A native object: its class, its source, the Java instance bound to it (whoever owns it), its settings. */
  static final class Obj {
    String className, language = "", customURL = "";
    Object source, director;
    boolean autocomplete;
  }

  record Hit(JSONObject feature, double rank) {}

  /** Makes a native object; returns its handle, never 0. */
  public static long create(String className, Object source) {
    Obj o = new Obj();
    o.className = className;
    o.source = source;
    long p = LAST.incrementAndGet();
    OBJECTS.put(p, o);
    return p;
  }

  /** The object of handle p; for 0 or a freed handle, a blank one that nothing keeps. */
  static Obj get(long p) {
    return OBJECTS.getOrDefault(p, new Obj());
  }

  static Object source(long p) {
    return get(p).source;
  }

  static void delete(long p) {
    OBJECTS.remove(p);
  }

  /**
   * The Java object bound to p when its class overrides its service's calculateAddresses: a native
   * virtual call goes back to it, as a director's does. Else null, and the native method answers.
   */
  static <T> T override(long p, Class<T> service, Class<?> request) {
    Object d = get(p).director;
    try {
      return d != null && d.getClass().getMethod("calculateAddresses", request).getDeclaringClass() != service ? service.cast(d) : null;
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  /** Over p's address file or package folder: the addresses within RADIUS, rank 1 at distance 0 down to 0 at RADIUS. */
  static long reverse(long p, long requestPtr) {
    ReverseGeocodingRequest r = (ReverseGeocodingRequest) source(requestPtr);
    MapPos at = r.projection.toLatLong(r.location.getX(), r.location.getY());
    List<Hit> hits = new ArrayList<>();
    for (JSONObject f : load((String) source(p))) {
      double d = distance(at.getX(), at.getY(), coord(f, 1), coord(f, 0));
      if (d <= RADIUS) {
        hits.add(new Hit(f, 1 - d / RADIUS));
      }
    }
    return results(p, best(hits), r.projection);
  }

  static long forward(long p, long requestPtr) {
    GeocodingRequest r = (GeocodingRequest) source(requestPtr);
    Obj o = get(p);
    return results(p, match(load((String) o.source), r.query, o.autocomplete, o.language), r.projection);
  }

  /**
   * The addresses whose words (name in lang and plain name included) hold every word of the query,
   * case-insensitive (with autocomplete the last may be a prefix), best first: rank is the share of
   * the address's words the query names, a prefix counting for its share of the word.
   */
  static List<Hit> match(List<JSONObject> features, String query, boolean autocomplete, String lang) {
    List<String> words = words(query);
    List<Hit> hits = new ArrayList<>();
    next:
    for (JSONObject f : features) {
      String name = f.optJSONObject("properties").optString("name");
      Set<String> tokens = new HashSet<>(words(String.join(" ", address(f, lang).values()) + " " + name));
      double named = 0;
      for (int i = 0; i < words.size(); i++) {
        String w = words.get(i);
        double share = 0;
        for (String t : tokens) {
          boolean prefix = autocomplete && i == words.size() - 1 && t.startsWith(w);
          share = Math.max(share, t.equals(w) ? 1 : prefix ? (double) w.length() / t.length() : 0);
        }
        if (share == 0) {
          continue next;
        }
        named += share;
      }
      if (named > 0) {
        hits.add(new Hit(f, Math.min(1, named / tokens.size())));
      }
    }
    return best(hits);
  }

  /** GET base/v1/search or /v1/autocomplete ?text= [&lang=], base the custom URL if set, else the API URL. */
  static long online(long p, long requestPtr) {
    GeocodingRequest r = (GeocodingRequest) source(requestPtr);
    Obj o = get(p);
    String base = empty(o.customURL) ? String.valueOf(o.source) : o.customURL;
    String url = base.replaceAll("/+$", "") + "/v1/" + (o.autocomplete ? "autocomplete" : "search") + "?text="
        + URLEncoder.encode(r.query, UTF_8) + (empty(o.language) ? "" : "&lang=" + URLEncoder.encode(o.language, UTF_8));
    List<Hit> hits = new ArrayList<>();
    try {
      HttpURLConnection c = (HttpURLConnection) URI.create(url).toURL().openConnection();
      c.setConnectTimeout(5000);
      c.setReadTimeout(10000);
      if (c.getResponseCode() != 200) {
        throw new IOException("HTTP status " + c.getResponseCode());
      }
      try (InputStream in = c.getInputStream()) {
        for (JSONObject f : points(new JSONObject(new String(in.readAllBytes(), UTF_8)))) {
          hits.add(new Hit(f, f.getJSONObject("properties").optDouble("confidence", 1)));
        }
      }
    } catch (Exception e) {
      Log.error("Geocoding request " + url + " failed: " + e);
      hits.clear();
    }
    return results(p, hits, r.projection);
  }

  /** The hits as a FeatureCollection: each point with its address (name in lang) and rank as confidence. */
  static String collection(List<Hit> hits, String lang) throws JSONException {
    JSONArray features = new JSONArray();
    for (Hit h : hits) {
      JSONObject props = new JSONObject(address(h.feature(), lang)).put("confidence", h.rank());
      features.put(new JSONObject(h.feature(), new String[] {"type", "geometry"}).put("properties", props));
    }
    return new JSONObject().put("type", "FeatureCollection").put("features", features).toString();
  }

  /** The points of a GeoJSON file, or of every package (*.geojson) in a folder; a failure is logged. */
  static List<JSONObject> load(String path) {
    List<JSONObject> all = new ArrayList<>();
    try {
      List<Path> files = List.of(Paths.get(path));
      if (Files.isDirectory(files.get(0))) {
        try (var s = Files.list(files.get(0))) {
          files = s.filter(f -> f.toString().endsWith(".geojson")).sorted().toList();
        }
      }
      for (Path f : files) {
        all.addAll(points(new JSONObject(Files.readString(f))));
      }
    } catch (Exception e) {
      Log.error("Could not read address data " + path + ": " + e);
    }
    return all;
  }

  private static List<JSONObject> points(JSONObject collection) throws JSONException {
    List<JSONObject> points = new ArrayList<>();
    JSONArray features = collection.getJSONArray("features");
    for (int i = 0; i < features.length(); i++) {
      JSONObject f = features.getJSONObject(i);
      if (f.getJSONObject("geometry").getString("type").equals("Point") && f.has("properties")) {
        points.add(f);
      }
    }
    return points;
  }

  /** The address fields present; name is name:lang when lang is set and the address has one. */
  static Map<String, String> address(JSONObject f, String lang) {
    JSONObject props = f.optJSONObject("properties");
    Map<String, String> address = new LinkedHashMap<>();
    for (String k : FIELDS) {
      String v = k.equals("name") && !empty(lang) ? props.optString("name:" + lang, props.optString(k)) : props.optString(k);
      if (!v.isEmpty()) {
        address.put(k, v);
      }
    }
    return address;
  }

  private static long results(long p, List<Hit> hits, Projection projection) {
    List<GeocodingResult> results = new ArrayList<>();
    for (Hit h : hits) {
      MapPos lngLat = new MapPos(coord(h.feature(), 0), coord(h.feature(), 1));
      Map<String, String> address = Collections.unmodifiableMap(address(h.feature(), get(p).language));
      results.add(new GeocodingResult(address, h.rank(), projection.fromWgs84(lngLat)));
    }
    return create("GeocodingResultVector", results);
  }

  private static List<Hit> best(List<Hit> hits) {
    hits.sort(Comparator.comparingDouble(h -> -h.rank()));
    return hits;
  }

  private static List<String> words(String text) {
    List<String> words = new ArrayList<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")));
    words.remove("");
    return words;
  }

  private static boolean empty(String s) {
    return s == null || s.isEmpty();
  }

  private static double coord(JSONObject f, int i) {
    return f.optJSONObject("geometry").optJSONArray("coordinates").optDouble(i);
  }

  /** Great-circle distance in metres on the projection's sphere. */
  private static double distance(double lat1, double lng1, double lat2, double lng2) {
    double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
    return 2 * 6378137 * Math.asin(Math.sqrt(a));
  }
}
