/*
 * Shows one promotion's details and lets the user copy its coupon code. onCreate sets up the
 * toolbar, reads the promotion id, asks the presenter to load it and wires the copy button. The
 * presenter answers with showPromotion, which fills the image, name and text, and later with
 * copyCoupon. A copy tap shows a progress dialog that cannot be cancelled before notifying the
 * presenter, and copyCoupon dismisses it, so the two calls must come in that order. Opening zooms
 * in, and the back key slides the screen down.
 */
package com.zaltanor.androidnative.mvp.menu.promotion.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.promotiontile.PromotionImageView;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.PromotionDetailContract;
import unnamed.PromotionDetailPresenterImpl;
import unnamed.StringUtils;

public class PromotionInfoActivity  extends BaseMvpActivity implements PromotionDetailContract.PromotionDetailView {
    /**
     * Set by showProgressDialog on each copy tap. copyCoupon dismisses whichever dialog was shown
     * last, so the presenter should call copyCoupon only after a tap.
     */
    private ProgressDialog progressDialog;
    private String couponCode;
    /**
     * Read from the intent in onCreate and kept so showPromotion can load the image by id.
     */
    private int promotionId;

    public static Intent createIntent(Context context, int promotionId) {
        Intent intent = new Intent(context, PromotionInfoActivity.class);
        intent.putExtra("promotion_id", promotionId);
        return intent;
    }

    public static void start(Activity activity, int promotionId) {
        activity.startActivity(createIntent(activity, promotionId));
        // These animations pair with the hold_up and slide_down pair that onBackPressed uses.
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.hold_up);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_info);
        setupToolbar();

        // A missing extra gives 0, which is passed on to loadPromotion and later used for the
        // image.
        promotionId = getIntent().getIntExtra("promotion_id", 0);
        ((PromotionDetailContract.PromotionDetailPresenter) getPresenter()).loadPromotion(promotionId);
        setupActionButton();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The empty title keeps the toolbar free of text, so only the custom back arrow shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
    }

    private void setupActionButton() {
        findViewById(R.id.btn_copy_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                ((PromotionDetailContract.PromotionDetailPresenter) PromotionInfoActivity.this.getPresenter()).onCouponCopyClicked();
            }
        });
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.please_wait));
        // The dialog cannot be cancelled, so only the dismiss in copyCoupon closes it.
        progressDialog.setCancelable(false);
        progressDialog.setInverseBackgroundForced(true);
        progressDialog.show();
    }

    @Override
    protected boolean isHomeEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.hold_up, R.anim.slide_down);
    }

    @Override
    protected ClosablePresenter createPresenter() {
        return newPresenter();
    }

    protected PromotionDetailContract.PromotionDetailPresenter newPresenter() {
        return new PromotionDetailPresenterImpl();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Home finishes without the slide-down animation that the back key uses.
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public void showPromotion(PromotionDetailContract.PromotionDetail promotionDetail) {
        // The image is keyed by the promotionId from the intent, while the name and text come from
        // the loaded detail.
        couponCode = promotionDetail.couponCode;

        ((PromotionImageView) findViewById(R.id.imageView_promotion)).setPromotion(promotionId);
        ((TextView)findViewById(R.id.textView_promotion_name)).setText(promotionDetail.name);
        ((TextView)findViewById(R.id.textView_promotion_text)).setText(promotionDetail.text);
    }

    @Override
    public void copyCoupon(String couponCode) {
        // The dialog is dismissed first so the spinner closes even when the code is empty. In that
        // case nothing is copied and no toast appears.
        progressDialog.dismiss();
        if (!StringUtils.isEmpty(couponCode)) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(null, couponCode));
            Toast.makeText(this, R.string.coupon_copied, Toast.LENGTH_SHORT).show();
        }
    }
}
