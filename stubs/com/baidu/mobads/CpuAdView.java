/* Stand-in for the Baidu content SDK (com.baidu.mobads): a plain view that shows one TextView
 * describing the requested content instead of the SDK's web content. */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;

public class CpuAdView extends RelativeLayout {

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String message);

        void onAdImpression(String impressionAdNums);

        void onAdClick();

        void onContentImpression(String impressionContentNums);

        void onContentClick();
    }

    private final String appId;
    private final int channelId;
    private final CPUWebAdRequestParam requestParam;
    private final CpuAdViewInternalStatusListener listener;
    private String state = "created";

    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        this.appId = appId;
        this.channelId = channelId;
        this.requestParam = param;
        this.listener = listener;

        TextView content = new TextView(context);
        String user = param == null ? null : param.getCustomUserId();
        content.setText("content appId=" + appId + " channel=" + channelId + " user=" + user);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!"destroyed".equals(state)) {
                        CpuAdView.this.listener.onContentImpression("1");
                    }
                }
            });
        }
    }

    /** Nothing to go back to inside this view, so the key is never consumed. */
    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onPause() {
        state = "paused";
    }

    public void onResume() {
        state = "resumed";
    }

    public void onDestroy() {
        state = "destroyed";
    }

    public String getState() {
        return state;
    }

    public String getAppId() {
        return appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public CPUWebAdRequestParam getRequestParam() {
        return requestParam;
    }
}
