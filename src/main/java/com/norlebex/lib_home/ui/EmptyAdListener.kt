/*
 * Satisfies AdCallback with empty handlers, so show, close and click events get no response.
 */
package com.norlebex.lib_home.ui

import com.norlebex.lib_ad.ad.AdCallback

class EmptyAdListener : AdCallback {
    override fun onAdShow() {
    }

    override fun onAdClose() {

    }

    override fun onAdClick() {
    }
}
