/*
 * Tests the four geocoding services on the sample data. The offline reverse service reads a
 * GeoJSON file. The package manager services read a temporary folder holding two copied sample
 * files. The Pelias service queries a local HTTP server built from the same file. Each service
 * test also checks that an anonymous subclass whose calculateAddresses calls super gives the same
 * results. Later tests cover how Java objects bind to native handles, then the rules: the reverse
 * search radius and rank, the order of forward results, autocomplete and language fallback.
 */
package com.rallevia.geocoding;

import static org.junit.Assert.*;

import com.rallevia.core.MapPos;
import com.rallevia.packagemanager.PackageManager;
import com.rallevia.projections.Projection;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** The four services over the sample data in example/, then the rules they rest on. */
public class GeocodingServicesTest {
  /**
   * The one sample file: the offline service reads it, PeliasServer serves it, and packages()
   * copies it as eastbrook.geojson.
   */
  private static final String FILE = "example/addresses.geojson";
  /**
   * All requests are built and all results decoded through this one projection, so positions are
   * compared in latitude and longitude.
   */
  private static final Projection PROJ = new Projection();
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static MapPos at(double lat, double lng) {
    // MapPos takes longitude as x, so lat and lng are swapped before projecting.
    return PROJ.fromWgs84(new MapPos(lng, lat));
  }

  /** Each result as its name, else street and house number. */
  private static List<String> labels(GeocodingResultVector v) {
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < v.size(); i++) {
      Map<String, String> a = v.get(i).address();
      // With no "name", the label is "street housenumber". If those keys are missing too, string
      // concatenation gives "null null".
      labels.add(a.getOrDefault("name", a.get("street") + " " + a.get("housenumber")));
    }
    return labels;
  }

  private static GeocodingResultVector reverse(ReverseGeocodingService s, double lat, double lng) {
    return s.calculateAddresses(new ReverseGeocodingRequest(PROJ, at(lat, lng)));
  }

  private static GeocodingResultVector forward(GeocodingService s, String query) {
    return s.calculateAddresses(new GeocodingRequest(PROJ, query));
  }

  /** A manager whose packages are both sample files. */
  private PackageManager packages() throws IOException {
    Path dir = tmp.getRoot().toPath();
    // TemporaryFolder gives each test a new empty root, so each test's PackageManager sees exactly
    // the two copied packages.
    Files.copy(Paths.get(FILE), dir.resolve("eastbrook.geojson"));
    Files.copy(Paths.get("example/packages/northfield.geojson"), dir.resolve("northfield.geojson"));
    return new PackageManager(dir.toString());
  }

  @Test
  public void offlineReverseFromFile() {
    OSMOfflineReverseGeocodingService s = new OSMOfflineReverseGeocodingService(FILE);
    // The query point lies on Central Station. The assertion below fixes both the order of results
    // and that a named place is labelled by its name.
    GeocodingResultVector v = reverse(s, 52.091, 5.12);
    assertEquals(List.of("Central Station", "Station Square 4"), labels(v));
    MapPos latLng = PROJ.toLatLong(v.get(0).pos().getX(), v.get(0).pos().getY());
    // X is latitude after toLatLong, and the round trip through the projection holds to 1e-9.
    assertEquals(52.091, latLng.getX(), 1e-9);
    assertEquals(5.12, latLng.getY(), 1e-9);
    // The German name replaces the default one, while the unnamed address keeps its street label.
    s.setLanguage("de");
    assertEquals(List.of("Hauptbahnhof", "Station Square 4"), labels(reverse(s, 52.091, 5.12)));
    // The override only calls super, so its results must match those of the plain service.
    OSMOfflineReverseGeocodingService sub = new OSMOfflineReverseGeocodingService(FILE) {
      @Override
      public GeocodingResultVector calculateAddresses(ReverseGeocodingRequest request) {
        return super.calculateAddresses(request);
      }
    };
    assertEquals(List.of("Central Station", "Station Square 4"), labels(reverse(sub, 52.091, 5.12)));
  }

  @Test
  public void packageManagerReverse() throws IOException {
    PackageManager pm = packages();
    PackageManagerReverseGeocodingService s = new PackageManagerReverseGeocodingService(pm);
    assertEquals(List.of("Mill Lane 1", "Mill Lane 3", "Mill Lane 5"), labels(reverse(s, 52.09, 5.12)));
    // This point comes from the second package, so a reverse search covers every package in the
    // folder.
    assertEquals("Northfield Library", labels(reverse(s, 52.2, 5.3)).get(0));
    PackageManagerReverseGeocodingService sub = new PackageManagerReverseGeocodingService(pm) {
      @Override
      public GeocodingResultVector calculateAddresses(ReverseGeocodingRequest request) {
        return super.calculateAddresses(request);
      }
    };
    assertEquals("Northfield Library", labels(reverse(sub, 52.2, 5.3)).get(0));
  }

  @Test
  public void packageManagerForward() throws IOException {
    PackageManager pm = packages();
    PackageManagerGeocodingService s = new PackageManagerGeocodingService(pm);
    assertEquals(List.of("Orchard Road 3", "Orchard Road 8"), labels(forward(s, "Orchard Road")));
    // Without autocomplete the partial word "ro" matches nothing. The same query succeeds once
    // autocomplete is on.
    assertEquals(0, forward(s, "orchard ro").size());
    s.setAutocomplete(true);
    assertEquals(List.of("Orchard Road 3", "Orchard Road 8"), labels(forward(s, "orchard ro")));
    PackageManagerGeocodingService sub = new PackageManagerGeocodingService(pm) {
      @Override
      public GeocodingResultVector calculateAddresses(GeocodingRequest request) {
        return super.calculateAddresses(request);
      }
    };
    assertEquals(List.of("Orchard Road 3", "Orchard Road 8"), labels(forward(sub, "Orchard Road")));
  }

  @Test
  public void peliasOnlineAgainstServerStandIn() throws IOException {
    // Port 0 lets the system pick a free port, which is read back from the server's address.
    HttpServer server = PeliasServer.start(FILE, 0);
    String url = "http://127.0.0.1:" + server.getAddress().getPort(), closed;
    // A port is bound and released at once, so requests to "closed" find nothing listening there.
    try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      closed = "http://127.0.0.1:" + free.getLocalPort();
    }
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    try {
      PeliasOnlineGeocodingService s = new PeliasOnlineGeocodingService(url);
      assertEquals(List.of("Central Station"), labels(forward(s, "central station")));
      assertEquals(0, forward(s, "central sta").size());
      s.setAutocomplete(true);
      s.setLanguage("de");
      assertEquals(List.of("Hauptbahnhof"), labels(forward(s, "central sta")));
      // The constructor URL cannot be reached, so an answer can only come from the custom URL set
      // next.
      PeliasOnlineGeocodingService custom = new PeliasOnlineGeocodingService(closed);
      custom.setCustomServiceURL(url);
      assertEquals(List.of("Town Hall"), labels(forward(custom, "town hall")));
      PeliasOnlineGeocodingService sub = new PeliasOnlineGeocodingService(url) {
        @Override
        public GeocodingResultVector calculateAddresses(GeocodingRequest request) {
          return super.calculateAddresses(request);
        }
      };
      assertEquals(List.of("Town Hall"), labels(forward(sub, "town hall")));
      // System.err is redirected only around the call that must fail. The finally block restores
      // it and stops the server even if an assertion fails.
      System.setErr(new PrintStream(log, true));
      // A request that cannot connect yields an empty result and no exception.
      assertEquals(0, forward(new PeliasOnlineGeocodingService(closed), "town hall").size());
    } finally {
      System.setErr(err);
      server.stop(0);
    }
    // Checked after the finally block, once System.err is restored, and after everything the
    // failing call logged.
    assertTrue(log.toString().contains("ERROR: Geocoding request " + closed));
  }

  @Test
  public void handlePlumbing() {
    OSMOfflineReverseGeocodingService s = new OSMOfflineReverseGeocodingService(FILE);
    // getCPtr gives the handle bound to s. Looking that handle up returns the same Java object,
    // while handle 0 returns null.
    long p = OSMOfflineReverseGeocodingService.getCPtr(s);
    assertSame(s, OSMOfflineReverseGeocodingService.swigCreatePolymorphicInstance(p, false));
    assertNull(OSMOfflineReverseGeocodingService.swigCreatePolymorphicInstance(0, false));
    // A handle made directly through the JNI call has no Java object yet, so the lookup with
    // ownership true builds a new one.
    long unbound = OSMOfflineReverseGeocodingServiceModuleJNI.new_OSMOfflineReverseGeocodingService(FILE);
    OSMOfflineReverseGeocodingService t = OSMOfflineReverseGeocodingService.swigCreatePolymorphicInstance(unbound, true);
    assertNotSame(s, t);
    assertEquals(unbound, OSMOfflineReverseGeocodingService.getCPtr(t));
    // Once ownership is released, delete leaves the native object and its binding in place.
    // Deleting the owned t frees its object, after which the class name lookup returns null.
    s.swigReleaseOwnership();
    s.delete(); // not owned: the native object lives on, still bound to s
    assertSame(s, OSMOfflineReverseGeocodingService.swigCreatePolymorphicInstance(p, false));
    t.delete(); // owned: freed
    assertNull(OSMOfflineReverseGeocodingServiceModuleJNI.OSMOfflineReverseGeocodingService_swigGetClassName(unbound, null));
  }

  // The rules the services rest on.

  @Test
  public void reverseRadiusEdgeAndRank() throws IOException {
    // One metre of latitude on a sphere of radius 6378137 m, converted to degrees. Points are
    // placed 101, 99 and 0 metres north of 52,5.
    double metre = Math.toDegrees(1 / 6378137.0);
    String points = "";
    for (int m : new int[] {101, 99, 0}) {
      points += String.format(Locale.ROOT, ",{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[5,%s]},"
          + "\"properties\":{\"name\":\"%d m\"}}", 52 + m * metre, m);
    }
    Path file = tmp.newFile().toPath();
    Files.writeString(file, "{\"type\":\"FeatureCollection\",\"features\":[" + points.substring(1) + "]}");
    GeocodingResultVector v = reverse(new OSMOfflineReverseGeocodingService(file.toString()), 52, 5);
    // The 101 m point is left out and the 99 m point kept, so the search radius lies between them;
    // results come nearest first.
    assertEquals(List.of("0 m", "99 m"), labels(v));
    assertEquals(1, v.get(0).rank(), 1e-9);
    // Rank is 1 at 0 m and 0.01 at 99 m. Both values fit 1 − d/100, for example 1 − 99/100 = 0.01.
    assertEquals(0.01, v.get(1).rank(), 1e-6);
  }

  @Test
  public void forwardRanksFewerUnnamedWordsFirst() throws IOException {
    GeocodingResultVector v = forward(new PackageManagerGeocodingService(packages()), "mill lane");
    // The order is fixed in full. The named bakery comes last, and rank drops strictly from the
    // first result to the second and from the fourth to the fifth.
    assertEquals(List.of("Mill Lane 9", "Mill Lane 1", "Mill Lane 3", "Mill Lane 5", "Mill Lane Bakery"), labels(v));
    assertTrue(v.get(0).rank() > v.get(1).rank() && v.get(3).rank() > v.get(4).rank());
  }

  @Test
  public void autocompleteOnlyLastWordIsPrefixAndRanksLower() throws IOException {
    PackageManagerGeocodingService s = new PackageManagerGeocodingService(packages());
    s.setAutocomplete(true);
    // Only the last word may be a prefix, so "orch" in the first position makes the query fail.
    assertEquals(0, forward(s, "orch road").size());
    // A prefix match ranks below the full word for the same place.
    assertTrue(forward(s, "orchard ro").get(0).rank() < forward(s, "orchard road").get(0).rank());
  }

  @Test
  public void languagePicksNameOrFallsBackAndPlainNameStillMatches() throws IOException {
    PackageManagerGeocodingService s = new PackageManagerGeocodingService(packages());
    s.setLanguage("fr");
    // Town Hall has no French name, so it keeps its plain label. Central Station is found through
    // its French name and shown as it.
    assertEquals(List.of("Town Hall"), labels(forward(s, "town hall")));
    assertEquals(List.of("Gare centrale"), labels(forward(s, "gare")));
    s.setLanguage("de");
    // The plain name still matches when a language is set, while the label shown is the German
    // one.
    assertEquals(List.of("Hauptbahnhof"), labels(forward(s, "central station")));
  }
}
