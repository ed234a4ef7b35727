/*
 * Read-only response holder with an error code, a message and an empty nested result object.
 */
package com.prinevia.shengba.project.mall.bean;

public class CancelShopEntity  {

	private int errcode;
	private String msg;
	private ResBean res;

	public int getErrcode() {
		return errcode;
	}

	public String getMsg() {
		return msg;
	}

	public ResBean getRes() {
		return res;
	}

	public class ResBean {
	}
}
