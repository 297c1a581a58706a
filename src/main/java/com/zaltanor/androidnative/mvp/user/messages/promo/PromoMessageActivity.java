/*
 * Shows a promotional HTML message without a toolbar, with a close button that goes through the
 * presenter. The promo type travels in the intent as its enum ordinal. onCreate turns it back into
 * a PromoType and hands it to the presenter, which supplies the HTML through showPromoMessage.
 */
package com.zaltanor.androidnative.mvp.user.messages.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zaltanor.androidnative.R;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.PromoContract;
import unnamed.PromoPresenterImpl;

public class PromoMessageActivity extends BaseMvpActivity implements PromoContract.PromoView {
    private static final String EXTRA_MESSAGE_TYPE = "messageType";

    private WebView webView;

    public static Intent createIntent(Context context, PromoContract.PromoType promoType) {
        Intent intent = new Intent(context, PromoMessageActivity.class);
        // Stored as an ordinal, so reading it back depends on the order of the PromoType
        // constants; the first constant is 0.
        intent.putExtra(EXTRA_MESSAGE_TYPE, promoType.ordinal());
        return intent;
    }

    public static void start(Activity activity, PromoContract.PromoType promoType) {
        activity.startActivity(createIntent(activity, promoType));
    }

    /**
     * Closing goes to the presenter's close rather than to finish.
     */
    private void bindCloseButton() {
        findViewById(R.id.promo_message_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PromoContract.PromoPresenter) getAttachedPresenter()).close();
            }
        });
    }

    @Override
    public void showPromoMessage(String html) {
        webView.loadData(html, "text/html", "utf-8");
    }

    @Override
    protected boolean isToolbarEnabled() { return false; }

    /**
     * Each call returns a new presenter from createPresenter.
     */
    @Override
    protected ClosablePresenter getPresenter() { return createPresenter(); }

    protected PromoContract.PromoPresenter createPresenter() { return new PromoPresenterImpl(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_message);
        // After the close button is bound, the stored int is mapped back through values(); a
        // missing extra gives 0, the first PromoType.
        bindCloseButton();

        ((PromoContract.PromoPresenter) getAttachedPresenter())
                .setPromoType(PromoContract.PromoType.values()[getIntent().getIntExtra(EXTRA_MESSAGE_TYPE, 0)]);

        webView = findViewById(R.id.promo_message_web_view);
        // Scroll bars are turned on for both axes, for HTML wider or taller than the view.
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
    }
}
