/*
 * Shows the text passed in its arguments under "msg" and closes when its button is pressed; the
 * email form and the ticket form open it after a successful send.
 */
package com.valratec.mobile.dialog.kefu;

import android.view.View;
import android.widget.TextView;

import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.utils.UtilCom;

public class Lhwl_KFOKDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_kf_ok_dialog";
    }

    @Override
    public void initView(View view) {
        TextView msg = (TextView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_msg_tv"));
        // getArguments() must be set by whoever opens this dialog; the senders put the text under
        // "msg".
        msg.setText(getArguments().getString("msg"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
