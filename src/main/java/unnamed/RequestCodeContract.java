package unnamed;

/**
 * Contract for the code request screen: resend, choose a code type, show the outcome.
 */
public interface RequestCodeContract {
	interface RequestCodePresenterContract extends ScreenPresenter<RequestCodeViewContract> {
		void onResendRequested();

		void onCodeTypeSelected(int typeId);
	}

	interface RequestCodeViewContract extends ScreenView, StatusView {
		void showCodeRequestedScreen();

		void showError(String error);

		void setLabels(String formType, String username);
	}
}
