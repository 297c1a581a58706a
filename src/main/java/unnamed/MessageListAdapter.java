/*
 * Shows message titles in rows inflated from a layout chosen by the caller, reuses recycled rows,
 * and sets unread titles in bold.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaltanor.androidnative.R;

import java.util.List;

/**
 * Rows of the message list: the title, in bold while the message is unread.
 */
public class MessageListAdapter extends ArrayAdapter<MessagesContract.MessageListItem> {

	private final int rowLayoutId;

	public MessageListAdapter(Context context, int rowLayoutId) {
		super(context, rowLayoutId);
		this.rowLayoutId = rowLayoutId;
	}

	public void setItems(List<MessagesContract.MessageListItem> items) {
		// Replaces the list rather than appending to it; ArrayAdapter notifies the list after each
		// change by default.
		clear();
		addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(rowLayoutId, parent, false);
		}
		MessagesContract.MessageListItem item = getItem(position);
		TextView title = row.findViewById(R.id.message_title);
		title.setText(item.title);
		// A null typeface keeps the default family; the style is set on every bind so a recycled
		// bold row turns normal once its message is read.
		title.setTypeface(null, item.read ? Typeface.NORMAL : Typeface.BOLD);
		return row;
	}
}
