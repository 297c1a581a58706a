/*
 * Presenter for the about-us screen. Its text comes from the app configuration, which reaches it
 * through the config provider it subscribes to in the constructor. Each attach runs bindView,
 * which shows the stored text, or an error when none has arrived. A config failure shows the error
 * only on a view that is attached at that moment.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.Configuration;

public class AboutUsPresenterImpl extends DismissablePresenter<AboutUsContract.AboutUsView>
        implements ConfigListener<Configuration>, AboutUsContract.AboutUsPresenter {

    private final ConfigProvider configProvider;
    private String aboutUsText;

    public AboutUsPresenterImpl() {
        configProvider = ServiceLocator.getConfigProvider();
        // onSuccess stores the text and shows it on the view already attached, if any.
        configProvider.addListener(this);
    }

    @Override
    public void onError(ApiResult error) {
        AboutUsContract.AboutUsView view = getView();
        if (view != null) {
            view.showError();
        }
    }

    protected void bindView(AboutUsContract.AboutUsView view) {
        // A null text means either that no configuration has arrived yet or that it held no
        // about-us text; both cases show the error.
        if (aboutUsText == null) {
            view.showError();
        } else {
            view.showText(aboutUsText);
        }
    }

    public void loadAboutUs(Configuration configuration) {
        aboutUsText = configuration.getNativePagesTexts().getAboutUs();
    }

    @Override
    public void onSuccess(Configuration configuration) {
        loadAboutUs(configuration);
        AboutUsContract.AboutUsView view = getView();
        if (view != null) {
            bindView(view);
        }
    }

    protected void unbindView(AboutUsContract.AboutUsView view) {

    }

    @Override
    protected void onAttach(AboutUsContract.AboutUsView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(AboutUsContract.AboutUsView view) {
        unbindView(view);
    }
}
