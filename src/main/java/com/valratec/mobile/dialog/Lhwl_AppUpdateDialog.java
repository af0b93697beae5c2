/*
 * The update url is read when update is clicked, not when the dialog opens, and the dialog stays
 * open after that click.
 */
package com.valratec.mobile.dialog;

import android.view.View;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.net.model.InitInfo;
import com.valratec.mobile.utils.UtilCom;

/**
 * Offers the update that init announced: update opens its update_url, later closes.
 */
public class Lhwl_AppUpdateDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_app_update_dialog";
    }

    @Override
    public void initView(View view) {
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_update_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // InitInfo's data must be filled by this point, since its update url is read here
                // and passed with the activity to checkUpdata.
                Lhwl_ControlCenter.getInstance().checkUpdata(getActivity(), InitInfo.getInstance().data.getUpdate_url());
            }
        });
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_later_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
