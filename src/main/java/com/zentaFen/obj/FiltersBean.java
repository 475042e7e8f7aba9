/*
 * Holds the filter menus for the local-car and charter-car lists and turns the user's choices into
 * request parameters. The constructor reads the company, bank, airline and other groups from the
 * "data" object of a server JSON reply. It then builds the gear, carriage, grade and seat groups
 * locally, and does both only when the reply reports success. Reading all comes from
 * parseJSONArray, which picks one of two key sets by group type. The get*Params methods join the
 * enabled items into delimited strings. The whole object can be cached in an app-private file
 * through Java serialization and read back later.
 */
package com.zentaFen.obj;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于设置筛选条件，用于本地车与包车筛选菜单的数据
 *
 */
public class FiltersBean implements Serializable{
	
	/**
	 * Cached files written by writeToFile are read back only while the serialized form still
	 * matches this version id and the field layout.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Taken from the reply's "success" flag. When false, every list stays null and reset() does
	 * nothing.
	 */
	private boolean 			  isSuccess;

	/**
	 * Selector for parseJSONArray: parseTypeLevel reads company records with the c/n/d/cs/l keys,
	 * and parseTypeCard reads card-style records with the pid/pn/pd/ps/cs keys.
	 */
	private static final int parseTypeLevel = 0;
	private static final int parseTypeCard = 1;
	private ArrayList<FilterConditionItem> companyLevel;//公交公司及其通票等级
	private ArrayList<FilterConditionItem> bankCard;//银行类型
	private ArrayList<FilterConditionItem> airLevel;//航司通票类型
	private ArrayList<FilterConditionItem> other;//其他 类型
	//2,3,SUV,MPV
	private ArrayList<FilterConditionItem> carriage;//车款
	//AT/MT
	private ArrayList<FilterConditionItem> gear;//档位类型
	//0 入门,1中端,2高端,3豪华
	private ArrayList<FilterConditionItem> grade;//档次类型
	//5,7,Other
	private ArrayList<FilterConditionItem> seat;//座位数
	
	/**
	 * Short JSON keys of the server reply; the same letters mean different fields depending on
	 * which record type is being read.
	 */
	private static final String   kCompnayDefaultSelected = "cs";
	private static final String   kCompanyDefaultIndex = "d";
	
	private static final String   kCardCompanyDefaultSelected = "ps";
	private static final String   kCardCompanyDefaultIndex = "pd";
	
	
	private static final String kSUCCESS = "success";
	private static final String kDATA = "data";
	//公交公司
	private static final String kCOMPANY = "cl";
	private static final String kCompanyCode = "c";
	private static final String kCompanyName = "n";
	
	private static final String kCompanyLevelArray = "l";
	private static final String kCompanyLevelName = "n";
	private static final String kCompanyLevelValue = "v";
	
	//银行名称
	private static final String kBANK = "bc";
	private static final String kCardCompanyId = "pid";
	private static final String kCardCompanyName = "pn";
	/**
	 * "cs" is also kCompnayDefaultSelected. In a level record it is read as a boolean, and in a
	 * card record it is read as the options array.
	 */
	private static final String kCardArray = "cs";
	private static final String kCardId = "ci";
	private static final String kCardName = "cn";
	//航司通票等级
	private static final String kAIR = "ac";
	private static final String kOTHER = "oc";
	
	/**
	 * One app-private file name shared by initFromFile and writeToFile, so each write replaces the
	 * previous cache.
	 */
	private static final String FILENAME="Filters";
	
	public FiltersBean(JSONObject mJsonObject) throws ClientProtocolException, 
													  IllegalStateException, IOException, JSONException {
		// A null reply is rejected up front with an unchecked exception, although the declared
		// checked exceptions are not thrown here.
		if(mJsonObject==null) throw new NullPointerException("构造FilterBean时不允许空的参数");
		isSuccess = mJsonObject.optBoolean(kSUCCESS);
		if (isSuccess) {
			JSONObject data = mJsonObject.optJSONObject(kDATA);
			if (data!=null) {
				// A key that is absent gives a null array, so the matching list stays null and its
				// param method later returns "".
				companyLevel = parseJSONArray(data.optJSONArray(kCOMPANY), parseTypeLevel);
				bankCard = parseJSONArray(data.optJSONArray(kBANK), parseTypeCard);
				airLevel = parseJSONArray(data.optJSONArray(kAIR),parseTypeCard);
				other = parseJSONArray(data.optJSONArray(kOTHER),parseTypeCard);
				// The locally built groups exist only when the reply succeeded and carried a data
				// object.
				genAllLocOptions();
			}
		}
	}

	/**
	 * Builds one FilterConditionItem per record: a title/code pair, the default enabled flag, the
	 * default index and a list of option name/value pairs. Returns null rather than an empty list
	 * for a null array.
	 */
	private ArrayList<FilterConditionItem> parseJSONArray(JSONArray jsonArray,int type) {
		if (jsonArray == null) return null;
		String kKey = "";
		String kTitle  = "";
		String kIndex = "";
		String kEnable = "";
		String kOptions = "";
		String kOptionName = "";
		String kOptionValue = "";
		// Only parseTypeLevel selects the company keys; any other type value falls through to the
		// card keys.
		if (type == parseTypeLevel) {
			kKey = kCompanyCode;
			kTitle  = kCompanyName;
			kIndex = kCompanyDefaultIndex;
			kEnable = kCompnayDefaultSelected;
			kOptions = kCompanyLevelArray;
			kOptionName = kCompanyLevelName;
			kOptionValue = kCompanyLevelValue;
		}else {
			kKey = kCardCompanyId;
			kTitle  = kCardCompanyName;
			kIndex = kCardCompanyDefaultIndex;
			kEnable = kCardCompanyDefaultSelected;
			kOptions = kCardArray;
			// For cards the option name comes from "cn" and the value from "ci", so the displayed
			// name and the sent id stay paired.
			kOptionName = kCardName;
			kOptionValue = kCardId;
		}
        ArrayList<FilterConditionItem> list = new ArrayList<FilterConditionItem>();
        for (int i = 0; i < jsonArray.length(); i++) {
        	JSONObject jsonObj = jsonArray.optJSONObject(i);
            String title = jsonObj.optString(kTitle);
            String code = jsonObj.optString(kKey);
            // optBoolean and optInt give false and 0 when a key is missing, so such items start
            // disabled with index 0.
            boolean enable = jsonObj.optBoolean(kEnable);
            int index = jsonObj.optInt(kIndex);
            JSONArray optArray = jsonObj.optJSONArray(kOptions);
            ArrayList<NameValuePair> optList = new ArrayList<NameValuePair>();  
            for (int j = 0; j < optArray.length(); j++) {
            	JSONObject optJsonObj = optArray.optJSONObject(j);
            	String optName = optJsonObj.optString(kOptionName);
                String optValue = optJsonObj.optString(kOptionValue);
                
                optList.add(new BasicNameValuePair(optName, optValue));
			}
            
            FilterConditionItem item = new FilterConditionItem(new BasicNameValuePair(title, code),enable,index,optList);
            
            list.add(item);
		}
        return list;
	}
	
	/**
	 * These groups do not come from JSON, so they are identical for every reply.
	 */
	private void genAllLocOptions() {
		genGearOptions();
		genCarriageOptions();
		genGrageOptions();
		genSeatOptions();
	}
	
	private void genGearOptions() {
		// Gear and seat items carry no option list; each item is a single on/off choice, and
		// getGearParams and getSeatParams send its key.
		FilterConditionItem at = new FilterConditionItem(new BasicNameValuePair("自动档/AT", "AT"), false, 0, null);
		FilterConditionItem mt = new FilterConditionItem(new BasicNameValuePair("手动档/MT", "MT"), false, 0, null);
		gear = new ArrayList<FilterConditionItem>();
		gear.add(at);
		gear.add(mt);
	}
	
	private void genCarriageOptions() {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("两厢", "2"));
		values.add(new BasicNameValuePair("三厢", "3"));
		values.add(new BasicNameValuePair("SUV", "SUV"));
		values.add(new BasicNameValuePair("MPV", "MPV"));
		// The empty value stands for "no limit" on the carriage type.
		values.add(new BasicNameValuePair("不限", ""));
		FilterConditionItem item = new FilterConditionItem(new BasicNameValuePair("车型", ""), false, 0, values);
		carriage = new ArrayList<FilterConditionItem>();
		carriage.add(item);
	}
	
	private void genSeatOptions() {
		FilterConditionItem p5 = new FilterConditionItem(new BasicNameValuePair("5座", "5"), false, 0, null);
		FilterConditionItem p7 = new FilterConditionItem(new BasicNameValuePair("7座", "7"), false, 0, null);
		FilterConditionItem other = new FilterConditionItem(new BasicNameValuePair("其他", "Other"), false, 0, null);
		seat = new ArrayList<FilterConditionItem>();
		seat.add(p5);
		seat.add(p7);
		seat.add(other);
	}
	
	private void genGrageOptions() {
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("入门", "0"));
		values.add(new BasicNameValuePair("中端", "1"));
		values.add(new BasicNameValuePair("高端", "2"));
		values.add(new BasicNameValuePair("豪华", "3"));
		values.add(new BasicNameValuePair("不限", ""));
		FilterConditionItem item = new FilterConditionItem(new BasicNameValuePair("档次", ""), false, 0, values);
		grade = new ArrayList<FilterConditionItem>();
		grade.add(item);
	}
	
	/**
	 * 获取筛选的JSON数据是否成功
	 * @return
	 */
	public boolean isSuccess() {
		return isSuccess;
	}
	
	/**
	 * 从本地文件读取缓存的筛选数据
	 * @param context
	 * @return
	 */
	public static FiltersBean initFromFile(Context context){
		// Returns null when the file is missing or unreadable, or when the stored object no longer
		// deserializes; every such exception is printed and swallowed.
		if(context==null) throw new NullPointerException("context is null");
		ObjectInputStream is = null;
		InputStream fis = null;
		FiltersBean bean = null;
		try {
			// The file is opened before the object stream is wrapped around it, so both are closed
			// in finally whichever step failed.
			fis = context.openFileInput(FILENAME);
			is = new ObjectInputStream(fis);
			bean = (FiltersBean) is.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(is!=null) is.close();
				if(fis!=null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	
	/**
	 * 将当前对象写入本地文件，用于本地缓存
	 * @param context
	 * @return true 表示写入成功 false代表写入失败
	 */
	public boolean writeToFile(Context context){
		if(context==null) throw new NullPointerException("context is null");
		 ObjectOutputStream os = null;
		 OutputStream fos = null;
		 boolean flag = false;
		 try {
			 // MODE_PRIVATE truncates any existing cache before the object is written.
			 fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			 os = new ObjectOutputStream(fos);
			 os.writeObject(this);
			 os.flush();
			 // true is returned only after writeObject and flush both finished without an
			 // IOException.
			 flag = true;
		} catch (IOException e) {
			e.printStackTrace();
			flag = false;
		}finally{
			try {
				if(os!=null) os.close();
				if(fos!=null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	public void reset() {
		// A failed reply leaves every list null, so the eight resets are skipped as a whole.
		if (isSuccess) {
			reset(companyLevel);
			reset(bankCard);
			reset(airLevel);
			reset(other);
			reset(gear);
			reset(carriage);
			reset(grade);
			reset(seat);
		}
	}
	
	/**
	 * Resets each item through FilterConditionItem.reset(); a null list is ignored.
	 */
	public void reset(ArrayList<FilterConditionItem> list) {
		if (list != null)  {
			for (FilterConditionItem c : list) {
				c.reset();
			}
		}
	}
	
	public ArrayList<FilterConditionItem> getCompanyLevel() {
		return companyLevel;
	}

	public ArrayList<FilterConditionItem> getBankCard() {
		return bankCard;
	}

	public ArrayList<FilterConditionItem> getAirLevel() {
		return airLevel;
	}

	public ArrayList<FilterConditionItem> getOther() {
		return other;
	}
	
	public ArrayList<FilterConditionItem> getSeat() {
		return seat;
	}
	
	public List<FilterConditionItem> getGrade() {
		return grade;
	}
	
	public ArrayList<FilterConditionItem> getGear() {
		return gear;
	}
	
	public ArrayList<FilterConditionItem> getCarriage() {
		return carriage;
	}
	/**
	 * 生成用于查询的网络请求中的严格等级参数
	 * 格式：a1|1|a2|0|b1|1|......
	 * @return
	 */
	public String getCompanyParams(){
		// Pipe-delimited pairs of key and value. A disabled company sends 0 in place of its value,
		// so every company appears once.
		if(companyLevel ==null) return "";
		StringBuilder sb = new StringBuilder();
		for (FilterConditionItem c : companyLevel) {
			// Example: companies a1 (enabled, value 1) and a2 (disabled) give "a1|1|a2|0|". The
			// trailing pipe is then removed, leaving "a1|1|a2|0".
			sb.append(c.getKey()).append("|").append(c.isEnable()?c.getValue():0).append("|");
		}
		if(sb.length()>0) sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}
	/**
	 * 用于本地包车列表请求中的卡类参数，按银行、航司、其他的顺序拼接
	 * @return
	 */
	public String getCardParams(){
		// Each group is joined first, and empty groups are skipped so that no doubled commas
		// appear.
		StringBuilder sb = new StringBuilder();
		String airPar = getCardParams(airLevel);
		String bankPar = getCardParams(bankCard);
		String otherPar = getCardParams(other);
		
		// Example: bank "1,2", air "" and other "5" give "1,2,5". With other also empty, the built
		// "1,2," loses its trailing comma and becomes "1,2".
		if (bankPar.length() > 0 ) sb.append(bankPar + ",");
		if (airPar.length() > 0 ) sb.append(airPar + ",");
		if (otherPar.length() > 0) sb.append(otherPar);
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') sb.deleteCharAt(sb.length() - 1);//去掉最后的","
		return sb.toString();
	}
	
	
	/**
	 * 从本地选择的航司OR银行 拼接成API要求的参数格式
	 * @param  	list
	 * @return
	 */
	public String getCardParams(List<FilterConditionItem> list){
		if(list ==null) return "";
		StringBuilder sb = new StringBuilder();
		
		for (FilterConditionItem c : list) {
			// Only enabled items contribute their values; with none enabled the result is "".
			if (c.isEnable()) sb.append(c.getValue() + ",");
		}
		if(sb.length()>0) sb.deleteCharAt(sb.length()-1);//去掉最后的","
		return sb.toString();
	}
	
	/**
	 * 获取对应车型的 请求参数值 ，2,3,SUV,MPV,"" "" 代表不限
	 * @return
	 */
	public String getCarriageParams() {
		if(carriage ==null) return "";
		// Only the first item of the group is consulted. When it is enabled its getValue() is
		// sent; otherwise "" is sent, meaning no limit.
		return carriage.get(0).isEnable() ? carriage.get(0).getValue() : "";
	}
	
	/**
	 * 获取对应档次的 请求参数值 0 入门,1中端,2高端,3豪华
	 * @return
	 */
	public String getGradeParams(){
		if(grade ==null) return "";
		return grade.get(0).isEnable() ? grade.get(0).getValue() : "";
	}
	
	/**
	 * 获取对应档位类型的 请求参数值
	 * @return
	 */
	public String getGearParams(){
		if(gear ==null) return "";
		StringBuilder sb = new StringBuilder();
		for (FilterConditionItem c : gear) {
			// Gear and seat send each enabled item's getKey(), not getValue(), joined by commas.
			// Example: both gears enabled give two keys separated by one comma.
			if (c.isEnable()) sb.append(c.getKey() + ",");
		}
		if(sb.length()>0) sb.deleteCharAt(sb.length()-1);//去掉最后的","
		return sb.toString();
	}
	
	/**
	 * 获取对应座位类型的 请求参数值
	 * @return
	 */
	public String getSeatParams(){
		if(seat ==null) return "";
		StringBuilder sb = new StringBuilder();
		for (FilterConditionItem c : seat) {
			if (c.isEnable()) sb.append(c.getKey() + ",");
		}
		if(sb.length()>0) sb.deleteCharAt(sb.length()-1);//去掉最后的","
		return sb.toString();
	}

	
	
}
