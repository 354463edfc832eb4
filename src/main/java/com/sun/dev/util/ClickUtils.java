/*
 * Throttles clicks through one shared static timestamp. A check passes only when enough time has
 * gone by since the last passing call, and only passing calls move the timestamp.
 */
package com.sun.dev.util;

public class ClickUtils {

    private static long lastClickTime;
    private static final int MIN_DELAY_TIME =  1000;

    /**
     * 距上次允许的点击已过最小间隔时返回 true 并记录本次点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        // lastClickTime starts at 0, so the first call passes. For example, a pass at 10000 makes
        // 10500 fail and 11000 pass.
        if (currentTime - lastClickTime >= MIN_DELAY_TIME ) {
            lastClickTime = currentTime;
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        return isAllowClick;
    }
    public static boolean isFastClick(int time) {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        // Shares lastClickTime with the default overload, so the two intervals throttle each
        // other. A time of 0 or less always passes.
        if (currentTime - lastClickTime >= time ) {
            lastClickTime = currentTime;
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        return isAllowClick;
    }

}
