package com.valratec.mobile.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valratec.mobile.utils.UtilCom;

/**
 * Base of the SDK's screens: the subclass names its layout (layhwl_*) and looks its views up by
 * name in initView, so the screens need no generated R class.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Context mContext;

    /**
     * Returns a layout resource name, not an id; getIdByName resolves it.
     */
    public abstract String getLayoutId();

    /**
     * view is the inflated layout, not yet attached, and the close icon already has its listener.
     */
    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity, kept so that answer callbacks arriving later can show toasts and open
        // screens.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, UtilCom.getIdByName(getActivity(), "style", "tw_LoginDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the view itself.
        View view = inflater.inflate(UtilCom.getIdByName(getActivity(), "layout", getLayoutId()), container, false);
        // Every screen's close icon closes it (a screen may set its own listener in initView).
        View close = view.findViewById(UtilCom.getIdByName(getActivity(), "id", "tw_close_dia_iv"));
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        initView(view);
        return view;
    }
}
