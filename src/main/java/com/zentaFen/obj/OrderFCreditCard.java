package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 订单表单中的信用卡信息
 */
public class OrderFCreditCard implements Serializable {

	private static final long serialVersionUID = 3820164371986450211L;

	public OrderFCreditCard() {
	}
}
