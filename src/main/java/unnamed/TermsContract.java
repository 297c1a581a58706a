/*
 * Declares the terms presenter and a view that shows either the text or an error.
 */
package unnamed;

public interface TermsContract {

    interface TermsPresenter extends ClosablePresenter<TermsView> {
    }

    interface TermsView extends ClosableView {

        void showText(String text);

        void showError();
    }
}
