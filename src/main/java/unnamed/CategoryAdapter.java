/*
 * Shows a list of Settings.Item as RecyclerView rows, with one kind of view for each ItemType: a
 * toggle for CATEGORY and SWITCH, a VolatilityToggleView for VOLATILITY, and a titled spinner for
 * SPINNER. The item type's ordinal is used as the view type, and createItemHolder turns it back
 * into an ItemType, so both sides depend on the same enum order. Each bind method writes the
 * user's edits straight into the item's string value field and then notifies the optional
 * OnItemChangeListener. The items list is therefore the state shared with whoever reads those
 * values later.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Settings.ItemType;

public class CategoryAdapter extends BaseListAdapter<Settings.Item> {
    /**
     * Optional receiver of every edit; each callback checks it for null, so rows still work and
     * still update their items without it.
     */
    private OnItemChangeListener listener;

    @Override
    public int getItemViewType(int position) {
        // The value returned here must be an ItemType ordinal, because createItemHolder indexes
        // ItemType.values() with it.
        return getItem(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //noinspection unchecked
        bindViewHolder((ItemHolder<View>) holder, position);
    }

    /**
     * Reverses getItemViewType: viewType 2 gives ItemType.values()[2], which is SPINNER, so the
     * recycler_spinner layout is inflated. An out-of-range number fails in values() before the
     * switch is reached, so the default branch is reached only by an ItemType constant that has no
     * case here.
     */
    public ItemHolder<View> createItemHolder(ViewGroup parent, int viewType) {
        ItemType type = ItemType.values()[viewType];
        ItemHolder<View> holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (type) {
            case CATEGORY:
            case SWITCH:
                // CATEGORY and SWITCH share one layout, and bindSwitchOrCategory casts its root
                // view to Switch, so the root of recycler_toggle has to stay a Switch.
                holder = new ItemHolder<>(inflater.inflate(R.layout.recycler_toggle, parent, false));
                break;
            case VOLATILITY:
                holder = new ItemHolder<>(new VolatilityToggleView(parent.getContext()));
                break;
            case SPINNER:
                holder = new ItemHolder<>(inflater.inflate(R.layout.recycler_spinner, parent, false));
                break;
            default:
                throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }
        return holder;
    }

    /**
     * item.type must match the type the holder was created for, because each bind method casts
     * holder.itemView to the view class created for that type.
     */
    public void bindViewHolder(ItemHolder<View> holder, int position) {
        final Settings.Item item = getItem(position);
        switch (item.type) {
            case SWITCH:
            case CATEGORY:
                bindSwitchOrCategory(holder, item);
                break;
            case VOLATILITY:
                bindVolatility(holder, item);
                break;
            case SPINNER:
                bindSpinner(holder, item);
                break;
        }
    }

    private void bindSwitchOrCategory(ItemHolder<View> holder, final Settings.Item item) {
        Switch view = (Switch) holder.itemView;
        // A recycled holder still has the listener of the item it showed before; it is removed so
        // setChecked does not write this item's state into that one.
        view.setOnCheckedChangeListener(null);
        // value holds "true" or "false"; Boolean.parseBoolean returns false for null or any other
        // text, so a new item starts unchecked.
        view.setChecked(Boolean.parseBoolean(item.value));
        if(item.type == ItemType.CATEGORY) {
            //Show category title
            view.setText(item.title);
        } else {
            //Placeholder text for non-category switches
            view.setText("???");
        }
        // The listener is attached only after setChecked, so setting the initial state neither
        // writes to the item nor notifies the listener.
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.value = String.valueOf(isChecked);
                if (listener != null){
                    listener.onItemChanged(item);
                }
            }
        });
    }

    /**
     * value is either a slider index as text or null; null and "-1" both show the toggle as off.
     */
    private void bindVolatility(ItemHolder<View> holder, Settings.Item item) {
        final Settings.VolatilityItem volatilityItem = (Settings.VolatilityItem) item;
        VolatilityToggleView view = (VolatilityToggleView) holder.itemView;
        view.setMax(volatilityItem.max);
        view.setProgress(volatilityItem.value);
        if (volatilityItem.value != null) {
            // Example: value "3" enables the toggle, and value "-1" disables it. Integer.parseInt
            // throws NumberFormatException on non-numeric text.
            view.setVolatilityEnabled(!(Integer.parseInt(volatilityItem.value) == -1));
        }else {
            view.setVolatilityEnabled(false);
        }
        // A new listener replaces the one from the item this recycled view showed before, so edits
        // reach only the item it shows now.
        view.setVolatilityListener(new VolatilityToggleView.VolatilityListener() {
            @Override public void onProgressChanged(int progress) {
                volatilityItem.value = String.valueOf(progress);
                if (listener != null) {
                    listener.onItemChanged(volatilityItem);
                }
            }

            @Override public void onToggled(boolean toggled) {
                if (!toggled) {
                    // Switching off clears value to null, which SettingsPresenter.saveSettings
                    // stores as volatility -1. Switching on leaves value unchanged until the
                    // slider moves.
                    volatilityItem.value = null;
                }
                if (listener != null) {
                    listener.onItemChanged(volatilityItem);
                }
            }
        });
    }

    private void bindSpinner(ItemHolder<View> holder, final Settings.Item item) {
        // Both views are looked up inside the recycler_spinner layout, so that layout must contain
        // recycler_spinner and textView ids.
        Spinner spinner = holder.itemView.findViewById(R.id.recycler_spinner);
        TextView titleView = holder.itemView.findViewById(R.id.textView);
        final Settings.SpinnerItem spinnerItem = (Settings.SpinnerItem) item;

        //Show title for the known spinner keys
        if ("lines".equals(item.title)) {
            titleView.setText(AppContext.getString(R.string.line_preference_text));
        } else if ("reels".equals(item.title)) {
            titleView.setText(AppContext.getString(R.string.reel_preference_text));
        } else {
            titleView.setText("???");
        }

        //Init default list option
        List<String> spinnerArray = new ArrayList<>(spinnerItem.options);
        // The options are copied with a no-preference entry in front, so each adapter position is
        // one more than the option index. For example, options ["10","20"] become [no preference,
        // "10", "20"], and position 2 stores "20".
        spinnerArray.add(0, AppContext.getString(R.string.no_preference_text));

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(holder.itemView.getContext(),
                                                                android.R.layout.simple_dropdown_item_1line,
                                                                spinnerArray);
        spinner.setAdapter(adapter);
        if (item.value == null) {
            spinner.setSelection(0);
        } else {
            // getPosition matches by equals, so a stored value is only found if it has exactly the
            // text of one option.
            spinner.setSelection(adapter.getPosition(item.value));
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Position 0 stores null, so "no preference" is saved as an absent value rather than
            // as its displayed text.
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                //Offsetting 1 item for default selection
                item.value = i == 0 ? null : adapter.getItem(i);
                if (listener != null){
                    listener.onItemChanged(spinnerItem);
                }
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Called after an item's value has been updated, with the item that changed.
     */
    interface OnItemChangeListener {
        void onItemChanged(Settings.Item item);
    }
}
