// Stand-in for the map SDK's Text.
package com.rallevia.vectorelements;

import com.rallevia.core.MapPos;
import com.rallevia.styles.TextStyle;

public class Text extends VectorElement {
  public Text(MapPos pos, TextStyle style, String text) {
    super(pos, style);
  }
}
