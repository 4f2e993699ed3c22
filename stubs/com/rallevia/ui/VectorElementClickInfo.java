// Stand-in for the map SDK's VectorElementClickInfo.
package com.rallevia.ui;

import com.rallevia.core.MapPos;
import com.rallevia.layers.Layer;
import com.rallevia.vectorelements.VectorElement;

public class VectorElementClickInfo extends MapClickInfo {
  private final VectorElement element;

  public VectorElementClickInfo(ClickType clickType, MapPos clickPos, VectorElement element, Layer layer) {
    super(clickType, clickPos);
    this.element = element;
  }

  public VectorElement getVectorElement() {
    return element;
  }
}
