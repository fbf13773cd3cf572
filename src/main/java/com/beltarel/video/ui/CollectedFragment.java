/*
 * Shows the layout inflated by createView and nothing more; initView is empty, so the fragment
 * loads no data and sets no listeners.
 */
package com.beltarel.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltarel.video.R;
import com.beltarel.video.ui.base.BaseFragment;

public class CollectedFragment extends BaseFragment {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vw_radio_fragment, container, false);
    }

    @Override
    public void initView() {

    }
}
