/*
 * Builds an order model from a JSON response: the constructor hands the object to
 * parseOrderJSONObject, which reads the nested data object. That object fills the scalar fields, a
 * SelfDriveQuoteInfo with its Company and Cost, and the shop, price-detail and value-added-service
 * lists, the last three through helper parsers. The helpers feed the add methods, which create
 * each list on first use and skip null items, so a list stays null when the JSON holds no entries.
 * Readers use the count and index accessors, which treat a null list as empty, and getTipString,
 * which joins the tips array.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.ZZCDebug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单
 */
public class Order implements Serializable {
    private static final long serialVersionUID = -4409213072244539515L;

    /** 是否已过期 */
    private boolean isExpired;
    /** 租用天数 */
    private int durations;
    /** 预留给该订单的手机号码 */
    private String reservationPhoneNo;

    /** 配车信息 */
    private SelfDriveQuoteInfo quoteInfo;
    /** 取车网点列表 */
    private List<Shop> pickupShopList;
    /** 还车网点列表 */
    private List<Shop> dropoffShopList;
    /** 价格明细列表 */
    private List<PriceDetails> priceDetailsList;
    /** 增值服务列表 */
    private List<ValueAddedService> valueAddedServicesList;

    /**
     * Filled from the data.tips array during parsing; stays null when that array is missing or
     * empty, and getTipString then returns null.
     */
    private String[] tips;



    /**
     * Parsing runs inside construction; a null object, or one with no data object, leaves every
     * field at its Java default of false, 0 or null.
     */
    public Order(JSONObject jObj) {
        parseOrderJSONObject(jObj);
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public int getDurations() {
        return durations;
    }

    public void setDurations(int durations) {
        this.durations = durations;
    }

    /**
     * 获取预留给该订单的手机号
     */
    public String getReservationPhoneNo() {
        return reservationPhoneNo;
    }

    public void setReservationPhoneNo(String reservationPhoneNo) {
        this.reservationPhoneNo = reservationPhoneNo;
    }

    public SelfDriveQuoteInfo getQuoteInfo() {
        return quoteInfo;
    }

    public void setQuoteInfo(SelfDriveQuoteInfo quoteInfo) {
        this.quoteInfo = quoteInfo;
    }

    public List<Shop> getPickupShopList() {
        return pickupShopList;
    }

    public void setPickupShopList(List<Shop> pickupShopList) {
        this.pickupShopList = pickupShopList;
    }

    public List<Shop> getDropoffShopList() {
        return dropoffShopList;
    }

    public void setDropoffShopList(List<Shop> dropoffShopList) {
        this.dropoffShopList = dropoffShopList;
    }

    public List<ValueAddedService> getValueAddedServicesList() {
        return valueAddedServicesList;
    }

    public void setValueAddedServicesList(
            List<ValueAddedService> valueAddedServicesList) {
        this.valueAddedServicesList = valueAddedServicesList;
    }

    public List<PriceDetails> getPriceDetailsList() {
        return priceDetailsList;
    }

    public void setPriceDetailsList(List<PriceDetails> priceDetailsList) {
        this.priceDetailsList = priceDetailsList;
    }

    /**
     * Creates the list on the first call even when shopInfo is null, so after one null call the
     * count is 0 but the list is no longer null; shops are appended, never replacing earlier ones.
     */
    protected void addPickupShop(Shop shopInfo) {
        if(pickupShopList == null) {
            pickupShopList = new ArrayList<Shop>();
        }
        if(shopInfo != null) {
            pickupShopList.add(shopInfo);
        }
    }

    public void addDropoffShop(Shop shopInfo) {
        if(dropoffShopList == null) {
            dropoffShopList = new ArrayList<Shop>();
        }
        if(shopInfo != null) {
            dropoffShopList.add(shopInfo);
        }
    }

    /**
     * A null list counts as 0, which lets the index accessors below check bounds without their own
     * null test.
     */
    public int getPickupShopCount() {
        return pickupShopList == null ? 0 : pickupShopList.size();
    }

    public int getDropoffShopCount() {
        return dropoffShopList == null ? 0 : dropoffShopList.size();
    }

    /**
     * Returns null rather than throwing for a bad index; with 2 pickup shops, indexes 0 and 1
     * return shops, while -1 and 2 return null.
     */
    public Shop getPickupShopAtIndex(int index) {
        return (index >= 0 && index < getPickupShopCount()) ? pickupShopList.get(index) : null;
    }

    public Shop getDropoffShopAtIndex(int index) {
        return (index >= 0 && index < getDropoffShopCount()) ? dropoffShopList.get(index) : null;
    }

    /**
     * Same lazy creation and null skipping as the shop adders; parsing calls this once per key of
     * the d object.
     */
    public void addPriceDetails(PriceDetails priceDetails) {
        if(priceDetailsList == null) {
            priceDetailsList = new ArrayList<PriceDetails>();
        }
        if(priceDetails != null) {
            priceDetailsList.add(priceDetails);
        }
    }

    public int getPriceDetailsCount() {
        return priceDetailsList == null ? 0 : priceDetailsList.size();
    }

    public PriceDetails getPriceDetailsAtIndex(int index) {
        return (index >= 0 && index < getPriceDetailsCount()) ? priceDetailsList.get(index) : null;
    }

    public void addValueAddedServices(ValueAddedService valueAddedServices) {
        if(valueAddedServicesList == null) {
            valueAddedServicesList = new ArrayList<ValueAddedService>();
        }
        if(valueAddedServices != null) {
            valueAddedServicesList.add(valueAddedServices);
        }
    }

    public int getValueAddedServicesCount() {
        return valueAddedServicesList == null ? 0 : valueAddedServicesList.size();
    }

    public ValueAddedService getValueAddedServicesAtIndex(int index) {
        return (index >= 0 && index < getValueAddedServicesCount()) ? valueAddedServicesList.get(index) : null;
    }

    /**
     * Each tip is followed by two newlines, including the last: tips {"a","b"} give "a\n\nb\n\n".
     */
    public String getTipString() {
        String s = null;
        if(tips != null && tips.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < tips.length; i++) {
                sb.append(tips[i] + "\n\n");
            }
            s = sb.toString();
        }
        return s;
    }



    /**
     * Only the nested data object is read. Missing keys fall back to org.json defaults: optInt
     * gives 0, optString the empty string, optBoolean false, and optDouble NaN, which the float
     * casts keep as NaN.
     */
    protected void parseOrderJSONObject(JSONObject jObj) {

        if(jObj != null) {
            JSONObject dataJObj = jObj.optJSONObject("data");
            if(dataJObj != null) {
                ZZCDebug.d(jObj);
                this.durations = dataJObj.optInt("lds");
                this.reservationPhoneNo = dataJObj.optString("cpp");
                // The expiry flag comes from key id.
                this.isExpired = dataJObj.optBoolean("id");

                {
                    // 配车信息
                    quoteInfo = new SelfDriveQuoteInfo();

                    // A new quote object is built on every parse, replacing any earlier one; each
                    // setter here reads one key of data.
                    quoteInfo.setSeriesId(dataJObj.optInt("csi"));
                    quoteInfo.setCarId(dataJObj.optInt("ci"));
                    quoteInfo.setBrandId(dataJObj.optInt("bi"));
                    quoteInfo.setDiscountId(dataJObj.optInt("di"));
                    quoteInfo.setModelYear(dataJObj.optInt("my"));
                    quoteInfo.setSeatCount(dataJObj.optInt("cs"));
                    quoteInfo.setShopCount(dataJObj.optInt("sc"));
                    quoteInfo.setMileageLimit(dataJObj.optInt("tl"));
                    quoteInfo.setCarName(dataJObj.optString("cn"));
                    quoteInfo.setBrandName(dataJObj.optString("bn"));
                    quoteInfo.setDispacement(dataJObj.optString("dc"));
                    quoteInfo.setCompartment(dataJObj.optString("c"));
                    quoteInfo.setGrear(dataJObj.optString("g"));
                    quoteInfo.setDiscountTitle(dataJObj.optString("do"));
                    quoteInfo.setDiscountContent(dataJObj.optString("dd"));

                    // 公司

                    String companyName = dataJObj.optString("cpn");
                    // Only the name from cpn goes into the Company, through setCn.
                    Company companyObj = new Company();
                    companyObj.setCn(companyName);
                    quoteInfo.setCompanyObj(companyObj);
                    // 费用
                    {
                        // Every amount is read as a double and narrowed to float; a missing key
                        // yields NaN, not 0.
                        Cost costObj = new Cost();
                        // 授权金额
                        costObj.setAuthorizedAmount((float) dataJObj.optDouble("f"));
                        // 总费用
                        costObj.setTotal((float) dataJObj.optDouble("rp"));
                        // 租车费用
                        costObj.setTotalRent((float) dataJObj.optDouble("tr"));
                        // 保险总费用
                        costObj.setTotalInsurance((float) dataJObj.optDouble("ti"));
                        // 其他费用总和（超时费、超公里费、其他所有费用）
                        costObj.setTotalOTCost((float) dataJObj.optDouble("to"));
                        // 服务费总和
                        costObj.setTotalServiceCost((float) dataJObj.optDouble("ts"));
                        // 超时费
                        costObj.setOtCost((float) dataJObj.optDouble("o"));
                        // 超公里费
                        costObj.setUltraKilometerCost((float) dataJObj.optDouble("e"));
                        // 异地还车费
                        costObj.setDifferentCityCost((float) dataJObj.optDouble("dcc"));
                        // 异店还车费
                        costObj.setDifferentShopCost((float) dataJObj.optDouble("dsc"));
                        // 门店取送车上门服务费
                        costObj.setCarDoorDiliveryCost((float) dataJObj.optDouble("dec"));
                        // 回收费
                        costObj.setCarRecycleCost((float)  dataJObj.optDouble("rec"));


                        // 返还租金总额
                        costObj.setTotalRentBack((float)  dataJObj.optDouble("trb"));

                        // 其他费用列表
                        JSONArray otherCostJAry = dataJObj.optJSONArray("oc");
                        // Each element of oc becomes one CostItem, with its name from n and its
                        // price from p, added in array order.
                        if(otherCostJAry != null && otherCostJAry.length() > 0) {
                            for (int oInd = 0; oInd < otherCostJAry.length(); oInd++) {
                                JSONObject otherCostJObj = otherCostJAry.optJSONObject(oInd);
                                CostItem otherCostObj = new CostItem(otherCostJObj.optString("n"), (float) otherCostJObj.optDouble("p"));
                                costObj.addOtherCost(otherCostObj);
                            }
                        }

                        // The cost is attached to the quote only after its other-cost list is
                        // complete.
                        quoteInfo.setCostObj(costObj);
                    }
                }
                // 网点
                {
                    // 取车网点列表
                    parseShopsJSONArray(dataJObj.optJSONArray("ss"), true);
                    // 还车网点列表
                    parseShopsJSONArray(dataJObj.optJSONArray("rss"), false);
                }
                // 费用明细
                {
                    // d is read as an object whose values are the per-entry records, not as an
                    // array.
                    parsePriceDetailsJSONObject(dataJObj.optJSONObject("d"));
                }
                // 增值服务列表
                {
                    parseValueAddedServicesJSONArray(dataJObj.optJSONArray("vas"));
                }

                // 贴士
                {
                    // The array is sized once from the JSON length; optString turns each entry
                    // into text, giving the empty string for a null entry.
                    JSONArray tipJAry = dataJObj.optJSONArray("tips");
                    if(tipJAry != null && tipJAry.length() > 0) {
                        tips = new String[tipJAry.length()];
                        for (int i = 0; i < tipJAry.length(); i++) {
                            tips[i] = tipJAry.optString(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one PriceDetails per key of d, numbering them in the order the keys iterator yields
     * them. It then sorts the whole list with a PriceDetails instance as comparator, so the final
     * order comes from that comparison, not from the stored index. Entries added before this call
     * are sorted along with the new ones.
     */
    protected void parsePriceDetailsJSONObject(JSONObject priceJObj) {
        if(priceJObj != null) {
            int index = 0;
            for (Iterator<?> iterator = priceJObj.keys(); iterator.hasNext();) {
                String key = (String) iterator.next();
                JSONObject jObj = priceJObj.optJSONObject(key);

                PriceDetails priceDetailsObj = new PriceDetails();
                priceDetailsObj.setIndex(index);
                priceDetailsObj.setDateStr(jObj.optString("ld"));
                priceDetailsObj.setMileageLimits(jObj.optInt("dl"));
                priceDetailsObj.setInsurance((float) jObj.optDouble("din"));
                priceDetailsObj.setRent((float) jObj.optDouble("dr"));
                priceDetailsObj.setType(jObj.optInt("ldt"));

                // Uses an explicit default of 0 when hours is absent.
                priceDetailsObj.setOverTime(jObj.optInt("hours", 0));

                addPriceDetails(priceDetailsObj);
                index ++;
            }
            // Needed because an empty d object adds nothing and leaves the list null.
            if(priceDetailsList != null)
                Collections.sort(priceDetailsList, new PriceDetails());
        }
    }

    /**
     * isPickup chooses the target list; shops are appended in array order, so parsing the same
     * array twice doubles the entries.
     */
    protected void parseShopsJSONArray(JSONArray shopsJAry, boolean isPickup) {
        if(shopsJAry != null && shopsJAry.length() != 0) {
            for (int index = 0; index < shopsJAry.length(); index++) {
                JSONObject sJObj = shopsJAry.optJSONObject(index);
                JSONObject cJObj = sJObj.optJSONObject("sm"); // {"x":经度,"y":纬度}

                Shop shopObj = new Shop();
                shopObj.setId(sJObj.optString("si"));
                shopObj.setName(sJObj.optString("sn"));
                shopObj.setAddress(sJObj.optString("sa"));
                shopObj.setPhone(sJObj.optString("sp"));
                shopObj.setOpenTime(sJObj.optString("so"));
                shopObj.setCloseTime(sJObj.optString("sc"));
                // When sm is absent, setLng and setLat are never called, so the coordinates keep
                // whatever Shop starts with.
                if(cJObj != null) {
                    shopObj.setLng(cJObj.optDouble("x"));
                    shopObj.setLat(cJObj.optDouble("y"));
                }

                if(isPickup) {
                    addPickupShop(shopObj);
                } else {
                    addDropoffShop(shopObj);
                }
            }
        }
    }

    /**
     * One ValueAddedService per array element, reading id, name, price and introduce; an empty or
     * missing array leaves the list untouched.
     */
    protected void parseValueAddedServicesJSONArray(
            JSONArray valAddedServicesJAry) {
        if(valAddedServicesJAry != null && valAddedServicesJAry.length() != 0) {
            for (int index = 0; index < valAddedServicesJAry.length(); index++) {
                JSONObject vasJObj = valAddedServicesJAry.optJSONObject(index);

                ValueAddedService vasObj = new ValueAddedService();
                vasObj.setId(vasJObj.optString("id"));
                vasObj.setName(vasJObj.optString("name"));
                vasObj.setPrice((float) vasJObj.optDouble("price"));
                vasObj.setIntroduce(vasJObj.optString("introduce"));
                addValueAddedServices(vasObj);
            }
        }
    }


}
