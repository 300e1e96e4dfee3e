/*
 * Passes a double-click on to the fragment's onDoubleClickListen field. The field is read at click
 * time, and nothing happens while it is null.
 */
package com.yc.ai.hq.ui.fragment;

import com.yc.ai.common.app.UIHelper;

class HQTimeShareDoubleClickListener implements
        UIHelper.OnDoubleClickListen {

    HQTimeShareFragment fragment;


    HQTimeShareDoubleClickListener(HQTimeShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doubleClick() {
        if (fragment.onDoubleClickListen != null) {
            fragment.onDoubleClickListen.doubleClick();
        }
    }
}
