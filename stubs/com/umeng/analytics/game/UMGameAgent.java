// Plain stand-in for Umeng's game analytics agent (com.umeng.analytics.game, not served): records nothing.
package com.umeng.analytics.game;

public class UMGameAgent {
    private UMGameAgent() {
    }

    public static void setDebugMode(boolean debug) {
    }
}
