package unnamed;

/**
 * Contract for the code request screen: resend, choose a code type, show the outcome.
 */
public interface RequestCodeContract {
	interface RequestCodePresenterContract extends ClosablePresenter<RequestCodeViewContract> {
		void onResendRequested();

		void onCodeTypeSelected(int typeId);
	}

	interface RequestCodeViewContract extends ClosableView, ResultView {
		void showCodeRequestedScreen();

		void showError(String error);

		void setLabels(String formType, String username);
	}
}
