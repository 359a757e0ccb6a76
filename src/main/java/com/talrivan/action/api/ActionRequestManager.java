/*
 * Declares an empty class with no fields or methods.
 */
package com.talrivan.action.api;

public class ActionRequestManager {
}
