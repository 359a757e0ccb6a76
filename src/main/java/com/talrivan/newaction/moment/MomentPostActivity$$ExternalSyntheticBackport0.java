/*
 * Declares a final class with no members, so it holds no state and does nothing.
 */
package com.talrivan.newaction.moment;

public final class MomentPostActivity$$ExternalSyntheticBackport0 {}
