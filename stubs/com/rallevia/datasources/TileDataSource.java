// Stand-in for the map SDK's TileDataSource: the base of the tile sources.
package com.rallevia.datasources;

public class TileDataSource {
}
