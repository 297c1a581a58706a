/*
 * Turns the message repository's list into view rows and keeps a map from each row back to its
 * message for clicks. On attach it shows loading and listens to the repository. An availability
 * notice refreshes the view, and a data-change notice marked unavailable shows the empty state
 * together with the error. Rows are built from titles and read flags in repository order.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.RtgMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MessagesPresenter extends MvpPresenter<MessagesContract.MessagesViewContract> implements Notifier.Listener, MessagesContract.MessagesPresenterContract {

	private final MessageRepository messageRepository = ServiceLocator.getMessageRepository();
	private Map<MessagesContract.MessageListItem, RtgMessage> messageByItem = new HashMap<>();

	private List<MessagesContract.MessageListItem> buildItems() {
		List<MessagesContract.MessageListItem> listItems = new ArrayList<>();
		List<RtgMessage> messages = messageRepository.getMessages();
		// There are three outcomes: a null repository list becomes null, which refreshView shows
		// as an error; an empty list gives no rows and the empty state; otherwise there is one row
		// per message.
		if (messages == null) {
			listItems = null;
		} else if (messages.isEmpty()) {
			listItems = new ArrayList<>();
		} else {
			for (RtgMessage message : messages) {
				MessagesContract.MessageListItem item = new MessagesContract.MessageListItem(message.getTitle(), message.isRead());
				listItems.add(item);
				messageByItem.put(item, message);
			}
		}
		return listItems;
	}

	private void refreshView(MessagesContract.MessagesViewContract view) {
		List<MessagesContract.MessageListItem> listItems = buildItems();
		//null means an error, empty means no messages
		if (listItems == null) {
			view.showError();
		} else if (listItems.isEmpty()) {
			view.showEmptyState();
		} else {
			view.showMessages(listItems);
		}
	}

	@Override
	public void onAvailabilityChanged(Notifier notifier, boolean available) {
		if (available) {
			MessagesContract.MessagesViewContract view = getView();
			if (view != null) {
				view.setLoading(false);
				refreshView(view);
			}
		}
	}

	@Override
	public void onDataChanged(Notifier notifier, boolean available, ApiResult error) {
		// Only the unavailable case is handled; a change that reports available data is ignored
		// here.
		if (!available) {
			MessagesContract.MessagesViewContract view = getView();
			if (view != null) {
				view.setLoading(false);
				view.showEmptyState();
				view.showResult(error);
			}
		}
	}

	@Override
	public void onMessageClicked(MessagesContract.MessageListItem item) {
		MessagesContract.MessagesViewContract view = getView();
		if (view != null) {
			RtgMessage message = messageByItem.get(item);
			// A row not built by this presenter has no entry, and the click is ignored.
			if (message != null) {
				view.openMessage(message.getId());
			}
		}
	}

	protected void bindView(final MessagesContract.MessagesViewContract view) {
		view.setLoading(true);
		messageRepository.addListener(this);
	}

	protected void unbindView(final MessagesContract.MessagesViewContract view) {
		messageRepository.removeListener(this);
	}

	@Override
	protected void onAttach(final MessagesContract.MessagesViewContract view) {
		bindView(view);
	}

	@Override
	protected void onDetach(final MessagesContract.MessagesViewContract view) {
		unbindView(view);
	}
}
