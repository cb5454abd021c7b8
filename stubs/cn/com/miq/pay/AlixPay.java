/*
 * Stand-in for the AlixPay billing service, which can't be had here. pay() always answers unpaid and
 * tells the user so with the order URL; nothing makes it answer paid.
 */
package cn.com.miq.pay;

import android.app.Activity;
import android.widget.Toast;

public class AlixPay {

	private final Activity activity;
	private final Notify_Data data;

	public AlixPay(Activity activity, Notify_Data data) {
		this.activity = activity;
		this.data = data;
	}

	public boolean pay() {
		Toast.makeText(activity, "未支付: " + data.url, Toast.LENGTH_LONG).show();
		return false;
	}
}
