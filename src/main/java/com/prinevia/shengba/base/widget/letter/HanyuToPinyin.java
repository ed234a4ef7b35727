/*
 * Converts each Chinese character to lowercase, toneless pinyin with pinyin4j and joins the
 * results. Characters it cannot convert are kept as they are.
 */
package com.prinevia.shengba.base.widget.letter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音（城市名排序、首字母索引用）
 */
public class HanyuToPinyin {

    public static String HanToPiny(String chinese) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // chinese must not be null.
        for (char c : chinese.toCharArray()) {
            try {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // Only the first reading of a character with several readings is used. A null or
                // empty result keeps the original char, so "北A" gives "beiA".
                sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
            } catch (Exception e) {
                // An exception from the converter also falls back to the raw character.
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
