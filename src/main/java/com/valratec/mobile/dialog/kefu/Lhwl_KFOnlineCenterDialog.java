/*
 * Shows the user's tickets in a ListView fed by a SimpleAdapter over rows, which load fills from
 * the "list" action's data array. The adapter and the item click read the same rows list, so a
 * position maps straight to that ticket's id. load is package-visible so the create form can
 * refresh this list after a successful ticket without reopening it.
 */
package com.valratec.mobile.dialog.kefu;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user's tickets: a tap opens its chat, "new" opens the ticket form. */
public class Lhwl_KFOnlineCenterDialog extends BaseDialogFragment {
    /**
     * Each map holds id, type, content and time as strings; the adapter shows the last three, and
     * the item click reads id.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    public String getLayoutId() {
        return "layhwl_kf_online_center_dialog";
    }

    @Override
    public void initView(View view) {
        ListView tw_kf_list = (ListView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_list"));
        // The from-keys and to-ids are matched by position: type goes to tw_kf_type_tv, content to
        // tw_kf_content_tv and time to tw_kf_time_tv.
        adapter = new SimpleAdapter(getActivity(), rows, UtilCom.getIdByName(getActivity(), "layout", "layhwl_kf_ticket_item"),
                new String[]{"type", "content", "time"},
                new int[]{UtilCom.getIdByName(getActivity(), "id", "tw_kf_type_tv"), UtilCom.getIdByName(getActivity(), "id", "tw_kf_content_tv"), UtilCom.getIdByName(getActivity(), "id", "tw_kf_time_tv")});
        tw_kf_list.setAdapter(adapter);
        tw_kf_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped row's id is passed to the chat dialog under "id".
                bundle.putString("id", rows.get(position).get("id"));
                Lhwl_ControlCenter.getInstance().enterKFDiaChatDialog(getActivity(), bundle);
            }
        });
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_new_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lhwl_ControlCenter.getInstance().enterKFOnlineCICreate(getActivity());
            }
        });
        // The first fetch runs only after adapter is set, since load's callback calls
        // notifyDataSetChanged on it.
        load();
    }

    /** Fetches the tickets again (also after a new one is made). */
    void load() {
        Lhwl_KFChooseDialog.help(getActivity(), "list", new Lhwl_KFChooseDialog.OnHelpOk() {
            @Override
            public void onOk(JSONObject json) throws JSONException {
                JSONArray data = json.getJSONArray("data");
                // rows is cleared and rebuilt from each answer, so repeated loads never duplicate
                // rows; a missing data array throws at getJSONArray before the clear, which leaves
                // the old rows in place.
                rows.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject o = data.getJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    for (String key : new String[]{"id", "type", "content", "time"}) {
                        // optString gives "" for an absent key, so every row holds all four keys.
                        row.put(key, o.optString(key));
                    }
                    rows.add(row);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
