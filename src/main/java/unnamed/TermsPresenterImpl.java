/*
 * Presenter that shows the terms and conditions text from the app configuration. It subscribes to
 * the config provider in its constructor and stores the text when a configuration arrives. Each
 * attach shows that text, or an error while none is stored. A config failure shows the error on an
 * attached view.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.Configuration;

public class TermsPresenterImpl extends DismissablePresenter<TermsContract.TermsView>
        implements ConfigListener<Configuration>, TermsContract.TermsPresenter {

    private final ConfigProvider configProvider;
    private String termsText;

    public TermsPresenterImpl() {
        configProvider = ServiceLocator.getConfigProvider();

        configProvider.addListener(this);
    }

    @Override
    public void onError(ApiResult error) {
        TermsContract.TermsView view = getView();

        if (view != null) {
            view.showError();
        }
    }

    protected void bindView(TermsContract.TermsView view) {
        if (termsText == null) {
            view.showError();
        } else {
            view.showText(termsText);
        }
    }

    public void loadTerms(Configuration configuration) {
        termsText = configuration.getNativePagesTexts().getTermsAndConditions();
    }

    /**
     * Only stores the text; it reaches a view through bindView on the next attach.
     */
    @Override
    public void onSuccess(Configuration configuration) {
        loadTerms(configuration);
    }

    protected void unbindView(TermsContract.TermsView view) {
    }

    @Override
    protected void onAttach(TermsContract.TermsView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(TermsContract.TermsView view) {
        unbindView(view);
    }
}
