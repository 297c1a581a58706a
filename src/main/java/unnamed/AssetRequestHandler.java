package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

class AssetRequestHandler extends RequestHandler {

  private static final int prefixLength = "file:///android_asset/".length();
  private final AssetManager assets;

  public AssetRequestHandler(Context context) {
    this.assets = context.getAssets();
  }

  static String getFilePath(Request data) {
    return data.uri.toString().substring(prefixLength);
  }

  @Override public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    // Only file URIs whose first path segment is android_asset qualify; the empty-segment check
    // keeps get(0) from throwing.
    return ("file".equals(uri.getScheme())
      && !uri.getPathSegments().isEmpty()
      && "android_asset".equals(uri.getPathSegments().get(0)));
  }

  @Override public RequestHandler.Result load(Request data, int networkPolicy)
    throws IOException {
    InputStream inputStream = assets.open(getFilePath(data));
    return new RequestHandler.Result(inputStream, Picasso.LoadedFrom.DISK);
  }
}
