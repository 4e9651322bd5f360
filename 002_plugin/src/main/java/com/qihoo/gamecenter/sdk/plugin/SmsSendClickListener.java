/*
 * Handles clicks for a SendSmsView. It tries to send an SMS when the view's send button is
 * clicked, reports "true" or "false" to the hosting activity's callback, and closes that activity.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.invite.SendSmsView;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

public final class SmsSendClickListener implements View.OnClickListener {
	
	final SendSmsView sendSmsView;
	
    public SmsSendClickListener( final SendSmsView sendSmsView){
        super();
        this.sendSmsView = sendSmsView;
    }

    @Override
    public final void onClick(View v) {
    	String isSend = "false";
    	// Any view other than the send button skips sending and reports "false", as does a send
    	// that returns false.
    	if ( SendSmsView.getSendButton( this.sendSmsView ) == v ) {
    		if (  SendSmsView.sendSms( this.sendSmsView ) )
    			isSend = "true";
        }
        // The hosting activity must implement ActivityInitInterface, or this cast throws
        // ClassCastException. finish runs only after the callback.
        ActivityInitInterface implement = (ActivityInitInterface) SendSmsView.getActivity(this.sendSmsView);
        implement.execCallback( isSend );
        SendSmsView.getActivity(this.sendSmsView).finish();
    }
}
