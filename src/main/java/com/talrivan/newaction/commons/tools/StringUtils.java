/*
 * String helpers for blank checks, joining tag names into one display line, trimming trailing
 * decimal zeros and building upload keys; every method is static and keeps no state.
 */
package com.talrivan.newaction.commons.tools;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only input counts as empty, so "  " gives true, as does null.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 标签列表拼成一行显示，用“、”隔开
     */
    public static String getTagsStr(List<ActionTagVo> tagVoList) {
        StringBuilder builder = new StringBuilder();
        if (tagVoList == null) {
            return "";
        }
        for (ActionTagVo vo : tagVoList) {
            // A null or empty list gives ""; for tags A and B the result is "A、B", because the
            // separator is added only before the second and later items.
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(vo.tag);
        }
        return builder.toString();
    }

    /**
     * 数字最多保留两位小数，末尾的 0 不显示（如 12、12.5、12.35）
     */
    public static String getMaxTwoPointStr(double number) {
        // The pattern '0' keeps at least one integer digit and '##' at most two optional decimals,
        // so 12.0 gives "12", 0.5 gives "0.5" and 12.356 gives "12.36". The decimal separator
        // follows the default locale.
        return new DecimalFormat("0.##").format(number);
    }

    /**
     * 上传文件用的 KEY：名字加上当前时间，保证每次不同
     */
    public static String createFileKey(String name) {
        return name + "_" + System.currentTimeMillis();
    }
}
