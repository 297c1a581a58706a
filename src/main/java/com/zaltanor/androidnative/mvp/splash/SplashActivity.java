/*
 * Shows a splash screen: it plays a looping raw video, then after a fixed delay asks the launch
 * presenter to continue. It reacts to the presenter's callbacks either by opening the lobby and
 * finishing, or by showing a blocking error dialog whose buttons feed back into the presenter,
 * retrying through onViewResumed or closing. A relaunch from the launcher into an already running
 * task finishes at once without building the screen.
 */
package com.zaltanor.androidnative.mvp.splash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.VideoView;

import com.zaltanor.androidnative.R;
import com.zaltanor.androidnative.mvp.lobby.lobby.LobbyActivity;

import unnamed.BaseMvpActivity;
import unnamed.ClosablePresenter;
import unnamed.LaunchContract;
import unnamed.LaunchPresenter;

public class SplashActivity extends BaseMvpActivity implements LaunchContract.LaunchViewContract {
    /**
     * Not cancelable, so the dialog can only be left through one of its two buttons: retry calls
     * onViewResumed on the presenter and exit calls close.
     */
    private void showErrorDialog(String error) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.global_auth_failed_title)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton(R.string.badgateway_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LaunchContract.LaunchPresenterContract) getPresenter()).onViewResumed();
                    }
                })
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LaunchContract.LaunchPresenterContract) getPresenter()).close();
                    }
                })
                .show();
    }

    private void playSplashVideo() {
        // Addresses the raw resource named splash_video inside this app's own package.
        String uriPath = "android.resource://" + getPackageName() + "/raw/splash_video";
        VideoView videoView = findViewById(R.id.splashvid);

        //Load the whatever the splash video is called (video must be in the raw folder)
        videoView.setVideoURI(Uri.parse(uriPath));

        // Looping is set here because the MediaPlayer only exists once the video has been
        // prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });

        //start video
        videoView.start();
    }

    /**
     * Finishing right after starting the lobby removes the splash from the back stack, so back
     * does not return here.
     */
    @Override
    public void onReadyToNavigate() {
        LobbyActivity.start(SplashActivity.this);
        finish();
    }

    @Override
    public void onError(String error) {
        showErrorDialog(error);
    }

    @Override
    public void onNoConnection() {
        showErrorDialog(getString(R.string.bdp_no_connection));
    }

    @Override
    protected boolean isSecondaryScreen() {
        return false;
    }

    @Override
    protected ClosablePresenter providePresenter() {
        return createPresenter();
    }

    protected LaunchContract.LaunchPresenterContract createPresenter() {
        return new LaunchPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before any content is set, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Started again from the launcher while the task already exists: just close
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher MAIN intent on a non-root activity finishes early, and the return
            // skips the layout, the video and the timer.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        getWindow().setBackgroundDrawableResource(R.drawable.splash_bg);
        setContentView(R.layout.activity_splash_video);
        playSplashVideo();

        //Splash timer
        new Handler().postDelayed(new Runnable() {
            // Runs on the main thread about 2500 ms after onCreate, whether or not the video has
            // played, and hands control to the presenter through onConfigLoaded.
            @Override
            public void run() {
                ((LaunchContract.LaunchPresenterContract) getPresenter()).onConfigLoaded();
            }
        }, 2500);
    }
}
