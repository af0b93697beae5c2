/*
 * A support form that sends the trimmed message and the trimmed contact text through
 * Lhwl_KFChooseDialog.help under the "email" action. On success it opens the confirmation dialog
 * with the tw_kf_email_ok text and closes itself. An empty message stops at a toast and sends
 * nothing.
 */
package com.valratec.mobile.dialog.kefu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

public class Lhwl_KFEmailDialog extends BaseDialogFragment {
    private EditText tw_kf_content_et, tw_kf_contact_et;

    @Override
    public String getLayoutId() {
        return "layhwl_kf_email_dialog";
    }

    @Override
    public void initView(View view) {
        // Views are found by resource name through UtilCom.getIdByName rather than R constants, so
        // the layout must define these exact ids.
        tw_kf_content_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_content_et"));
        tw_kf_contact_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_contact_et"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_send_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is kept in a final local so the success callback, which runs later,
                // still has it for strings and for opening the next dialog.
                final Activity act = getActivity();
                String content = tw_kf_content_et.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toastShow(act, Lhwl_KFChooseDialog.str(act, "tw_kf_empty"));
                    return;
                }
                // The arguments after the callback are key/value pairs in order, content then
                // contact; the contact is not checked, so an empty one is sent as is.
                Lhwl_KFChooseDialog.help(act, "email", new Lhwl_KFChooseDialog.OnHelpOk() {
                    @Override
                    public void onOk(JSONObject json) {
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", Lhwl_KFChooseDialog.str(act, "tw_kf_email_ok"));
                        Lhwl_ControlCenter.getInstance().enterKFOKDialog(act, bundle);
                        dismiss();
                    }
                }, "content", content, "contact", tw_kf_contact_et.getText().toString().trim());
            }
        });
    }
}
