/*
 * Empty base type that makes every subclass Serializable.
 */
package com.talrivan.newaction.base;

import java.io.Serializable;

public class BaseViewModel implements Serializable {
}
