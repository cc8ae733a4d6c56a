/*
 * Holds DEFAULT_VALUE, a shared static fallback string "default" that any code can reassign.
 */
package com.meldetec.bubbleshooter.util;

public class StringDefaults {

    public static String DEFAULT_VALUE = "default";
}
