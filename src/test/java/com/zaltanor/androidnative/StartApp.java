/*
 * Launches the splash screen under Robolectric, lets AppTestCase's run and startNext carry it to
 * the screen that follows, and prints that screen's class name. It then asks the category loader
 * for the lobby's categories and prints each one with its games' names, or the error status if
 * loading fails. Nothing is asserted, so the run only shows output.
 */
package com.zaltanor.androidnative;

import android.app.Activity;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;
import com.zaltanor.androidnative.mvp.splash.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.ApiResult;
import unnamed.ConfigListener;
import unnamed.ServiceLocator;

/**
 * Starts the app from its launcher, SplashActivity, under Robolectric and prints the screen it
 * reaches and what that screen lists (README: "Starting the app"). Not part of the test suite.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // launch from the launcher would.
        Robolectric.buildActivity(SplashActivity.class).setup();
        run(3000);
        Activity screen = startNext();
        run(1000);
        System.out.println("Reached " + screen.getClass().getSimpleName() + ", listing:");
        ServiceLocator.getCategoryLoader().loadCategories(new ConfigListener<List<Category>>() {
            @Override
            public void onSuccess(List<Category> categories) {
                for (Category category : categories) {
                    StringBuilder games = new StringBuilder();
                    for (Game game : category.getGames()) {
                        // The separator is skipped while the builder is still empty, so games A
                        // and B print as "A, B" with no leading comma.
                        games.append(games.length() == 0 ? "" : ", ").append(game.getName());
                    }
                    System.out.println("  " + category.getName() + ": " + games);
                }
            }

            @Override
            public void onError(ApiResult error) {
                System.out.println("  no categories: " + error.getStatus());
            }
        });
    }
}
