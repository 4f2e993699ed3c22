// Stand-in for the map SDK's AnimationStyle.
package com.rallevia.styles;

public class AnimationStyle extends Style {
  AnimationStyle(AnimationStyleBuilder builder) {
    super(builder);
  }
}
