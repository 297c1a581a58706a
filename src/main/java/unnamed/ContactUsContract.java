/*
 * Declares the contact-us presenter and a view that shows either the text or an error.
 */
package unnamed;

public interface ContactUsContract {

    interface ContactUsPresenter extends ClosablePresenter<ContactUsView> {
    }

    interface ContactUsView extends ClosableView {

        void showText(String text);

        void showError();
    }
}
