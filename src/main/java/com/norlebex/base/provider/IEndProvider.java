/*
 * Declares an ARouter service contract for building Fragments from a type string and a title. Its
 * variants add a web URL, an extra string or a FragmentCallback to those two arguments. Callers
 * pick the variant that matches the arguments they hold, since the interface fixes no call order
 * or shared state.
 */
package com.norlebex.base.provider;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.norlebex.base_shandian.callback.FragmentCallback;

public interface IEndProvider extends IProvider {
    /**
     * 创建并返回一个 Fragment 实例
     */
    Fragment getEndFragment(String type, CharSequence titleText,String webUrl,FragmentCallback callback);

    Fragment createFragmentWithUrl(String type, CharSequence titleText,String webUrl);

    Fragment createFragmentWithTitle(String type, CharSequence titleText);

    Fragment createFragmentWithExtras(String type, String extra, CharSequence title, FragmentCallback callback);

    Fragment createFragmentWithListener(String type, CharSequence title, FragmentCallback callback);

    Fragment createFragmentWithState(String type, CharSequence title, FragmentCallback callback);

}
