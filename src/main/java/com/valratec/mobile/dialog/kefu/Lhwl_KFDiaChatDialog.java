/*
 * Shows one ticket, whose id comes from the arguments, as a list built from the detail action, and
 * lets the user reply or open the rating screen. Each load clears and refills the rows list that
 * the SimpleAdapter reads, then notifies it. A successful reply clears the box and loads again, so
 * new messages appear only through a new detail request. Image cells use a custom binder that
 * hides empty pictures and opens a full image screen on click. All requests go through
 * Lhwl_KFChooseDialog.help, so a failure shows the server's msg and leaves the list as it was.
 */
package com.valratec.mobile.dialog.kefu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;
import com.valratec.mobile.utils.ViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One ticket's messages, a reply box and the rating. */
public class Lhwl_KFDiaChatDialog extends BaseDialogFragment {
    /**
     * The adapter's backing list; it is changed in place, never replaced, so notifyDataSetChanged
     * shows the new rows.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private EditText tw_kf_reply_et;
    /**
     * Ticket id from the arguments, sent with detail and reply and passed on to the rating screen.
     */
    private String id;

    @Override
    public String getLayoutId() {
        return "layhwl_kf_chat_dialog";
    }

    @Override
    public void initView(View view) {
        id = getArguments().getString("id");
        ListView tw_kf_list = (ListView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_list"));
        // Keys from, content and pic map to the three views in that order; each row holds all
        // three keys.
        adapter = new SimpleAdapter(getActivity(), rows, UtilCom.getIdByName(getActivity(), "layout", "layhwl_kf_chat_item"),
                new String[]{"from", "content", "pic"},
                new int[]{UtilCom.getIdByName(getActivity(), "id", "tw_kf_from_tv"), UtilCom.getIdByName(getActivity(), "id", "tw_kf_content_tv"), UtilCom.getIdByName(getActivity(), "id", "tw_kf_pic_iv")});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View v, Object data, final String url) {
                if (!(v instanceof ImageView)) {
                    // Returning false lets SimpleAdapter bind the text views its default way.
                    return false;
                }
                // An empty pic hides the image; loadImage is still called with that empty url.
                v.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
                ViewHolder.loadImage((ImageView) v, url);
                // A new listener is set on each bind because list rows reuse views, so the click
                // always opens the url bound to this row.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        Lhwl_ControlCenter.getInstance().enterKFShowImageDialog(getActivity(), bundle);
                    }
                });
                // Returning true skips the default image binding, which would treat the string as
                // a resource id or URI.
                return true;
            }
        });
        tw_kf_list.setAdapter(adapter);
        tw_kf_reply_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_reply_et"));
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_send_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = getActivity();
                // Trimmed, so a reply of only spaces counts as empty.
                String content = tw_kf_reply_et.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.toastShow(act, Lhwl_KFChooseDialog.str(act, "tw_kf_empty"));
                    return;
                }
                Lhwl_KFChooseDialog.help(act, "reply", new Lhwl_KFChooseDialog.OnHelpOk() {
                    @Override
                    public void onOk(JSONObject json) {
                        // The box is cleared only after the server accepts the reply, so a failed
                        // send keeps the text for a retry.
                        tw_kf_reply_et.setText("");
                        load();
                    }
                }, "id", id, "content", content);
            }
        });
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_rate_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                Lhwl_ControlCenter.getInstance().enterKFPingFenDialog(getActivity(), bundle);
            }
        });
        // The first load runs while the view is built; the list stays empty until the answer
        // arrives.
        load();
    }

    private void load() {
        // The activity is captured now for the str calls inside the callback.
        final Activity act = getActivity();
        Lhwl_KFChooseDialog.help(act, "detail", new Lhwl_KFChooseDialog.OnHelpOk() {
            @Override
            public void onOk(JSONObject json) throws JSONException {
                // If data or msgs is missing this throws before rows.clear, so help logs it and
                // the old rows stay.
                JSONArray msgs = json.getJSONObject("data").getJSONArray("msgs");
                rows.clear();
                for (int i = 0; i < msgs.length(); i++) {
                    JSONObject o = msgs.getJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    // Any from value other than service is shown as the user's own message.
                    String who = "service".equals(o.optString("from")) ? "tw_kf_service" : "tw_kf_me";
                    // For example, a message from service with time 10:00 shows the tw_kf_service
                    // text, two spaces, then 10:00.
                    row.put("from", Lhwl_KFChooseDialog.str(act, who) + "  " + o.optString("time"));
                    row.put("content", o.optString("content"));
                    // A missing pic gives an empty string, which the binder hides.
                    row.put("pic", o.optString("pic"));
                    rows.add(row);
                }
                adapter.notifyDataSetChanged();
            }
        }, "id", id);
    }
}
