// Stand-in for the map SDK's MapPos (the SDK's native core is not available here).
package com.rallevia.core;

/** A position: x and y in a projection's units (longitude and latitude for WGS84). */
public class MapPos {
  private final double x, y;

  public MapPos() {
    this(0, 0);
  }

  public MapPos(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  @Override
  public String toString() {
    return "MapPos [x=" + x + ", y=" + y + "]";
  }
}
