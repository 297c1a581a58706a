/*
 * Contract for an app update check: start it, follow its state through listeners, ask whether the
 * update is mandatory, and install the downloaded package.
 */
package unnamed;

public interface UpdateChecker {
    enum UpdateState {
        IN_PROGRESS,
        UPDATE_DETECTED,
        UPDATE_DOWNLOADED,
        UPDATE_DOWNLOAD_FAILED,
        UP_TO_DATE,
        FIRST_BOOT_AFTER_UPDATE,
        ERROR
    }

    interface UpdateListener {
        void onStateChanged(UpdateState state);
    }

    boolean isMandatoryUpdate();

    UpdateState getState();

    void start();

    void addListener(UpdateListener listener);

    void removeListener(UpdateListener listener);

    void install();
}
