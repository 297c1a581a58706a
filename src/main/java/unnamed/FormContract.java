/*
 * Declares the view and presenter interfaces for a grouped, multi-step form, together with the
 * field model the two exchange.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface FormContract {

    interface FormView extends ClosableView, ResultView {
        void showProgress();

        void hideProgress();

        void showSuccess();

        void showFields(List<FormField> instantFields, int currentGroup);

        /**
         * Opens the terms and conditions page at url, outside the app when isExternal.
         */
        void openTermsPage(String url, boolean isExternal);

        void addField(FormField formField);

        void clearFields();

        void setMinimumAge(int minAge);

        void setSubmitEnabled(boolean submitEnabled);

        void showTermsScreen();

        void setTermsAccepted(boolean termsAccepted);

        void setEditable(boolean editable);

        void showCount(int count);
    }

    interface FormPresenter extends ClosablePresenter<FormView> {
        void onSubmitClicked();

        void onCancelClicked();

        void onFieldChanged(FormField formField);

        void onNextClicked();

        void onBackClicked();

        void onLoad();

        void onRetry();
    }

    /**
     * Mutable description of one form field. All its fields except size are package-private, so
     * only code in this package reads or sets them.
     */
    class FormField {
        boolean required;
        /**
         * A field starts enabled. required keeps the boolean default false until it is assigned.
         */
        boolean enabled = true;
        FieldType type;
        String key;
        String value;
        ValidationResult validation;
        String hint;
        /**
         * The length bounds are boxed Integers and stay null unless assigned, which keeps an unset
         * bound distinct from a bound of 0.
         */
        Integer minLength;
        Integer maxLength;
        public FieldSize size;

        /**
         * The two-argument constructor lays the field out at FULL width.
         */
        FormField(FieldType type, String key) {
            this(type, key, FieldSize.FULL);
        }

        FormField(FieldType type, String key, FieldSize size) {
            this.type = type;
            this.key = key;
            this.size = size;
        }
    }

    class DropdownField extends FormField {
        /**
         * The choice list stays null until assigned, because the DropdownField constructor does
         * not set it.
         */
        Collection<String> options;

        DropdownField(FieldType type, String key) {
            super(type, key);
        }
    }

    enum FieldType {
        TEXT,
        NUMBER,
        DATE,
        DROPDOWN,
        PASSWORD,
        CONFIRM_PASSWORD,
        EMAIL,
        GENDER,
        TERMS_AND_CONDITIONS
    }

    enum FieldSize {
        HALF, FULL
    }
}
