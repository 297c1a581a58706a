/*
 * Declares the about-us presenter and a view that shows either the text or an error.
 */
package unnamed;

public interface AboutUsContract {

    interface AboutUsPresenter extends ClosablePresenter<AboutUsView> {
    }

    interface AboutUsView extends ClosableView {

        void showText(String text);

        void showError();
    }
}
