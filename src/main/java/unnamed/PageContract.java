package unnamed;

/**
 * Contract between a page presenter and its view. The presenter receives load events and errors,
 * and the view shows content, loading and error states.
 */
public interface PageContract {
    interface Presenter<V extends View2> extends ClosablePresenter<V> {
        void onStart();
        boolean shouldOverrideUrl(String url);
        Document resolveLink(String url);
        void onLoadFinished();
        void onContentLoaded(String mimeType, byte[] content);
        void onError(ErrorType errorType, String message);
        void onStop();
        void onRetry();
    }

    interface View2 extends ClosableView, ResultView {
        void showErrorMessage(int resId);
        void showContent(String mimeType, byte[] content);
        void showLoading();
    }

    public enum ErrorType {
        CONNECTION_ERROR,
        UNKNOWN
    }

    /**
     * A locally stored document: the URL of its file and its content (MIME) type.
     */
    public static class Document {
        public String url;
        public String content;
    }
}
