/*
 * Reads a file path from the launching intent and shows the decoded file. The share button wraps
 * the file in a content URI from the FileProvider whose authority is the package name plus
 * ".fileprovider", and sends it through a chooser.
 */
package com.mellatix.thoughts.startmodule;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.mellatix.thoughts.R;

import common.AppData;

import java.io.File;

/**
 * Shows the saved picture and shares it through the FileProvider.
 */
public class ImageSharingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_sharing);
        // The extra must be present, because a null path makes the File constructor throw.
        final File image = new File(getIntent().getStringExtra(AppData.extraImagePath));
        ((ImageView) findViewById(R.id.img_shared)).setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file must lie under a path this provider exposes and the authority must
                // match the declared provider, or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(ImageSharingActivity.this, getPackageName() + ".fileprovider", image);
                // The read-grant flag lets the receiving app open the content URI without holding
                // a storage permission of its own.
                Intent share = new Intent(Intent.ACTION_SEND).setType("image/*")
                        .putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
