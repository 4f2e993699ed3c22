// Stand-in for the map SDK's BillboardOrientation.
package com.rallevia.styles;

public enum BillboardOrientation {
  BILLBOARD_ORIENTATION_FACE_CAMERA,
  BILLBOARD_ORIENTATION_GROUND
}
