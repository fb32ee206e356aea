/* Stand-in for the notification library (com.dboy.notify.listener): click callback of a notification. */
package com.dboy.notify.listener;

public interface NotifyClickListener {
    void onNotifyClick(int type, int index);
}
