/* Stand-in for the AgentWeb library (com.just.agentweb): holder of the "open other page" modes. */
package com.just.agentweb;

public final class DefaultWebClient {
    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}
