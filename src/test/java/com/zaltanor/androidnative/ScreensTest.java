/*
 * Builds each listed activity through Robolectric's full setup with the intent extras that screen
 * reads, and fails, naming the screen, if it ended up destroyed. The splash runs first and the
 * scheduler is advanced so that later screens find the data it loads. All screens run in one test
 * and share whatever state earlier ones left, so the order of the start calls matters.
 */
package com.zaltanor.androidnative;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.zaltanor.androidnative.mvp.cashier.CashierActivity;
import com.zaltanor.androidnative.mvp.filter.FilterActivity;
import com.zaltanor.androidnative.mvp.game.categoryscreen.CategoryScreenActivity;
import com.zaltanor.androidnative.mvp.game.gamescreen.GameActivity;
import com.zaltanor.androidnative.mvp.gameinfo.GameInfoActivity;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;
import com.zaltanor.androidnative.mvp.menu.about.AboutActivity;
import com.zaltanor.androidnative.mvp.menu.contact.ContactActivity;
import com.zaltanor.androidnative.mvp.menu.menuscreen.MenuScreenActivity;
import com.zaltanor.androidnative.mvp.menu.promotion.category.PromotionCategoryActivity;
import com.zaltanor.androidnative.mvp.menu.promotion.categorylist.PromotionCategoryListActivity;
import com.zaltanor.androidnative.mvp.menu.promotion.info.PromotionInfoActivity;
import com.zaltanor.androidnative.mvp.menu.settings.SettingsActivity;
import com.zaltanor.androidnative.mvp.menu.terms.TermsActivity;
import com.zaltanor.androidnative.mvp.search.SearchActivity;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;
import com.zaltanor.androidnative.mvp.user.forgotpass.ForgotPasswordActivity;
import com.zaltanor.androidnative.mvp.user.login.LoginActivity;
import com.zaltanor.androidnative.mvp.user.messages.message.MessageActivity;
import com.zaltanor.androidnative.mvp.user.messages.promo.PromoMessageActivity;
import com.zaltanor.androidnative.mvp.user.profile.ProfileActivity;
import com.zaltanor.androidnative.mvp.user.resetpass.ResetPasswordActivity;
import com.zaltanor.androidnative.mvp.user.signup.SignUpActivity;
import com.zaltanor.androidnative.mvp.webpage.WebPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Every screen of the manifest starts with the extras it reads. */
public class ScreensTest extends AppTestCase {

    /**
     * setClass points the caller's intent at the screen in the test application, so callers supply
     * only extras. setup drives create, start, post-create, resume and visible before the check.
     */
    private static void start(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        // The simple class name is the failure message, so a failed run names the screen that did
        // not survive setup.
        assertFalse(screen.getSimpleName(), activity.isDestroyed());
    }

    /**
     * Shorthand for screens that read no extras.
     */
    private static void start(Class<? extends Activity> screen) {
        start(screen, new Intent());
    }

    @Test
    public void everyScreenStarts() throws Exception {
        // The app's data is loaded first, as the splash does before the other screens open.
        start(SplashActivity.class);
        // Advancing 3000 ms lets the splash finish its loading before the lobby and the game
        // screens are built.
        run(3000);
        start(LobbyActivity.class);
        // Category id 1 and uid game-1 are used consistently by the game, game info and search
        // screens below.
        start(CategoryScreenActivity.class, new Intent().putExtra("EXTRA_CATEGORY_ID", 1));
        start(GameActivity.class, new Intent().putExtra("EXTRA_GAME_UID", "game-1"));
        start(GameInfoActivity.class, new Intent().putExtra("EXTRA_GAME_UID", "game-1").putExtra("EXTRA_CATEGORY_ID", 1));
        start(SearchActivity.class, new Intent().putExtra("EXTRA_CATEGORY_ID", 1));
        start(FilterActivity.class);
        start(WebPageActivity.class, new Intent().putExtra("EXTRA_URL", "https://pages.operator.example/help")
                .putExtra("EXTRA_TITLE", "Help"));
        // The cashier also receives EXTRA_POST_DATA as a byte array, alongside its URL and title.
        start(CashierActivity.class, new Intent().putExtra("EXTRA_URL", "https://cashier.operator.example/")
                .putExtra("EXTRA_TITLE", "Cashier").putExtra("EXTRA_POST_DATA", new byte[] {1}));
        start(MenuScreenActivity.class);
        start(SettingsActivity.class);
        start(AboutActivity.class);
        start(ContactActivity.class);
        start(TermsActivity.class);
        start(PromotionCategoryListActivity.class);
        // The promotion and message screens use lower-case extra keys unlike the EXTRA_ keys
        // above, and a wrong key would leave the screen without its id.
        start(PromotionCategoryActivity.class, new Intent().putExtra("promotion_category_id", 1));
        start(PromotionInfoActivity.class, new Intent().putExtra("promotion_id", 1));
        start(LoginActivity.class);
        start(SignUpActivity.class);
        start(ForgotPasswordActivity.class);
        start(ResetPasswordActivity.class, new Intent().putExtra("extra_username", "token-1"));
        start(MessageActivity.class, new Intent().putExtra("message_id", 1));
        start(PromoMessageActivity.class, new Intent().putExtra("messageType", 0));
        start(ProfileActivity.class);
    }
}
