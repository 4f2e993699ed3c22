// Stand-in for the map SDK's BalloonPopupStyle.
package com.rallevia.styles;

public class BalloonPopupStyle extends Style {
  BalloonPopupStyle(BalloonPopupStyleBuilder builder) {
    super(builder);
  }
}
