// Example: geocoding with one of the four services, over the sample data in example/.
import com.rallevia.core.MapPos;
import com.rallevia.geocoding.*;
import com.rallevia.packagemanager.PackageManager;
import com.rallevia.projections.Projection;

public class GeocodingExample {
  /**
   * Printed, followed by a return, when there are fewer than three arguments or when the first
   * argument names no known service.
   */
  static final String USAGE = "Arguments: SERVICE INPUT REQUEST [lang=LANG] [autocomplete] [custom=URL]\n"
      + "  offline FILE LAT,LNG | package-reverse FOLDER LAT,LNG | package FOLDER QUERY | pelias API_URL QUERY";

  public static void main(String[] args) {
    if (args.length < 3) {
      System.out.println(USAGE);
      return;
    }
    // Options after the third argument may come in any order. For a repeated lang= or custom= the
    // last one wins, and an empty value is passed to the service as it is.
    String lang = "", custom = "";
    boolean autocomplete = false;
    for (int i = 3; i < args.length; i++) {
      // The compound OR keeps autocomplete on once any argument has set it.
      autocomplete |= args[i].equals("autocomplete");
      // substring(5) drops the five characters of "lang=", so "lang=de" yields "de". The custom=
      // option below drops seven characters the same way.
      lang = args[i].startsWith("lang=") ? args[i].substring(5) : lang;
      custom = args[i].startsWith("custom=") ? args[i].substring(7) : custom;
    }
    Projection projection = new Projection();
    // The switch sets exactly one of reverse and forward, and its default case returns, so the if
    // after it never sees both as null.
    ReverseGeocodingService reverse = null;
    GeocodingService forward = null;
    switch (args[0]) {
      case "offline" -> {
        OSMOfflineReverseGeocodingService s = new OSMOfflineReverseGeocodingService(args[1]);
        s.setLanguage(lang);
        reverse = s;
      }
      case "package-reverse" -> {
        PackageManagerReverseGeocodingService s = new PackageManagerReverseGeocodingService(new PackageManager(args[1]));
        s.setLanguage(lang);
        reverse = s;
      }
      case "package" -> {
        PackageManagerGeocodingService s = new PackageManagerGeocodingService(new PackageManager(args[1]));
        s.setLanguage(lang);
        s.setAutocomplete(autocomplete);
        forward = s;
      }
      case "pelias" -> {
        PeliasOnlineGeocodingService s = new PeliasOnlineGeocodingService(args[1]);
        s.setCustomServiceURL(custom);
        s.setLanguage(lang);
        s.setAutocomplete(autocomplete);
        forward = s;
      }
      default -> {
        System.out.println(USAGE);
        return;
      }
    }
    GeocodingResultVector results;
    if (reverse != null) {
      String[] latLng = args[2].split(",");
      // The argument is "lat,lng", but MapPos takes longitude as x, so the parts are swapped:
      // "52.091,5.12" becomes MapPos(5.12, 52.091), which fromWgs84 then projects.
      MapPos location = projection.fromWgs84(new MapPos(Double.parseDouble(latLng[1]), Double.parseDouble(latLng[0])));
      results = reverse.calculateAddresses(new ReverseGeocodingRequest(projection, location));
    } else {
      results = forward.calculateAddresses(new GeocodingRequest(projection, args[2]));
    }
    System.out.println(results.size() + " result(s)");
    for (int i = 0; i < results.size(); i++) {
      GeocodingResult r = results.get(i);
      // toLatLong puts latitude in X and longitude in Y, so each line prints lat,lng in the same
      // order as the input.
      MapPos latLng = projection.toLatLong(r.pos().getX(), r.pos().getY());
      // Locale.ROOT keeps a decimal point whatever the default locale is. Rank gets two decimals
      // and coordinates get six.
      System.out.printf(java.util.Locale.ROOT, "%d. %s | rank %.2f | %.6f,%.6f%n", i + 1, String.join(", ", r.address().values()), r.rank(), latLng.getX(), latLng.getY());
    }
    results.delete();
  }
}
