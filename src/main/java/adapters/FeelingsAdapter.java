/*
 * Binds each FeelingItem's url to a cell in a grid and reports taps by position.
 * onCreateViewHolder inflates item_feeling. onBindViewHolder casts that layout's root to an
 * ImageView and passes it, with the url at that position, to loadImage. The click listener sends
 * the holder's position to the listener given at construction. loadImage keeps one request queue
 * in a static field, which every instance shares with FeelingsPagerAdapter; the queue is created
 * on the first call and sets the bitmap when the request answers.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.mellatix.thoughts.R;

import common.FeelingItem;

import java.util.List;

/**
 * Grid of the feed's pictures; a tap reports the picture's position.
 */
public class FeelingsAdapter extends RecyclerView.Adapter<FeelingsAdapter.ViewHolder> {
    /**
     * Shared by every caller of loadImage and built on first use, so it outlives any one adapter
     * or activity.
     */
    private static RequestQueue imageQueue;
    private final Context context;
    private final List<FeelingItem> feelings;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FeelingsAdapter(Context context, List<FeelingItem> feelings, OnItemClickListener listener) {
        this.context = context;
        this.feelings = feelings;
        this.listener = listener;
    }

    /**
     * Loads the picture at url into the view through Volley; used by both adapters.
     */
    static void loadImage(final ImageView view, String url) {
        if (imageQueue == null) {
            // The queue is built from the application context, so it keeps no reference to the
            // activity that owns the first view.
            imageQueue = Volley.newRequestQueue(view.getContext().getApplicationContext());
        }
        // A max width and height of 0, 0 ask for the bitmap at its decoded size with no scaling
        // down, so the scale type has no effect on the result.
        imageQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Volley delivers responses on the main thread, so the view can be set directly
                // here.
                view.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feeling, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The root of item_feeling must be an ImageView, or this cast throws.
        loadImage((ImageView) holder.itemView, feelings.get(position).getUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the click happens, so the reported position
                // stays right if items moved after this cell was bound; the position parameter of
                // this method could be stale by then.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return feelings.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
