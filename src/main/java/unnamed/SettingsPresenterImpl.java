/*
 * Presenter for the settings screen. It reads and writes sound settings, shows the version,
 * reports a downloaded update, and serves the EULA text once it has arrived. The update listener
 * is registered in bindView and removed in unbindView, so update states reach it only while a view
 * is attached. The EULA text, or its load error, is stored whenever it arrives and is shown only
 * when the EULA is clicked.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.settings.EulaText;

public class SettingsPresenterImpl extends DismissablePresenter<SettingsContract.SettingsView>
        implements UpdateChecker.UpdateListener, SettingsContract.SettingsPresenter, ConfigListener<EulaText> {

    private final SoundSettings settings = ServiceLocator.getSoundSettings();
    private final SettingsContract.VersionProvider versionProvider = ServiceProvider.getVersionProvider();
    private final UpdateChecker updateChecker = ServiceLocator.getUpdateChecker();
    private final LobbyConnection lobbyConnection;
    private String eula;
    private ApiResult loadError;

    public SettingsPresenterImpl() {
        lobbyConnection = ServiceLocator.getLobbyConnection();
        // The listener is given this presenter. eula and loadError change only through onSuccess,
        // loadEula and onError.
        lobbyConnection.addListener(new SettingsDataListener(this));
    }

    @Override
    public void onVolumeChanged(int volume) {
        settings.setSoundVolume(volume);
        SettingsContract.SettingsView view = getView();
        if (view != null) {
            // Reads the volume back from settings instead of echoing the argument, so the view
            // shows the value that was actually stored.
            view.showVolume(settings.getSoundVolume(), settings.getMaxSoundVolume());
        }
    }

    @Override
    public void onStateChanged(UpdateChecker.UpdateState state) {
        SettingsContract.SettingsView view = getView();
        if (view != null) {
            // Only UPDATE_DOWNLOADED produces a message; all other states are ignored.
            if (state == UpdateChecker.UpdateState.UPDATE_DOWNLOADED) {
                view.showUpdateReady();
            }
        }
    }

    protected void bindView(SettingsContract.SettingsView view) {
        view.showVersion(versionProvider.getVersion());
        view.showVolume(settings.getSoundVolume(), settings.getMaxSoundVolume());
        // The notifications switch reflects the allow-cellular-downloads setting, which is the
        // same setting onNotificationsToggled writes.
        view.showNotifications(settings.isAllowCellularDownloads());
        updateChecker.addListener(this);
    }

    @Override
    public void onNotificationsToggled(boolean on) {
        settings.setAllowCellularDownloads(on);
        SettingsContract.SettingsView view = getView();
        if (view != null) {
            view.showNotifications(on);
        }
    }

    protected void unbindView(SettingsContract.SettingsView view) {

        updateChecker.removeListener(this);
    }

    @Override
    protected void onAttach(SettingsContract.SettingsView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(SettingsContract.SettingsView view) {
        unbindView(view);
    }

    @Override
    public void onEulaClicked() {
        SettingsContract.SettingsView view = getView();
        if (view != null) {
            // There are three cases. If text is present, it is shown. If there is no text but
            // there is an error, the error is dispatched. If there is neither, the click does
            // nothing.
            if (eula == null) {
                if (loadError != null) {
                    ResultDispatcher.dispatchResult(view, loadError);
                }
            } else {
                view.showEulaText(eula);
            }
        }
    }

    @Override
    public void onPrivacyClicked() {
        SettingsContract.SettingsView view = getView();
        if (view != null) {
            view.showPrivacy();
        }
    }

    @Override
    public void onLogoutClicked() {
        SettingsContract.SettingsView view = getView();
        if (view != null) {
            view.showLogoutConfirm();
        }
    }

    @Override
    public void onSuccess(EulaText eulaText) {
        loadEula(eulaText);
    }

    @Override
    public void onError(ApiResult error) {
        this.loadError = error;
    }

    public void loadEula(EulaText eulaText) {
        // A null EULA string leaves eula null, which onEulaClicked treats the same as text that
        // has not loaded.
        this.eula = eulaText.getStringTable().getEULA();
    }
}
