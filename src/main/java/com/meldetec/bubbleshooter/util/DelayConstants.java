/*
 * Holds DEFAULT_DELAY, a shared static default of 2000 that any code can reassign.
 */
package com.meldetec.bubbleshooter.util;

public class DelayConstants {

    public static int DEFAULT_DELAY = 2000;
}
