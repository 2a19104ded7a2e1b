/*
 * On the OK button only, opens the frmVIP UI from ui_vip through the shared scene; any other
 * button does nothing.
 */
package com.galvoria.brave.handler;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;

final class VipDialogCallback implements ButtonCallback
{

    @Override
	public final void onResult(int i)
    {
        if(i == MessageBox.BTN_OK)
            SceneHelper.getScene().openUi("frmVIP", "ui_vip",
				true);
    }

    VipDialogCallback()
    {
    }
}
