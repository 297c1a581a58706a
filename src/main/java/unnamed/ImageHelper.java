package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Singleton wrapper around the image loader. Call displayImage() to display an image in an
 * ImageView from anywhere.
 */
public class ImageHelper {

  private static ImageHelper instance;

  private Picasso loader;

  /**
   * Constructor with private visibility to force getInstance() usage.
   */
  private ImageHelper(Context context) {
    loader = new Picasso.Builder(context).addRequestHandler(new AssetRequestHandler(context)).build();
  }

  // Implement singleton pattern: there should only be a single instance of this class
  public static ImageHelper getInstance(Context context) {
    // The loader is built with the first caller's context. Contexts passed on later calls are
    // ignored.
    if (instance == null) {
      instance = new ImageHelper(context);
    }
    return instance;
  }

  public void displayImage(ImageView view, String imageUrl, int placeholderId) {
    // An empty URL shows the placeholder at once and starts no load. A null URL is not accepted.
    if (imageUrl.isEmpty()) {
      view.setImageResource(placeholderId);
      return;
    }
    loader.load(imageUrl)
      .placeholder(placeholderId)
      .into(view);
  }

}
