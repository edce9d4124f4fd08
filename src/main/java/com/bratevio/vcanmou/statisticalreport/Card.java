/*
 * Plain holder that Gson fills from the card-detail reply by matching JSON keys to these field
 * names; toString feeds the log.
 */
package com.bratevio.vcanmou.statisticalreport;

public class Card {

	public int id;
	public int r_id;
	public String avatar;
	public String r_name;
	public String qq;
	public String wechat;
	public String address;
	public String remark;

	@Override
	public String toString() {
		return "Card [id=" + id + ", r_id=" + r_id + ", avatar=" + avatar + ", r_name=" + r_name + ", qq=" + qq
				+ ", wechat=" + wechat + ", address=" + address + ", remark=" + remark + "]";
	}

}
