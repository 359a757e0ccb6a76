/*
 * Contract with two void, argument-less hooks, onInit and onDestroy, for implementing classes to
 * define.
 */
package com.talrivan.newaction.legacy.message.utils;

public interface IHandler {

    public void onInit();
    public void onDestroy();
}
