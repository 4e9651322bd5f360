/*
 * Sends message code 1 through the adapter's Handler when the update-all button in the update
 * section header is clicked; nothing is sent without a Handler.
 */
package com.qihoo.gamehome.adapter;

import android.os.Message;
import android.view.View;

class UpdateAllClickListener implements View.OnClickListener {
    final UpdateListAdapter adapter;
    UpdateAllClickListener(UpdateListAdapter adapter)
    {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.handler != null) {
           Message msg = adapter.handler.obtainMessage(1);
            adapter.handler.sendMessage(msg);
        }
    }
}
