/*
 * Builds a fixed list of five identity-document types, each an id paired with a label looked up by
 * key, and answers lookups by position, id or label. The flag picks one of two id sets for the
 * same five labels; any other flag leaves the list empty. Position lookups return "" when out of
 * range, while the id and label lookups return null when nothing matches.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.PhoneUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 证件类型List
 */
public class CustPaperTypeList implements Serializable {
	public static final int FLAG_CUST_PAPER_TYPE_ZCT = 1;
	public static final int FLAG_CUST_PAPER_TYPE_OTHER = 2;
	
	private static final long serialVersionUID = 254684166426098806L;
	private List<CustPaperType> list = new ArrayList<CustPaperType>();
	/**
	 * Default used by the no-argument constructor.
	 */
	private int flag = FLAG_CUST_PAPER_TYPE_OTHER;
	
	public CustPaperTypeList() {
		super();
		initCustPaperTypeList();
	}
	
	public CustPaperTypeList(int flag) {
		// flag must be assigned before initCustPaperTypeList runs, since the switch reads it; list
		// already exists here from its field initializer.
		this.flag = flag;
		initCustPaperTypeList();
	}
	
	/**
	 * Appends without clearing, so calling it a second time doubles the entries.
	 */
	protected void initCustPaperTypeList() {
		switch (flag) {
		case FLAG_CUST_PAPER_TYPE_ZCT:
			list.add(new CustPaperType("1", PhoneUtils.getString("lbl.custPaperType.2ndIDCard")));
			list.add(new CustPaperType("2", PhoneUtils.getString("lbl.custPaperType.InternationalPassport")));
			list.add(new CustPaperType("3", PhoneUtils.getString("lbl.custPaperType.HomeVisitPermit")));
			list.add(new CustPaperType("4", PhoneUtils.getString("lbl.custPaperType.TaiwanCertificate")));
			list.add(new CustPaperType("5", PhoneUtils.getString("lbl.custPaperType.other")));
			
			break;
			
		case FLAG_CUST_PAPER_TYPE_OTHER:
			list.add(new CustPaperType("43", PhoneUtils.getString("lbl.custPaperType.2ndIDCard")));
			list.add(new CustPaperType("123", PhoneUtils.getString("lbl.custPaperType.InternationalPassport")));
			list.add(new CustPaperType("1419", PhoneUtils.getString("lbl.custPaperType.HomeVisitPermit")));
			list.add(new CustPaperType("1420", PhoneUtils.getString("lbl.custPaperType.TaiwanCertificate")));
			list.add(new CustPaperType("519", PhoneUtils.getString("lbl.custPaperType.other")));
			
			break;

		// Any other flag adds nothing, so the count is 0 and every position lookup returns "".
		default:
			break;
		}
		
	}
	
	
	/**
	 * 获取证件类型数量
	 * @return
	 */
	public int getCustPaperTypeCount() {
		return list.size();
	}
	
	/**
	 * 根据position获取 CustPaperType
	 * @param position
	 * @return
	 */
	public CustPaperType getCustPaperTypeByPosition(int position) {
		// Out-of-range positions, negatives included, give null instead of an
		// IndexOutOfBoundsException.
		return (position <0 || position >= getCustPaperTypeCount()) ? null : list.get(position);
	}
	
	/**
	 * 根据position获取CustPaperType id
	 * @param position
	 * @return
	 */
	public String getCustPaperTypeIdByPosition(int position) {
		CustPaperType custPaperType = getCustPaperTypeByPosition(position);
		return custPaperType != null ? custPaperType.getId() : "";
	}
	
	/**
	 * 根据position获取CustPaperType name
	 * @param position
	 * @return
	 */
	public String getCustPaperTypeNameByPosition(int position) {
		CustPaperType custPaperType = getCustPaperTypeByPosition(position);
		return custPaperType != null ? custPaperType.getName() : "";
	}
	
	/**
	 * 根据CustPaperType name 获取 CustPaperType id
	 * @param name
	 * @return
	 */
	public String getCustPaperTypeIdByName(String name) {
		String id = null;
		for (CustPaperType custPaperType : list) {
			// The first entry whose label equals the argument wins; with no match the method
			// returns null.
			if (custPaperType.getName().equals(name)) {
				id = custPaperType.getId();
				break;
			}
		}
		return id;
	}
	
	/**
	 * 根据CustPaperType id 获取 CustPaperType name
	 * @param id
	 * @return
	 */
	public String getCustPaperTypeNameById(String id) {
		String name = null;
		for (CustPaperType custPaperType : list) {
			// The two flag sets use different ids, so an id from one set finds nothing in a list
			// built with the other flag.
			if (custPaperType.getId().equals(id)) {
				name = custPaperType.getName();
				break;
			}
		}
		return name;
	}
	
	
}
