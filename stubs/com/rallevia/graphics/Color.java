// Stand-in for the map SDK's Color.
package com.rallevia.graphics;

public class Color {
  private final int argb;

  public Color(int argb) {
    this.argb = argb;
  }

  public int getARGB() {
    return argb;
  }
}
