/*
 * Exposes a top-level Context, fetched once on first access, then reused.
 */
package com.talrivan.newaction.im

import android.content.Context

val appContext: Context by lazy { ContextUtils.getContext() }
