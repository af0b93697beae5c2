/*
 * Shares links through a Facebook ShareDialog tied to the current activity, and shares photos
 * through ShareApi, turning every outcome into a toast. initFacebookShareControl, called directly
 * or by sharelink, sets the mActivity and shareDialog that the photo methods rely on. For photos,
 * CamearPhotoControl asks for camera or storage permission and hands a Bitmap back to
 * camearCallBackListener, which posts it with ShareApi. All three result callbacks map success,
 * cancel and error to the tw_share_suc, tw_share_cancel and tw_share_fail strings.
 */
package com.valratec.mobile.haiwai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.valratec.mobile.camearAndphoto.CamearCallBack;
import com.valratec.mobile.camearAndphoto.CamearPhotoControl;
import com.valratec.mobile.dialog.fb.Lhwl_FacebookFragmentA;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

public class Lhwl_FaceBookShareControl {
    private static Lhwl_FaceBookShareControl mInstance;
    private Activity mActivity;
    private Lhwl_FaceBookShareControl() {
    }

    public static Lhwl_FaceBookShareControl getInstance() {

        if (mInstance == null) {
            synchronized (Lhwl_FaceBookShareControl.class) {
                if (mInstance == null)
                    mInstance = new Lhwl_FaceBookShareControl();
            }
        }
        return mInstance;
    }
    ShareDialog shareDialog;

    /**
     * 说明: 初始化分享设置
     *
     */
    public void initFacebookShareControl(Activity mActivity) {
         // A null activity leaves all state as it was, so a later sharelink with null works only
         // if an earlier call built a dialog.
         if (mActivity != null) {
             // A share from another activity gets its own dialog, so its result comes back there.
             if (shareDialog==null || this.mActivity != mActivity) {
                 shareDialog = new ShareDialog(mActivity);
             }
             this.mActivity = mActivity;
             // The activity must be a Lhwl_FacebookFragmentA, or this cast throws
             // ClassCastException; its CallbackManager is what delivers the dialog's result.
             Lhwl_FacebookFragmentA fragmentA = (Lhwl_FacebookFragmentA) mActivity;
             if (fragmentA.mCallbackManager != null) {
                 // The callback is registered again on each call, even when the dialog is reused.
                 // With no CallbackManager the dialog still shows, but facebookCallback never runs
                 // and no toast appears.
                 shareDialog.registerCallback(fragmentA.mCallbackManager, facebookCallback);
             }
         }
    }


    /**
     * 说明: 链接分享链接
     *
     */
    public void sharelink(Activity mActivity,String url, String tittle, String content) {
        initFacebookShareControl(mActivity);
        // An empty or null url is dropped silently, with no toast.
        if (shareDialog == null || TextUtils.isEmpty(url)) {
            return;
        }
        ShareLinkContent linkContent = new ShareLinkContent.Builder().
                setContentUrl(Uri.parse(url)).
                setContentTitle(tittle).setContentDescription(content).setQuote(content).
                build();
        // AUTOMATIC lets the SDK choose how to present the share, for example through the native
        // app or a web dialog.
        shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
    }

    CamearCallBack.CamearCallBackListener camearCallBackListener = new CamearCallBack.CamearCallBackListener() {
        @Override
        public void onCCBResult(Bitmap bitmap) {
            //分享图片
            if (bitmap!=null) {
                // A null bitmap means no share is attempted and no toast is shown.
                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(), new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // The message text is looked up by resource name through UtilCom's
                        // activity, but the toast is shown on mActivity.
                        String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
                        ToastUtils.toastShow(mActivity,show_txt);
                    }

                    @Override
                    public void onCancel() {
                        String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
                        ToastUtils.toastShow(mActivity,show_txt);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
                        ToastUtils.toastShow(mActivity,show_txt);
                    }
                });

            }
        }
    };

    /**
     * 说明: 照片分享控制
     *
     */
    public void sharePhoto(String tittle, String content) {
        // shareDialog is set only by initFacebookShareControl, so until a link share or init has
        // run this shows the failure toast and goes no further.
        if (shareDialog==null) {
            String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
            ToastUtils.toastShow(mActivity,show_txt);
            return;
        }
        //先申请相机权限
        CamearPhotoControl.getInstance().autoObtainCameraPermission(mActivity,camearCallBackListener);
    }

    /**
     * 说明: 照片分享控制
     *
     */
    public void sharePhoto2(String tittle, String content) {
        // Builds a fixed 100x100 solid red bitmap and posts it straight away, without asking for
        // any permission.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#FF0000"));
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
                ToastUtils.toastShow(mActivity,show_txt);
            }

            @Override
            public void onCancel() {
                String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
                ToastUtils.toastShow(mActivity,show_txt);
            }

            @Override
            public void onError(FacebookException e) {
                String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
                ToastUtils.toastShow(mActivity,show_txt);
            }
        });
    }
    /**
     * 说明: 照片分享控制
     *
     */
    public void sharePhoto3() {
        // Takes the storage-permission path instead of the camera one, and does not check
        // shareDialog; it relies on mActivity from an earlier init.
        CamearPhotoControl.getInstance().autoObtainStoragePermission(mActivity,camearCallBackListener);
    }

    /**
     * Registered on the ShareDialog in initFacebookShareControl; the ShareApi paths use their own
     * inline callbacks with the same toast mapping.
     */
    private FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_suc"));
            ToastUtils.toastShow(mActivity,show_txt);
        }

        @Override
        public void onCancel() {
            String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_cancel"));
            ToastUtils.toastShow(mActivity,show_txt);
        }

        @Override
        public void onError(FacebookException e) {
            String show_txt = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_share_fail"));
            ToastUtils.toastShow(mActivity,show_txt);
        }
    };

}
