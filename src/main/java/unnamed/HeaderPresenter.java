/*
 * Stores a category's name, colour and id and shows them in the header view, or shows the empty
 * state while no name is set; a tap opens the stored id. Data passed to bind before a view is
 * attached is shown on attach.
 */
package unnamed;

import unnamed.HeaderContract.HeaderPresenterContract;
import unnamed.HeaderContract.HeaderViewContract;

public class HeaderPresenter extends MvpPresenter<HeaderViewContract> implements HeaderPresenterContract {
    private String name;
    private int color;
    private int id;
    private void updateView(HeaderViewContract view) {
        // Only name decides emptiness; colour and id are not checked.
        if (name == null) {
            view.onHeaderEmpty();
        } else {
            view.setHeader(name, color);
        }
    }

    /**
     * Opens whatever id was last bound, which is 0 before any bind.
     */
    @Override public void onHeaderTap() {
        if (isAttached()) {
            getView().openCategory(id);
        }
    }

    @Override protected void onAttach(HeaderViewContract view) {
        updateView(view);
    }

    @Override protected void onDetach(HeaderViewContract view) {
        updateView(view);
    }

    @Override public void bind(String categoryName, int categoryColor, int categoryId) {
        this.name = categoryName;
        this.color = categoryColor;
        this.id = categoryId;
        if (isAttached()) {
            updateView(getView());
        }
    }
}
