/*
 * Holds constants for emoji categories and grid layout. It also builds the ordered list of emoji
 * resource names and counts the pages needed to show text emoticons.
 */
package com.talrivan.newaction.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情工具类
 */

public class EmojiUtils {
    public static final int EMOJITYPE_EXPRESSION = 0;// 表情
    public static final int EMOJITYPE_ETEXT = 1;// 文字
    public static final int EMOJITYPE_HEART = 2;// 心情
    public static final int EMOJITYPE_ACTION = 3;// 动力圈

    public static final int CONUM_COUNT_EXPRESSION = 7;// 每行
    public static final int CONUM_COUNT_EXTEXT = 3;// 每行
    public static final int ETEXT_COUNT = 12;// 文字总数
    public static final int ETEXT_CONUM = 3;
    public static final int ETEXT_ROWS = 4;


    public static List<String> getExpressionRes(){
        List<String> list = new ArrayList<String>();
        String[] emoji = {"smile","cry","et","hand","food","animal","flower","life","day","others"};
        for(String str : emoji){
            // Each of the ten prefixes gets numbers 1 to 20, zero-padded to two digits, e.g.
            // "smile01" to "smile20", for 200 names in prefix order.
            for(int i = 1; i <=20; i++){
                if(i >= 10){
                    list.add(str +i);
                }else{
                    list.add(str +0+i);
                }
            }
        }

        return list;
    }

    /**
     * Rounds size up to whole pages of ETEXT_COUNT (12), then adds one more page; e.g. size 13
     * gives 2+1=3, and size 0 gives 1.
     */
    public static int getEtextPage(int size){
        int page = 0;
        if(size%ETEXT_COUNT == 0){
            page = size/ETEXT_COUNT;
        }else if(size%ETEXT_COUNT > 0){
            page = size/ETEXT_COUNT + 1;
        }
        page = page + 1;
        return page;
    }

}
