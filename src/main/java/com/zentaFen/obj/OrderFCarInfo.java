/*
 * Holds one car offer as plain Serializable fields and turns them into display text. Setters store
 * raw values; the description methods combine them with localized strings fetched by key from
 * PhoneUtils, choosing English or Chinese source fields where PhoneUtils.isEnglishLanaguge
 * decides. The has methods test field presence with StringUtils.isEmpty3, and the site checks
 * compare the site code without regard to case.
 */
package com.zentaFen.obj;

import android.content.Context;

import com.zentaFen.R;
import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;

public class OrderFCarInfo implements Serializable {
    private static final long serialVersionUID = -8821112300070870555L;
    /** 配车ID */
    private int id;
    /** 车型大类 */
    private String carType;
    /** 车型大类(中文) */
    private String carTypeCN;
    /** 车辆图(url) */
    private String carLocImg;
    /** 配车服务供应商 */
    private String supplier;

    public String supplierPic;
    /** 空调有无  */
    private boolean ac;
    /** <br>乘坐人数 */
    private String seat;
    /** <br>天数(只在机票和汽车的时候只才有) */
    private int durationDays;
    /** <br>车辆级别(ECAR0等，PICA中的字段：xxx@@三菱欧蓝德/大众 POLO */
    private String category;
    /** <br>尺码（Booking中的字段） */
    private String code;
    /**
     * <br>车型级别(旅信通中的车型级别-经济型，商务型等)，只应该通过里面的属性取值，
     * 例如：四驱(4WD),高级(Premium),风景(Scenic),豪华(Luxury)等，多种描述，用逗号分隔
     */
    private String title;
    /** <br>行李箱数量的数组里的第一个元素 */
    private String model0;
    /**  <br>行李箱数量的数组里的第二个元素 */
    private String model1;
    /** <br>车名 */
    private String name;
    /** <br>车型大类(旅信通中的车型大类-经济型，商务型等) */
    private String model;
    /** <br>变速器（泊车中字段） */
    private String automatic;
    /**  <br>行李箱容量大 */
    private String trunkBig;
    /**  <br>行李箱容量小 */
    private String trunkSmall;



    /**
    * 车门：<br> 1, 2, 3, 4<br> Full
    */
    private String door;
    /** <br>RENTALCARS：tj<br>HOLIDAYAUTO：ha<br>CARTRAWLER：ct */
    private String site;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getCarType() {
        return carType;
    }
    public void setCarType(String carType) {
        this.carType = carType;
    }
    public String getCarTypeCN() {
        return carTypeCN;
    }
    public void setCarTypeCN(String carTypeCN) {
        this.carTypeCN = carTypeCN;
    }
    /**
     * Joins the url_car_picture_fr string resource with carLocImg, so carLocImg holds only the
     * part after that prefix; a Context is needed to reach the resources.
     */
    public String getCarLocImgURL(Context context) {
        return context.getResources().getString(R.string.url_car_picture_fr) + carLocImg;
    }
    public String getCarLocImg() {
        return carLocImg;
    }
    public void setCarLocImg(String carLocImg) {
        this.carLocImg = carLocImg;
    }
    public String getSupplier() {
        return supplier;
    }
    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }
    public boolean isAc() {
        return ac;
    }
    public void setAc(boolean ac) {
        this.ac = ac;
    }

    /**
     * Returns one of two localized labels, lbl.car.ac.yes or lbl.car.ac.not, chosen by the ac
     * flag.
     */
    public String getACDescription() {
        return ac ? PhoneUtils.getString("lbl.car.ac.yes") : PhoneUtils.getString("lbl.car.ac.not");
    }

    public String getSeat() {
        return seat;
    }
    public void setSeat(String seat) {
        this.seat = seat;
    }
    /**
     * Prefixes the raw seat text with x: seat "5" gives "x5".
     */
    public String getSeatDescription() {
        return "x" + seat;
    }
    /**
     * Passes seat as the single argument of the lbl.car.seat.val string.
     */
    public String getSeatDescription2() {
        return PhoneUtils.getString("lbl.car.seat.val", new String[]{String.valueOf(seat)});
    }
    public int getDurationDays() {
        return durationDays;
    }
    public void setDurationDays(int durationDays) {
        this.durationDays = durationDays;
    }
    public String getDurationDaysDescription() {
        return PhoneUtils.getString("lbl.duration.val", new String[]{String.valueOf(durationDays)});
    }
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getModel0() {
        return model0;
    }
    public void setModel0(String model0) {
        this.model0 = model0;
    }
    public String getModel1() {
        return model1;
    }
    public void setModel1(String model1) {
        this.model1 = model1;
    }
    public String getName() {
        return name;
    }
    /**
     * Uses carType in English and carTypeCN otherwise, then fills lbl.car.orSimilar with that
     * type, name and the transmission text from getAutomaticDescription, in that order.
     */
    public String getNameDescription() {
        String s;
        if(PhoneUtils.isEnglishLanaguge()) {
            s = carType;
        } else {
            s = carTypeCN;
        }
        String trans = getAutomaticDescription();
        return PhoneUtils.getString("lbl.car.orSimilar", new String[]{s, name, trans});
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public String getAutomatic() {
        return automatic;
    }

    /**
     * Maps the transmission value to a localized label; a value StringUtils.isEmpty2 treats as
     * empty gives the empty string.
     */
    public String getAutomaticDescription() {
        String s = "";
        if(StringUtils.isEmpty2(automatic)) {
            s = "";
        } else {
            // Matching is case-sensitive: "AT" and anything starting with 自动, such as 自动挡, give
            // the automatic label, while "at" falls through unchanged.
            if("AT".equals(automatic) ||
                    "自动".equals(automatic) ||
                    automatic.startsWith("自动")) {
                s = PhoneUtils.getString("lbl.car.grear.at");
            } else if("MT".equals(automatic) ||
                    "手动".equals(automatic) ||
                    automatic.startsWith("手动")){
                s = PhoneUtils.getString("lbl.car.grear.mt");
            } else {
                // Unrecognized values such as "CVT" are returned exactly as stored.
                s = automatic;
            }
        }
        return s;
    }

    public void setAutomatic(String automatic) {
        this.automatic = automatic;
    }
    public String getTrunkBig() {
        return trunkBig;
    }

    public String getTrunkBDescription() {
        return "x" + trunkBig;
    }

    public void setTrunkBig(String trunkBig) {
        this.trunkBig = trunkBig;
    }
    public String getTrunkSmall() {
        return trunkSmall;
    }

    public String getTrunkSDescription() {
        return "x" + trunkSmall;
    }

    public void setTrunkSmall(String trunkSmall) {
        this.trunkSmall = trunkSmall;
    }

    /**
     * Adds the large and small luggage labels only when present, with one space between them only
     * when both appear; neither present gives an empty string.
     */
    public String getLuggageDescription() {
        StringBuffer sb = new StringBuffer();
        if(hasTrunkBig()) {
            sb.append(PhoneUtils.getString("lbl.car.luggage.large.val", new String[]{String.valueOf(trunkBig)}));
        }
        if(hasTrunkSmall()) {
            sb.append(sb.length() == 0 ? "" : " ");
            sb.append(PhoneUtils.getString("lbl.car.luggage.small.val", new String[]{String.valueOf(trunkSmall)}));
        }
        return sb.toString();
    }

    public String getDoor() {
        return door;
    }
    public void setDoor(String door) {
        this.door = door;
    }
    public String getDoorDescription() {
        return "x" + door;
    }
    public String getDoorDescription2() {
        return PhoneUtils.getString("lbl.car.door.val", new String[]{String.valueOf(door)});
    }
    public String getSite() {
        return site;
    }
    public void setSite(String site) {
        this.site = site;
    }

    /**
     * Builds the transmission text, then the AC label, always; e.g. automatic "MT" gives the
     * manual label, " | ", then the AC label.
     */
    public String getDetailParams() {
        StringBuffer sb = new StringBuffer("");
        sb.append(getAutomaticDescription());
        // The separator is added only when the transmission text is non-empty, so an empty
        // transmission leaves just the AC label.
        sb.append(sb.length() == 0 ? "" : " | ");
        sb.append(getACDescription());
        return sb.toString();
    }

    /**
     * Presence is decided by StringUtils.isEmpty3, which getLuggageDescription relies on before
     * formatting.
     */
    public boolean hasTrunkBig() {
        return !StringUtils.isEmpty3(trunkBig);
    }

    public boolean hasTrunkSmall() {
        return !StringUtils.isEmpty3(trunkSmall);
    }

    public boolean hasSeat() {
        return !StringUtils.isEmpty3(seat);
    }
    /**
     * Compares without regard to case, so "HA" and "ha" both match.
     */
    public boolean isHolidayAuto() {
        return "ha".equalsIgnoreCase(site);
    }
    public boolean isRentalCars() {
        return "tj".equalsIgnoreCase(site);
    }
    public boolean isCarTrawler() {
        return "ct".equalsIgnoreCase(site);
    }
}
