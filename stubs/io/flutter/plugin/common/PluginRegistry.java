// Stand-in for Flutter's v1 embedding: what the host hands a plugin when it registers it.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.platform.PlatformViewRegistry;

public interface PluginRegistry {
  interface Registrar {
    Activity activity();

    Context context();

    BinaryMessenger messenger();

    /** The key of an app asset in the app's assets: flutter_assets/asset. */
    String lookupKeyForAsset(String asset);

    PlatformViewRegistry platformViewRegistry();
  }
}
