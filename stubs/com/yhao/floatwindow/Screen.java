/*
 * Stand-in for FloatWindow's com.yhao.floatwindow.Screen (the library is not served here): which
 * screen dimension a size or position ratio of FloatWindow.B is taken from.
 */
package com.yhao.floatwindow;

public class Screen {
    public static final int width = 0;
    public static final int height = 1;
}
