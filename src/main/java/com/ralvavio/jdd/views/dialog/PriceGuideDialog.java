package com.ralvavio.jdd.views.dialog;

/**
 * The guide shown after the first price evaluation; a tap closes it.
 */
public class PriceGuideDialog extends HomeGuideDialog {

    public static PriceGuideDialog create() {
        return new PriceGuideDialog();
    }

    @Override
    protected String getGuide() {
        return "这是您手机的预估回收价，勾选承诺书后点击“立即回收”";
    }
}
