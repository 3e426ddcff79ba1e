/*
 * Stand-in for FloatWindow's permission/result listener (com.yhao.floatwindow.PermissionListener;
 * the code names it listener.FloatResultListener). FloatWindow.B.build() in the stand-in under
 * com.yhao.floatwindow reports to it whether the floating view could be shown.
 */
package listener;

public interface FloatResultListener {
    void onSuccess();

    void onFail();
}
