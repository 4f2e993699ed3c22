// Stand-in for the map SDK's BitmapUtils.
package com.rallevia.utils;

import com.rallevia.graphics.Bitmap;

public class BitmapUtils {
  public static Bitmap createBitmapFromAndroidBitmap(android.graphics.Bitmap bitmap) {
    int w = bitmap.getWidth(), h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    return new Bitmap(w, h, pixels);
  }
}
