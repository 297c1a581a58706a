/*
 * Feeds the profile view from the account session. While the session is logged in, a profile is
 * assembled from the player account info and the user data; otherwise the view shows placeholders.
 * The presenter registers as a session state listener on attach and unregisters on detach, and
 * each state change redraws an attached view. A logout leaves the view open and shows
 * placeholders.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.PlayerAccountInfo;
import com.zaltanor.androidnative.model.api.user.UserData;

public class ProfilePresenterImpl extends MvpPresenter<ProfileContract.ProfileView> implements AccountSession.StateListener, ProfileContract.ProfilePresenter {

    private final AccountSession userSession;

    public ProfilePresenterImpl() {
        this.userSession = ServiceLocator.getAccountSession();
    }

    /**
     * Returns null unless the player account info, its inner account info and the user data are
     * all present. pushProfile turns a null result into placeholders.
     */
    private ProfileContract.ProfileData buildProfile() {
        PlayerAccountInfo info = this.userSession.getPlayerAccountInfo();
        ProfileContract.ProfileData profile = null;
        if (info != null) {
            PlayerAccountInfo.AccountInfo accountInfo = info.getAccountInfo();
            if (accountInfo != null) {
                UserData userData = this.userSession.getUserData();
                if (userData != null) {
                    // The full name is the first name and the last name joined by a single space.
                    String fullName = accountInfo.getFirstName() + " " + accountInfo.getLastName();
                    String email = accountInfo.getEmail();
                    String addressLine1 = accountInfo.getAddressOne();
                    String addressLine2 = accountInfo.getAddressTwo();
                    String addressCity = accountInfo.getCity();
                    String addressCountry = accountInfo.getCountryDescription();
                    String zip = accountInfo.getZip();
                    String phoneDay = accountInfo.getDayPhone();
                    String phoneEvening = accountInfo.getEvePhone();
                    Integer genderCode = userData.getGender();
                    ProfileContract.Gender gender;
                    // The null check is needed because switching on a null Integer would throw
                    // when it is unboxed. Code 0 maps to FEMALE, 1 to MALE, and any other value,
                    // such as 2, to UNDEFINED.
                    if (genderCode == null) {
                        gender = ProfileContract.Gender.UNDEFINED;
                    } else {
                        switch (genderCode) {
                            case 0:
                                gender = ProfileContract.Gender.FEMALE;
                                break;
                            case 1:
                                gender = ProfileContract.Gender.MALE;
                                break;
                            default:
                                gender = ProfileContract.Gender.UNDEFINED;
                                break;
                        }
                    }
                    profile = new ProfileContract.ProfileData(fullName, email, addressLine1, addressLine2,
                            addressCity, zip, addressCountry, phoneDay, phoneEvening, gender);
                }
            }
        }
        return profile;
    }

    private void pushProfile(ProfileContract.ProfileView profileView) {
        ProfileContract.ProfileData profile = buildProfile();
        if (profile == null) {
            profileView.showPlaceholders();
            return;
        }
        profileView.showProfile(profile);
    }

    @Override
    public void onStateChanged(AccountSession.SessionState newSessionState) {
        ProfileContract.ProfileView profileView = getView();
        if (profileView != null) {
            if (newSessionState.isLoggedIn()) {
                pushProfile(profileView);
            } else {
                profileView.showPlaceholders();
            }
        }
    }

    /**
     * The session calls a new state listener at once with its current state, so onStateChanged
     * renders the profile (or its placeholders) on attach.
     */
    protected void bindView(ProfileContract.ProfileView view) {
        this.userSession.addStateListener(this);
    }

    /**
     * Removes the state listener that bindView added.
     */
    protected void unbindView(ProfileContract.ProfileView view) {
        this.userSession.removeStateListener(this);
    }

    @Override
    protected void onAttach(ProfileContract.ProfileView view) {
        bindView(view);
    }

    @Override
    protected void onDetach(ProfileContract.ProfileView view) {
        unbindView(view);
    }
}
