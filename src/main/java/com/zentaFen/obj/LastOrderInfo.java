package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 上一次订车信息：订单、是否同地取还（is_same 1/0）、取车与还车地点
 */
public class LastOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private LastOrder order;
	private int is_same;
	private Pickup pickup;
	private Dropoff dropoff;

	public void setOrder(LastOrder order) {
		this.order = order;
	}

	public int getIs_same() {
		return is_same;
	}

	public void setIs_same(int is_same) {
		this.is_same = is_same;
	}

	public Pickup getPickup() {
		return pickup;
	}

	public void setPickup(Pickup pickup) {
		this.pickup = pickup;
	}

	public Dropoff getDropoff() {
		return dropoff;
	}

	public void setDropoff(Dropoff dropoff) {
		this.dropoff = dropoff;
	}
}
