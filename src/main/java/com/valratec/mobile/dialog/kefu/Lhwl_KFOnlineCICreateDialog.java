/*
 * Builds a support ticket from a spinner choice, a text body and an optional picture, then sends
 * it through Lhwl_KFChooseDialog.help under the "create" action. The picture comes back through
 * CamearPhotoControl's callback and is kept in mBitmap, which both the thumbnail tap and submit
 * read. On success it asks an open ticket list, found by its fragment tag, to reload, then shows
 * the confirmation dialog and closes itself.
 */
package com.valratec.mobile.dialog.kefu;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.camearAndphoto.CamearCallBack;
import com.valratec.mobile.camearAndphoto.CamearPhotoControl;
import com.valratec.mobile.dialog.BaseDialogFragment;
import com.valratec.mobile.statistics.util.ToastUtils;
import com.valratec.mobile.utils.UtilCom;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/** A new ticket: its kind, its text and an optional picture from the gallery. */
public class Lhwl_KFOnlineCICreateDialog extends BaseDialogFragment {
    private Spinner tw_kf_type_sp;
    private EditText tw_kf_content_et;
    private ImageView tw_kf_pic_iv;
    /**
     * The last picture returned by the picker; it is null until one is chosen, and each new pick
     * replaces the one before.
     */
    private Bitmap mBitmap;

    @Override
    public String getLayoutId() {
        return "layhwl_kf_create_dialog";
    }

    @Override
    public void initView(View view) {
        tw_kf_type_sp = (Spinner) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_type_sp"));
        // The spinner's entries come from the string array resource tw_kf_types, each drawn with
        // the layhwl_kf_type_item layout; the selected entry's text is what submit sends as the
        // type.
        tw_kf_type_sp.setAdapter(ArrayAdapter.createFromResource(getActivity(), UtilCom.getIdByName(getActivity(), "array", "tw_kf_types"),
                UtilCom.getIdByName(getActivity(), "layout", "layhwl_kf_type_item")));
        tw_kf_content_et = (EditText) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_content_et"));
        tw_kf_pic_iv = (ImageView) view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_pic_iv"));
        tw_kf_pic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the thumbnail before any picture is chosen does nothing; afterwards the
                // bitmap itself goes into the bundle as a Parcelable for the full-size viewer.
                if (mBitmap != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bitmap", mBitmap);
                    Lhwl_ControlCenter.getInstance().enterKFShowBitMapDialog(getActivity(), bundle);
                }
            }
        });
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_add_pic_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker asks for storage permission first; the picture arrives later in
                // onCCBResult, which stores it and shows it in the thumbnail.
                CamearPhotoControl.getInstance().autoObtainStoragePermission(getActivity(), new CamearCallBack.CamearCallBackListener() {
                    @Override
                    public void onCCBResult(Bitmap bitmap) {
                        mBitmap = bitmap;
                        tw_kf_pic_iv.setImageBitmap(bitmap);
                    }
                });
            }
        });
        view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_kf_submit_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final Activity act = getActivity();
        String content = tw_kf_content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.toastShow(act, Lhwl_KFChooseDialog.str(act, "tw_kf_empty"));
            return;
        }
        // With no picture the "pic" field is still sent, as an empty string.
        String pic = "";
        if (mBitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The picture is encoded as JPEG at quality 80 and sent as one line of Base64, since
            // NO_WRAP adds no line breaks, so it grows by a third: 30,000 JPEG bytes become 40,000
            // characters.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            pic = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
        Lhwl_KFChooseDialog.help(act, "create", new Lhwl_KFChooseDialog.OnHelpOk() {
            @Override
            public void onOk(JSONObject json) {
                // The tag "enterKFOnlineCenter" must match the tag the ticket list was added
                // under; if that list is not open, findFragmentByTag gives null, the instanceof
                // check fails and no reload happens.
                Fragment center = act.getFragmentManager().findFragmentByTag("enterKFOnlineCenter");
                if (center instanceof Lhwl_KFOnlineCenterDialog) {
                    ((Lhwl_KFOnlineCenterDialog) center).load();
                }
                Bundle bundle = new Bundle();
                bundle.putString("msg", Lhwl_KFChooseDialog.str(act, "tw_kf_create_ok"));
                Lhwl_ControlCenter.getInstance().enterKFOKDialog(act, bundle);
                dismiss();
            }
        }, "type", String.valueOf(tw_kf_type_sp.getSelectedItem()), "content", content, "pic", pic);
    }
}
