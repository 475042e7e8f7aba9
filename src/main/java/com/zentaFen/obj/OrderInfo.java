/*
 * Holds a titled, ordered list of label/value rows, each tagged with an Android layout resource id
 * that picks how the row is drawn, plus flags for expansion and phone auto-linking. Rows are
 * appended through the addItem overloads. The forms without a style stamp each new row with the
 * section's current style, so setStyle must run before the adds it should affect. The initBy
 * methods fill the list from car, quote or customer objects, looking up each label through
 * PhoneUtils and appending rows in a fixed order. The list may be null when it comes from a
 * constructor or setList, so the methods that read or change it check for null first.
 */
package com.zentaFen.obj;

import com.zentaFen.R;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.LinkedList;

public class OrderInfo implements Serializable {

	private static final long serialVersionUID = -9092477975905282856L;
	/**
	 * Each STYLE_TYPE value is a layout resource id from R.layout. A row's style selects which
	 * item layout renders it.
	 */
	public static final int STYLE_TYPE_BASE_INFO = R.layout.order_infoslist_item;
	public static final int STYLE_TYPE_EXTRA_OPTIONS = R.layout.order_infoslist_item_vas;
	public static final int STYLE_TYPE_SUB_PRICE_DETAIL = R.layout.order_infoslist_item_sub_price;
	public static final int STYLE_TYPE_PRICE_DETAIL = R.layout.order_infoslist_item_price;

	/**
	 * One displayed row: a label, a value and the style id of its layout. CharSequence lets
	 * callers pass styled text as well as plain strings.
	 */
	public static class OrderInfoElement implements Serializable {

		private static final long serialVersionUID = 5793711912820894083L;
		private CharSequence name, value;
		private int style;

		public OrderInfoElement(int style, CharSequence name, CharSequence value) {
			this.style = style;
			this.name = name;
			this.value = value;
		}

		public int getStyle() {
			return style;
		}

		public void setStyle(int style) {
			this.style = style;
		}

		public CharSequence getName() {
			return name;
		}

		public void setName(CharSequence name) {
			this.name = name;
		}

		public CharSequence getValue() {
			return value;
		}

		public void setValue(CharSequence value) {
			this.value = value;
		}
	}

	private String title;
	private LinkedList<OrderInfoElement> list;
	/**
	 * Sections start expanded. The phone auto-link flag is only stored here and read through its
	 * getter.
	 */
	private boolean isExpanded = true;
	private boolean isAutoLinkPhone = false;
	/**
	 * Default style given to rows added through the addItem overloads that take no style argument.
	 */
	private int style = OrderInfo.STYLE_TYPE_BASE_INFO;

	public OrderInfo() {
		super();
		list = new LinkedList<OrderInfoElement>();
	}

	public OrderInfo(String title) {
		super();
		this.title = title;
		list = new LinkedList<OrderInfoElement>();
	}

	public OrderInfo(String title, boolean isAutoLinkPhone) {
		super();
		this.isAutoLinkPhone = isAutoLinkPhone;
		this.title = title;
		list = new LinkedList<OrderInfoElement>();
	}

	/**
	 * The given list is kept by reference, so later changes made by the caller show up in this
	 * section. A null list is allowed and is replaced by a new one on the first add.
	 */
	public OrderInfo(String title, LinkedList<OrderInfoElement> list) {
		super();
		this.title = title;
		this.list = list;
	}

	public OrderInfo(String title, LinkedList<OrderInfoElement> list, boolean isAutoLinkPhone) {
		super();
		this.isAutoLinkPhone = isAutoLinkPhone;
		this.title = title;
		this.list = list;
	}

	public void addItem(OrderInfoElement item) {
		if (list == null)
			list = new LinkedList<OrderInfoElement>();
		// Inserting at index size() appends the item at the end, the same as add(item).
		list.add(list.size(), item);
	}

	public void addItem(CharSequence itemName) {
		// The value is the empty string, so the row shows a label with a blank value.
		addItem(this.style, itemName, "");
	}

	public void addItem(CharSequence itemName, CharSequence itemValue) {
		addItem(this.style, itemName, itemValue);
	}

	public void addItem(int itemStyle, CharSequence itemName, CharSequence itemValue) {
		if (list == null)
			list = new LinkedList<OrderInfoElement>();
		OrderInfoElement item = new OrderInfoElement(itemStyle, itemName, itemValue);
		list.add(item);
	}

	public void clearList() {
		if (list != null)
			list.clear();
	}

	public int getListSize() {
		return list == null ? 0 : list.size();
	}

	public boolean isListEmpty() {
		return list == null || list.isEmpty();
	}

	public OrderInfoElement getListItemByPosition(int position) {
		// A missing list or an out-of-range position gives null instead of an
		// IndexOutOfBoundsException. For example, with 3 rows, position 3 fails the check 3 > 2
		// and returns null.
		if (list == null || position < 0 || position > getListSize() - 1)
			return null;
		return list.get(position);
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public boolean isAutoLinkPhone() {
		return isAutoLinkPhone;
	}

	public void setAutoLinkPhone(boolean isAutoLinkPhone) {
		this.isAutoLinkPhone = isAutoLinkPhone;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public LinkedList<OrderInfoElement> getList() {
		return list;
	}

	public void setList(LinkedList<OrderInfoElement> list) {
		this.list = list;
	}

	/**
	 * carInfo must not be null, because it is dereferenced right away. Six rows are always added
	 * (name, type, doors, gear, seats, duration), and up to two more when the luggage and supplier
	 * texts are not empty.
	 */
	public void initByCarInfo(OrderFCarInfo carInfo) {
		String luggageDesc = carInfo.getLuggageDescription();
		addItem(PhoneUtils.getString("lbl.car.name"), carInfo.getNameDescription());
		addItem(PhoneUtils.getString("lbl.car.type"), carInfo.getCarType());
		addItem(PhoneUtils.getString("lbl.car.door"), carInfo.getDoorDescription2());
		addItem(PhoneUtils.getString("lbl.car.grear"), carInfo.getAutomaticDescription());
		addItem(PhoneUtils.getString("lbl.car.seat"), carInfo.getSeatDescription2());
		if (!StringUtils.isEmpty(luggageDesc))
			addItem(PhoneUtils.getString("lbl.car.luggage"), luggageDesc);
		addItem(PhoneUtils.getString("lbl.duration"), carInfo.getDurationDaysDescription());
		if (!StringUtils.isEmpty(carInfo.getSupplier()))
			addItem(PhoneUtils.getString("lbl.supplier"), carInfo.getSupplier());
	}

	public void initBySelfDriveQuoteInfo(SelfDriveQuoteInfo quoteInfo) {
		if (quoteInfo != null) {
			StringBuffer sb = new StringBuffer();
			Company company = quoteInfo.getCompanyObj();
			sb.append(quoteInfo.getBrandName());
			// The space goes in only when the brand produced text. An empty brand with car name
			// "C1" gives "C1" rather than " C1".
			sb.append(sb.length() > 0 ? " " : "");
			sb.append(quoteInfo.getCarName());
			addItem(PhoneUtils.getString("lbl.car.name"), sb.toString());
			addItem(PhoneUtils.getString("lbl.car.compartment"), quoteInfo.getCompartment());
			addItem(PhoneUtils.getString("lbl.car.grear"), quoteInfo.getGrear());
			// Appending "" turns the numeric seat count into the string value of the row.
			addItem(PhoneUtils.getString("lbl.car.seat"), quoteInfo.getSeatCount() + "");
			// A missing company still adds the supplier row, with a blank value.
			addItem(PhoneUtils.getString("lbl.supplier"), (company == null ? "" : company.getCn()));
		}
	}

	/**
	 * A null customer adds nothing. The licence row is added only when hasLicense is true.
	 */
	public void initByCustomer(OrderFCustomer customer) {
		if (customer != null) {
			addItem(PhoneUtils.getString("lbl.driver"), customer.getName());
			if (customer.hasLicense())
				addItem(PhoneUtils.getString("lbl.driverLicenseNo"), customer.getLicense());
			// Country name and city are joined with a single space into one location value.
			addItem(PhoneUtils.getString("lbl.locCity"), customer.getCountryName() + " " + customer.getCity());
			addItem(PhoneUtils.getString("lbl.phoneNo"), customer.getPhone());
			addItem(PhoneUtils.getString("lbl.email"), customer.getEmail());
		}
	}

	/**
	 * Delegates with isZCT set to false.
	 */
	public void initByCustomer(Customer customer) {
		this.initByCustomer(customer, false);
	}

	public void initByCustomer(Customer customer, boolean isZCT) {
		if (customer != null) {
			String custPaperTypeName = customer.getCustPaperType();
			String custPaper = customer.getCustPaperNo();
			// A non-empty paper type is appended in parentheses. Number "A123" with type "ID"
			// gives "A123(ID)", and an empty type leaves the number unchanged.
			custPaper += !StringUtils.isEmpty(custPaperTypeName) ? "(" + custPaperTypeName + ")" : "";
			// Name and title are joined with a space into one value.
			addItem(PhoneUtils.getString("lbl.name"), customer.getName() + " " + customer.getTitle());
			addItem(PhoneUtils.getString("lbl.custPaperNo"), custPaper);
			if (customer.hasDriverPaperNo())
				addItem(PhoneUtils.getString("lbl.driverLicenseNo"), customer.getDriverPaperNo());
			addItem(PhoneUtils.getString("lbl.phoneNo"), customer.getMobile());
			addItem(PhoneUtils.getString("lbl.email"), customer.getEmail());
			if (customer.hasRemark())
				addItem(PhoneUtils.getString("lbl.remark"), customer.getRemark());
		}
	}

}
