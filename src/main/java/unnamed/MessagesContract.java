/*
 * Declares the message list: rows with a title and read flag, a presenter click hook, and the
 * view's list, empty, error and open states.
 */
package unnamed;

import java.util.List;

public interface MessagesContract {

	/**
	 * Without an equals override, rows compare by identity, which the presenter relies on to map a
	 * clicked row back to its message.
	 */
	class MessageListItem {

		public String title;
		public boolean read;

		public MessageListItem(String title, boolean read) {
			this.title = title;
			this.read = read;
		}
	}

	interface MessagesPresenterContract extends Presenter<MessagesViewContract> {
		void onMessageClicked(MessageListItem item);
	}

	interface MessagesViewContract extends ResultView, BaseView, TrackedView {
		void showError();

		void showEmptyState();

		void showMessages(List<MessageListItem> listItems);

		void openMessage(int id);
	}
}
