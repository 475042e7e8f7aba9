/*
 * Contract for a list search or sort condition that can be enabled, read as a name and value, and
 * reset.
 */
package com.zentaFen.interfaceo;

/**
 * 列表搜索、排序条件
 */
public interface Condition {

	/** 当前条件值的名称 */
	String getName();

	/** 当前条件值，未启用时为空 */
	String getValue();

	void setEnable(boolean isEnable);

	boolean isEnable();

	/** 恢复默认值 */
	void reset();
}
