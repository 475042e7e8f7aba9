package com.zentaFen.obj;

/**
 * 证件类型：id + 名称
 */
public class CustPaperType extends BaseObject {

	private static final long serialVersionUID = -6480221694623510417L;

	public CustPaperType(String id, String name) {
		super(id, name);
	}
}
