// Stand-in for the map SDK's MBTilesTileDataSource: only checks that the file is a readable MBTiles database.
package com.rallevia.datasources;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.IOException;

public class MBTilesTileDataSource extends TileDataSource {
  public MBTilesTileDataSource(int minZoom, int maxZoom, String path) throws IOException {
    // A no-op error handler: the default one would delete a corrupt file.
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY, corrupt -> { })) {
      db.rawQuery("SELECT count(*) FROM tiles", null).close();
    } catch (SQLiteException e) {
      throw new IOException("Cannot read MBTiles file " + path, e);
    }
  }
}
