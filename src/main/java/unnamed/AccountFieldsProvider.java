/*
 * Contract for account form data: country and state codes with their names, per-field details for
 * login and sign-up, a minimum age and value validation.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.accountfields.FieldDetail;

import java.util.Set;

public interface AccountFieldsProvider extends RefreshableNotifier {
	/**
	 * Chooses which form's rules validate applies to a field value.
	 */
	enum FormType {
		LOGIN,
		SIGN_UP
	}

	Set<String> getCountryCodes();

	FieldDetail getFieldDetail(String fieldType);

	FieldDetail getSignupFieldDetail(String field);

	int getMinAge();

	Set<String> getStateCodes();

	ValidationResult validate(FormType formType, String fieldType, String value);

	String getCountryName(String code);

	String getSelectedCountry();

	String getStateName(String key);

	void setSelectedCountry(String countryKey);
}
