/*
 * On a broadcast whose action is "com.mellano.Swordsman.X.BOOT_RECEIVER", starts this package's
 * service for CompletedService.SERVER, which rebuilds the saved notification alarms from shared
 * preferences.
 */
package com.mellano.Swordsman.X;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.mellano.Swordsman.X.BOOT_RECEIVER".equals(intent.getAction())) {

			Intent serverintent = new Intent(CompletedService.SERVER);
			serverintent.setPackage(context.getPackageName());
			if(serverintent != null){
				context.startService(serverintent);
			}

		}
	}
}
