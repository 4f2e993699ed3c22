package io.flutter.plugins.mapofflineflutter.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Plays the Flutter host's part under Robolectric: the registrar, the messenger (the Dart side of
 * each channel) and the platform view registry. The app's assets (a folder of files, as a Flutter
 * app declares them under assets/) are installed as flutter_assets/assets/name.
 */
public class FlutterHost implements PluginRegistry.Registrar, BinaryMessenger, PlatformViewRegistry {
  public final Activity activity;
  private final ActivityController<Activity> activityController;
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();
  private final List<MethodCall> events = new ArrayList<>();

  public FlutterHost(File appAssets) throws IOException {
    File zip = File.createTempFile("flutter_assets", ".zip");
    zip.deleteOnExit();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      for (File file : appAssets.listFiles()) {
        out.putNextEntry(new ZipEntry("assets/" + lookupKeyForAsset("assets/" + file.getName())));
        out.write(Files.readAllBytes(file.toPath()));
      }
    }
    if (RuntimeEnvironment.getApplication().getAssets().addAssetPath(zip.getPath()) == 0) {
      throw new IOException("cannot add the app's assets");
    }
    activityController = Robolectric.buildActivity(Activity.class).setup();
    activity = activityController.get();
  }

  /** Moves the host activity through pause, resume, stop or destroy. */
  public void lifecycle(String state) {
    switch (state) {
      case "pause":
        activityController.pause();
        break;
      case "resume":
        activityController.resume();
        break;
      case "stop":
        activityController.stop();
        break;
      case "destroy":
        activityController.destroy();
        break;
      default:
        throw new IllegalArgumentException(state);
    }
  }

  @Override
  public Activity activity() {
    return activity;
  }

  @Override
  public Context context() {
    return RuntimeEnvironment.getApplication();
  }

  @Override
  public BinaryMessenger messenger() {
    return this;
  }

  @Override
  public String lookupKeyForAsset(String asset) {
    return "flutter_assets/" + asset;
  }

  @Override
  public PlatformViewRegistry platformViewRegistry() {
    return this;
  }

  @Override
  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    return factories.put(viewTypeId, factory) == null;
  }

  @Override
  public void send(String channel, MethodCall call) {
    events.add(call);
  }

  @Override
  public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    handlers.put(channel, handler);
  }

  /** Creates a platform view as Flutter does for an AndroidView widget. */
  public PlatformView createView(String viewType, int id, Map<String, ?> creationParams) {
    return factories.get(viewType).create(activity, id, creationParams);
  }

  /** Sends a call from Dart on channel and returns the reply as text. */
  public String invoke(String channel, String method, Object arguments) {
    final String[] reply = {"no reply"};
    handlers.get(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        reply[0] = "success " + result;
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply[0] = "error " + errorCode + ": " + errorMessage;
      }

      @Override
      public void notImplemented() {
        reply[0] = "not implemented";
      }
    });
    return reply[0];
  }

  /** Runs the main looper and returns the calls the plugin sent to Dart since the last time. */
  public List<MethodCall> takeEvents() {
    shadowOf(Looper.getMainLooper()).idle();
    List<MethodCall> taken = new ArrayList<>(events);
    events.clear();
    return taken;
  }
}
