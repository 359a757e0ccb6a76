/*
 * Declares an empty public class in the api package with no members.
 */
package com.talrivan.newaction.api;

public class ActionApiManager {
}
