/*
 * Holds one shared string prefix as a static field, which is not final, so any code can reassign
 * it.
 */
package com.ixledex.banglatv.helper;

public class Constants {

    public static String prefix = "@pg@";
}
