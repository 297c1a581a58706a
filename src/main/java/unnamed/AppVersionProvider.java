/*
 * Supplies the version string for the settings screen as a fixed literal.
 */
package unnamed;

public class AppVersionProvider implements SettingsContract.VersionProvider {

    @Override
    public String getVersion() {
        return "17.08.1.6";
    }
}
