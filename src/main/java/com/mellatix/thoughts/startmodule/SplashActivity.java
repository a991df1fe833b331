/*
 * Start screen whose only action is a button that launches SochAcitivity. The screen does not
 * finish, so it stays on the back stack beneath the list.
 */
package com.mellatix.thoughts.startmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mellatix.thoughts.R;
import com.mellatix.thoughts.SochAcitivity;

/**
 * Start screen: the app's name and a button that opens the list.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, SochAcitivity.class));
            }
        });
    }
}
