/* Stand-in for the AgentWeb library (com.just.agentweb): builds a plain android.webkit.WebView
 * with the given WebViewClient, adds it to the parent view and loads the URL. */
package com.just.agentweb;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public final class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(WebView webView) {
        this.webCreator = new WebCreator(webView);
        this.webLifeCycle = new WebLifeCycle(webView);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Collects the settings; createAgentWeb() builds the WebView. */
    public static final class Builder {
        private final Fragment fragment;
        private ViewGroup parent;
        private int index = -1;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private int indicatorHeight;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private int errorLayoutRes;
        private int errorClickViewId;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private WebViewClient webViewClient;
        private boolean interceptUnknownUrl;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = lp;
            return this;
        }

        public Builder useDefaultIndicator(int color, int height) {
            this.indicatorColor = color;
            this.indicatorHeight = height;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayoutRes = layoutRes;
            this.errorClickViewId = clickViewId;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        /** Creates the WebView with the fragment's context, sets the client and adds it to the parent. */
        public PreAgentWeb createAgentWeb() {
            Context context = fragment.getContext();
            if (context == null && parent != null) {
                context = parent.getContext();
            }
            if (context == null) {
                throw new IllegalStateException("fragment is not attached and no parent was given");
            }
            WebView webView = new WebView(context);
            webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            if (parent != null) {
                if (layoutParams != null) {
                    parent.addView(webView, index, layoutParams);
                } else {
                    parent.addView(webView, index);
                }
            }
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    /** The created but not yet navigated AgentWeb. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) {
                agentWeb.webCreator.getWebView().loadUrl(url);
            }
            return agentWeb;
        }
    }
}
