/*
 * Drives a three-step sign-up form in which each step is a fixed group of FormFields that the view
 * shows one at a time. When the registration model reports that it is available, every field takes
 * its hint, length limits and options from the model. Each change from the view is validated
 * through the model, and password fields are also checked against each other. A valid step moves
 * the form forward, and on the last step the values are gathered into RegistrationDetails and sent
 * through the account session. The registration state and last error outlive the view, so
 * updateView replays them on attach.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.accountfields.FieldDetail;
import com.zaltanor.androidnative.model.api.user.RegistrationDetails;
import com.zaltanor.androidnative.model.cdn.Configuration;
import com.zaltanor.androidnative.model.cdn.config.CDNConfig;
import com.zaltanor.androidnative.model.cdn.pages.Page;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.Logger;

import unnamed.FormContract.DropdownField;
import unnamed.FormContract.FieldSize;
import unnamed.FormContract.FieldType;
import unnamed.FormContract.FormField;
import unnamed.FormContract.FormPresenter;
import unnamed.FormContract.FormView;

public class SignUpFormPresenter extends DismissablePresenter<FormView> implements Notifier.Listener, ConfigListener<Configuration>, FormPresenter {
    /**
     * Kept across view attachments. updateView uses it to restore the submit state, a success, or
     * a pending error.
     */
    enum RegistrationState {
        IDLE,
        IN_PROGRESS,
        SUCCESSFUL,
        ERROR
    }

    private static final Logger logger = LogUtils.getLogger(SignUpFormPresenter.class);
    /**
     * Each inner list is one step, in order. findField returns the first field with a matching key
     * across all groups, so with two fields keyed Password, lookups by that key reach the PASSWORD
     * field, not the confirm one.
     */
    private final List<List<FormField>> fieldGroups =
        Arrays.asList(
            Arrays.asList(
                    new FormField(FieldType.TEXT, "FirstName", FieldSize.HALF),
                    new FormField(FieldType.TEXT, "LastName", FieldSize.HALF),
                    new FormField(FieldType.TEXT, "Login"),
                    new FormField(FieldType.EMAIL, "EMailAddress"),
                    new FormField(FieldType.PASSWORD, "Password"),
                    new FormField(FieldType.CONFIRM_PASSWORD, "Password")
            ),
            Arrays.asList(
                    new FormField(FieldType.TEXT, "AddressLine1"),
                    new FormField(FieldType.TEXT, "AddressLine2"),
                    new DropdownField(FieldType.DROPDOWN, "Country"),
                    new DropdownField(FieldType.DROPDOWN, "State"),
                    new FormField(FieldType.NUMBER, "Zip", FieldSize.HALF),
                    new FormField(FieldType.TEXT, "City", FieldSize.HALF)
            ),
            Arrays.asList(
                    new FormField(FieldType.DATE, "Birthdate"),
                    new FormField(FieldType.NUMBER, "EveningPhone"),
                    new FormField(FieldType.NUMBER, "cellPhone"),
                    new FormField(FieldType.GENDER, "gender"),
                    new FormField(FieldType.TERMS_AND_CONDITIONS, "terms")
            )
        );

    private final AccountFieldsProvider registration = ServiceLocator.getRegistrationModel();
    private Configuration configuration;
    /**
     * Replaced by registration.getMinAge() once the model reports it is available.
     */
    private int minAge = 18;
    /**
     * Index into fieldGroups. onSubmitClicked and onCancelClicked keep it between 0 and
     * fieldGroups.size() - 1.
     */
    private int currentStep = 0;
    /**
     * Mirrors the model's availability. Until it is true, renderStep shows loading and asks the
     * model to refresh instead of showing fields.
     */
    private boolean configLoaded;
    private ApiResult lastError;
    private RegistrationState state = RegistrationState.IDLE;

    public SignUpFormPresenter() {
        // Clears any country chosen earlier, so State options start empty, before listening to the
        // model and the configuration.
        registration.setSelectedCountry(null);
        registration.addListener(this);
        ServiceLocator.getConfigProvider().addListener(this);
    }

    /**
     * Runs when the Country field validates OK. A different country reloads the State options from
     * the model and clears the chosen state. The State field is disabled when there are no
     * options. The same country again changes nothing, while a null country always resets.
     */
    private void onCountrySelected(String countryName) {
        if (countryName == null || !countryName.equals(registration.getSelectedCountry())) {
            registration.setSelectedCountry(countryName);
            DropdownField stateField = (DropdownField)findField("State");
            if (stateField != null) {
                stateField.options = registration.getStateCodes();
                stateField.value = null;
                stateField.enabled = stateField.options != null && !stateField.options.isEmpty();

                FormView view = getView();
                if (view != null) {
                    view.addField(stateField);
                }
            }
        }
    }

    /**
     * Resets every field to what the model describes. Options, validation and value are cleared, so
     * running this again drops the user's input.
     */
    private void applyFieldDetails(List<FormField> group) {
        for (FormField field : group) {
            switch (field.type) {
                // Country gets its options from the model. State options stay empty until a
                // country is chosen.
                case DROPDOWN:
                    if ("Country".equals(field.key)) {
                        ((DropdownField)field).options = registration.getCountryCodes();
                    } else {
                        ((DropdownField)field).options = null;
                    }
                    break;
            }

            field.validation = null;
            field.value = null;

            //Load the hints, min and max length for each field
            FieldDetail fieldDetail = registration.getSignupFieldDetail(field.key);
            if (fieldDetail == null) {
                field.hint = null;
                field.minLength = null;
                field.maxLength = null;
            } else {
                field.hint = fieldDetail.getDisplay();
                field.minLength = fieldDetail.getMinLength();
                field.maxLength = fieldDetail.getMaxLength();

                // A TEXT field that the model marks numbers-only becomes NUMBER, which changes its
                // row type in the adapter.
                if (fieldDetail.getNumbersOnly() && field.type == FieldType.TEXT ) {
                    field.type = FieldType.NUMBER;
                }
            }
        }
    }

    private String getFieldValue(String key) {
        FormField field = findField(key);
        return field == null ? null : field.value;
    }

    /**
     * A null validation means not yet checked, so the field is validated on demand.
     */
    private boolean isFieldValid(FormField field) {
        if (field.validation == null) {
            validateField(field);
        }
        return field.validation.getValid();
    }

    private FormField findField(String key) {
        for (List<FormField> model : fieldGroups) {
            for (FormField field : model) {
                if (field.key.equals(key)) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Takes the model's sign-up validation and adds cross-field rules only for an OK result.
     * Example: Password "abc" and confirm "abd" gives the field being validated
     * PASSWORD_MUST_MATCH. If the two match, the other password field is set to OK too, clearing
     * an earlier mismatch. The partner field is searched for in the current step only.
     */
    private void validateField(FormField field) {
        field.validation = registration.validate(AccountFieldsProvider.FormType.SIGN_UP, field.key, field.value);

        if (field.validation == ValidationResult.OK) {
            if (field.type == FieldType.PASSWORD || field.type == FieldType.CONFIRM_PASSWORD) {
                //If the other password field has a value, check that both match
                for (FormField modelField : fieldGroups.get(currentStep)) {
                    if (modelField != field &&
                        (modelField.type == FieldType.PASSWORD || modelField.type == FieldType.CONFIRM_PASSWORD) &&
                        !StringUtils.isEmpty(modelField.value)) {

                        if (modelField.value.equals(field.value)) {
                            modelField.validation = ValidationResult.OK;
                        } else {
                            field.validation = ValidationResult.PASSWORD_MUST_MATCH;
                        }
                    }
                }
            } else if ("Country".equals(field.key)) {
                onCountrySelected(field.value);
            }
        }
    }

    /**
     * setEditable gets true only after the first step. The terms-accepted flag is set from
     * isStepValid, which also validates any field not yet checked.
     */
    private void renderStep(FormView view) {
        if (!configLoaded) {
            view.setLoading(true);
            registration.refresh();
        } else {
            view.showFields(fieldGroups.get(currentStep), currentStep);
            view.setEditable(currentStep > 0);
            boolean valid = isStepValid();
            view.setTermsAccepted(valid);
        }
    }

    /**
     * Resets the state to IDLE and dispatches the stored error once, then drops it, so a later
     * attach does not show the error again.
     */
    private void handleRegistrationError(FormView view) {
        state = RegistrationState.IDLE;
        if (lastError != null) {
            ResultDispatcher.dispatchResult(getView(), lastError);
            lastError = null;
        }
    }

    /**
     * Does not stop at the first failure, so every field in the step ends up with a validation.
     */
    private boolean isStepValid() {
        boolean allValid = true;
        for (FormField field : fieldGroups.get(currentStep)) {
            if (!isFieldValid(field)) {
                allValid = false;
            }
        }
        return allValid;
    }

    /**
     * Checks every step, not just the current one. close and onBackClicked use it to decide
     * whether to close at once.
     */
    private boolean areAllFieldsEmpty() {
        for (List<FormField> model : fieldGroups) {
            for (FormField field : model) {
                if (!StringUtils.isEmpty(field.value)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike isStepValid, it first clears each stored validation, so every field in the step is
     * checked again against its current value.
     */
    private boolean validateCurrentStep() {
        boolean valid = true;
        for (FormField field : fieldGroups.get(currentStep)) {
            field.validation = null;
            if (!isFieldValid(field)) {
                valid = false;
            }
        }
        return valid;
    }

    private void submitRegistration() {
        final FormView view = getView();
        if (view != null) {
            final AccountSession accountSession = ServiceLocator.getAccountSession();

            //Submit registration details if the account session allows it
            switch (accountSession.getState()) {
                case REGISTERING:
                case LOGGING_IN:
                case LOGGED_IN:
                    break;
                default:
                    CDNConfig cdnConfig = configuration == null ? null : configuration.getCDNConfig();
                    // Without CDN configuration it shows an unknown-error message and stops before
                    // the state changes.
                    if (cdnConfig == null) {
                        view.showMessage(ErrorMessages.getMessage(new ApiResult(ApiStatus.UNKNOWN_ERROR)));
                        logger.error("Configuration not available");
                        return;
                    }

                    state = RegistrationState.IN_PROGRESS;
                    view.setSubmitEnabled(true);

                    RegistrationDetails details = new RegistrationDetails();
                    details.setFirstName(getFieldValue("FirstName"));
                    details.setLastName(getFieldValue("LastName"));
                    details.setUsername(getFieldValue("Login"));
                    details.setPassword(getFieldValue("Password"));
                    details.setAddress1(getFieldValue("AddressLine1"));
                    details.setAddress2(getFieldValue("AddressLine2"));
                    details.setAffiliateId(cdnConfig.getDefaultAffiliateId());
                    details.setAcceptPromotions(cdnConfig.acceptPromotions());
                    details.setSmsMessages(cdnConfig.acceptSms());
                    details.setBirthDate(getFieldValue("Birthdate"));
                    details.setCity(getFieldValue("City"));
                    // State and Country values go through the model's getStateName and
                    // getCountryName before being sent. All other fields are sent as stored.
                    details.setStateId(registration.getStateName(getFieldValue("State")));
                    details.setZipCode(getFieldValue("Zip"));
                    details.setCountryId(registration.getCountryName(getFieldValue("Country")));
                    details.setEmail(getFieldValue("EMailAddress"));
                    details.setGender(getGenderValue());
                    details.setEvePhone(getFieldValue("EveningPhone"));
                    details.setCellPhone(getFieldValue("cellPhone"));
                    accountSession.register(details, registerCallback);
            }
        }
    }

    /**
     * Maps MALE to "1" and FEMALE to "0", ignoring case. Any other value, or none, sends null.
     */
    private String getGenderValue() {
        String genderId = null;
        String gender = getFieldValue("gender");
        if (gender != null) {
            if (gender.equalsIgnoreCase(Gender.MALE.toString())) {
                genderId = "1";
            } else if (gender.equalsIgnoreCase(Gender.FEMALE.toString())) {
                genderId = "0";
            }
        }
        return genderId;
    }

    @Override
    public void onSubmitClicked() {
        final FormView view = getView();
        if (view != null) {
            // With three groups, step 2 (size 3 minus 1) submits, and earlier steps advance and
            // render the next one. A failing step only clears terms-accepted; the fields keep
            // their new validations for display.
            if (validateCurrentStep()) {
                if (currentStep == fieldGroups.size() - 1) {
                    submitRegistration();
                } else {
                    ++currentStep;
                    renderStep(view);
                }
            } else {
                view.setTermsAccepted(false);
            }
        }
    }

    @Override
    public void onCancelClicked() {
        // Step 0 has nothing to go back to, so the call is ignored there.
        if (currentStep != 0) {
            --currentStep;

            FormView view = getView();
            if (view != null) {
                renderStep(view);
            }
        }
    }

    @Override
    public void close() {
        // On a later step this goes back one step. On the first step it closes directly only when
        // every field in every step is empty; otherwise the view's showProgress is called.
        if (currentStep == 0) {
            if (areAllFieldsEmpty()) {
                super.close();
            } else {
                FormView view = getView();
                if (view != null) {
                    view.showProgress();
                }
            }
        } else {
            onCancelClicked();
        }
    }

    @Override
    public void onAvailabilityChanged(Notifier notifier, boolean available) {
        FormView view = getView();
        // Only notifications from the registration model are handled. Becoming available reads the
        // minimum age, resets every group from the model (which drops user input) and renders the
        // step. Becoming unavailable clears the view's fields.
        if (notifier == registration) {
            configLoaded = available;
            if (view != null) {
                view.setLoading(!available);
            }
            if (available) {
                minAge = registration.getMinAge();
                for (List<FormField> group : fieldGroups) {
                    applyFieldDetails(group);
                }
                if (view != null) {
                    view.setMinimumAge(minAge);
                    renderStep(view);
                }
            } else if (view != null) {
                view.clearFields();
            }
        }
    }

    @Override
    public void onDataChanged(Notifier notifier, boolean available, ApiResult error) {
        FormView view = getView();
        if (view != null) {
            view.clearFields();
            view.showResult(error);
        }
    }

    /**
     * Stores the outcome in state and lastError before touching the view. A view that is detached
     * at that moment still gets the result through updateView when it attaches.
     */
    private final AccountSession.LoginCallback registerCallback = new AccountSession.LoginCallback() {
        @Override
        public void onResult(boolean success, ApiResult result) {
            state = success ? RegistrationState.SUCCESSFUL : RegistrationState.ERROR;
            lastError = success ? null : result;

            FormView view = getView();
            if (view != null) {
                view.setSubmitEnabled(false);
                if (success) {
                    view.hideProgress();
                } else {
                    handleRegistrationError(view);
                }
            }
        }
    };

    public void logError(ApiResult error) {
        LogUtils.logError(logger, error);
    }

    @Override
    public void onFieldChanged(FormField field) {
        // Marking the field required on its first change is what lets the adapter start showing
        // its error text.
        field.required = true;
        validateField(field);

        FormView view = getView();
        if (view != null) {
            //Refresh the field and the validity of the current step
            view.addField(field);
            view.setTermsAccepted(isStepValid());
        }
    }

    /**
     * Runs on every attach. It renders the current step and replays the registration outcome, so
     * an ERROR result is dispatched here once.
     */
    protected void updateView(FormView view) {
        // showCount gets the number of groups. setMinimumAge gets the minimum age from the model.
        view.showCount(fieldGroups.size());
        view.setMinimumAge(minAge);
        renderStep(view);
        view.setSubmitEnabled(state == RegistrationState.IN_PROGRESS);

        switch (state) {
            case SUCCESSFUL:
                view.hideProgress();
                break;
            case ERROR:
                handleRegistrationError(view);
                break;
        }
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void onError(ApiResult error) {
        logError(error);
    }

    protected void onViewDetached(FormView view) {
    }

    @Override
    public void onSuccess(Configuration config) {
        setConfiguration(config);
    }

    @Override
    protected void onAttach(FormView view) {
        updateView(view);
    }

    @Override
    public void onNextClicked() {
        FormView view = getView();
        if (view != null) {
            Page termsAndConditionsPage
                  = configuration == null ? null : configuration.getExternalPages().getTermsAndConditionsPage();
            // Falls back to showTermsScreen when there is no terms page or its URL is empty.
            if (termsAndConditionsPage != null &&
                  !StringUtils.isEmpty(termsAndConditionsPage.getUrl())) {
                // The page is turned into a URL by the page URL resolver, and its isExternal flag
                // goes to the view along with it.
                String resolvedUrl = ServiceLocator.getPageUrlResolver().resolve(termsAndConditionsPage);
                view.openTermsPage(resolvedUrl, termsAndConditionsPage.isExternal());
            } else {
                view.showTermsScreen();
            }
        }
    }

    @Override
    protected void onDetach(FormView view) {
        onViewDetached((FormView)view);
    }

    @Override
    public void onBackClicked() {
        if (areAllFieldsEmpty() ) {
            super.close();
        } else {
            final FormView view = getView();
            if (view != null) {
                view.showProgress();
            }
        }
    }

    @Override
    public void onLoad() {
        FormView view = getView();
        if (view != null) {
            view.showSuccess();
        }
    }

    @Override
    public void onRetry() {
        super.close();
    }
}
