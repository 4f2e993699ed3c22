// Stand-in for the map SDK's MapView. There is no renderer: camera changes are immediate.
package com.rallevia.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.rallevia.core.MapPos;
import com.rallevia.core.MapRange;
import com.rallevia.layers.Layer;
import com.rallevia.layers.Layers;
import com.rallevia.layers.VectorElementEventListener;
import com.rallevia.layers.VectorLayer;
import com.rallevia.styles.MarkerStyle;
import com.rallevia.styles.Style;
import com.rallevia.vectorelements.VectorElement;
import com.rallevia.vectorelements.VectorElementVector;

public class MapView extends View {
  private final Options options = new Options();
  private final Layers layers = new Layers();
  private MapPos focusPos = new MapPos();
  private float zoom, rotation;
  private MapEventListener listener;

  public MapView(Context context) {
    super(context);
  }

  public Options getOptions() {
    return options;
  }

  public Layers getLayers() {
    return layers;
  }

  public void setFocusPos(MapPos pos, float duration) {
    focusPos = pos;
    moved();
  }

  public MapPos getFocusPos() {
    return focusPos;
  }

  public void setZoom(float zoom, float duration) {
    MapRange range = options.getZoomRange();
    this.zoom = Math.max(range.getMin(), Math.min(range.getMax(), zoom));
    moved();
  }

  public float getZoom() {
    return zoom;
  }

  public void setMapRotation(float rotation, float duration) {
    this.rotation = rotation;
    moved();
  }

  public float getMapRotation() {
    return rotation;
  }

  public void setMapEventListener(MapEventListener listener) {
    this.listener = listener;
  }

  public void onPause() {
    Log.i("MapView", "onPause");
  }

  public void onResume() {
    Log.i("MapView", "onResume");
  }

  public void delete() {
    Log.i("MapView", "delete");
  }

  private void moved() {
    if (listener != null) {
      listener.onMapMoved();
      listener.onMapStable();
    }
  }

  /**
   * Stands in for the renderer's touch handling; pos is in the base projection. From the top layer
   * down, each vector layer with a listener gets its top-most visible element near pos, until a
   * listener returns true. Otherwise the map event listener gets the click.
   */
  public void click(ClickType type, MapPos pos) {
    double metresPerPixel = 156543.034 / Math.pow(2, zoom);
    for (int i = layers.count() - 1; i >= 0; i--) {
      Layer layer = layers.get(i);
      VectorElementEventListener elementListener =
        layer instanceof VectorLayer ? ((VectorLayer) layer).getVectorElementEventListener() : null;
      if (elementListener == null) {
        continue;
      }
      VectorElementVector elements = ((VectorLayer) layer).getDataSource().getAll();
      for (int j = elements.size() - 1; j >= 0; j--) {
        VectorElement element = elements.get(j);
        if (element.isVisible() && element.getPos() != null
          && Math.hypot(element.getPos().getX() - pos.getX(), element.getPos().getY() - pos.getY())
          <= clickRadius(element.getStyle()) * metresPerPixel) {
          if (elementListener.onVectorElementClicked(new VectorElementClickInfo(type, pos, element, layer))) {
            return;
          }
          break;
        }
      }
    }
    if (listener != null) {
      listener.onMapClicked(new MapClickInfo(type, pos));
    }
  }

  /** In screen pixels: half the click size or size, or 10 without either. */
  private static float clickRadius(Style style) {
    float size = style.getSize();
    if (style instanceof MarkerStyle && ((MarkerStyle) style).getClickSize() > 0) {
      size = ((MarkerStyle) style).getClickSize();
    }
    return size > 0 ? size / 2 : 10;
  }
}
