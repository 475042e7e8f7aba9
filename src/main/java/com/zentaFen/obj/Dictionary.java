/*
 * Keeps BaseObject items in a lazily created HashMap keyed by each item's getId(), so adding a
 * second item with the same id replaces the first. Every reader treats the unset map as empty.
 */
package com.zentaFen.obj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 字典 Dictionary
 */
public class Dictionary <T extends BaseObject> implements Serializable {
	private static final long serialVersionUID = -8940554816746266814L;
	private Map<String, T> map;  
	
	public Dictionary() {
		super();
	}
	
	/**
	 * 获取集合size
	 * @return
	 */
	public int size() {
		return map == null ? 0 : map.size();
	}
	
	/**
	 * 是否空的
	 * @return
	 */
	public boolean isEmpty() {
		return size() == 0;
	}
	
	/**
	 * 添加元素
	 * @param t
	 */
	public void add(T t) {
		if (t != null) {
			if (map == null) {
				map = new HashMap<String, T>();
			}
			
			// Null items are ignored, and the map is only created on the first non-null add.
			map.put(t.getId(), t);
		}
	}
	
	/**
	 * 根据id 获取 对象
	 * @param id
	 * @return
	 */
	public T get(String id) {
		return map == null ? null : map.get(id);
	}
	
	/**
	 * 获取所有key名称
	 * @return
	 */
	public String[] getAllKey() {
		// Returns null, not an empty array, when there are no entries; key order follows HashMap
		// iteration and is unspecified.
		String[] keys = null;
		
		if (!isEmpty()) {
			int i = 0;
			keys = new String[size()];
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				keys[i++] = key;
			}
		}
		
		return keys;
	}
	
	/**
	 * 根据id删除元素
	 * @param id
	 */
	public void remove(String id) {
		if (map != null) {
			map.remove(id);
		}
	}
	
	/**
	 * 移除所有元素
	 */
	public void removeAll() {
		if (map != null) {
			map.clear();
		}
	}
	
	@Override
	public String toString() {
		int i=1;
		StringBuffer sb = new StringBuffer();
		sb.append("总数：" + size() + "\n");
		
		if (!isEmpty()) {
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String id = iterator.next();
				T t = get(id);
				if (t != null) {
					// Entries are numbered from 1 in map iteration order.
					sb.append(i++ + ". " +t+ "\n");
				} else {
					sb.append(i++ + ". " +"null"+ "\n");
				}
			}
		}
		
		return sb.toString();
	}
}
