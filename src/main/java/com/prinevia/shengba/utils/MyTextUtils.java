/*
 * Static helpers that wrap text in a SpannableString carrying one span (color, background,
 * relative size or style) over a range and set it on a TextView, plus string formatters for prices
 * and masking. Each span method builds a new SpannableString from the plain text argument, so
 * spans from an earlier call are replaced, not combined. An out-of-range start or end makes
 * setSpan throw IndexOutOfBoundsException.
 */
package com.prinevia.shengba.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.prinevia.shengba.R;

public class MyTextUtils {

    /**
     * Style codes accepted as the style argument of setStyleSpan.
     */
    private static final int NORMAL = 0;
    private static final int BOLD = 1;
    private static final int ITALIC = 2;
    private static final int BOLD_ITALIC = 3;


    /**
     * 设置部分文字颜色
     */
    public static void setScoreForegroundColorSpan(TextView tv, String text, int i, int length, Context context) {
        // The parameter named length is an exclusive end offset, not a count: for "Score 90", i=6
        // and length=8 color only "90".
        SpannableString spanString = new SpannableString(text);
        // The color is the app resource R.color.zz_app_red_color, resolved through the passed
        // Context.
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.zz_app_red_color));
        spanString.setSpan(span, i, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /**
     * 设置部分文字颜色
     */
    public static void setForegroundColorSpan(TextView tv, String text, int i, int length, Context context) {
        // Same color and range rules as setScoreForegroundColorSpan.
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.zz_app_red_color));
        spanString.setSpan(span, i, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /**
     * 设置部分背景色
     */
    public static void setBackgroundColorSpan(TextView tv, String text, int i, int length) {
        SpannableString spanString = new SpannableString(text);
        // The highlight is always Color.YELLOW; there is no color parameter.
        BackgroundColorSpan span = new BackgroundColorSpan(Color.YELLOW);
        spanString.setSpan(span, i, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /**
     * 设置字体大小 如果值<1则变小
     */
    public static void setRelativeSizeSpan(TextView tv, String text, int i, int length, float proportion) {
        SpannableString spanString = new SpannableString(text);
        // proportion multiplies the view's text size: 0.8 draws the range at 80%, 2 at double
        // size.
        RelativeSizeSpan span = new RelativeSizeSpan(proportion);
        spanString.setSpan(span, i, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /**
     * 设置字体大小 固定放大1.6倍
     */
    public static void setRelativeSizeSpan(TextView tv, String text, int i, int length) {
        SpannableString spanString = new SpannableString(text);
        // Fixed factor: in a 14sp view the range draws at about 22.4sp.
        RelativeSizeSpan span = new RelativeSizeSpan(1.6f);
        spanString.setSpan(span, i, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /*******************
     * 获取价格文本的整数部分
     *******************/
    public static String getPriceToInt(String price) {
        // Every case keeps only the characters before the first dot: "12.5" (length = index+2)
        // drops two to give "12", "12.50" drops three, and "12.505" takes substring(0, index).
        // Text without a dot is returned unchanged.
        if (price.contains(".")) {
            int index = price.indexOf(".");
            if (price.length() == index) {
                price = price.substring(0, price.length() - 1);
            } else if (price.length() == index + 2) {
                price = price.substring(0, price.length() - 2);
            } else if (price.length() == index + 3) {
                price = price.substring(0, price.length() - 3);
            } else {
                price = price.substring(0, index);
            }
        }
        return price;
    }

    /*******************
     * 设置价格格式
     *******************/
    public static void setPriceSizeSpan(Context context, TextView tipTitleTv, String price) {
        // Pads or truncates to exactly two decimals, never rounding: "5" becomes "5.00", "5.5"
        // becomes "5.50", "5.567" becomes "5.56".
        if (price.contains(".")) {
            int index = price.indexOf(".");
            if (price.length() == index + 1) {
                price += "00";
            } else if (price.length() == index + 2) {
                price += "0";
            } else if (price.length() == index + 3) {

            } else {
                price = price.substring(0, index + 3);
            }
        } else {
            price += ".00";
        }

        // The sign is added after normalizing, so "5.5" is shown as "￥5.50".
        String start = "￥";
        price = start + price;

        int index = price.indexOf('.');

        SpannableString spanString = new SpannableString(price);
        tipTitleTv.setText(spanString);
    }

    /*******************
     * 设置字体大小
     *******************/
    public static void setFontBigSpan(TextView tv, String text) {
        SpannableString spanString = new SpannableString(text);
        // The whole text is drawn at 1.2 times the view's text size.
        RelativeSizeSpan span = new RelativeSizeSpan(1.2f);
        spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /*******************
     * 还原原有字体大小 原有字体的值为1 重置后为原始值
     *******************/
    public static void restoreSpan(TextView tv, String text) {
        SpannableString spanString = new SpannableString(text);
        // A factor of 1 draws at the view's own size; since a new SpannableString is built from
        // plain text, spans set earlier are dropped too.
        RelativeSizeSpan span = new RelativeSizeSpan(1f);
        spanString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /*******************
     * 设置部分文字的样式 粗体斜体等
     *******************/
    public static void setStyleSpan(TextView tv, String text, int start, int end, int style) {
        SpannableString spanString = new SpannableString(text);

        StyleSpan span = null;
        // Codes BOLD, ITALIC and BOLD_ITALIC map to the Typeface constant of the same name.
        switch (style) {
            case NORMAL:
                span = new StyleSpan(Typeface.BOLD_ITALIC);
                break;
            case BOLD:
                span = new StyleSpan(Typeface.BOLD);
                break;
            case ITALIC:
                span = new StyleSpan(Typeface.ITALIC);
                break;
            case BOLD_ITALIC:
                span = new StyleSpan(Typeface.BOLD_ITALIC);
                break;
            default:
                break;
        }

        spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /*******************
     * 隐私保护，将指定位数置为*
     * 两位时第二位置为*；三位及以上保留首尾各一位，中间最多显示3个*
     * 如果更改角标则需要修改代码
     *******************/
    public static String secretContent(String value) {
        // Keeps the first and last characters and masks the rest with at most three stars: "" and
        // "a" stay as they are, "ab" becomes "a*", "abc" becomes "a*c", and "abcdef" becomes
        // "a***f".
        String start = "";
        String end = "";
        String central = "";
        if (value.length() < 2) {

        } else {
            if (value.length() == 2) {
                value = value.substring(0, 1) + "*";
            } else {
                start = value.substring(0, 1);
                end = value.substring(value.length() - 1, value.length());
                central = value.substring(1, value.length() - 1);

                int length = central.length();
                // The cap makes every input of five or more characters come out five characters
                // long.
                if (central.length() > 3)
                    length = 3;

                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    builder.append("*");
                }
                value = start + builder.toString() + end;
            }
        }
        return value;
    }

    /*******************
     * 设置价格格式 PHP绑定机架等状态用 区别与产品详情页面 文字大小为1.5
     *******************/

    public static void setPhpPriceSizeSpan(TextView tipTitleTv, String price) {
        // The span starts at 1, after "￥", so only the price is enlarged 1.5x; the price is shown
        // as passed, with no decimal normalizing.
        price = "￥" + price;
        int len = price.length();
        SpannableString spanString = new SpannableString(price);
        RelativeSizeSpan span = new RelativeSizeSpan(1.5f);
        spanString.setSpan(span, 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTitleTv.setText(spanString);
    }

    /*********************
     * 设置课程价格格式 文字大小为2.0
     *******************/

    public static void setCoursePriceSizeSpan(TextView tipTitleTv, String price) {
        // Same layout as setPhpPriceSizeSpan with the price drawn at twice the size.
        price = "￥" + price;
        int len = price.length();
        SpannableString spanString = new SpannableString(price);
        RelativeSizeSpan span = new RelativeSizeSpan(2.0f);
        spanString.setSpan(span, 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTitleTv.setText(spanString);
    }

    /*******************
     * 设置价格格式 ￥与文字间带空格
     *******************/

    public static void setPhpPriceSizeSpanWithEmpty(TextView tipTitleTv, String price) {
        // Index 1 is now the space, so the space is enlarged with the price and only "￥" keeps
        // normal size.
        price = "￥ " + price;
        int len = price.length();
        SpannableString spanString = new SpannableString(price);
        RelativeSizeSpan span = new RelativeSizeSpan(1.5f);
        spanString.setSpan(span, 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTitleTv.setText(spanString);

    }

}
