package unnamed;

/**
 * Contract for the message screen: load a message by id, resend the code, show the outcome.
 */
public interface MessageContract {
	interface MessagePresenterContract extends ClosablePresenter<MessageViewContract> {
		void onResendRequested();

		void loadMessage(int messageId);
	}

	interface MessageViewContract extends ClosableView, ResultView {
		void showCodeRequestedScreen();

		void showError(String error);

		void showMessageHtml(String title, String html);
	}
}
