/*
 * Forwards a broadcast whose action is Wulin.MT_ACTION to this package's service for
 * Wulin.MT_SERVER, copying its extras; a broadcast without extras starts nothing.
 */
package com.mellano.Swordsman.X;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (Wulin.MT_ACTION.equals(intent.getAction())) { 
			
			Bundle bundle = intent.getExtras();
			Intent Sintent = new Intent(Wulin.MT_SERVER);
			Sintent.setPackage(context.getPackageName());
			if(Sintent != null && bundle != null){
				Sintent.putExtras(bundle);
				context.startService(Sintent);
			}
		}
	}
}
