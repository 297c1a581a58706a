package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

class AssetRequestHandler extends ImageSourceHandler {

  /**
   * Length of the fixed prefix in front of an asset name.
   */
  private static final int prefixLength = "file:///android_asset/".length();
  private final AssetManager assets;

  public AssetRequestHandler(Context context) {
    this.assets = context.getAssets();
  }

  static String getFilePath(LoadRequest data) {
    return data.uri.toString().substring(prefixLength);
  }

  @Override public boolean canHandleRequest(LoadRequest data) {
    Uri uri = data.uri;
    // Accepts file URIs whose first path segment is android_asset.
    return ("file".equals(uri.getScheme())
      && !uri.getPathSegments().isEmpty()
      && "android_asset".equals(uri.getPathSegments().get(0)));
  }

  @Override public ImageSourceHandler.Result load(LoadRequest data, int networkPolicy)
    throws IOException {
    InputStream inputStream = assets.open(getFilePath(data));
    // Assets are reported as DISK loads.
    return new ImageSourceHandler.Result(inputStream, ImageLoader.LoadedFrom.DISK);
  }
}
