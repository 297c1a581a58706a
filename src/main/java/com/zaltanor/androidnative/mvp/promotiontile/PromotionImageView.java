/*
 * Custom RelativeLayout tile that shows one promotion. Every constructor runs init, which inflates
 * component_promotion_tile into this view, caches its image and text views, creates a
 * PromotionTilePresenter private to this tile and makes the tile its own click listener. The
 * presenter is attached while the view is in a window. setPromotion asks it to load an id, after
 * which it calls back into the setters, hidePromotion or showPromotionInfo.
 */
package com.zaltanor.androidnative.mvp.promotiontile;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.menu.promotion.info.PromotionInfoActivity;

import unnamed.ImageHelper;
import unnamed.PromotionTileContract;
import unnamed.PromotionTilePresenter;

/**
 * View for displaying a single promotion
 */
public class PromotionImageView extends RelativeLayout
    implements PromotionTileContract.TileViewContract, View.OnClickListener {

  private ImageView image;

  private TextView title;

  private TextView subtitle;

  private PromotionTileContract.TilePresenterContract presenter;

  public PromotionImageView(final Context context) {
    super(context);
    init(context);
  }

  public PromotionImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PromotionImageView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Inflates with this view as the root, so the tile layout's children become children of this
   * RelativeLayout.
   */
  private void init(final Context context) {
    inflate(context, R.layout.component_promotion_tile, this);

    image = findViewById(R.id.image);
    title = findViewById(R.id.promotion_title);
    subtitle = findViewById(R.id.promotion_subtitle);
    // One presenter per tile instance; it is not shared between tiles.
    presenter = new PromotionTilePresenter();

    setOnClickListener(this);
  }

  @Override
  public void hidePromotion() {
    setVisibility(View.GONE);
  }

  /**
   * Casts the context to Activity, so the tile must be created with an Activity context to open
   * the info screen.
   */
  @Override
  public void showPromotionInfo(final int promotionId) {
    PromotionInfoActivity.start((Activity) getContext(), promotionId);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The presenter is attached only while the view is in a window and detached before super in
    // onDetachedFromWindow.
    presenter.attach(this);
  }

  @Override
  public void onClick(final View v) {
    presenter.openPromotion();
  }

  @Override
  protected void onDetachedFromWindow() {
    presenter.detach(this);
    super.onDetachedFromWindow();
  }

  /**
   * Only forwards the id; the presenter reports the loaded content back through the setPromotion*
   * methods.
   */
  public void setPromotion(final int promotionId) {
    presenter.loadPromotion(promotionId);
  }

  @Override
  public void setPromotionImage(final String imageUrl) {
    // Passes ic_crown_transparent_96dp to ImageHelper together with the URL and target view.
    ImageHelper
        .getInstance(getContext())
        .displayImage(image, imageUrl, R.drawable.ic_crown_transparent_96dp);
  }

  @Override
  public void setPromotionSubtitle(final String subtitleText) {
    subtitle.setText(subtitleText);
  }

  @Override
  public void setPromotionTitle(final String titleText) {
    title.setText(titleText);
  }

  /**
   * The listener hears the requested value before the view changes, and on every call, even when
   * the visibility is already that value.
   */
  @Override
  public void setVisibility(final int visibility) {
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(visibility);
    }
    super.setVisibility(visibility);
  }

  /**
   * Null until setVisibilityListener is called; setVisibility skips notification while it is null.
   */
  private VisibilityListener visibilityListener;

  public void setVisibilityListener(final VisibilityListener listener) {
    visibilityListener = listener;
  }


  /**
   * Lets the owner react to the tile's visibility changes, for example when hidePromotion sets
   * GONE.
   */
  public interface VisibilityListener {

    void onVisibilityChanged(int visibility);

  }


}
