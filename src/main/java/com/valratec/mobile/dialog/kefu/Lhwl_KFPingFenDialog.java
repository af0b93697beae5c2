/*
 * Sends a rating for the ticket whose id came in the arguments under "id", using the "rate"
 * action, then shows the tw_kf_rate_ok toast and closes.
 */
package com.valratec.mobile.dialog.kefu;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

public class Lhwl_KFPingFenDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_kf_pingfen_dialog";
    }

    @Override
    public void initView(View view) {
        final RatingBar rating = (RatingBar) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_rating"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_submit_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity act = getActivity();
                // The RatingBar's float value is cut to an int before sending, so 3.5 stars goes
                // as "3"; id and score follow the callback as key/value pairs.
                Lhwl_KFChooseDialog.help(act, "rate", new Lhwl_KFChooseDialog.OnHelpOk() {
                    @Override
                    public void onOk(JSONObject json) {
                        ToastUtils.toastShow(act, Lhwl_KFChooseDialog.str(act, "tw_kf_rate_ok"));
                        dismiss();
                    }
                }, "id", getArguments().getString("id"), "score", String.valueOf((int) rating.getRating()));
            }
        });
    }
}
