// Stand-in for the map SDK's CartoBaseMapStyle.
package com.rallevia.layers;

public enum CartoBaseMapStyle {
  CARTO_BASEMAP_STYLE_POSITRON,
  CARTO_BASEMAP_STYLE_VOYAGER,
  CARTO_BASEMAP_STYLE_DARKMATTER
}
