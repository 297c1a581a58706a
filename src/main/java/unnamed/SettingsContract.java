/*
 * Declares the settings screen: a version source, presenter handlers for volume, the notification
 * toggle, EULA, privacy and logout, and the view's matching display calls.
 */
package unnamed;

public interface SettingsContract {

    interface VersionProvider {
        String getVersion();
    }

    interface SettingsPresenter extends ClosablePresenter<SettingsView> {

        void onVolumeChanged(int volume);

        void onNotificationsToggled(boolean enabled);

        void onEulaClicked();

        void onPrivacyClicked();

        void onLogoutClicked();
    }

    interface SettingsView extends ClosableView, ResultView {

        void showVersion(String version);

        /**
         * Takes the stored volume and its maximum together; SettingsPresenterImpl reads both from
         * SoundSettings.
         */
        void showVolume(int volume, int maxVolume);

        void showNotifications(boolean enabled);

        void showUpdateReady();

        void showEulaText(String eulaText);

        void showPrivacy();

        void showLogoutConfirm();
    }
}
