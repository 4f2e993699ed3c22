package io.flutter.plugins.mapofflineflutter;

import java.util.concurrent.atomic.AtomicInteger;

import io.flutter.plugin.common.PluginRegistry;

/**
 * The plugin's start: registers the offline map's platform view factory with the host.
 */
public class MapOfflineFlutterPlugin {
  public static final String VIEW_TYPE = "plugins.flutter.io/map_offline_flutter";

  public static void registerWith(PluginRegistry.Registrar registrar) {
    registrar.platformViewRegistry()
      .registerViewFactory(VIEW_TYPE, new MapOfflineFactory(new AtomicInteger(0), registrar));
  }
}
