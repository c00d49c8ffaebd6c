/*
 * A dialog fragment whose whole view is the dialog_guide TextView showing getGuide's text. A
 * subclass can override getGuide to reuse the layout and the tap-to-close behaviour with other
 * text.
 */
package com.ralvavio.jdd.views.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvavio.jdd.R;

/**
 * The guide shown on the first visit of the home tab; a tap closes it.
 */
public class HomeGuideDialog extends DialogFragment {

    public static HomeGuideDialog create() {
        return new HomeGuideDialog();
    }

    protected String getGuide() {
        return "点击“立即回收”，评估您手机的回收价格";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is cast to TextView, so it must be one.
        TextView view = (TextView) inflater.inflate(R.layout.dialog_guide, container, false);
        view.setText(getGuide());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the text closes the dialog.
                dismiss();
            }
        });
        return view;
    }
}
