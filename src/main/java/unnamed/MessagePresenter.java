/*
 * Keeps enough state to redraw the message whenever a view attaches later. loadMessage resets and
 * refills the message, id and title fields, then renders at once if a view is attached. bindView
 * redraws from those same fields on attach, and replays a stored error first. When the cached
 * message has no text, the text is fetched asynchronously with this presenter as the callback, and
 * onSuccess shows it.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.RtgMessage;

/**
 * Shows one message chosen by id through loadMessage, and closes its view when the session
 * logs out.
 */
public class MessagePresenter extends DismissablePresenter<RequestCodeContract.RequestCodeViewContract> implements AccountSession.StateListener, RequestCodeContract.RequestCodePresenterContract, ConfigListener<RtgMessage> {

    private final MessageRepository messageRepository;
    private final AccountSession userSession;

    private RtgMessage message;
    /**
     * Stays null until loadMessage runs. bindView renders only after it has been set.
     */
    private Integer messageId;
    /**
     * Set by onError. While it is non-null, bindView dispatches it instead of rendering the
     * message.
     */
    private ApiResult error;
    private String title;

    public MessagePresenter() {
        messageRepository = ServiceLocator.getMessageRepository();
        userSession = ServiceLocator.getAccountSession();
    }

    @Override
    public void onResendRequested() {
    }

    @Override
    public void loadMessage(int messageId) {
        this.messageId = messageId;
        // The last message shown does not stay for another id.
        this.message = null;
        this.title = null;
        // There are three outcomes. If no message exists for the id, title stays null and the view
        // shows the code-requested screen. A message that has text is shown in full. A message
        // without text shows its title through showError while the text is fetched.
        RtgMessage foundMessage = this.messageRepository.getMessage(messageId);
        if (foundMessage != null) {
            this.title = foundMessage.getTitle();
            // Text not loaded yet, fetch it
            if (StringUtils.isEmpty(foundMessage.getText())) {
                // Until the fetched text arrives through onSuccess, message stays null and
                // renderMessage shows only the title via showError.
                this.messageRepository.getMessage(messageId, this);
            } else {
                this.message = foundMessage;
            }
        }
        RequestCodeContract.RequestCodeViewContract view = getView();
        if (view != null) {
            renderMessage(view);
        }
    }

    @Override
    public void onStateChanged(AccountSession.SessionState state) {
        if (!state.isLoggedIn()) {
            RequestCodeContract.RequestCodeViewContract view = getView();
            if (view != null) {
                view.close();
            }
        }
    }

    private void renderMessage(RequestCodeContract.RequestCodeViewContract view) {
        if (this.message == null) {
            if (this.title == null) {
                view.showCodeRequestedScreen();
            } else {
                view.showError(this.title);
            }
        } else {
            // Reads the title from the stored message rather than from the title field, which is
            // used only when the message has no text.
            view.showMessageHtml(this.message.getTitle(), this.message.getText());
        }
    }

    protected void bindView(RequestCodeContract.RequestCodeViewContract view) {
        this.userSession.addStateListener(this);
        if (this.error != null) {
            ResultDispatcher.dispatchResult(getView(), this.error);
        } else if (this.messageId != null) {
            renderMessage(view);
        }
    }

    public void showMessage(RtgMessage message) {
        // Storing the message first lets a later bindView redraw it. It must be non-null when a
        // view is attached, because its title and text are read immediately.
        this.message = message;
        RequestCodeContract.RequestCodeViewContract view = getView();
        if (view != null) {
            view.showMessageHtml(this.message.getTitle(), this.message.getText());
        }
    }

    @Override
    public void onSuccess(RtgMessage object) {
        showMessage(object);
    }

    @Override
    public void onError(ApiResult result) {
        this.error = result;
        ResultDispatcher.dispatchResult(getView(), result);
    }

    protected void unbindView(RequestCodeContract.RequestCodeViewContract view) {
        this.userSession.removeStateListener(this);
    }

    @Override
    protected void onAttach(RequestCodeContract.RequestCodeViewContract view) {
        bindView(view);
    }

    @Override
    protected void onDetach(RequestCodeContract.RequestCodeViewContract baseView) {
        unbindView(baseView);
    }
}
