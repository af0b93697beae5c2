/*
 * Wraps one inflated row view of CommonAdapter and stores itself in that view's tag, so a recycled
 * row finds its holder again. Child views are cached by id, so findViewById runs once per found
 * id. The setter helpers act on those cached children. Image loading fetches a URL on a new thread
 * per call and posts the decoded bitmap to the main thread, guarded by the ImageView's tag.
 */
package com.valratec.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valratec.mobile.log.Log;

import java.io.InputStream;
import java.net.URL;

/** One list row of CommonAdapter: its views, looked up once by id. */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent supplies layout params, but the adapter, not the
        // inflater, adds the row.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A non-null convertView must have been made by this class, since its tag is cast back to
        // ViewHolder.
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // An id with no matching view stores null, so it is looked up again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is assigned.
        return (V) view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setClickable(int viewId, boolean clickable) {
        getView(viewId).setClickable(clickable);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    /** Loads the picture at url on a background thread and shows it on the main thread. */
    public void setImageUrl(int viewId, String url) {
        loadImage((ImageView) getView(viewId), url);
    }

    /** Loads url off the main thread into iv, unless iv has been given another url meanwhile (rows are reused). */
    public static void loadImage(final ImageView iv, final String url) {
        // The tag is set even for an empty url. An earlier load still running for this reused view
        // then finds a different tag and drops its bitmap. The empty case leaves the current image
        // as it is.
        iv.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream gives null for data it cannot decode, and that null is still
                    // posted and set on the view.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread: if the row has been rebound to another
                            // url meanwhile, this bitmap is discarded.
                            if (url.equals(iv.getTag())) {
                                iv.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Network and decode failures are only logged, and the view keeps its previous
                    // image.
                    Log.e("ViewHolder", "loadImage " + url, e);
                }
            }
        }).start();
    }

    public ProgressBar getCustomizedProgressBar(int viewId, int percent) {
        ProgressBar bar = getView(viewId);
        // percent is measured against the bar's max, so it reads as a percentage only while max is
        // 100.
        bar.setProgress(percent);
        return bar;
    }
}
