// Stand-in for the map SDK's TextStyle.
package com.rallevia.styles;

public class TextStyle extends Style {
  TextStyle(TextStyleBuilder builder) {
    super(builder);
  }
}
