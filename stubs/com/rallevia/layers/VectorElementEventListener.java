// Stand-in for the map SDK's VectorElementEventListener.
package com.rallevia.layers;

import com.rallevia.ui.VectorElementClickInfo;

public abstract class VectorElementEventListener {
  /** Returns true to consume the click. */
  public boolean onVectorElementClicked(VectorElementClickInfo clickInfo) {
    return false;
  }
}
