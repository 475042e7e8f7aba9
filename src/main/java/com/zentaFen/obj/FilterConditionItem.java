/*
 * Models one list filter or sort condition: a label pair whose name is the title and whose value
 * is the key, plus the list of selectable name and value pairs. The condition also tracks a
 * current index and an enabled flag, and keeps both starting values so reset can restore them.
 * getValue yields "" when the condition is disabled or the index falls outside the list. Because
 * the pairs are transient, writeObject writes the title, the key, a null flag, a count and each
 * pair by hand. readObject must read them back in that same order.
 */
package com.zentaFen.obj;

import com.zentaFen.interfaceo.Condition;

import java.io.IOException;
import java.io.NotActiveException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 【列表搜索、排序条件】的<br>
 * <br>
 * <b>NOTE：</b>
 * 
 * <li>title与key谁可以为空?</li>
 * 
 */
public class FilterConditionItem implements Condition, Serializable {

	private static final long serialVersionUID = -3050782673989942918L;

	/**标题+Key，为null，系列化中不保存*/
	private transient NameValuePair label;
	/**可选择的条件值，是存储的Key、Value条件，而title不是，为null，系列化中不保存*/
	private transient ArrayList<NameValuePair> values;
	
	/**当前设置的索引*/
	private int index;
	/**原始索引*/
	private final int defIndex;
	
	/**是否启用*/
	private boolean isEnable;
	/**原始是否启用*/
	private final boolean defEnable;
	
	/**
	 * @param label
	 * @param defEnable
	 * @param defIndex
	 * @param values
	 */
	public FilterConditionItem(NameValuePair label, boolean defEnable, int defIndex, ArrayList<NameValuePair> values) {
		// The list is kept as the passed reference, so the caller's later changes to it show here.
		this.label = label;
		this.values = values;
		// The current state starts from the defaults, so reset returns the item to how it was
		// built.
		this.index = defIndex;
		this.defIndex = defIndex;
		this.isEnable = defEnable;
		this.defEnable = defEnable;
	}

	public String getTitle() {
		// Without a label, both title and key come back as "".
		return label != null ? label.getName() : "";
	}
	
	public String getKey() {
		return label != null ? label.getValue() : "";
	}

	@Override
	public String getName() {
		// Unlike getValue, this ignores the enabled flag.
		return getName(index);
	}
	
	@Override
	public String getValue() {
		// Example with three values: when disabled, the result is "" at any index; when enabled
		// with index 5, getValuePair gives null, so the result is also "".
		return !isEnable ? "" : getValue(index);
	}
	
	public String getName(int index) {
		NameValuePair valuePair = getValuePair(index);
		return valuePair == null ? "" : valuePair.getName();
	}
	
	public String getValue(int index) {
		NameValuePair valuePair = getValuePair(index);
		return valuePair == null ? "" : valuePair.getValue();
	}
	
	private NameValuePair getValuePair(int index){
		// A negative index, one at or past the size, or a null list all give null, which callers
		// turn into "".
		return (values != null && index >= 0 && index < values.size() ? values.get(index) : null);
	}

	@Override
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	@Override
	public boolean isEnable() {
		return isEnable;
	}
	
	@Override
	public void reset() {
		this.isEnable = defEnable;
		this.index = defIndex;
	}

	public void setIndex(int index) {
		// There is no range check here; an out-of-range index just makes getName and getValue
		// return "".
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
	
	public List<NameValuePair> getValues(){
		return values;
	}

	public String[] getNames() {
		String[] names = null;
		// Returns null, not an empty array, when values is null or empty; getNameList does the
		// same with a list.
		if(values != null && values.size() != 0){
			names = new String[values.size()];
			for(int i = 0; i < names.length; i++){
				names[i] = values.get(i).getName();
			}
		}
		return names;
	}
	public List<String> getNameList() {
		List<String> names = null;
		if(values != null && values.size() != 0){
			int length = values.size();
			names = new ArrayList<String>(length);
			for(int i = 0; i < length; i++){
				names.add(values.get(i).getName());
			}
		}
		return names;
	}
	
	/************************************************
	 * 由字段title, key构造来的, 无法系列化到线程中
	 * 
	 * @param oos
	 * @throws IOException
	 ************************************************
	 */
	private void writeObject(java.io.ObjectOutputStream oos) throws IOException {
		// defaultWriteObject covers index, defIndex and both enable flags. The transient pairs are
		// written after them.
		oos.defaultWriteObject();
		
		// getTitle and getKey turn a null label into "", so a label is always rebuilt on reading.
		oos.writeObject(getTitle());
		oos.writeObject(getKey());
		// The flag lets readObject tell a null list apart from an empty one.
		boolean isValuesNull = values == null; // 先做简单标签判断即可
		oos.writeBoolean(isValuesNull);
		if(!isValuesNull){
			oos.writeInt(values.size());
			for(NameValuePair value : values){
				oos.writeObject(value.getName());
				oos.writeObject(value.getValue());
			}
		}
	}
	
	/************************************************
	 * 由字段title, key构造来的, 无法系列化到线程中
	 * 
	 * @param ois
	 * @throws NotActiveException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 ************************************************
	 */
	private void readObject(java.io.ObjectInputStream ois) throws NotActiveException, IOException, ClassNotFoundException {
		// Reads must follow exactly the order used in writeObject: fields, title, key, flag,
		// count, then each pair.
		ois.defaultReadObject();
		
		String title = (String)ois.readObject();
		String key = (String)ois.readObject();
		label = new BasicNameValuePair(title, key);
		
		boolean isValuesNull = ois.readBoolean();
		if(!isValuesNull){
			// A size of 0 still leaves an empty list, not null.
			int size = ois.readInt();
			values = new ArrayList<NameValuePair>(size);
			if(size > 0){
				values = new ArrayList<NameValuePair>(size);
				for(int i = 0; i < size;i++){
					String vName = (String)ois.readObject();
					String vValue = (String)ois.readObject();
					values.add(new BasicNameValuePair(vName, vValue));
				}
			}
		}
	}
}
