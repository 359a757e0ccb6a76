/*
 * Builds Universal Image Loader display options with both memory and disc caching turned on, as a
 * new object on each call.
 */
package com.talrivan.newaction.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader工具类
 */

public class ImageLoaderUtils {

    // display options
    public static DisplayImageOptions getOption(){
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        return option;
    }

}
