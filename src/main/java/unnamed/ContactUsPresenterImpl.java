/*
 * Presenter that shows the contact-us text from the app configuration. It subscribes to the config
 * provider in its constructor and stores the text when a configuration arrives. Each time a view
 * attaches it shows that text, or an error if none is stored. A config failure shows the error on
 * an attached view.
 */
package unnamed;

import com.zaltanor.androidnative.model.cdn.Configuration;

public class ContactUsPresenterImpl extends DismissablePresenter<ContactUsContract.ContactUsView>
        implements ConfigListener<Configuration>, ContactUsContract.ContactUsPresenter {

    private final ConfigProvider configProvider;
    private String contactUsText;

    public ContactUsPresenterImpl() {
        configProvider = ServiceLocator.getConfigProvider();
        configProvider.addListener(this);
    }

    @Override
    public void onError(ApiResult error) {
        ContactUsContract.ContactUsView view = getView();

        if (view != null) {
            view.showError();
        }
    }

    protected void bindView(ContactUsContract.ContactUsView view) {
        if (contactUsText == null) {
            view.showError();
        } else {
            view.showText(contactUsText);
        }
    }

    public void loadContactUs(Configuration configuration) {
        contactUsText = configuration.getNativePagesTexts().getContactUs();
    }

    /**
     * Only stores the text; a view sees it through bindView when it next attaches.
     */
    @Override
    public void onSuccess(Configuration configuration) {
        loadContactUs(configuration);
    }

    protected void unbindView(ContactUsContract.ContactUsView view) {

    }

    @Override
    protected void onAttach(ContactUsContract.ContactUsView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(ContactUsContract.ContactUsView view) {
        unbindView(view);
    }
}
