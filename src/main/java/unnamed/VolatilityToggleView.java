package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.android.views.TwoLabelSeekBar;

/**
 * The volatility row of the filter: a switch that turns the volatility preference on or off and,
 * shown while it is on, a seek bar from low to high volatility.
 */
public class VolatilityToggleView extends LinearLayout
        implements CompoundButton.OnCheckedChangeListener, TwoLabelSeekBar.ProgressListener {
    private final Switch toggle;
    private final TwoLabelSeekBar seekBar;
    private VolatilityListener listener;

    public VolatilityToggleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        toggle = new Switch(context);
        toggle.setText(R.string.volatility);
        toggle.setOnCheckedChangeListener(this);
        addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        seekBar = new TwoLabelSeekBar(context);
        seekBar.setMinLabel(context.getString(R.string.volatility_low));
        seekBar.setMaxLabel(context.getString(R.string.volatility_high));
        seekBar.setOnTwoLabelSeekBarListener(this);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    /**
     * Text that is not a number leaves the seek bar where it is.
     */
    public void setProgress(String progress) {
        seekBar.setProgress(progress);
    }

    /**
     * Sets the switch without reporting it to the listener; the seek bar shows only while on.
     */
    public void setVolatilityEnabled(boolean enabled) {
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(enabled);
        toggle.setOnCheckedChangeListener(this);
        seekBar.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setVolatilityListener(VolatilityListener listener) {
        this.listener = listener;
    }

    /**
     * Switching on also reports the seek bar's position, which becomes the chosen volatility.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        seekBar.setVisibility(isChecked ? VISIBLE : GONE);
        if (listener != null) {
            listener.onToggled(isChecked);
            if (isChecked) {
                listener.onProgressChanged(seekBar.getProgress());
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        if (listener != null && toggle.isChecked()) {
            listener.onProgressChanged(progress);
        }
    }

    public interface VolatilityListener {
        void onProgressChanged(int progress);

        void onToggled(boolean toggled);
    }
}
