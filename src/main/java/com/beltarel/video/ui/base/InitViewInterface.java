/*
 * Setup hooks that BaseFragmentActivity.onCreate calls in order: initView, initUIData,
 * initListener.
 */
package com.beltarel.video.ui.base;

public interface InitViewInterface {
    public void initView();

    public void initUIData();

    public void initListener();
}
