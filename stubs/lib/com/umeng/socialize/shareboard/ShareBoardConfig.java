// Stand-in for the Umeng share SDK, an outside service: how the share board looks; kept, not drawn.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int d = 1;
    public String cancelText = "取消";

    public void f(int style) {
    }

    public void b(boolean show) {
    }

    public void b(String cancel) {
        cancelText = cancel;
    }

    public void d(boolean indicator) {
    }
}
