/*
 * Shows at full size the Bitmap the ticket form put in its arguments under "bitmap"; it sets no
 * listeners of its own.
 */
package com.valratec.mobile.dialog.kefu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.utils.UtilCom;

public class Lhwl_KFShowBitMapDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_kf_show_image_dialog";
    }

    @Override
    public void initView(View view) {
        ImageView iv = (ImageView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_big_iv"));
        iv.setImageBitmap((Bitmap) getArguments().getParcelable("bitmap"));
    }
}
