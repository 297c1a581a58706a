/*
 * Shows form fields as RecyclerView rows, with one row layout per FieldType. It writes what the
 * user enters back into each FormField's value, then tells the Listener. setItems drops fields
 * that have no hint, except the terms row. getItemViewType uses the enum ordinal, which
 * createHolder maps back to a layout through FieldType.values(). Each bind method sets the hint,
 * error, enabled state and current value, then attaches a callback that updates field.value and
 * calls onFieldChanged. refreshField rebinds one row and waits if the list is in a layout pass.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.Logger;

import unnamed.FormContract.DropdownField;
import unnamed.FormContract.FieldType;
import unnamed.FormContract.FormField;

public class FormFieldAdapter extends BaseListAdapter {
    private static final Logger logger = LogUtils.getLogger(FormFieldAdapter.class);

    public interface Listener {
        void onFieldChanged(FormField field);
        void onTermsClicked();
    }

    /**
     * A format string with one placeholder, which bindTerms fills with termsLinkText. bindTerms
     * expects the link text to appear in the formatted result so the clickable span can be placed.
     */
    private final String termsTemplate;
    private final String termsLinkText;
    /**
     * Optional. Every callback checks it for null, so edits are still stored in the fields when no
     * listener is set.
     */
    private Listener listener;
    /**
     * Stays 0 until setMinimumAge is called. It is used only to build error messages.
     */
    private int minAge;
    /**
     * Set on attach, so refreshField can ask whether a layout pass is running.
     */
    private RecyclerView recyclerView;

    public FormFieldAdapter(Context context) {
        this.termsTemplate = context.getString(R.string.field_terms_title);
        this.termsLinkText = context.getString(R.string.field_terms_link_text);
    }

    /**
     * Fields not marked required get no error text, even when a failing validation is already set
     * on them.
     */
    private CharSequence getErrorMessage(FormField field) {
        return field.required ? ValidationMessages.buildMessage(field.validation, createMessageArgs(field)) : null;
    }

    private String formatDate(Date date) {
        return FormatUtils.formatDate(date);
    }

    /**
     * Null or unparsable input falls back to the current date, so the date picker always has a
     * date. A parse failure is logged as a warning, and the field's stored value is not changed.
     */
    private Date parseDate(String dateString) {
        Date date;
        if (dateString == null) {
            date = new Date();
        } else {
            try {
                date = FormatUtils.parseDate(dateString);
            } catch (ParseException e) {
                logger.warn("Unable to parse date: " + dateString);
                date = new Date();
            }
        }

        return date;
    }

    /**
     * Builds a new DropdownAdapter on every bind, so options changed on the field show after a
     * refresh. The value is written back when an item is picked and again when focus leaves. This
     * means typed text that matches no option is also stored.
     */
    private void bindDropdown(final BaseListAdapter.ItemHolder<View> holder, final DropdownField field) {
        final TextInputLayout layout = (TextInputLayout)holder.view.findViewById(R.id.dropdown_input_layout);

        final AutoCompleteTextView autoCompleter = (AutoCompleteTextView)holder.view.findViewById(R.id.dropdown_field_view);
        final DropdownAdapter adapter = new DropdownAdapter(holder.view.getContext(), android.R.layout.simple_dropdown_item_1line);
        adapter.setOptions(field.options);

        layout.setError(getErrorMessage(field));
        layout.setHint(field.hint);
        autoCompleter.setText(field.value);
        autoCompleter.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Suggestions appear after a single typed character.
        autoCompleter.setThreshold(1);
        autoCompleter.setEnabled(field.enabled);
        autoCompleter.setAdapter(adapter);

        autoCompleter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The chosen option becomes the value, and the keyboard is hidden before the
                // listener is told.
                field.value = (String)adapter.getItem(pos);
                KeyboardUtils.hideKeyboard(holder.view.getContext());
                if (listener != null) {
                    listener.onFieldChanged(field);
                }
            }
        });
        autoCompleter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focused) {
                // Gaining focus clears the error so the user edits without it. Losing focus
                // commits the typed text and lets the listener validate it again.
                if (focused) {
                    layout.setError(null);
                } else {
                    field.value = autoCompleter.getText().toString();
                    if (listener != null) {
                        listener.onFieldChanged(field);
                    }
                }
            }
        });
    }

    /**
     * The row view is itself the DatePickerView built in createHolder. A missing or bad stored
     * value shows today's date, but field.value stays as it was until the user picks a date. The
     * picked date is then formatted back into a string.
     */
    private void bindDate(final BaseListAdapter.ItemHolder<View> holder, final FormField field) {
        DatePickerView datePickerView = (DatePickerView)holder.view;
        datePickerView.setTitle(field.hint);
        datePickerView.setEnabled(field.enabled);
        datePickerView.setError(getErrorMessage(field));
        datePickerView.setDate(parseDate(field.value));
        datePickerView.setOnDateChangedListener(new DatePickerView.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePickerView datePickerView, Date date) {
                field.value = formatDate(date);
                if (listener != null) {
                    listener.onFieldChanged(field);
                }
            }
        });
    }

    private void bindTextField(final BaseListAdapter.ItemHolder<View> holder, final FormField field, int inputType) {
        final TextInputLayout layout = (TextInputLayout)holder.view.findViewById(R.id.text_input_layout);
        final EditText editText = (EditText)holder.view.findViewById(R.id.text_field_view);
        // The confirm hint is the confirm_field format string with the field's own hint filled
        // into it.
        if (field.type == FieldType.CONFIRM_PASSWORD) {
            layout.setHint(String.format(holder.view.getContext().getString(R.string.confirm_field), field.hint));
        } else {
            layout.setHint(field.hint);
        }
        layout.setError(getErrorMessage(field));
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // A type that names its own class, such as the number class, keeps it; the others are text.
        editText.setInputType((inputType & InputType.TYPE_MASK_CLASS) == 0 ? InputType.TYPE_CLASS_TEXT | inputType : inputType);
        editText.setText(field.value);
        editText.setEnabled(field.enabled);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    layout.setError(null);
                } else {
                    field.value = editText.getText().toString();
                    if (listener != null) {
                        listener.onFieldChanged(field);
                    }
                }
            }
        });
        // The filter array is replaced, not added to, so a reused row gets only the current
        // field's maximum length.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(field.maxLength) });
    }

    /**
     * Error text is built from the hint, the length limits and the minimum age set through
     * setMinimumAge.
     */
    private ValidationMessages.MessageArgs createMessageArgs(FormField field) {
        return new ValidationMessages.MessageArgs(field.hint, field.minLength, field.maxLength, minAge);
    }

    /**
     * The value is stored as the Gender's toString and read back with Gender.fromString. A null
     * selection clears the value. This row gets no error text.
     */
    private void bindGender(final BaseListAdapter.ItemHolder<View> holder, final FormField field) {
        GenderSelectView genderView = (GenderSelectView)holder.view;
        genderView.setGender(Gender.fromString(field.value));
        genderView.setTitle(field.hint);
        genderView.setEnabled(field.enabled);
        genderView.setOnSelectListener(new GenderSelectView.OnGenderSelectListener() {
            @Override
            public void onGenderSelected(Gender gender) {
                field.value = gender == null ? null : gender.toString();
                if (listener != null) {
                    listener.onFieldChanged(field);
                }
            }
        });
    }

    /**
     * The checkbox stores "true" or "false". Any other stored value, including null, shows it
     * unchecked, because parseBoolean accepts only "true" in any case.
     */
    private void bindTerms(final BaseListAdapter.ItemHolder<View> holder, final FormField field) {
        ((TextView)holder.view.findViewById(R.id.error_text_view)).setText(getErrorMessage(field));
        CheckBox checkBox = (CheckBox)holder.view.findViewById(R.id.terms_checkbox_view);
        checkBox.setChecked(Boolean.parseBoolean(field.value));
        checkBox.setEnabled(field.enabled);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                field.value = String.valueOf(isChecked);
                if (listener != null) {
                    listener.onFieldChanged(field);
                }
            }
        });

        String title = String.format(termsTemplate, termsLinkText);
        int pos = title.indexOf(termsLinkText);
        final int end = pos + termsLinkText.length();

        SpannableString ss = new SpannableString(title);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onTermsClicked();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default underline and uses the terms_link color in place of the
                // default link color.
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(holder.view.getContext(), R.color.terms_link));
            }
        }, pos, end, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), pos, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        final TextView textView = (TextView)holder.view.findViewById(R.id.text_field_view);
        textView.setText(ss);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemViewType(int position) {
        FormField field = (FormField)getItem(position);
        // The ordinal serves as the view type, and createHolder turns it back into the enum with
        // FieldType.values().
        return field.type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void onBindViewHolder(BaseListAdapter.ItemHolder<View> holder, int position) {
        // The field is looked up once as a FormField for its type and used as a DropdownField only
        // in the DROPDOWN case. A type with no case below is left unbound.
        FieldType type = ((FormField)getItem(position)).type;
        FormField field = (FormField)getItem(position);
        switch (type) {
            case TEXT:
                // TEXT fields keyed FirstName or LastName get the person-name variation. Other
                // TEXT fields pass 0, which bindTextField turns into plain text.
                bindTextField(holder, field, ("FirstName".equals(field.key) || "LastName".equals(field.key))
                                             ? InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                                             : 0);
                break;
            case NUMBER:
                bindTextField(holder, field, InputType.TYPE_CLASS_NUMBER);
                break;
            case EMAIL:
                // Email fields also turn off keyboard suggestions.
                bindTextField(holder, field,
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case PASSWORD:
            case CONFIRM_PASSWORD:
                // Both password types share the password variation and differ only in the hint
                // built in bindTextField.
                bindTextField(holder, field, InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case TERMS_AND_CONDITIONS:
                bindTerms(holder, field);
                break;
            case DROPDOWN:
                bindDropdown(holder, (DropdownField)field);
                break;
            case DATE:
                bindDate(holder, field);
                break;
            case GENDER:
                bindGender(holder, field);
                break;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is made by createHolder.
        onBindViewHolder((BaseListAdapter.ItemHolder<View>)holder, position);
    }

    /**
     * Filtering happens before the base list is set, so positions used by getItem refer to the
     * filtered list. A field whose hint is filled in later shows only after setItems is called
     * again.
     */
    @Override
    public void setItems(List items) {
        List<FormField> filteredItems = new ArrayList<>();
        for (FormField field : (List<FormField>)items) {
            //Only add fields that have a hint to display; the terms field is always kept
            if (StringUtils.isEmpty(field.hint) && field.type != FieldType.TERMS_AND_CONDITIONS) {
                continue;
            }

            filteredItems.add(field);
        }

        super.setItems(filteredItems);
    }

    /**
     * All five text-like types share one layout. Date and gender rows are views built in code,
     * which is why bindDate and bindGender cast holder.view directly.
     */
    public BaseListAdapter.ItemHolder<View> createHolder(ViewGroup container, int viewType) {
        final FieldType type = FieldType.values()[viewType];
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        switch (type) {
            case TEXT:
            case NUMBER:
            case EMAIL:
            case PASSWORD:
            case CONFIRM_PASSWORD:
                return new BaseListAdapter.ItemHolder<>(inflater.inflate(R.layout.list_item_text_field_input, container, false));
            case TERMS_AND_CONDITIONS:
                return new BaseListAdapter.ItemHolder<>(inflater.inflate(R.layout.list_item_terms_field_input, container, false));
            case DROPDOWN:
                return new BaseListAdapter.ItemHolder<>(inflater.inflate(R.layout.list_item_dropdown_field_view,  container, false));
            case DATE:
                return new BaseListAdapter.ItemHolder<>(new DatePickerView(container.getContext()));
            case GENDER:
                return new BaseListAdapter.ItemHolder<>(new GenderSelectView(container.getContext()));
            default:
                // An out-of-range viewType already fails in the values() lookup above. This branch
                // is reached only by a type that has no case here.
                throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }
    }

    public void setMinimumAge(int minAge) {
        this.minAge = minAge;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Rebinds the row of the field, so new options, enabled state and error text show. The row keeps
     * its view (the field as payload), so a focused field stays focused. A row that loses focus
     * while the list lays out reports its change then; its refresh waits for the layout.
     */
    public void refreshField(final FormField field) {
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshField(field);
                }
            });
            return;
        }
        // Matches by identity, not equals, so only rows holding this very FormField object are
        // notified. The field itself is passed as the payload.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i) == field) {
                notifyItemChanged(i, field);
            }
        }
    }
}
