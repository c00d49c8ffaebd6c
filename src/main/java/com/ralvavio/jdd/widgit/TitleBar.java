/*
 * Builds a 48dp title bar in code: an image at the left, a title centred horizontally, and a row
 * of actions pinned to the right, all added to this RelativeLayout in the constructor. Callers set
 * the title, colours and the left click listener, then add actions one at a time. Each action
 * becomes a padded TextView or ImageView, and a click on that view is forwarded to the action's
 * performAction. The text colour is read when an action is added, so setActionTextColor only
 * affects actions added after it.
 */
package com.ralvavio.jdd.widgit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a left image, a centred title and actions on the right.
 */
public class TitleBar extends RelativeLayout {

    private final ImageView leftImage;
    private final TextView title;
    private final LinearLayout actions;
    /**
     * Given to text actions as they are added; changing it later leaves existing actions as they
     * are.
     */
    private int actionTextColor = 0xff333333;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three children use this height, so the left image is square and everything sits on
        // one row; at density 2.0 that is 96 px.
        int height = dp(48);
        leftImage = new ImageView(context);
        leftImage.setPadding(dp(12), dp(12), dp(12), dp(12));
        addView(leftImage, new LayoutParams(height, height));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(title, titleParams);
        actions = new LinearLayout(context);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        addView(actions, actionParams);
    }

    /** When the content lies under the status bar, the bar moves down by the status bar's height. */
    public void setImmersive(boolean immersive) {
        Resources res = getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The top padding is the system status_bar_height only when immersive is true and the
        // resource exists (id > 0); otherwise it is set back to 0.
        setPadding(0, immersive && id > 0 ? res.getDimensionPixelSize(id) : 0, 0, 0);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setActionTextColor(int color) {
        actionTextColor = color;
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public View addAction(final Action action) {
        View view;
        // An action must extend TextAction or ImageAction, since anything else takes the image
        // branch and is cast to ImageAction.
        if (action instanceof TextAction) {
            TextView text = new TextView(getContext());
            text.setText(((TextAction) action).text);
            text.setTextColor(actionTextColor);
            text.setGravity(Gravity.CENTER);
            view = text;
        } else {
            ImageView image = new ImageView(getContext());
            image.setImageResource(((ImageAction) action).drawable);
            view = image;
        }
        view.setPadding(dp(12), dp(12), dp(12), dp(12));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Actions are appended in call order, so the last one added sits rightmost; MATCH_PARENT
        // fills the 48dp row.
        actions.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    private int dp(int dp) {
        // Converts dp to pixels and rounds to nearest: 12dp at density 1.5 gives 18.0 + 0.5, which
        // is 18 px, while 13dp gives 19.5 + 0.5, which is 20.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public abstract static class Action {
        public abstract void performAction(View view);
    }

    public abstract static class ImageAction extends Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }
    }

    public abstract static class TextAction extends Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }
    }
}
