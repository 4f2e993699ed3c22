// Stand-in for the map SDK's LocalVectorDataSource.
package com.rallevia.datasources;

import com.rallevia.projections.Projection;
import com.rallevia.vectorelements.VectorElement;
import com.rallevia.vectorelements.VectorElementVector;

public class LocalVectorDataSource {
  private final VectorElementVector elements = new VectorElementVector();

  public LocalVectorDataSource(Projection projection) {
  }

  public void add(VectorElement element) {
    elements.add(element);
  }

  public boolean remove(VectorElement element) {
    return elements.remove(element);
  }

  public void clear() {
    elements.clear();
  }

  /** A copy, in the order the elements were added. */
  public VectorElementVector getAll() {
    return (VectorElementVector) elements.clone();
  }
}
