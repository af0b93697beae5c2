/*
 * One button asks PermissionApply to check every permission again for the host activity and then
 * closes the dialog.
 */
package com.valratec.mobile.dialog;

import android.view.View;

import com.valratec.mobile.permission.PermissionApply;
import com.valratec.mobile.utils.UtilCom;

/**
 * Says why the SDK needs its permissions; the button asks for them again.
 */
public class Lhwl_ShouquanDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_shouquan_dialog";
    }

    @Override
    public void initView(View view) {
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_shouquan_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkAll gets the activity first; the dialog closes regardless of what the check
                // does.
                PermissionApply.getInstance().checkAll(getActivity());
                dismiss();
            }
        });
    }
}
