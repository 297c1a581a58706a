/*
 * Custom RelativeLayout that shows one game tile and forwards its clicks and menu actions to a
 * presenter it creates itself. bind hands the game to that presenter, and the presenter fills the
 * tile and triggers navigation through the GameTileView callbacks. The presenter is attached and
 * detached along with the window. The last balance shown is remembered, so later balance updates
 * can animate from it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;
import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;

import java.util.Random;

public class GameTile extends RelativeLayout
        implements GameItemMenu.OnMenuActionListener, View.OnClickListener, GameTileContract.GameTileView {
    /**
     * Read once from resources in the constructor and used as the length of every balance
     * animation.
     */
    private final int animationDuration;
    private ImageView gameImage;
    private ImageView favoriteButton;
    private TextView gameName;
    private View newGameBadge;
    private View balanceContainer;
    private TextView balanceText;
    private View menuButton;
    private View colorBar;
    private String gameId;
    /**
     * Last balance shown; 0 means nothing is shown yet, so the next balance is set directly
     * instead of animated.
     */
    private double currentValue;
    private String languageCulture;
    private GameTileContract.Presenter presenter;
    private int imageResId;
    private int categoryId;
    /**
     * The action the favorite button performs next, kept opposite to the state last passed to
     * setFavorite.
     */
    private boolean addFavorite;

    public GameTile(Context context) {
        super(context);
        inflate(context, R.layout.game_tile, this);
        animationDuration = context.getResources().getInteger(R.integer.balance_animation_time);
        gameImage = findViewById(R.id.game_image);
        favoriteButton = findViewById(R.id.favoriteButton);
        gameName = findViewById(R.id.gameName);
        newGameBadge = findViewById(R.id.newGameBadge);
        balanceContainer = findViewById(R.id.balanceContainer);
        balanceText = findViewById(R.id.balanceText);
        menuButton = findViewById(R.id.menuButton);
        colorBar = findViewById(R.id.colorBar);
        setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        presenter = new GameInfoPresenter();
    }

    private void updateBalanceText(double value, String languageCulture) {
        balanceText.setText(FormatUtils.formatCurrency(value, languageCulture));
    }

    @Override
    public void openGame() {
        // The context is cast to Activity here and in showFavoriteMenu and openInfo, so the tile
        // must be created with an Activity context.
        GameActivity.start((Activity) getContext(), gameId);
    }

    @Override
    public void setBalance(double balance, String languageCulture) {
        // A zero or negative balance hides the balance area and leaves currentValue as it was.
        if (balance <= 0) {
            balanceContainer.setVisibility(GONE);
        } else {
            balanceContainer.setVisibility(VISIBLE);
            // Stored before the animation starts because ValueAnimation reads languageCulture on
            // every frame.
            this.languageCulture = languageCulture;
            if (currentValue == 0) {
                updateBalanceText(balance, languageCulture);
            } else {
                // Count up or down from the previously shown balance
                Animation animation = new ValueAnimation(currentValue, balance);
                balanceText.startAnimation(animation);
            }
            // Stored after the animation starts, so the next call animates from this value; a
            // change from 10 to 25 shows 17.5 halfway under the linear interpolator.
            currentValue = balance;
        }
    }

    @Override
    public void onMenuAction(GameItemMenu.MenuAction item) {
        switch (item) {
            case PLAY:
                presenter.playGame();
                break;
            case INFORMATION:
                presenter.showInfo();
                break;
            case ADD_FAVORITE:
                presenter.toggleFavorite(true);
                break;
            case REMOVE_FAVORITE:
                presenter.toggleFavorite(false);
                break;
        }
    }

    @Override
    public void showFavoriteMenu(GameTileContract.FavoriteState favoriteState) {
        GameItemMenu gameItemMenu = new GameItemMenu((Activity) getContext(),
                menuButton, favoriteState, this);
        gameItemMenu.show();
    }

    public void bind(String gameId, boolean largeTile, Integer color, int categoryId) {
        this.gameId = gameId;
        this.categoryId = categoryId;
        // Resetting currentValue makes the first balance after rebinding appear without animating
        // from the previous game's balance.
        currentValue = 0;
        // Set before presenter.bind, so showPlaceholder and setImage use the resource that matches
        // the tile size.
        imageResId = largeTile ? R.drawable.tile_large_placeholder : R.drawable.tile_placeholder;
        presenter.bind(gameId, largeTile, color);
    }

    @Override
    public void showPlaceholder() {
        gameImage.setImageResource(imageResId);
    }

    @Override
    public void openInfo() {
        GameInfoActivity.start((Activity) getContext(), gameId, categoryId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attach(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the tile plays the game; the favorite button uses addFavorite, so it adds when
        // the game shows as not favorite and removes when it shows as favorite.
        if (v == this) {
            presenter.playGame();
        } else if (v == favoriteButton) {
            presenter.toggleFavorite(addFavorite);
        } else if (v == menuButton) {
            presenter.showMenu();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detach(this);
        // Clearing currentValue means a tile that is attached again shows its next balance without
        // animation.
        currentValue = 0;
    }

    @Override
    public void setColor(int color) {
        colorBar.setBackgroundColor(color);
    }

    @Override
    public void setFavorite(GameTileContract.FavoriteState type) {
        int resId;
        // HIDDEN hides the button and returns early, leaving addFavorite unchanged.
        switch (type) {
            case NO:
                resId = R.drawable.ic_favorite_off;
                addFavorite = true;
                break;
            case YES:
                resId = R.drawable.ic_favorite_on;
                addFavorite = false;
                break;
            default:
                favoriteButton.setVisibility(GONE);
                return;
        }

        favoriteButton.setVisibility(VISIBLE);
        favoriteButton.setImageResource(resId);
    }

    @Override
    public void setImage(String path) {
        // The size-specific resource chosen in bind is passed along with the path.
        ImageHelper.getInstance(getContext()).displayImage(gameImage, path, imageResId);
    }

    @Override
    public void setName(String gameName) {
        this.gameName.setText(gameName);
    }

    @Override
    public void setNewGame(boolean newGame) {
        newGameBadge.setVisibility(newGame ? VISIBLE : GONE);
    }

    /**
     * Animates the balance text from one value to another with a randomly chosen interpolator.
     */
    class ValueAnimation extends Animation {
        /**
         * from is the starting value and delta the signed change, so the text can count down as
         * well as up.
         */
        private final double from;
        private final double delta;

        ValueAnimation(double from, double to) {
            this.from = from;
            delta = to - from;
            setDuration(animationDuration);
            setInterpolator(createInterpolator());
        }

        private Interpolator createInterpolator() {
            // Each animation picks one of three interpolators at random: 0 gives accelerate, 1
            // decelerate, 2 linear.
            int idx = new Random().nextInt(3);
            final Interpolator interpolator;
            switch (idx) {
                case 0:
                    interpolator = new AccelerateInterpolator();
                    break;
                case 1:
                    interpolator = new DecelerateInterpolator();
                    break;
                default:
                    interpolator = new LinearInterpolator();
                    break;
            }
            return interpolator;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // interpolatedTime is the interpolator's output; with from 10, delta 15 and an
            // interpolatedTime of 0.4 the text shows 16.
            double current = from + interpolatedTime * delta;
            updateBalanceText(current, languageCulture);
        }
    }
}
