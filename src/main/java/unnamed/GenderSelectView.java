/*
 * Builds a vertical form row with a title above a horizontal pair of radio buttons, one for each
 * gender. The buttons are not in a RadioGroup, so setGender keeps them exclusive by checking only
 * the one that matches the stored gender. Both clicks and outside callers go through setGender,
 * and the listener hears only clicks that change the value.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

/**
 * A form row with a title over one choice per gender; a tapped choice is selected and reported
 * to the listener.
 */
public class GenderSelectView extends LinearLayout {

    public interface OnGenderSelectListener {
        /**
         * @param gender the selected gender, null for none
         */
        void onGenderSelected(Gender gender);
    }

    private final TextView titleView;
    private final RadioButton maleButton;
    private final RadioButton femaleButton;
    private OnGenderSelectListener listener;
    /**
     * The current selection, null until set; clicks compare against it to decide whether to
     * notify.
     */
    private Gender gender;

    public GenderSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        addView(titleView);

        LinearLayout choices = new LinearLayout(context);
        choices.setOrientation(HORIZONTAL);
        maleButton = addChoice(choices, Gender.MALE, R.string.profile_gender_male);
        femaleButton = addChoice(choices, Gender.FEMALE, R.string.profile_gender_female);
        addView(choices);
    }

    /**
     * Creates the button for one value, wires its click and adds it to the row; the caller keeps
     * the returned button so setGender can check it.
     */
    private RadioButton addChoice(LinearLayout choices, final Gender value, int labelId) {
        RadioButton button = new RadioButton(getContext());
        button.setText(labelId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed before setGender overwrites the field, so tapping the selected choice
                // checks it again without notifying; with MALE stored, a tap on male gives false.
                boolean changed = value != gender;
                setGender(value);
                if (changed && listener != null) {
                    listener.onGenderSelected(value);
                }
            }
        });
        choices.addView(button);
        return button;
    }

    /**
     * Null selects none.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
        maleButton.setChecked(gender == Gender.MALE);
        femaleButton.setChecked(gender == Gender.FEMALE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children are enabled too, since a ViewGroup's enabled state does not pass down to
        // its children.
        super.setEnabled(enabled);
        maleButton.setEnabled(enabled);
        femaleButton.setEnabled(enabled);
    }

    public void setOnSelectListener(OnGenderSelectListener listener) {
        this.listener = listener;
    }
}
