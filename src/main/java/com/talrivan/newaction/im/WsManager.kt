package com.talrivan.newaction.im

import java.lang.reflect.Modifier

private const val MODIFIERS_IGNORE = Modifier.ABSTRACT or Modifier.STATIC
