// Stand-in for the map SDK's Layers: the map's layers, bottom first.
package com.rallevia.layers;

import java.util.ArrayList;
import java.util.List;

public class Layers {
  private final List<Layer> layers = new ArrayList<>();

  public void clear() {
    layers.clear();
  }

  public void add(Layer layer) {
    layers.add(layer);
  }

  public void insert(int index, Layer layer) {
    layers.add(index, layer);
  }

  public int count() {
    return layers.size();
  }

  public Layer get(int index) {
    return layers.get(index);
  }
}
