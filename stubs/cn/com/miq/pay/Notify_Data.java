/*
 * Stand-in for the payment service's order data, which can't be had here: it only holds the order URL.
 */
package cn.com.miq.pay;

public class Notify_Data {

	String url;

	public void setUrl(String url) {
		this.url = url;
	}
}
