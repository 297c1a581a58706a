/*
 * Holds the form definitions from an AccountFields response and validates single field values
 * against them. The constructor calls refresh, which sends an AccountFieldsRequest with this
 * object as listener. onValueChanged passes the response to applyAccountFields, which rebuilds the
 * login and signup field maps, the country and state maps and the player restrictions. validate
 * chooses the login or signup map by FormType and then runs its checks in a fixed order. State
 * checks depend on the country key last given to setSelectedCountry.
 */
package unnamed;

import android.util.Patterns;

import com.zaltanor.androidnative.model.api.KeyValue;
import com.zaltanor.androidnative.model.api.accountfields.AccountFields;
import com.zaltanor.androidnative.model.api.accountfields.FieldDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.Logger;

/**
 * Registration field container and validator
 */
public class RegistrationFieldValidator extends StatefulNotifier
        implements AccountFieldsProvider {

    private static final Logger LOG = LogUtils.getLogger(RegistrationFieldValidator.class);

    private final LobbyConnection requestQueue = ServiceLocator.getLobbyConnection();

    // Field details from the AccountFields response
    private final HashMap<String, FieldDetail> loginFieldDetails = new HashMap<>();
    /**
     * Both field maps are keyed by FieldDetail.getField(); if a response lists a field twice, the
     * later entry wins.
     */
    private final HashMap<String, FieldDetail> signupFieldDetails = new HashMap<>();

    // Country key->value mapping
    private final HashMap<String, String> countries = new HashMap<>();

    // State key->value mappings
    private final HashMap<String, String> usStates = new HashMap<>();
    private final HashMap<String, String> caStates = new HashMap<>();
    private final HashMap<String, String> auStates = new HashMap<>();

    // PlayerRestrictions response object; null when not available
    private AccountFields.PlayerRestrictions playerRestrictions;

    /**
     * Country key chosen in the form. It is a key into countries, whose value decides which state
     * map applies. It is null until set.
     */
    private String selectedCountry;

    public RegistrationFieldValidator() {
        refresh();
    }

    /**
     * Searches for a FieldDetail object from LoginFields or CreateFields
     *
     * @param type  Form type
     * @param field Field ID
     * @return The found FieldDetail object or null if not found
     */
    private FieldDetail findFieldDetail(FormType type, String field) {
        final FieldDetail detail;
        // Any FormType other than LOGIN and SIGN_UP throws IllegalArgumentException instead of
        // returning null.
        switch (type) {
            case LOGIN:
                detail = loginFieldDetails.get(field);
                break;
            case SIGN_UP:
                detail = signupFieldDetails.get(field);
                break;
            default:
                throw new IllegalArgumentException("Unexpected Type: " + type.toString());
        }
        return detail;
    }

    /**
     * Checks that fields minimum length is valid
     * <p>Field value can not be null or empty field if it has minimum length requirement
     *
     * @param name  Field ID
     * @param field The FieldDetail object
     * @param value Field value
     * @return true if length is valid
     */
    private boolean checkMinLength(String name, FieldDetail field, String value) {
        // Special fields are validated by their own rules in validate, so the length checks always
        // pass them.
        if (isSpecialField(name)) {
            return true;
        }

        final int minLength = field.getMinLength();
        // A minimum of 0 means no requirement. Otherwise a value of null, empty or too short
        // fails; for example, with a minimum of 6, "abc" fails.
        if (minLength == 0) {
            return true;
        }

        return !StringUtils.isEmpty(value) && value.length() >= minLength;
    }

    /**
     * Checks that fields maximum length is valid
     *
     * @param name  Field ID
     * @param field The FieldDetail object
     * @param value field value
     * @return true is length is valid
     */
    private boolean checkMaxLength(String name, FieldDetail field, String value) {
        if (isSpecialField(name)) {
            return true;
        }

        // An empty value always passes the maximum. For example, with a maximum of 10, an
        // 11-character value fails.
        return StringUtils.isEmpty(value) || value.length() <= field.getMaxLength();
    }

    /**
     * Returns whether the field represents a field with a special handling
     *
     * @param name Field ID
     * @return true if the field has a special handling
     */
    private boolean isSpecialField(String name) {
        // The names are compared case-sensitively exactly as written: "Country", "State" and
        // "Birthdate" are capitalised, while "gender" and "terms" are lower case.
        if ("Country".equals(name)
                || "State".equals(name)
                || "Birthdate".equals(name)
                || "gender".equals(name)
                || "terms".equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * Validates input birthdate against configured minimum age requirement
     *
     * @param birthdate Input birthdate
     */
    private ValidationResult validateBirthdate(final String birthdate) {
        // The age check is skipped entirely when there are no restrictions or they do not apply to
        // signup.
        if (playerRestrictions == null || !playerRestrictions.getAppliesToSignup()) {
            return ValidationResult.OK;
        }

        int minAge = playerRestrictions.getMinAge();
        // A non-positive configured age falls back to 18 for this check only; getMinAge still
        // returns the raw value.
        if (minAge <= 0) { // something is wrong with configuration
            LOG.info("Minimum allowed age was not set in configuration. Resetting age back to default 18");
            minAge = 18;
        }

        // The expected form is year-month-day separated by "-"; for example, "2000-05-17" splits
        // into 2000, 05 and 17. Any other part count is INVALID.
        String[] tmp = birthdate.split("-");
        if (tmp.length != 3) {
            return ValidationResult.INVALID;
        }

        // Construct a Calendar object representing minimum allowed age.
        Calendar minCal = Calendar.getInstance();
        // minCal is now minus minAge years. A birthday after it means the person is younger than
        // minAge; for example, with minAge 18, a birth date 17 years ago gives NOT_ALLOWED_AGE.
        minCal.add(Calendar.YEAR, -minAge);

        try {
            Calendar birthdayCal = Calendar.getInstance();
            birthdayCal.set(Calendar.YEAR, Integer.parseInt(tmp[0]));
            // Calendar months are zero-based, so the text month is reduced by one. The default
            // lenient Calendar rolls over out-of-range parts instead of rejecting them.
            birthdayCal.set(Calendar.MONTH, Integer.parseInt(tmp[1]) - 1);
            birthdayCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tmp[2]));

            return birthdayCal.after(minCal) ? ValidationResult.NOT_ALLOWED_AGE : ValidationResult.OK;
        } catch (NumberFormatException nfe) {
            return ValidationResult.INVALID;
        }
    }

    @Override
    public ValidationResult validate(FormType type, String name, String value) {
        // Checks run in order and the first failure is returned: terms, field lookup, emptiness,
        // country, lengths, quotes, spaces, digits, patterns, then per-field rules.
        if (name == null) {
            return ValidationResult.UNKNOWN;
        }

        // Terms are settled before the field lookup, so they need no entry in the field maps.
        // Boolean.parseBoolean accepts only "true", ignoring case.
        if ("terms".equals(name)) {
            final boolean acceptance = Boolean.parseBoolean(value);
            return acceptance ? ValidationResult.OK : ValidationResult.NOT_ACCEPTED;
        }

        final FieldDetail field = findFieldDetail(type, name);
        if (field == null) {
            // A field name missing from the chosen map is INVALID.
            return ValidationResult.INVALID;
        }

        if (StringUtils.isEmpty(value)) {
            // An empty State is accepted when the selected country has no state list. Otherwise,
            // emptiness fails only for required fields.
            if ("State".equals(name) && getStateCodes() == null) {
                return ValidationResult.OK; // no required when the country doesn't have defined states
            } else {
                return field.getRequired() ? ValidationResult.EMPTY : ValidationResult.OK; // Empty fields with required==false are allowed
            }
        }

        if ("Country".equals(name)) {
            // The value must be a key of the countries map; when no dropdown data arrived the map
            // is empty and every non-empty country fails.
            final boolean valid = countries == null || countries.containsKey(value);
            return valid ? ValidationResult.OK : ValidationResult.INVALID_COUNTRY;
        }

        if (!checkMinLength(name, field, value)) {
            return ValidationResult.MIN_LENGTH;
        }

        if (!checkMaxLength(name, field, value)) {
            return ValidationResult.MAX_LENGTH;
        }

        if (!field.getAllowQuotes() && (value.contains("'") || value.contains("\""))) {
            return ValidationResult.INCLUDE_QUOTES;
        }

        if (!field.getAllowSpaces() && value.contains(" ")) {
            return ValidationResult.INCLUDE_SPACES;
        }

        // A numbers-only field must consist entirely of digits, with gender exempted.
        if (field.getNumbersOnly() && !value.matches("[0-9]+") && !"gender".equals(name)) {
            return ValidationResult.NUMBERS_ONLY;
        }

        // Up to three non-empty patterns are collected. String.matches requires each pattern to
        // match the whole value, and all of them must match.
        if (field.getUseRegExp()) {
            List<String> patterns = new ArrayList<>();

            String pattern = field.getRegExp();
            String pattern1 = field.getRegExp1();
            String pattern2 = field.getRegExp2();

            if (!StringUtils.isEmpty(pattern)) patterns.add(pattern);
            if (!StringUtils.isEmpty(pattern1)) patterns.add(pattern1);
            if (!StringUtils.isEmpty(pattern2)) patterns.add(pattern2);

            for (String p : patterns) {
                if (!value.matches(p)) {
                    return ValidationResult.REGEXP_NOT_MATCH;
                }
            }
        }

        if ("State".equals(name)) {
            final Set<String> states = getStateCodes();
            // With no state list for the selected country, any State value passes here.
            if (states != null && !states.contains(value)) {
                return ValidationResult.INVALID_STATE;
            }
        } else if ("Birthdate".equals(name)) {
            // For Birthdate the age check result is returned directly, so the final OK is not
            // reached.
            return validateBirthdate(value);
        } else if ("gender".equals(name)) {
            if (Gender.fromString(value) == null) {
                return ValidationResult.INVALID_GENDER;
            }
        } else if ("EMailAddress".equals(name)) {
            if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                return ValidationResult.INVALID_EMAIL;
            }
        } else if ("terms".equals(name)) {
            final boolean acceptance = Boolean.parseBoolean(value);
            if (!acceptance) {
                return ValidationResult.NOT_ACCEPTED;
            }
        }

        return ValidationResult.OK;
    }

    @Override
    public FieldDetail getFieldDetail(String field) {
        // Only the login map is consulted; signup details come from getSignupFieldDetail.
        return loginFieldDetails.get(field);
    }

    /**
     * Extract registration fields from input data
     *
     * @param details Input fields container
     */
    protected void applyAccountFields(AccountFields details) {
        // Every map is cleared first so entries from an earlier response cannot survive a refresh.
        loginFieldDetails.clear();
        signupFieldDetails.clear();
        countries.clear();
        usStates.clear();
        caStates.clear();
        auStates.clear();

        // Enter login field details
        List<FieldDetail> tmpDetails = details.getLoginFields();
        if (tmpDetails == null) {
            LOG.warn("LoginFields not available");
        } else {
            for (FieldDetail f : tmpDetails) {
                loginFieldDetails.put(f.getField(), f);
            }
        }

        List<FieldDetail> createFields = details.getCreateFields();
        if (createFields == null) {
            LOG.warn("CreateFields not available");
        } else {
            // Enter create field details
            for (FieldDetail f : createFields) {
                signupFieldDetails.put(f.getField(), f);
            }

            // Enter player restriction
            AccountFields.PlayerRestrictions tmpPlayerRestrictions = details.getPlayerRestrictions();
            if (tmpPlayerRestrictions == null) {
                LOG.warn("PlayerRestrictions not available");
            }
            // Restrictions are replaced, possibly with null, only when CreateFields is present;
            // otherwise the previous value stays.
            playerRestrictions = tmpPlayerRestrictions;

            // Enter dropdown data
            AccountFields.DropdownData tmpDropdownData = details.getDropdownData();
            if (tmpDropdownData == null) {
                LOG.warn("DropdownData not available");
            } else {
                List<KeyValue> tmpCountries = tmpDropdownData.getCountry();
                List<KeyValue> tmpStatesAU = tmpDropdownData.getStateAU();
                List<KeyValue> tmpStatesCA = tmpDropdownData.getStateCA();
                List<KeyValue> tmpStatesUS = tmpDropdownData.getStateUS();

                if (tmpCountries != null) {
                    for (KeyValue kv : tmpCountries) {
                        countries.put(kv.getKey(), kv.getValue());
                    }
                }

                if (tmpStatesAU != null) {
                    for (KeyValue kv : tmpStatesAU) {
                        auStates.put(kv.getKey(), kv.getValue());
                    }
                }

                if (tmpStatesCA != null) {
                    for (KeyValue kv : tmpStatesCA) {
                        caStates.put(kv.getKey(), kv.getValue());
                    }
                }

                if (tmpStatesUS != null) {
                    for (KeyValue kv : tmpStatesUS) {
                        usStates.put(kv.getKey(), kv.getValue());
                    }
                }
            }
        }
    }

    @Override
    public FieldDetail getSignupFieldDetail(String field) {
        return signupFieldDetails.get(field);
    }

    @Override
    public Set<String> getCountryCodes() {
        // Returns the map's key set, which reflects later refreshes and clears.
        return countries.keySet();
    }

    @Override
    protected void onValueChanged(Object data) {
        // The notifier value is assumed to be an AccountFields; any other type fails the cast.
        applyAccountFields((AccountFields) data);
    }

    @Override
    public String getSelectedCountry() {
        return selectedCountry;
    }

    @Override
    public String getCountryName(String code) {
        return StringUtils.isEmpty(code) ? null : countries.get(code);
    }

    @Override
    public Set<String> getStateCodes() {
        if (StringUtils.isEmpty(selectedCountry)) {
            return null;
        }
        // The selected key is mapped to its country value, which is compared ignoring case. For
        // example, a key whose value is "us" selects the US states; any other country gives null.
        final String countryCode = countries.get(selectedCountry);

        if ("CA".equalsIgnoreCase(countryCode)) {
            return caStates.keySet();
        } else if ("US".equalsIgnoreCase(countryCode)) {
            return usStates.keySet();
        } else if ("AU".equalsIgnoreCase(countryCode)) {
            return auStates.keySet();
        }

        return null;
    }

    @Override
    public void setSelectedCountry(String countryKey) {
        selectedCountry = countryKey;
    }

    @Override
    public int getMinAge() {
        // Returns 0 when no restrictions are loaded, without the fallback to 18 used by
        // validateBirthdate.
        return playerRestrictions == null
                ? 0
                : playerRestrictions.getMinAge();
    }

    @Override
    public String getStateName(String key) {
        // Returns null early only when both the country and the key are empty. Unlike
        // getStateCodes, the country value is compared case-sensitively here.
        if (StringUtils.isEmpty(selectedCountry) && StringUtils.isEmpty(key)) {
            return null;
        }
        final String countryName = getCountryName(selectedCountry);

        if ("CA".equals(countryName)) {
            return caStates.get(key);
        } else if ("US".equals(countryName)) {
            return usStates.get(key);
        } else if ("AU".equals(countryName)) {
            return auStates.get(key);
        } else {
            return null;
        }
    }

    @Override
    public void refresh() {
        // The response comes back to this object through onValueChanged, which replaces all field
        // data.
        requestQueue.send(new AccountFieldsRequest(this));
    }
}
