/*
 * Loads the image at the address given in its arguments under "url" through ViewHolder.loadImage;
 * it shares its layout with the bitmap viewer, which fills the same tw_kf_big_iv view from a
 * Bitmap instead.
 */
package com.valratec.mobile.dialog.kefu;

import android.view.View;
import android.widget.ImageView;

import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.utils.UtilCom;
import com.valratec.mobile.utils.ViewHolder;

public class Lhwl_KFShowImageDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "layhwl_kf_show_image_dialog";
    }

    @Override
    public void initView(View view) {
        ViewHolder.loadImage((ImageView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_big_iv")), getArguments().getString("url"));
    }
}
