package unnamed;

/**
 * Contract for the message screen: load a message by id, resend the code, show the outcome.
 */
public interface RequestCodeContract {
	interface RequestCodePresenterContract extends ClosablePresenter<RequestCodeViewContract> {
		void onResendRequested();

		void loadMessage(int messageId);
	}

	interface RequestCodeViewContract extends ClosableView, ResultView {
		void showCodeRequestedScreen();

		void showError(String error);

		void showMessageHtml(String title, String html);
	}
}
