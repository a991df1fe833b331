/*
 * Fetches a JSON array of feeling entries from AppData.feedUrl with Volley and parses it on a
 * worker thread into FeelingItem objects, each carrying the entry's "url". It passes the list to
 * the main thread through handler. The handler appends the items to the shared AppData.feelings
 * list, shows them in a RecyclerView, and only then adds a banner ad. Tapping an item stores its
 * position in AppData.selectedPosition and opens ViewActivity. JSON errors and network errors show
 * a toast; onDestroy destroys the banner and stops the request queue.
 */
package com.mellatix.thoughts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import adapters.FeelingsAdapter;

import adsdk.AdEventListener;
import adsdk.AdRequestSpec;
import adsdk.BannerSize;
import adsdk.BannerView;

import common.AppData;
import common.FeelingItem;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SochAcitivity extends AppCompatActivity {
    RecyclerView feelingsRecycler;
    FeelingsAdapter feelingsAdapter;
    private BannerView bannerAd;
    private RequestQueue requestQueue;
    /**
     * Built on the main thread when the activity is created, so handleMessage may touch views.
     * Message codes: 1 carries the parsed list, 2 is a JSON error, and 3 is a null met during
     * parsing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {

                case 1:
                    // An empty result, or one that reaches a destroyed screen, leaves the list
                    // blank and loads no banner.
                    if (isDestroyed()) {
                        break;
                    }
                    // Appends rather than replaces; fetchFeelings cleared the list when the
                    // request was made.
                    AppData.feelings.addAll((List<FeelingItem>) message.obj);
                    if (AppData.feelings.size() > 0) {
                        // The adapter uses the same AppData.feelings list that ViewActivity pages
                        // through, so selectedPosition indexes both.
                        feelingsAdapter = new FeelingsAdapter(SochAcitivity.this, AppData.feelings, new FeelingsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                AppData.selectedPosition = position;
                                Intent intent = new Intent(SochAcitivity.this, ViewActivity.class);
                                // If a ViewActivity is already in the task, CLEAR_TOP clears the
                                // activities above it so the task does not hold two.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                        feelingsRecycler.setAdapter(feelingsAdapter);
                        setupBanner();
                    }

                    break;
                case 2:
                    Toast.makeText(SochAcitivity.this, "Somenthing went wrong . Try again Later...", Toast.LENGTH_SHORT).show();

                    break;
                // Code 3 is dropped silently, with no list and no toast.
                case 3:
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Converts the screen width in pixels to dp for an adaptive banner. Example: 1080 px at
     * density 2.75 gives 392.7, truncated to 392.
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
     * Sizes the banner from getAdSize, starts the load, then attaches a listener that only
     * forwards onAdLoaded to its superclass.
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
     * Runs once per non-empty list load; removeAllViews keeps the container to a single banner.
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

    /**
     * Clears the shared list at once, so it stays empty until this response is handled.
     */
    public void fetchFeelings() {
        AppData.feelings.clear();
        System.out.println("URL==  "+ AppData.feedUrl);
        Request stringRequest = new StringRequest(Request.Method.GET, AppData.feedUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);

                    }

                    public void handleResponse(final String response) {
                        // Parsing runs off the main thread; results reach the views only through
                        // handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    List<FeelingItem> items = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        // A missing "url" throws JSONException and abandons the
                                        // whole response (code 2) instead of skipping that entry.
                                        String feeling = jsonObject.getString("url");

                                        FeelingItem item = new FeelingItem();
                                        item.setUrl(feeling);
                                         items.add(item);
                                    }
                                    // Sent only after every item has been parsed; the main thread
                                    // adds them to the shared list.
                                    handler.obtainMessage(1, items).sendToTarget();
                                }catch (JSONException e) {
                                    handler.sendEmptyMessage(2);
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    handler.sendEmptyMessage(3);
                                    e.printStackTrace();
                                }
                            }
                        }
                        ).start();
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(SochAcitivity.this, "Somenthing went wrong . Try again Later...", Toast.LENGTH_SHORT).show();
                    }
                })

        {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                Log.d("JSON", "getParams");
                return params;
            }
        };

        // Allows 90,000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
       // A new queue is made for each fetch and kept so that onDestroy can stop it.
       requestQueue = Volley.newRequestQueue(SochAcitivity.this);
       requestQueue.add(stringRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feelings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        feelingsRecycler = findViewById(R.id.grid_feel);
       // Without a network nothing is fetched or cleared, and the list stays empty on screen.
       if (AppData.isNetworkAvailable(this)){
            fetchFeelings();
        }else {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        // Both may be null: the banner exists only after a non-empty list, and the queue only
        // after a fetch.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
