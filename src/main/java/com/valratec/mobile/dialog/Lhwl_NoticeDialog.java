/*
 * Fills two text views from the title and content arguments and sets up no buttons; a missing key
 * gives null text, which TextView shows as empty.
 */
package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.TextView;

import com.valratec.mobile.utils.UtilCom;

/**
 * Shows the title and content that showNotice put in its arguments.
 */
public class Lhwl_NoticeDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_text_dialog";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_title_tv"))).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_content_tv"))).setText(getArguments().getString("content"));
    }
}
