/*
 * Names a supplier as a BaseObject whose text form adds a supplier label.
 */
package com.zentaFen.obj;

import java.io.Serializable;

public class Supplier extends BaseObject implements Serializable {

	private static final long serialVersionUID = 2320145268479738446L;

	@Override
	public String toString() {
		return "供应商："+super.toString();
	}
	

}
