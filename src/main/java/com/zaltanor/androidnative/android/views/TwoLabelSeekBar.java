/*
 * Wraps a SeekBar inflated from a layout together with a minimum and a maximum text label, caching
 * the bar's progress and forwarding every change to an optional ProgressListener. Progress is set
 * from a string that must parse as an integer.
 */
package com.zaltanor.androidnative.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import org.apache.logging.log4j.Logger;

import unnamed.LogUtils;

public class TwoLabelSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private static final Logger logger = LogUtils.getLogger(TwoLabelSeekBar.class);

    private SeekBar seekBar;
    private TextView maxLabel;
    private TextView minLabel;
    private ProgressListener listener;
    private int progress;

    public TwoLabelSeekBar(Context context) {
        super(context);
        init(context);
    }

    public TwoLabelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoLabelSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.two_label_seekbar, this);

        seekBar = findViewById(R.id.two_label_seekbar_seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        minLabel = findViewById(R.id.two_label_seekbar_min_label);
        maxLabel = findViewById(R.id.two_label_seekbar_max_label);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Cached on each change, whether from the user or from setProgress, because fromUser is
        // ignored; getProgress returns 0 until the bar first reports a change.
        this.progress = progress;

        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setMaxLabel(String text) {
        maxLabel.setText(text);
    }

    public void setMinLabel(String text) {
        minLabel.setText(text);
    }

    public void setOnTwoLabelSeekBarListener(ProgressListener callback) {
        listener = callback;
    }

    public void setProgress(String progress) {
        try {
            // The new value comes back through onProgressChanged, which updates the cached
            // progress and notifies the listener; an unparsable string is only logged and leaves
            // the bar unchanged.
            seekBar.setProgress(Integer.parseInt(progress));
        } catch (NumberFormatException e) {
            logger.error("Cannot assign not integer value to Integer");
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
