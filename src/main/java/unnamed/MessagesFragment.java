/*
 * Hosts the message list screen: it inflates the layout, binds a list adapter and forwards row
 * clicks to its MessagesPresenter. The presenter calls back to show messages, the empty state or a
 * single message.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.user.messages.message.MessageActivity;

import java.util.List;

public class MessagesFragment extends BaseMvpFragment implements MessagesContract.MessagesViewContract {

	private MessageListAdapter adapter;
	private View emptyView;
	private ListView messageList;

	@Override
	protected View createContentView(LayoutInflater inflater, 
                                    ViewGroup container, 
                                    final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_messages, container, false);

		emptyView = view.findViewById(R.id.emptyView);
		messageList = view.findViewById(R.id.messageListView);
		adapter = new MessageListAdapter(getContext(), R.layout.list_item_message);
		messageList.setAdapter(adapter);
		// The clicked row object from the adapter is passed back unchanged, because the presenter
		// finds the message by that exact instance.
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View listItem, int position, long id) {
				((MessagesContract.MessagesPresenterContract) getPresenter()).onMessageClicked(adapter.getItem(position));
			}
		});

		return view;
	}

	@Override
	protected MessagesContract.MessagesPresenterContract createPresenter() {
		return new MessagesPresenter();
	}

	@Override
	public String getScreenName() {
		// The screen name reported for the tracked view is read from a string resource.
		return AppContext.getString(R.string.ga_messages_screen);
	}

	@Override
	public void openMessage(int messageId) {
		MessageActivity.start(getActivity(), messageId);
	}

	@Override
	public void showMessages(List<MessagesContract.MessageListItem> listItems) {
		// Both visibilities are set on each call because showEmptyState may have hidden the list
		// earlier.
		emptyView.setVisibility(View.GONE);
		messageList.setVisibility(View.VISIBLE);
		adapter.setItems(listItems);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showEmptyState() {
		messageList.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showError() {}
}
