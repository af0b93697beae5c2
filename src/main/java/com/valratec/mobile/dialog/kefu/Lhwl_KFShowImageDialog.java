package com.valratec.mobile.dialog.kefu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.log.Log;
import com.valratec.mobile.utils.UtilCom;

import java.io.InputStream;
import java.net.URL;

public class Lhwl_KFShowImageDialog extends BaseDialogFragment {
    private static final String TAG = Lhwl_KFShowImageDialog.class.getSimpleName();

    /** Loads url off the main thread into iv, unless iv has been given another url meanwhile (list rows are reused). */
    static void loadImage(final ImageView iv, final String url) {
        iv.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(iv.getTag())) {
                                iv.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "load " + url, e);
                }
            }
        }).start();
    }

    @Override
    public String getLayoutId() {
        return "layhwl_kf_show_image_dialog";
    }

    @Override
    public void initView(View view) {
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_close_dia_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        loadImage((ImageView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_big_iv")), getArguments().getString("url"));
    }
}
