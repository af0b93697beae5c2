/*
 * Shows a dialog with two tabs: a list of gifts the player can claim, and a record list of
 * received gift codes that can be copied. initView gives each ListView its own CommonAdapter,
 * wires the close button and the tab labels, then fetches both lists and shows the gift panel
 * first. Each fetch goes through a CommService whose onNext hands the response to the matching
 * adapter on the UI thread. Tapping a tab runs chooseType, which restyles the tabs, swaps the
 * visible panel and refetches that tab's list. Claiming a gift calls getGift and then refetches
 * the gift list, and one shared instance is handed out by getDefault and cleared in onDestroy.
 */
package com.valratec.mobile.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valratec.mobile.net.model.GetGiftBean;
import com.valratec.mobile.net.model.GiftTypeListBean;
import com.valratec.mobile.net.service.CommService;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.CommonAdapter;
import com.valratec.mobile.utils.DealTouchDelegate;
import com.valratec.mobile.utils.UtilCom;
import com.valratec.mobile.utils.ViewHolder;

/**
 * Resource ids for layouts, views, strings, colors and drawables are resolved by name at runtime
 * through UtilCom.getIdByName, so every name used here must exist in the app's resources.
 */
public class Lhwl_GiftCenterDialog extends BaseDialogFragment {
    private String TAG = Lhwl_GiftCenterDialog.class.getSimpleName();
    private ImageView tw_close_dia_iv;

    private ListView tw_gift_gv, tw_history_gv;
    private FrameLayout tw_gift_fl, tw_history_fl;

    private CommonAdapter<GiftTypeListBean.DataBean> cAdapter;
    private CommonAdapter<GiftTypeListBean.DataBean> cRecordAdapter;
    private TextView gift_tv, history_tv;
    private View gift_view, history_view;
    /**
     * Tracks the selected tab and starts true to match the gift panel that initView shows first;
     * chooseType reads it to skip work when the tapped tab is already selected.
     */
    private Boolean isChooseGiftCenter = true;

    private static Lhwl_GiftCenterDialog defaultInstance;
    private float mWith;

    @Override
    public String getLayoutId() {
        // The layout is given by name, not by an R id, to match the by-name lookups used
        // everywhere else.
        return "layhwl_gift_center_dialog";
    }

    private void initData() {
        // The request carries no extra parameters; the empty map is just what the CommService
        // constructor takes.
        ArrayMap<String, String> params = new ArrayMap<>();
        CommService<GiftTypeListBean> giftService = new CommService<GiftTypeListBean>(mContext, GiftTypeListBean.class, true, params) {
            @Override
            protected void onNext(final GiftTypeListBean response) {
                // onNext may arrive off the main thread, so the adapter is updated on the UI
                // thread. A response that arrives after the dialog was closed is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cAdapter != null) {
                            cAdapter.setDatas(response.getData());
                        }

                    }
                });

            }
        };
        // postGift sends the request and the result arrives later in onNext, so the adapter keeps
        // its current rows until then.
        giftService.postGift();

    }
    private void initRecordData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        CommService<GiftTypeListBean> giftService = new CommService<GiftTypeListBean>(mContext, GiftTypeListBean.class, true, params) {
            @Override
            protected void onNext(final GiftTypeListBean response) {
                // Same guard as the gift fetch: a response that arrives after the dialog has left
                // its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cRecordAdapter != null) {
                            cRecordAdapter.setDatas(response.getData());
                        }

                    }
                });

            }
        };
        // dogetGiftRecord fetches the received-gift records, and the reply fills cRecordAdapter,
        // not cAdapter.
        giftService.dogetGiftRecord();

    }

    public void request() {

    }

    @Override
    public void initView(View view) {
        //礼包中心
        tw_gift_gv = (ListView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_gift_gv"));
        // Rows of the claimable gift list. The adapter must exist before initData runs, because
        // onNext only fills an adapter that is not null.
        cAdapter = new CommonAdapter<GiftTypeListBean.DataBean>(getActivity(), UtilCom.getIdByName(getActivity(), "layout", "layhwl_gift_center_item")) {
            @Override
            public void convert(final ViewHolder holder, final GiftTypeListBean.DataBean item, int position, View convertView) {
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "tw_tv_gift_name"), item.getName());
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "tw_tv_gift_name_detail"), item.getRemark());
                String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_remain"));
                // Remain is shown as a percentage: for example, a remain of "40" shows the
                // tw_remain text followed by 40%.
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "shengyu_tv"), text + item.getRemain() + "%");
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "imit_usetime"), item.getLimit_usetime());
                // An empty or null icon URL falls back to the smillfloat drawable as a background
                // instead of loading an image.
                if (!TextUtils.isEmpty(item.getIcon())) {
                    holder.setImageUrl(UtilCom.getIdByName(getActivity(), "id", "gift_icon_img"), item.getIcon());
                } else {
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(), "id", "gift_icon_img"), UtilCom.getIdByName(getActivity(), "drawable", "smillfloat"));
                }
                // remain must be a decimal integer string here, and the same value drives the
                // progress bar, so "40" fills it to 40.
                holder.getCustomizedProgressBar(UtilCom.getIdByName(getActivity(), "id", "progress"), Integer.parseInt(item.getRemain()));
                // Only the exact string "1" counts as already claimed; any other value shows the
                // claim button.
                if (item.getIs_get().equals("1")) {
                    // Views are recycled, so each branch sets the background, click state and
                    // text (setOnClickListener makes the button clickable again).
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(), "id", "tw_gift_center_tv"), UtilCom.getIdByName(getActivity(), "drawable", "tw_sdk_button2"));
                    holder.setClickable(UtilCom.getIdByName(getActivity(), "id", "tw_gift_center_tv"), false);
                    String text2 = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_haveget"));
                    holder.setText(UtilCom.getIdByName(getActivity(), "id", "tw_gift_center_tv"), text2);
                } else {
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(), "id", "tw_gift_center_tv"), UtilCom.getIdByName(getActivity(), "drawable", "tw_shape_allround_jacinth"));
                    holder.setText(UtilCom.getIdByName(getActivity(), "id", "tw_gift_center_tv"), UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_get")));
                    // Each bind attaches a fresh listener that captures this row's item, so a
                    // recycled view claims the gift it now shows.
                    holder.setOnClickListener(UtilCom.getIdByName(getActivity(), "id", "tw_gift_center_tv"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //领取
                            getGift(item.getId());
                        }
                    });
                }

            }
        };

        tw_gift_gv.setAdapter(cAdapter);
        //兑换记录
        tw_history_gv = (ListView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_history_gv"));
        // Rows of the record list reuse the gift item layout but hide the remain label and
        // progress bar. Each ListView recycles only its own rows, so the gift adapter never gets
        // these hidden views and does not need to restore them.
        cRecordAdapter = new CommonAdapter<GiftTypeListBean.DataBean>(getActivity(), UtilCom.getIdByName(getActivity(), "layout", "layhwl_gift_center_item")) {
            @Override
            public void convert(final ViewHolder holder, final GiftTypeListBean.DataBean item, int position, View convertView) {
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "tw_tv_gift_name"), item.getName());
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "tw_tv_gift_name_detail"), item.getRemark());
                // This first code label is overwritten just below, which sets the same
                // act_code_tv view. Only the tw_gift_code_num text is shown.
                String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_gift_code"));
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "act_code_tv"), text + "：" + item.getKey());
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "imit_usetime"), item.getLimit_usetime());
                String text2 = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_gift_code_num"));
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "act_code_tv"), text2 + ":" + item.getKey());
                holder.setVisible(UtilCom.getIdByName(getActivity(), "id", "act_code_tv"), true);
                if (!TextUtils.isEmpty(item.getIcon())) {
                    holder.setImageUrl(UtilCom.getIdByName(getActivity(), "id", "gift_icon_img"), item.getIcon());
                } else {
                    holder.setBackgroundRes(UtilCom.getIdByName(getActivity(), "id", "gift_icon_img"), UtilCom.getIdByName(getActivity(), "drawable", "smillfloat"));
                }
                // In this list the action button copies the code instead of claiming a gift.
                String text3 = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_copy"));
                holder.setText(UtilCom.getIdByName(getActivity(), "id", "tw_gift_center_tv"), text3);
                holder.setVisible(UtilCom.getIdByName(getActivity(), "id", "act_code_tv"), true);
                holder.setVisible(UtilCom.getIdByName(getActivity(), "id", "shengyu_tv"), false);
                holder.setVisible(UtilCom.getIdByName(getActivity(), "id", "progress"), false);
                holder.setOnClickListener(UtilCom.getIdByName(getActivity(), "id", "tw_gift_center_tv"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the row's key to the system clipboard as plain text, then
                        // confirms with a toast.
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(item.getKey());
                        String text = UtilCom.getInfo().getActivity().getString(UtilCom.getIdByName("string", "tw_copy_success"));
                        ToastUtils.toastShow(getActivity(), text);
                    }
                });

            }
        };

        tw_history_gv.setAdapter(cRecordAdapter);

        tw_close_dia_iv = (ImageView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_close_dia_iv"));
        // A touch delegate with a margin of 10 is attached to the close icon before its click
        // listener is set.
        DealTouchDelegate.expandViewTouchDelegateCom(tw_close_dia_iv, 10);
        tw_close_dia_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; the instance stays in defaultInstance until
                // onDestroy.
                dismiss();
            }
        });

        gift_tv = (TextView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "gift_tv"));
        gift_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType(true);
            }
        });
        history_tv = (TextView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "history_tv"));
        history_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType(false);
            }
        });
        gift_view = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "gift_view"));
        history_view = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "history_view"));

        tw_gift_fl = (FrameLayout) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_gift_fl"));
        tw_history_fl = (FrameLayout) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_history_fl"));
        // Both lists are fetched when the dialog opens, and switching tabs later fetches that
        // tab's list again.
        initData();
        initRecordData();
        // The starting panel state matches the initial true value of isChooseGiftCenter.
        tw_gift_fl.setVisibility(View.VISIBLE);
        tw_history_fl.setVisibility(View.GONE);
    }

    /**
     * Switches tabs. The guard on isChooseGiftCenter makes tapping the selected tab a no-op, with
     * no restyle and no refetch. For example, starting on gifts, tapping history sets the flag to
     * false, colors the history text and underline with progress_color_2, hides the gift panel,
     * shows the record panel and calls initRecordData; tapping history again does nothing.
     */
    private void chooseType(boolean isgiftcenter) {
        if (isgiftcenter) {
            if (!isChooseGiftCenter) {
                isChooseGiftCenter = true;
                // The selected tab's text and underline use progress_color_2, and the other tab
                // gets the black text and underline colors.
                gift_tv.setTextColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "progress_color_2")));
                history_tv.setTextColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "tw_dec_text_black")));
                gift_view.setBackgroundColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "progress_color_2")));
                history_view.setBackgroundColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "tw_main_text_black")));

                tw_gift_fl.setVisibility(View.VISIBLE);
                tw_history_fl.setVisibility(View.GONE);
                // The gift list is refetched each time its tab is selected, so the claim state
                // shown stays current.
                initData();
            }
        } else {
            if (isChooseGiftCenter) {
                isChooseGiftCenter = false;
                gift_tv.setTextColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "tw_dec_text_black")));
                history_tv.setTextColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "progress_color_2")));
                gift_view.setBackgroundColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "tw_main_text_black")));
                history_view.setBackgroundColor(getResources().getColor(UtilCom.getIdByName(getActivity(), "color", "progress_color_2")));

                tw_gift_fl.setVisibility(View.GONE);
                tw_history_fl.setVisibility(View.VISIBLE);
                initRecordData();
            }
        }

    }

    /**
     * Claims one gift by id. The params map stays empty and gift_id is handed to doGetGiftData
     * directly.
     */
    private void getGift(String gift_id) {
        ArrayMap<String, String> params = new ArrayMap<>();
        CommService<GetGiftBean> giftService = new CommService<GetGiftBean>(mContext, GetGiftBean.class, true, params) {
            @Override
            protected void onNext(final GetGiftBean response) {
                // After any claim reply the whole gift list is refetched, so the claimed row can
                // be redrawn from its is_get value; the reply itself is not read.
                initData();
            }
        };
        giftService.doGetGiftData(gift_id);

    }

    /**
     * This is lazy, double-checked creation of one shared dialog instance. The field is not
     * volatile. The fragment is reused across shows until it is destroyed, so its views and
     * adapters are rebuilt by initView each time.
     */
    public static Lhwl_GiftCenterDialog getDefault() {
        if (null == defaultInstance) {
            synchronized (Lhwl_GiftCenterDialog.class) {
                if (null == defaultInstance) {
                    defaultInstance = new Lhwl_GiftCenterDialog();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance must not keep a destroyed activity's views reachable.
        if (defaultInstance == this) {
            defaultInstance = null;
        }
    }
}
