/*
 * Holds the 160 by 160 game area that sprites use for placement and edge checks.
 */
package com.obtabex.its381b;

public class Bounds {
    public static final int WIDTH = 160;
    public static final int HEIGHT = 160;
}
