/*
 * Subclasses the imported push SDK's PushService with no overrides, so all behaviour is inherited.
 */
package com.norlebex.base_shandian.service;

import com.igexin.sdk.PushService;

public class GTPushService extends PushService {
}
