/*
 * The platform view factory the plugin registers. Each create casts the creation params to a map,
 * builds a MapOfflineController from them with the view id, and registers that controller for the
 * application's activity lifecycle callbacks. One activity-state counter is shared by every
 * controller this factory makes.
 */
package io.flutter.plugins.mapofflineflutter;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes one MapOfflineController per platform view, with the creation params as its options, and
 * registers it for the host activity's lifecycle callbacks.
 */
public class MapOfflineFactory extends PlatformViewFactory {
  /**
   * The same AtomicInteger goes to every controller. MapOfflineFlutterPlugin creates it at 0.
   */
  private final AtomicInteger activityState;
  private final PluginRegistry.Registrar registrar;

  public MapOfflineFactory(AtomicInteger state, PluginRegistry.Registrar registrar) {
    super(StandardMessageCodec.INSTANCE);
    this.activityState = state;
    this.registrar = registrar;
  }

  @SuppressWarnings("unchecked")
  @Override
  public PlatformView create(Context context, int id, Object args) {
    MapOfflineController controller = new MapOfflineController(context, registrar, id, activityState,
      (Map<String, ?>) args);
    // The callbacks are registered on the application, so they fire for every activity. The
    // channel test checks that only the registrar's activity changes the map.
    registrar.activity().getApplication().registerActivityLifecycleCallbacks(controller);
    return controller;
  }
}
