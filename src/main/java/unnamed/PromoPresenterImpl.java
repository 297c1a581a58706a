/*
 * Chooses a promo message by type and either shows it or closes the view when none is available.
 * setPromoType stores the type and loads it straight away if a view is attached. onAttach loads
 * the stored type again, so a type set before attaching is shown once a view arrives.
 */
package unnamed;

import com.zaltanor.androidnative.model.api.user.RtgMessage;
import com.zaltanor.androidnative.model.api.user.UserData;

import java.util.List;

import org.apache.logging.log4j.Logger;

public class PromoPresenterImpl extends DismissablePresenter<PromoContract.PromoView> implements PromoContract.PromoPresenter {

    private static final Logger logger = LogUtils.getLogger(PromoPresenterImpl.class);

    private final AccountSession userSession;

    /**
     * Null until setPromoType is called. refreshPromo does nothing while it is null.
     */
    private PromoContract.PromoType promoType;

    public PromoPresenterImpl() {
        this.userSession = ServiceLocator.getAccountSession();
    }

    private void loadPromo(PromoContract.PromoView view, PromoContract.PromoType type) {
        showPromo(view, fetchPromoMessages(type));
    }

    private void showPromo(PromoContract.PromoView view, List<RtgMessage> promoMessageList) {
        String message = null;
        if (promoMessageList != null && !promoMessageList.isEmpty()) {
            // Only the first message's text is used. With three messages, for example, the other
            // two are ignored.
            message = promoMessageList.get(0).getText();
        }
        // A null list, an empty list, or a first message with empty text all end here: the error
        // is logged and the view closes.
        if (StringUtils.isEmpty(message)) {
            logger.error("Promo Message not available");
            view.close();
        } else {
            view.showPromoMessage(message);
        }
    }

    private List<RtgMessage> fetchPromoMessages(PromoContract.PromoType type) {
        List<RtgMessage> promoMessageList = null;
        switch (type) {
            case ENTRY:
                // Entry messages come from the session's user data. Without user data the list
                // stays null and the view closes.
                UserData userData = this.userSession.getUserData();
                if (userData != null) {
                    promoMessageList = userData.getEntryMessages();
                }
                break;
            case EXIT:
                // Exit messages come from the message repository's cached messages rather than
                // from the user data.
                promoMessageList = ServiceLocator.getMessageRepository().getCachedMessages();
                break;
        }
        return promoMessageList;
    }

    @Override
    public void setPromoType(PromoContract.PromoType type) {
        this.promoType = type;
        PromoContract.PromoView view = getView();
        if (view != null) {
            loadPromo(view, type);
        }
    }

    protected void refreshPromo(PromoContract.PromoView view) {
        if (this.promoType != null) {
            loadPromo(view, this.promoType);
        }
    }

    protected void unbindView(PromoContract.PromoView view) {
        // No-op
    }

    @Override
    protected void onAttach(PromoContract.PromoView view) {
        refreshPromo(view);
    }

    @Override
    protected void onDetach(PromoContract.PromoView view) {
        unbindView(view);
    }
}
