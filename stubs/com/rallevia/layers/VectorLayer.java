// Stand-in for the map SDK's VectorLayer.
package com.rallevia.layers;

import com.rallevia.datasources.LocalVectorDataSource;

public class VectorLayer extends Layer {
  private final LocalVectorDataSource dataSource;
  private VectorElementEventListener listener;

  public VectorLayer(LocalVectorDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public LocalVectorDataSource getDataSource() {
    return dataSource;
  }

  public void setVectorElementEventListener(VectorElementEventListener listener) {
    this.listener = listener;
  }

  public VectorElementEventListener getVectorElementEventListener() {
    return listener;
  }
}
