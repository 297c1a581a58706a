package unnamed;

import com.zaltanor.androidnative.model.api.accountfields.FieldDetail;

import java.util.Set;

public interface AccountFieldsProvider extends RefreshableNotifier {
	enum FormType {
		LOGIN,
		SIGN_UP
	}

	Set<String> getOptionalFields();

	FieldDetail getFieldDetail(String fieldType);

	FieldDetail findFieldDetail(String countryCode);

	int getMinimumAge();

	Set<String> getRequiredFields();

	ValidationResult validate(FormType formType, String fieldType, String value);

	String getErrorMessage(String fieldType);

	String getCountry();

	String getValue(String type);

	void setCountry(String countryCode);
}
