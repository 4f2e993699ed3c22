// Stand-in for the map SDK's Bitmap: width, height and ARGB pixels, row by row.
package com.rallevia.graphics;

public class Bitmap {
  private final int width, height;
  private final int[] pixels;

  public Bitmap(int width, int height, int[] pixels) {
    this.width = width;
    this.height = height;
    this.pixels = pixels;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getPixel(int x, int y) {
    return pixels[y * width + x];
  }
}
