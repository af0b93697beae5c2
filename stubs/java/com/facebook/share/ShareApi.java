// Stand-in for the Facebook SDK's ShareApi: posts photos for the logged-in user; answers on the
// main thread, onError when nobody is logged in or no photo has a picture.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public final class ShareApi {
    public static void share(final SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            int pictures = 0;
            for (SharePhoto photo : content.getPhotos()) {
                pictures += photo.getBitmap() != null ? 1 : 0;
            }
            if (token == null || pictures == 0) {
                callback.onError(new FacebookException(token == null ? "not logged in" : "no picture"));
            } else {
                // Nothing is uploaded, unlike the Facebook SDK, which posts the photos.
                Log.i("ShareApi", "share " + pictures + " photo(s) for " + token.getUserId());
                callback.onSuccess(new Sharer.Result());
            }
        });
    }
}
