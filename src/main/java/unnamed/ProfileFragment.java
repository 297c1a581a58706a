/*
 * Fragment that displays the profile by writing values supplied by the presenter into TextViews of
 * an inflated layout. createContentView inflates the layout and keeps its root, and every later
 * text update looks up its view by id under that root. The view must therefore be created before
 * the presenter calls showProfile or showPlaceholders. The presenter comes from
 * newProfilePresenter, a protected hook that a subclass can override to supply a different
 * implementation.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

public class ProfileFragment extends BaseMvpFragment implements ProfileContract.ProfileView {

    private View rootView;

    /**
     * Looks up the view by id under rootView on each call and casts it to TextView, so the id must
     * belong to a TextView in the layout.
     */
    private void setFieldText(int resId, String text) {
        TextView textView = (TextView) this.rootView.findViewById(resId);
        textView.setText(text);
    }

    private void setGenderIcon(TextView view, ProfileContract.Gender gender) {
        // The switch needs a non-null gender. The chosen icon is set as the left compound drawable
        // of the passed view at its intrinsic bounds, and the matching label is written to
        // profileGenderText.
        switch (gender) {
            case FEMALE:
                view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_female_profile_18dp), null, null, null);
                setFieldText(R.id.profileGenderText, getString(R.string.profile_gender_female));
                break;
            case MALE:
                view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_male_profile_18dp), null, null, null);
                setFieldText(R.id.profileGenderText, getString(R.string.profile_gender_male));
                break;
            default:
                view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_undefined_profile_18dp), null, null, null);
                setFieldText(R.id.profileGenderText, getString(R.string.profile_gender_undefined));
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        return this.rootView;
    }

    @Override
    protected Presenter createPresenter() {
        return newProfilePresenter();
    }

    protected ProfileContract.ProfilePresenter newProfilePresenter() {
        return new ProfilePresenterImpl();
    }

    @Override
    public String getScreenName() {
        return AppContext.getString(R.string.profile_title);
    }

    @Override
    public void showProfile(ProfileContract.ProfileData profile) {
        setFieldText(R.id.profileFullNameText, profile.fullName);
        setFieldText(R.id.profileEmailText, profile.email);
        // The same profileGenderText view receives both the gender icon and, through
        // setGenderIcon, the gender label.
        TextView genderIcon = (TextView) this.rootView.findViewById(R.id.profileGenderText);
        setGenderIcon(genderIcon, profile.gender);
        setFieldText(R.id.profileAddressLine1Text, profile.addressLine1);
        setFieldText(R.id.profileAddressLine2Text, profile.addressLine2);
        setFieldText(R.id.profileAddressCityText, profile.city);
        setFieldText(R.id.profileAddressZipText, profile.zip);
        setFieldText(R.id.profileAddressCountryText, profile.country);
        setFieldText(R.id.profilePhoneDayText, profile.dayPhone);
        setFieldText(R.id.profilePhoneEveningText, profile.eveningPhone);
    }

    @Override
    public void showPlaceholders() {
        // Only the name and email get placeholders. The address, phone and gender fields keep
        // whatever text they already show.
        setFieldText(R.id.profileFullNameText, "???");
        setFieldText(R.id.profileEmailText, "???");
    }
}
