package unnamed;

/**
 * Presenter-View contract for game pages
 */
public interface GameContract {

  /**
   * Errors widgets can display in place of game output
   */
  enum ViewError {
    /**
     * SSL problems
     */
    SSL_ERROR
  }

  /**
   * Actions the controller should have to interact with the views
   */
  interface GameView extends PageContract.PageView {
    /**
     * Show placeholder to indicate loading occurring
     */
    void showLoading();

    /**
     * Show an error message
     *
     * @param error Cause of failure
     */
    void showFailure(String error);

    /**
     * Show an error in place of game output
     *
     * @param error Cause of failure
     */
    void showViewError(ViewError error);

    /**
     * Show that the game cannot be loaded
     */
    void showUnavailable();

    /**
     * Show that playing requires a logged in account
     */
    void showLoginRequired();
  }

  /**
   * Actions the views can perform to interact with the controller
   */
  interface Presenter extends PageContract.Presenter<GameView> {
    /**
     * Load game
     *
     * @param id Catalog identifier for game
     */
    void loadGame(String id);
  }
}
