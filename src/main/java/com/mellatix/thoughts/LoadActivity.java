/*
 * Shows a loading layout and waits 8,000 ms. It then asks the application to show an app-open ad,
 * and moves to SplashActivity and finishes once that call completes. If the application is not a
 * MyApplication, the ad step is skipped and it navigates straight away. Back presses do nothing on
 * this screen.
 */
package com.mellatix.thoughts;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mellatix.thoughts.startmodule.SplashActivity;

import androidx.appcompat.app.AppCompatActivity;

public class LoadActivity extends AppCompatActivity {
    private void navigateToSplashAfterDelay() {
        // The Handler is created during onCreate on the main thread, so run executes there, where
        // starting activities is allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Application application = getApplication();
                // The cast below needs MyApplication; this fallback keeps navigation working
                // without it.
                if (!(application instanceof MyApplication)) {
                    startActivity(new Intent(LoadActivity.this, SplashActivity.class));
                    finish();
                    return;
                }
                ((MyApplication) application).showAdIfAvailable(LoadActivity.this, new MyApplication.AdCompleteListener() {
                    @Override
                    public void onComplete() {
                        startActivity(new Intent(LoadActivity.this, SplashActivity.class));
                        finish();
                    }
                });
            }
        }, 8000);
    }

    /**
     * The empty override swallows every back press, so the user cannot leave this screen by going
     * back.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        navigateToSplashAfterDelay();
    }
}
