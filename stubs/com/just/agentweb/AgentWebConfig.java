/* Stand-in for the AgentWeb library (com.just.agentweb): global debug switch. */
package com.just.agentweb;

import android.webkit.WebView;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    /** Turns on WebView remote debugging. */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
