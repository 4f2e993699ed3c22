// Stand-in for the map SDK's VectorElement.
package com.rallevia.vectorelements;

import com.rallevia.core.MapPos;
import com.rallevia.core.StringVariantMap;
import com.rallevia.core.Variant;
import com.rallevia.styles.Style;

public abstract class VectorElement {
  protected MapPos pos;
  protected Style style;
  private boolean visible = true;
  private StringVariantMap metaData = new StringVariantMap();

  VectorElement(MapPos pos, Style style) {
    this.pos = pos;
    this.style = style;
  }

  /** The element's position in the base projection (a line's first vertex). */
  public MapPos getPos() {
    return pos;
  }

  public Style getStyle() {
    return style;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  public Variant getMetaDataElement(String key) {
    return metaData.get(key);
  }

  public void setMetaDataElement(String key, Variant value) {
    metaData.set(key, value);
  }

  public void setMetaData(StringVariantMap metaData) {
    this.metaData = metaData;
  }

  public StringVariantMap getMetaData() {
    return metaData;
  }
}
