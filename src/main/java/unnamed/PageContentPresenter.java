/*
 * Presents a web page: it normalizes the page URL and optional POST data, tells an attached view
 * to load them when the network monitor reports a connection, and relays load completion, errors
 * and retries to the view. onAttach leads to bindView, and onContentLoaded replaces the source and
 * reloads it. Several callbacks do nothing here.
 */
package unnamed;

public class PageContentPresenter<V extends PageContract.PageView> extends DismissablePresenter<V>
    implements PageContract.Presenter<V> {

    private String url;
    private byte[] postData;
    private final NetworkMonitor networkMonitor = ServiceLocator.getNetworkMonitor();

    public PageContentPresenter() {
    }

    public PageContentPresenter(String url, byte[] postData) {
        setSource(url, postData);
    }

    private void setSource(String url, byte[] postData) {
        if (StringUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url has to be specified");
        }
        this.url = url.contains("://") ? url : "http://" + url;
        this.postData = postData;
    }

    /**
     * Turns the loading state on before handing the source to the view. onLoadFinished turns it
     * off.
     */
    protected void loadPage(V view) {
        view.setLoading(true);
        view.showContent(url, postData);
    }

    protected void bindView(V view) {
        if (networkMonitor.isConnected()) {
            loadPage(view);
        } else {
            // With no connection the view is shown loading and then closed, and no content is
            // requested.
            view.showLoading();
            view.close();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    @Override
    public PageContract.Document resolveLink(String url) {
        return null;
    }

    @Override
    public void onLoadFinished() {
        PageContract.PageView view = getView();
        if (view != null) {
            view.setLoading(false);
        }
    }

    @Override
    public void onContentLoaded(String url, byte[] postData) {
        setSource(url, postData);
        V view = getView();
        if (view != null) {
            loadPage(view);
        }
    }

    @Override
    public void onError(PageContract.ErrorType errorType, String message) {
        PageContract.PageView view = getView();
        if (view != null) {
            // Only a connection error while the monitor reports no network shows the no-connection
            // state. Every other case, including a connection error while connected, shows the
            // given message.
            if (errorType == PageContract.ErrorType.CONNECTION_ERROR && !networkMonitor.isConnected()) {
                view.showNoConnection();
            } else {
                view.showMessage(message);
            }
        }
    }

    @Override
    public void onRetry() {
        // Retrying closes the view and does not reload the page.
        PageContract.PageView view = getView();
        if (view != null) {
            view.close();
        }
    }

    @Override
    public void onStop() {
    }

    protected void unbindView(V view) {
    }

    @Override
    protected void onAttach(V view) {
        bindView(view);
    }

    @Override
    protected void onDetach(V view) {
        unbindView(view);
    }
}
