package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable pair of strings describing a cached resource.
 */
public class CachedResource implements Parcelable {
    public final String fileUri;
    public final String mimeType;

    public CachedResource(String fileUri, String mimeType) {
        this.fileUri = fileUri;
        this.mimeType = mimeType;
    }

    private CachedResource(Parcel in) {
        this.fileUri = in.readString();
        this.mimeType = in.readString();
    }

    public static final Creator<CachedResource> CREATOR = new Creator<CachedResource>() {
        @Override
        public CachedResource createFromParcel(Parcel parcel) {
            return new CachedResource(parcel);
        }

        @Override
        public CachedResource[] newArray(int size) {
            return new CachedResource[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // File URI then MIME type; the private constructor reads in this order, and the binder reply relies
        // on it.
        parcel.writeString(fileUri);
        parcel.writeString(mimeType);
    }
}
