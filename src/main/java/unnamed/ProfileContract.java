/*
 * Declares the profile screen's view and presenter, along with the gender enum and a plain data
 * holder for the displayed profile.
 */
package unnamed;

public interface ProfileContract {
    enum Gender {
        /**
         * UNDEFINED stands for a missing gender code or one that is not recognized.
         */
        FEMALE, MALE, UNDEFINED
    }

    interface ProfileView extends ResultView, BaseView {
        void showPlaceholders();

        void showProfile(ProfileData profile);
    }

    interface ProfilePresenter extends Presenter<ProfileView> {

    }

    /**
     * The fields are package-private and read directly by the fragment. The constructor only
     * copies the ten values and does not check them for null.
     */
    class ProfileData {
        String fullName;
        String email;
        String addressLine1;
        String addressLine2;
        String city;
        String zip;
        String country;
        String dayPhone;
        String eveningPhone;
        Gender gender;

        public ProfileData(String fullName, String email, String addressLine1, String addressLine2,
                           String city, String zip, String country, String dayPhone, String eveningPhone, Gender gender) {
            this.fullName = fullName;
            this.email = email;
            this.addressLine1 = addressLine1;
            this.addressLine2 = addressLine2;
            this.city = city;
            this.zip = zip;
            this.country = country;
            this.dayPhone = dayPhone;
            this.eveningPhone = eveningPhone;
            this.gender = gender;
        }
    }
}
