/*
 * Describes one day of a rental quote: a date string, a day type, rent and insurance amounts, and
 * overtime and mileage figures. Its getters turn these numbers into localized labels through
 * PhoneUtils. As a Comparator, it orders entries by their date strings.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;
import com.zentaFen.utils.ZZCDebug;

import java.io.Serializable;
import java.util.Comparator;

public class PriceDetails implements Serializable, Comparator<PriceDetails> {

	private static final long serialVersionUID = -6146626415802383086L;
	private int index;
	private int overTime;
	private int mileageLimits;
	private int type;
	private float rent;
	private float insurance;
	private String typeStr;
	private String dateStr;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getOverTime() {
		return overTime;
	}

	public void setOverTime(int overTime) {
		this.overTime = overTime;
	}

	public int getMileageLimits() {
		return mileageLimits;
	}

	public void setMileageLimits(int mileageLimits) {
		this.mileageLimits = mileageLimits;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * A numeric typeStr is parsed into type, then replaced by the label for that type. Text that
	 * is not a number is returned unchanged. Because the label is written back into typeStr, later
	 * calls fail to parse it and return the stored label. For example, typeStr "2" sets type 2 and
	 * yields the weekend label. A type outside 0–3 leaves typeStr as it was, possibly null.
	 */
	public String getTypeStr() {
		if (!StringUtils.isEmpty(typeStr)) {
			try {
				type = Integer.parseInt(typeStr);
			} catch (NumberFormatException e) {
				return typeStr;
			}
		}
		switch (type) {
		case 0:
			typeStr = PhoneUtils.getString("lbl.cost.dailyType.overtime");
			// The overtime suffix is added only for a positive overTime, with the value filled
			// into the template.
			if (overTime > 0)
				typeStr += PhoneUtils.getString("lbl.cost.dailyType.overtime.val", new String[] { String.valueOf(overTime) });
			break;
		case 1:
			typeStr = PhoneUtils.getString("lbl.cost.dailyType.midweek");
			break;
		case 2:
			typeStr = PhoneUtils.getString("lbl.cost.dailyType.weekend");
			break;
		case 3:
			typeStr = PhoneUtils.getString("lbl.cost.dailyType.holiday");
			break;
		}
		ZZCDebug.d(dateStr + "(" + type + ":" + typeStr + ")");
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public float getRent() {
		return rent;
	}

	public String getRentStr() {
		// Zero shows the free label instead of a currency amount.
		return rent == 0 ? PhoneUtils.getString("lbl.cost.free") : StringUtils.appendRMBSymbol(rent);
	}

	public void setRent(float rent) {
		this.rent = rent;
	}

	public float getInsurance() {
		return insurance;
	}

	public String getInsuranceStr() {
		return insurance == 0 ? PhoneUtils.getString("lbl.cost.free") : StringUtils.appendRMBSymbol(insurance);
	}

	public void setInsurance(float insurance) {
		this.insurance = insurance;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getDailyPriceDescription() {
		String typeStr = getTypeStr();
		// When there is no type label, only the date is shown.
		return ((typeStr == null) ? dateStr : dateStr + " (" + typeStr + ")");
	}

	@Override
	public int compare(PriceDetails lhs, PriceDetails rhs) {
		// Dates are compared as plain strings, which sorts them by time only if all dates share a
		// sortable format. A null date throws NullPointerException.
		return lhs.getDateStr().compareTo(rhs.getDateStr());
	}

}
