/*
 * Broadcasts a text as Intent.EXTRA_TEXT under an action chosen by the caller. The two overloads
 * build the same intent for an Activity and for a plain Context.
 */
package com.calbenor.messagesevice.senders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class defaultsender
{
	public static void sendMessage(String _message, String _action, Activity _activity, String _debugTag)
	{
		Intent sendIntent = new Intent();
		// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps in the stopped
		// state, which are otherwise left out.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_FROM_BACKGROUND);
		// No package or component is set, so any receiver registered for this action can get the
		// message.
		sendIntent.setAction(_action);
		sendIntent.putExtra(Intent.EXTRA_TEXT, _message);
		_activity.sendBroadcast(sendIntent);
		Log.d(_debugTag, "Sended message: " + _message);
	}
	
	public static void sendMessage(String _message, String _action, Context _context, String _debugTag)
    	{
        	Intent sendIntent = new Intent();
        	sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_INCLUDE_STOPPED_PACKAGES | Intent.FLAG_FROM_BACKGROUND);
        	sendIntent.setAction(_action);
        	sendIntent.putExtra(Intent.EXTRA_TEXT, _message);
        	_context.sendBroadcast(sendIntent);
        	Log.d(_debugTag, "Sended message: " + _message);
   	 }
}
