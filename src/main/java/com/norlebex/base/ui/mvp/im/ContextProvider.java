/*
 * Lets a presenter's view supply a Context for resource lookups.
 */
package com.norlebex.base.ui.mvp.im;

import android.content.Context;

public interface ContextProvider {

    Context getContext();
}
