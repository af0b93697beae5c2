/*
 * Both texts are set by resource id, built from the type argument when the view is made.
 */
package com.valratec.mobile.dialog;

import android.view.View;
import android.widget.TextView;

import com.valratec.mobile.utils.UtilCom;

/**
 * Shows the long text of its type: string resources tw_bigtext_<type>_title and tw_bigtext_<type>.
 */
public class Lhwl_BigTextDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "layhwl_text_dialog";
    }

    @Override
    public void initView(View view) {
        // The caller must pass arguments that hold a type string. For type abc, the title comes
        // from tw_bigtext_abc_title and the body from tw_bigtext_abc.
        String type = getArguments().getString("type");
        ((TextView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_title_tv"))).setText(UtilCom.getIdByName(getActivity(), "string", "tw_bigtext_" + type + "_title"));
        ((TextView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_content_tv"))).setText(UtilCom.getIdByName(getActivity(), "string", "tw_bigtext_" + type));
    }
}
