// Stand-in for the map SDK's AnimationType.
package com.rallevia.styles;

public enum AnimationType {
  ANIMATION_TYPE_NONE,
  ANIMATION_TYPE_LINEAR,
  ANIMATION_TYPE_SPRING
}
