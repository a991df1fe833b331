/*
 * Pages through the shared AppData.feelings list starting at AppData.selectedPosition, with a
 * banner and a download button. Each download click (with a network) increments an "ads" counter
 * in PrefsHelper and runs DownloadImageTask. The task saves the current page's image through
 * AppData.saveImage on a worker thread and asks the media scanner to index the file. When the new
 * counter is a multiple of 3, a non-cancelable dialog replaces the progress layout. Its Done
 * button shows an interstitial through AdManager and then opens ImageSharingActivity with the
 * saved path. Back is blocked while the progress layout is visible.
 */
package com.mellatix.thoughts;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import com.mellatix.thoughts.startmodule.ImageSharingActivity;

import adapters.FeelingsPagerAdapter;

import adsdk.AdEventListener;
import adsdk.AdRequestSpec;
import adsdk.BannerSize;
import adsdk.BannerView;

import common.AppData;

import androidx.appcompat.app.AppCompatActivity;

import storage.PrefsHelper;

public class ViewActivity extends AppCompatActivity implements View.OnClickListener {
    FeelingsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    ImageView downloadImageView;
    RelativeLayout progressLayout;
    AppCompatButton doneButton;
    private Dialog adDialog;
    private BannerView bannerAd;
    LinearLayout firstAdLayout;
    LinearLayout secondAdLayout;
    PrefsHelper adPrefs;

    /**
     * Sends the path stored by the last DownloadImageTask under the AppData.extraImagePath key; it
     * is reached only from the dialog's Done button, after the interstitial.
     */
    private void shareImage() {
        Intent intent = new Intent(this, ImageSharingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppData.extraImagePath, AppData.savedImagePath);
        startActivity(intent);

    }
    /**
     * Converts the screen width in pixels to dp for an adaptive banner. Example: 720 px at density
     * 2.0 gives 360.
     */
    private BannerSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return BannerSize.forWidth(this, adWidth);
    }

    /**
     * Needs setupViewPager to have run first, since downloadImageView is looked up there.
     */
    private void setupDownloadButton() {
        downloadImageView.setOnClickListener(this);
    }

    private void setupViewPager() {
        downloadImageView = findViewById(R.id.img_Download);
        progressLayout = findViewById(R.id.rel_progress);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new FeelingsPagerAdapter(this, AppData.feelings);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the item tapped in the list; both screens use AppData.feelings, so the index
        // matches.
        viewPager.setCurrentItem(AppData.selectedPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sizes the banner, starts the load, then attaches a listener that only forwards onAdLoaded to
     * its superclass.
     */
    private void loadBannerAd() {
        // Create a new ad listener and add it to the AdView.


        // Start loading the ad in the background.
        AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
        BannerSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);

        // Set the adListener.

        bannerAd.setAdListener(new AdEventListener() {


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }


        });
    }
    /**
     * Replaces the contents of banner_container with a fresh banner and starts loading it.
     */
    private void setupBanner() {
        bannerAd = new BannerView(this);
        bannerAd.setAdUnitId(getResources().getString(R.string.admob_banner));

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.removeAllViews();

        // Add the AdView to the activity's view hierarchy.
        adContainer.addView(bannerAd);
        loadBannerAd();

    }

    private void setupAdDialog() {
        adDialog = new Dialog(ViewActivity.this, R.style.Theme_Dialog);
        adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close the dialog. Done is the only way out, apart from a
        // failed save, which dismisses it in showResult.
        adDialog.setCancelable(false);
        adDialog.setContentView(R.layout.ad_dialog);
        // DownloadImageTask toggles these two layouts: the first shows during the save, and the
        // second replaces it 3,000 ms after a successful save.
        firstAdLayout=adDialog.findViewById(R.id.lin1);
        secondAdLayout=adDialog.findViewById(R.id.lin2);
        doneButton = adDialog.findViewById(R.id.btnDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing waits until AdManager reports that the interstitial has finished.
                adDialog.dismiss();
                AdManager.getInstance().showInterstitial(ViewActivity.this,new AdManager.AdCallback() {
                    @Override
                    public void onAdFinished() {
                        shareImage();
                    }
                });


            }
        });
    }

    @Override
    public void onBackPressed() {
        // The progress layout is visible only during a non-dialog save, so back just shows a toast
        // then.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "Image Downloading . Please Wait...", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_Download) {
            if (AppData.isNetworkAvailable(this)) {
                // The counter is incremented before the task starts, so onPreExecute and
                // showResult both read the new value. Example: a stored 2 becomes 3, and 3 % 3 ==
                // 0 takes the dialog path.
                adPrefs.putInt("ads", adPrefs.getInt("ads") + 1);
                new DownloadImageTask().execute();
            } else {
                Toast.makeText(this, "start internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViewPager();
        setupDownloadButton();
        setupAdDialog();
        // Created here, before any click can reach onClick, which reads it.
        adPrefs = new PrefsHelper(this);
        setupBanner();

    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onPreExecute and showResult run on the main thread, and saveImage runs on a worker thread.
     */
    private class DownloadImageTask extends AsyncTask<Integer, Integer, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Must use the same test as showResult, so that the view shown here is the one that
            // showResult later updates.
            if (adPrefs.getInt("ads")%3== 0) {
                 adDialog.show();
                firstAdLayout.setVisibility(View.VISIBLE);
                secondAdLayout.setVisibility(View.GONE);

            } else {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Integer... params) {
            return saveImage(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);
        }

        protected Void saveImage(Integer... params) {
            {
                // A failed save leaves no path, so neither a success nor an earlier picture is shown.
                AppData.savedImagePath = null;
                try {
                    // AppData.saveImage gets the current page's url, the app name and "Feeling_",
                    // and a null result means nothing was saved.
                    AppData.savedImagePath = AppData.saveImage(ViewActivity.this,AppData.feelings.get(viewPager.getCurrentItem()).getUrl(),getString(R.string.app_name),"Feeling_");
                    if (AppData.savedImagePath == null) {
                        return null;
                    }

                    // Indexing makes the new file visible to other apps; the callback only logs.
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{AppData.savedImagePath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {

                                    Log.v("grokkingandroid",
                                            "file " + path + " was scanned seccessfully: " + uri);

                                }
                            });

                } catch (OutOfMemoryError e) {
                    // If memory runs out inside saveImage the path stays null, and showResult
                    // reports a failure.
                    e.printStackTrace();

                }

            }
            return null;
        }


        /**
         * Called from onPostExecute. On failure it hides both the dialog and the progress layout,
         * since either one may be up.
         */
        protected void showResult(Void result) {
            super.onPostExecute(result);
            if (AppData.savedImagePath == null) {
                adDialog.dismiss();
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(ViewActivity.this, "Download Failed . Try again Later...", Toast.LENGTH_SHORT).show();
                return;
            }
            // On the dialog path the progress layout was never shown. After 3,000 ms the second
            // layout takes over, and the dialog stays until Done.
            if (adPrefs.getInt("ads") % 3 == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstAdLayout.setVisibility(View.GONE);
                        secondAdLayout.setVisibility(View.VISIBLE);
                    }
                }, 3000);//time in milisecond
            } else
            {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(ViewActivity.this, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
        }
        }
    }
}
