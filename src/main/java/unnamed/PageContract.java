/*
 * Declares the contract between the web page presenter and its view. Page lifecycle, loading and
 * error callbacks go to the presenter; content, loading and background commands go to the view. It
 * also defines an error category and a record for a local document.
 */
package unnamed;

public interface PageContract {
    interface Presenter<V extends PageView> extends ClosablePresenter<V> {
        void onStart();
        boolean shouldOverrideUrl(String url);
        Document resolveLink(String url);
        void onLoadFinished();
        void onContentLoaded(String url, byte[] postData);
        void onError(ErrorType errorType, String message);
        void onStop();
        void onRetry();
    }

    interface PageView extends ClosableView, ResultView {
        void setPageBackground(int color);
        void showContent(String url, byte[] postData);
        void showLoading();
    }

    public enum ErrorType {
        CONNECTION_ERROR,
        UNKNOWN
    }

    /**
     * A locally stored document: the URL of its file and its MIME type.
     */
    public static class Document {
        public String url;
        public String mimeType;
    }
}
