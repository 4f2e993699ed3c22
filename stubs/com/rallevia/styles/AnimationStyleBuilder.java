// Stand-in for the map SDK's AnimationStyleBuilder.
package com.rallevia.styles;

public class AnimationStyleBuilder extends StyleBuilder {
  public void setPhaseInDuration(float duration) {
    values.put("phaseInDuration", duration);
  }

  public void setSizeAnimationType(AnimationType type) {
    values.put("sizeAnimationType", type);
  }

  public AnimationStyle buildStyle() {
    return new AnimationStyle(this);
  }
}
