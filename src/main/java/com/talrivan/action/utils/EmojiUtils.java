/*
 * Holds the emoji panel's type codes and grid sizes. It builds the list of expression resource
 * names, ten categories with twenty each, 200 in all. It also maps a position in the text emoji
 * grid to a page number, with 12 items per page.
 */
package com.talrivan.action.utils;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtils {

    public static final int EMOJITYPE_EXPRESSION = 0;
    public static final int EMOJITYPE_ETEXT = 1;
    public static final int EMOJITYPE_HEART = 2;
    public static final int EMOJITYPE_ACTION = 3;

    public static final int CONUM_COUNT_EXPRESSION = 7;//表情限定每行最大数量
    public static final int CONUM_COUNT_EXTEXT = 3;//文字表情限定每行最大数量
    /**
     * 3 columns times 4 rows gives 12 text emojis per page.
     */
    public static final int ETEXT_COUNT = CONUM_COUNT_EXTEXT * 4;//文字表情限定每页总数量--3*4
    public static final int ETEXT_CONUM = CONUM_COUNT_EXTEXT;//文字表情限定每行最大数量
    public static final int ETEXT_ROWS = 4;//文字表情限定每页最大行数量

    /**
     * 获取表情集合
     */
    public static List<String> getExpressionRes() {
        List<String> emojiNameList = new ArrayList<>();
        String[] emojiDescArr = new String[]{"smile", "cry", "et", "hand", "food", "animal", "flower", "life", "day", "others"};
        for (int j = 0; j < emojiDescArr.length; j++) {
            String desc = emojiDescArr[j];
            for (int i = 1; i <= 20; i++) {
                // Indexes below 10 get a leading zero, giving names such as "smile01" through
                // "smile20", then "cry01" and so on.
                emojiNameList.add(i >= 10 ? desc + i : desc + "0" + i);
            }
        }
        return emojiNameList;
    }

    /**
     * 获取文字表情分页页码
     */
    public static int getEtextPage(int position) {
        // Example: position 0 returns 1, positions 5 and 12 both return 2, and position 13 gives
        // 12/12 + 1 + 1 = 3.
        int yu = position % ETEXT_COUNT;
        int result = 0;
        if (yu == 0) {
            result = position / ETEXT_COUNT;
        } else if (yu > 0) {
            result = position / ETEXT_COUNT + 1;
        }
        return result + 1;
    }

}
