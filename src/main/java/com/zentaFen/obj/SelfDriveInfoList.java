/*
 * Holds one page of self-drive search results read from a JSON response: paging counters, a map of
 * companies keyed by code with the shops attached to each, and a list of SelfDriveInfo groups that
 * each hold quotes. parseJSONObject drives the flow. It reads the counters, builds the companies,
 * attaches shops to companies by company code, then builds the quotes and fills their shops from
 * those company shops, so companies must exist before shops and shops before quotes. Quotes with
 * company code "ZCT" carry their own Company, which fitZCTInfo later adds to the map under a new
 * code. Lookups by code, name, shop id and index all read the shared companyMap and selfDriveList,
 * which are created lazily and can still be null.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfDriveInfoList implements Serializable {

	private static final long serialVersionUID = -1075494298314082056L;
	/**
	 * Company code that marks quotes whose Company is built from the quote itself rather than
	 * looked up in companyMap; getShopsWithCoordinate also skips any company whose code is exactly
	 * this value.
	 */
	private static final String CODE_ZCT = "ZCT";
	private int reqCompanyCount; /* cpc */ 
	private int totalPageCount; /* tpg */
	private int currentPageNo; /* cpg */
	private int countPrePage; /* ppc */
	private String session;
	private int carCount; /* cc */
	private int selfDriveCount; /* sc */
	/**
	 * Keyed by Company code as it was when addCompany ran; stays null until the first addCompany
	 * call.
	 */
	private HashMap<String, Company> companyMap;
	/**
	 * Stays null until an add method runs; getLoadedSelfDriveCount and getSelfDriveInfoAtIndex
	 * treat null as empty.
	 */
	private ArrayList<SelfDriveInfo> selfDriveList; /* s */
	/**
	 * Set by parseSelfDrivesJSONArray when any quote's "c" equals CODE_ZCT; parseJSONObject then
	 * runs fitZCTInfo.
	 */
	private boolean hasZCTInfo = false; /* c = ZCT */

	public SelfDriveInfoList() {
	}
	
	/**
	 * A null object, or one without a "data" object, leaves every field at its default.
	 */
	public SelfDriveInfoList(JSONObject jsonObj) {
		this.parseJSONObject(jsonObj);
	}

	public int getReqCompanyCount() {
		return this.reqCompanyCount;
	}

	public void setReqCompanyCount(int reqCompanyCount) {
		this.reqCompanyCount = reqCompanyCount;
	}

	public int getTotalPageCount() {
		return this.totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public int getCurrentPageNo() {
		return this.currentPageNo;
	}

	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public int getCountPrePage() {
		return this.countPrePage;
	}

	public void setCountPrePage(int countPrePage) {
		this.countPrePage = countPrePage;
	}

	public int getCarCount() {
		return this.carCount;
	}

	public void setCarCount(int carCount) {
		this.carCount = carCount;
	}

	public int getSelfDriveCount() {
		return this.selfDriveCount;
	}

	public void setSelfDriveCount(int selfDriveCount) {
		this.selfDriveCount = selfDriveCount;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public HashMap<String, Company> getCompanyMap() {
		return companyMap;
	}

	public void setCompanyMap(HashMap<String, Company> companyMap) {
		this.companyMap = companyMap;
	}

	/**
	 * Returns the field itself, so changes made by callers change this object; it may be null.
	 */
	public List<SelfDriveInfo> getSelfDriveList() {
		return this.selfDriveList;
	}

	public void setSelfDriveList(ArrayList<SelfDriveInfo> selfDriveList) {
		this.selfDriveList = selfDriveList;
	}

	/**
	 * Counts the items actually held, which may differ from selfDriveCount as read from the
	 * response.
	 */
	public int getLoadedSelfDriveCount() {
		return this.selfDriveList == null ? 0 : this.selfDriveList.size();
	}
	
	/**
	 * The list is created even for a null argument, but a null is never stored in it.
	 */
	public void addSelfDriveInfo(SelfDriveInfo selfDriveInfo) {
		if (this.selfDriveList == null) {
			this.selfDriveList = new ArrayList<SelfDriveInfo>();
		}
		if (selfDriveInfo != null) {
			this.selfDriveList.add(selfDriveInfo);
		}
	}

	/**
	 * The own list is created even when the argument is null or holds no items, so later reads see
	 * an empty list rather than null.
	 */
	public void addSelfDriveInfoList(SelfDriveInfoList sdInfoList) {
		if (this.selfDriveList == null) {
			this.selfDriveList = new ArrayList<SelfDriveInfo>();
		}
		if (sdInfoList != null && sdInfoList.getSelfDriveList() != null) {
			this.selfDriveList.addAll(sdInfoList.getSelfDriveList());
		}
	}
	
	/**
	 * A negative or too large index gives null rather than an exception; with 3 items loaded,
	 * index 3 returns null.
	 */
	public SelfDriveInfo getSelfDriveInfoAtIndex(int index) {
		return index >= 0 && index < this.getLoadedSelfDriveCount() ? this.selfDriveList.get(index) : null;
	}

	/**
	 * Only the items and counters are reset; companyMap, session and countPrePage keep their
	 * values.
	 */
	public void clearSelfDriveInfos() {
		if (this.selfDriveList != null) {
			this.selfDriveList.clear();
		}
		this.totalPageCount = 0;
		this.currentPageNo = 0;
		this.selfDriveCount = 0;
		this.carCount = 0;
		this.reqCompanyCount = 0;
	}
	
	/**
	 * A company with a code already in the map replaces the earlier entry. A later setCode on the
	 * object does not move its entry.
	 */
	public void addCompany(Company company) {
		if (companyMap == null) {
			companyMap = new HashMap<String, Company>();
		}
		if (company != null) {
			companyMap.put(company.getCode(), company);
		}
	}
	
	/**
	 * Shops whose company code is empty or not in companyMap are dropped without notice.
	 */
	public void addShop(Shop shop) {
		if (shop != null && !StringUtils.isEmpty(shop.getCompanyCode())) {
			Company company = getCompanyByCode(shop.getCompanyCode());
			if (company != null) {
				company.addShop(shop);
			}
		}
	}
	
	/**
	 * A linear scan that returns the first company whose getCn equals cn, in HashMap iteration
	 * order, so with duplicate names the one returned is not fixed.
	 */
	public Company getCompanyByName(String cn) {
		Company company = null;
		if (!StringUtils.isEmpty(cn) && this.companyMap != null && !this.companyMap.isEmpty()) {
			Iterator<Map.Entry<String, Company>> iterator = this.companyMap.entrySet().iterator();
			Map.Entry<String, Company> entry = null;
			while (iterator.hasNext()) {
				entry = iterator.next();
				if (cn.equals(entry.getValue().getCn())) {
					company = entry.getValue();
					break;
				}
			}
		}
		return company;
	}
	
	public Company getCompanyByCode(String code) {
		return !StringUtils.isEmpty(code) && this.companyMap != null && !this.companyMap.isEmpty() ? this.companyMap.get(code) : null; 
	}

	/**
	 * Finds the shop with the same id among the shops of the given shop's company and copies its
	 * details into the given object in place, taking the company name from getCnShort. Without a
	 * known company or a matching id the shop is left unchanged. shop.getId() must be non-null
	 * once the company has any shops.
	 */
	public void loadShopDetail(Shop shop) {
		if (shop != null) {
			String companyCode = shop.getCompanyCode();
			Company company = getCompanyByCode(companyCode);
			if (company != null) {
				int shopCount = company.getShopCount();
				Shop companyShop = null;
				for (int index = 0; index < shopCount; index++) {
					companyShop = company.getShopAtIndex(index);
					if (companyShop != null && shop.getId().equals(companyShop.getId())) {
						shop.setId(companyShop.getId());
						shop.setName(companyShop.getName());
						shop.setAddress(companyShop.getAddress());
						shop.setLat(companyShop.getLat());
						shop.setLng(companyShop.getLng());
						shop.setCompanyCode(companyShop.getCompanyCode());
						shop.setCompanyName(company.getCnShort());
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Returns null, not an empty list, when there are no companies. Only shops with latitude and
	 * longitude both strictly above zero are kept, so a shop at (0, 0) or with NaN coordinates is
	 * left out.
	 */
	public List<Shop> getShopsWithCoordinate() {
		List<Shop> allShopList = null;
		if (this.companyMap != null && !this.companyMap.isEmpty()) {
			allShopList = new ArrayList<Shop>();
			Iterator<Map.Entry<String, Company>> iterator = this.companyMap.entrySet().iterator();
			Map.Entry<String, Company> entry = null;
			Company company = null;
			List<Shop> shopList = null;
			while (iterator.hasNext()) {
				entry = iterator.next();
				company = entry.getValue();
				shopList = company.getShops();
				if (!CODE_ZCT.equals(company.getCode()) && shopList != null && !shopList.isEmpty()) {
					for (Shop shop : shopList) {
						if (shop.getLat() > 0 && shop.getLng() > 0) {
							allShopList.add(shop);
						}
					}
				}
			}
		}
		return allShopList;
	}
	
	/**
	 * Returns null for an empty shop id. Otherwise it collects every quote that has a car in that
	 * shop, across all groups, ordered by SelfDriveQuoteInfo's own comparison; the list is empty
	 * when no items are loaded.
	 */
	public List<SelfDriveQuoteInfo> getQuotesOfShop(String shopId) {
		List<SelfDriveQuoteInfo> quoteList = StringUtils.isEmpty(shopId) ? null : new ArrayList<SelfDriveQuoteInfo>();
		if (quoteList != null && this.selfDriveList != null) {
			int quoteCount;
			SelfDriveQuoteInfo quoteInfo;
			for (SelfDriveInfo selfDriveInfo : this.selfDriveList) {
				quoteCount = selfDriveInfo.getQuoteCount();
				if (quoteCount > 0) {
					for (int index = 0; index < quoteCount; index++) {
						quoteInfo = selfDriveInfo.getQuoteAtIndex(index);
						if (quoteInfo.hasCarInTheShopWithId(shopId)) {
							quoteList.add(quoteInfo);
						}
					}
				}
			}
			// A new SelfDriveQuoteInfo instance serves as the Comparator for the sort.
			Collections.sort(quoteList, new SelfDriveQuoteInfo());
		}
		return quoteList;
	}
	
	/**
	 * The order of the calls below matters: shops need their companies in the map, and quotes look
	 * up both.
	 */
	public void parseJSONObject(JSONObject jObj) {
		if (jObj != null && jObj.optJSONObject("data") != null) {
			JSONObject dataJObj = jObj.optJSONObject("data");
			// optInt yields 0 for a missing or non-numeric key, so absent counters read as zero.
			this.reqCompanyCount = dataJObj.optInt("cpc");
			this.carCount = dataJObj.optInt("cc");
			this.selfDriveCount = dataJObj.optInt("sc");
			this.totalPageCount = dataJObj.optInt("tpg");
			this.currentPageNo = dataJObj.optInt("cpg");
			this.countPrePage = dataJObj.optInt("ppc");
			parseCompaniesJSONObject(dataJObj.optJSONObject("c"));
			// Must come after parseCompaniesJSONObject, because addShop only attaches a shop to a
			// company already in the map.
			parseShopsJSONObject(dataJObj.optJSONObject("st"));
			parseSelfDrivesJSONArray(dataJObj.optJSONArray("s"));
			// Runs after all shops are attached, so each company can pass its name to every shop
			// it holds.
			setCompanyNameOfShops();
			// hasZCTInfo is only ever set to true, never reset, so once a ZCT quote has been seen
			// this pass also runs on later parses; it rekeys only quotes not rekeyed before.
			if (this.hasZCTInfo) {
				fitZCTInfo();
			}
		}
	}

	/**
	 * Each key of the object is a company code; optString gives an empty string for a missing
	 * field.
	 */
	protected void parseCompaniesJSONObject(JSONObject companiesJObj) {
		if (companiesJObj != null) {
			Iterator<?> iterator = companiesJObj.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				JSONObject cJObj = companiesJObj.optJSONObject(key);
				String pinYin = cJObj.optString("cpy");
				String cn = cJObj.optString("ccn");
				String cnShort = cJObj.optString("ccsn");
				String errorMsg = cJObj.optString("em");
				Company companyObj = new Company(key, pinYin, cn, cnShort, errorMsg);
				addCompany(companyObj);
			}
		}
	}

	protected void parseShopsJSONObject(JSONObject shopsJObj) {
		if (shopsJObj != null) {
			double lat = 0d;
			double lng = 0d;
			String name = null;
			Iterator<?> iterator = shopsJObj.keys();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				JSONObject shopJObj = shopsJObj.optJSONObject(key);
				if (shopJObj != null) {
					name = shopJObj.optString("n");
					// "x" is read as longitude and "y" as latitude. optDouble gives NaN when a key
					// is missing, and such a shop then fails the positive-coordinate test in
					// getShopsWithCoordinate.
					lng = shopJObj.optDouble("x");
					lat = shopJObj.optDouble("y");
				}
				Shop shop = new Shop(key, name, lat, lng);
				addShop(shop);
			}
		}
	}

	/**
	 * Each element of the outer array is one group of quotes and becomes one SelfDriveInfo;
	 * elements that are not arrays, or are empty, are skipped.
	 */
	protected void parseSelfDrivesJSONArray(JSONArray selfDrivesJAry) {
		if (selfDrivesJAry != null && selfDrivesJAry.length() != 0) {
			SelfDriveQuoteInfo quoteInfo = null;
			JSONArray quotesJAry = null;
			JSONObject quoteJObj = null;
			SelfDriveInfo selfDriveInfo = null;
			String companyCode = null, companyName = null;

			for (int i = 0; i < selfDrivesJAry.length(); i++) {
				quotesJAry = selfDrivesJAry.optJSONArray(i);
				if (quotesJAry != null && quotesJAry.length() > 0) {
					selfDriveInfo = new SelfDriveInfo();
					for (int j = 0; j < quotesJAry.length(); j++) {
						quoteJObj = quotesJAry.optJSONObject(j);
						quoteInfo = new SelfDriveQuoteInfo();
						quoteInfo.setId(quoteJObj.optString("sdi"));
						quoteInfo.setSeriesId(quoteJObj.optInt("csi"));
						quoteInfo.setCarId(quoteJObj.optInt("ci"));
						quoteInfo.setBrandId(quoteJObj.optInt("bi"));
						quoteInfo.setDiscountId(quoteJObj.optInt("di"));
						quoteInfo.setCompanyId(quoteJObj.optInt("cpi"));
						quoteInfo.setModelYear(quoteJObj.optInt("my"));
						quoteInfo.setSeatCount(quoteJObj.optInt("cs"));
						quoteInfo.setShopCount(quoteJObj.optInt("sc"));
						quoteInfo.setGrade(quoteJObj.optInt("gd"));
						quoteInfo.setMileageLimit(quoteJObj.optInt("tm"));
						quoteInfo.setQuoteCount(quoteJObj.optInt("tc"));
						quoteInfo.setCarName(quoteJObj.optString("cn"));
						quoteInfo.setBrandName(quoteJObj.optString("bn"));
						quoteInfo.setDispacement(quoteJObj.optString("dc"));
						quoteInfo.setCompartment(quoteJObj.optString("cr"));
						quoteInfo.setGrear(quoteJObj.optString("cg"));
						quoteInfo.setDiscountTitle(quoteJObj.optString("dov"));
						// Unlike the other strings, a missing "cp" stays null instead of becoming
						// an empty string.
						quoteInfo.setCarPicUrlPrefix(quoteJObj.optString("cp", null));
						companyCode = quoteJObj.optString("c");
						if (CODE_ZCT.equals(companyCode)) {
							this.hasZCTInfo = true;
							quoteInfo.setZCT(true);
							quoteInfo.setZctCarId(quoteJObj.optString("zuche_id"));
							quoteInfo.setZctCompanyId(quoteJObj.optString("tci"));
							companyName = quoteJObj.optString("pn");
							Company companyObj = new Company();
							companyObj.setCode(companyCode);
							companyObj.setCn(companyName);
							companyObj.setCnShort(companyName);
							quoteInfo.setCompanyObj(companyObj);
						}
						else {
							// Non-ZCT quotes share the Company instance held in the map; an
							// unknown code leaves the quote with a null company.
							quoteInfo.setCompanyObj(getCompanyByCode(companyCode));
						}
						Cost costObj = new Cost();
						// A missing cost key gives NaN from optDouble, and the float cast keeps it
						// NaN.
						costObj.setAuthorizedAmount((float)quoteJObj.optDouble("f"));
						costObj.setTotal((float)quoteJObj.optDouble("tp"));
						costObj.setTotalRent((float)quoteJObj.optDouble("tr"));
						costObj.setTotalInsurance((float)quoteJObj.optDouble("ti"));
						costObj.setTotalOTCost((float)quoteJObj.optDouble("to"));
						costObj.setTotalServiceCost((float)quoteJObj.optDouble("ts"));
						costObj.setInsurance((float)quoteJObj.optDouble("ai"));
						costObj.setOtCost((float)quoteJObj.optDouble("o"));
						costObj.setUltraKilometerCost((float)quoteJObj.optDouble("e"));
						costObj.setDifferentCityCost((float)quoteJObj.optDouble("dcc"));
						costObj.setDifferentShopCost((float)quoteJObj.optDouble("dsc"));
						costObj.setCarDoorDiliveryCost((float)quoteJObj.optDouble("dec"));
						costObj.setCarRecycleCost((float)quoteJObj.optDouble("rec"));
						JSONArray otherCostJAry = quoteJObj.optJSONArray("oc");
						if (otherCostJAry != null && otherCostJAry.length() > 0) {
							JSONObject otherCostJObj = null;
							CostItem otherCostObj = null;
							for (int oInd = 0; oInd < otherCostJAry.length(); oInd++) {
								otherCostJObj = otherCostJAry.optJSONObject(oInd);
								otherCostObj = new CostItem(otherCostJObj.optString("n"), (float)otherCostJObj.optDouble("p"));
								costObj.addOtherCost(otherCostObj);
							}
						}
						quoteInfo.setCostObj(costObj);
						JSONArray shopJAry = quoteJObj.optJSONArray("si");
						if (shopJAry != null && shopJAry.length() > 0) {
							String shopKey = null;
							Shop shopObj = null;
							for (int sInd = 0; sInd < shopJAry.length(); sInd++) {
								// Each shop id becomes a new Shop. loadShopDetail fills it only
								// when the shop already carries a company code found in the map
								// and a matching id.
								shopKey = shopJAry.optString(sInd);
								shopObj = new Shop(shopKey);
								loadShopDetail(shopObj);
								quoteInfo.addShop(shopObj);
							}
						}
						// Quotes keep the order of the inner array, and groups keep the order of
						// the outer array.
						selfDriveInfo.addQuoteInfo(quoteInfo);
					}
					addSelfDriveInfo(selfDriveInfo);
				}
			}
		}
	}

	/**
	 * Asks each company to copy its own name onto the shops it holds; companies added later are
	 * not covered.
	 */
	protected void setCompanyNameOfShops() {
		if (this.companyMap != null && !this.companyMap.isEmpty()) {
			Iterator<String> iterator = this.companyMap.keySet().iterator();
			Company companyObj = null;
			String code = null;
			while (iterator.hasNext()) {
				code = iterator.next();
				companyObj = this.companyMap.get(code);
				companyObj.setCompanyNameOfShops();
			}
		}
	}

	/**
	 * Each ZCT quote carries its own Company built from "pn". That company is rekeyed as code plus
	 * name (for example "ZCT" and "Acme" give "ZCTAcme") so each partner name becomes its own
	 * entry in the map. A later quote with the same name replaces the earlier entry. Quotes whose
	 * company code is no longer plain "ZCT" were rekeyed by an earlier parse and are skipped.
	 */
	protected void fitZCTInfo() {
		Company companyObj = null;
		String companyName = null, companyCode = null;
		Shop shopObj = null;
		ArrayList<Shop> newShopList = null;
		SelfDriveInfo selfDriveInfo = null;
		SelfDriveQuoteInfo quoteInfo = null;
		// The bound is read again on each pass, so it always matches the current list size.
		for (int i = 0; i < getLoadedSelfDriveCount(); i++) {
			selfDriveInfo = getSelfDriveInfoAtIndex(i);
			if (selfDriveInfo != null) {
				for (int j = 0; j < selfDriveInfo.getQuoteCount(); j++) {
					quoteInfo = selfDriveInfo.getQuoteAtIndex(j);
					if (quoteInfo != null && quoteInfo.isZCT() && CODE_ZCT.equals(quoteInfo.getCompanyObj().getCode())) {
						companyObj = quoteInfo.getCompanyObj();
						companyCode = companyObj.getCode();
						companyName = companyObj.getCn();
						companyCode = companyCode + companyName;
						companyObj.setCode(companyCode);
						// The quote's Company goes into the map under its new code. Two quotes
						// with the same partner name put two different objects under one key, and
						// the later one wins.
						addCompany(companyObj);
						newShopList = new ArrayList<Shop>();
						for (int k = 0; k < quoteInfo.getShopCount(); k++) {
							shopObj = quoteInfo.getShopAtIndex(k);
							// The shop now carries code "ZCT", which is not a map key, so this
							// lookup only matches if a "ZCT" entry was added to the map
							// separately.
							loadShopDetail(shopObj);
							// Each shop is moved to the new code and partner name before addShop,
							// so it attaches to the company just added under that code.
							shopObj.setCompanyCode(companyCode);
							shopObj.setCompanyName(companyName);
							newShopList.add(shopObj);
							addShop(shopObj);
						}
						// The new list holds the same Shop objects in the same order, now updated
						// with the new company code and name.
						quoteInfo.setShopList(newShopList);
					}
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n公司数: " + reqCompanyCount);
		sb.append("\n总页数: " + totalPageCount);
		sb.append("\n当前页: " + currentPageNo);
		sb.append("\n每页车数: " + countPrePage);
		sb.append("\n车型数: " + carCount);
		sb.append("\n自驾数: " + selfDriveCount);
		sb.append("\n公司信息: \n");
		if (companyMap != null) {
			Iterator<String> iterator = companyMap.keySet().iterator();
			String key = null;
			Company companyObj = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				companyObj = companyMap.get(key);
				sb.append("\n\t" + companyObj.toString());
			}
		}
		if (selfDriveCount > 0) {
			sb.append("\n自驾信息: \n");
			for (SelfDriveInfo selfDriveInfo : selfDriveList) {
				sb.append("\n\t" + selfDriveInfo.toString());
			}
		}
		return sb.toString();
	}
}
