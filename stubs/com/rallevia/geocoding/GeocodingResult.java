// Stand-in for the map SDK's GeocodingResult: a found address (its fields present, in the order of
// GeocodingCore.FIELDS), its rank (0 to 1, higher is better) and its position in the request's projection.
package com.rallevia.geocoding;

import com.rallevia.core.MapPos;
import java.util.Map;

public record GeocodingResult(Map<String, String> address, double rank, MapPos pos) {}
