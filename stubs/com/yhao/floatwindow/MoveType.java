/*
 * Stand-in for FloatWindow's com.yhao.floatwindow.MoveType (the library is not served here): how
 * the floating view moves. fixed: it stays put; slide: it can be dragged and, when let go, slides
 * to the nearer side edge of the screen.
 */
package com.yhao.floatwindow;

public class MoveType {
    public static final int fixed = 0;
    public static final int slide = 3;
}
