/*
 * Displays its layout from createView without further setup: initView does nothing, so no data is
 * requested and no view is bound or listened to.
 */
package com.beltarel.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltarel.video.R;
import com.beltarel.video.ui.base.BaseFragment;

public class FindFragment extends BaseFragment {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vw_find_fragment, container, false);
    }

    @Override
    public void initView() {

    }
}
