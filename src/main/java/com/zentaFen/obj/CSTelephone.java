/*
 * Value object for a customer-service phone entry: display area, displayed number, number to dial
 * and a priority level, all kept as strings. Equality and hashing cover all four fields, so equal
 * entries collapse in hash-based sets and maps.
 */
package com.zentaFen.obj;

public class CSTelephone {
    /**
     * CS中电话号码属性:
     * -------------------------------
     * 展示区域  display_area
     * 展示电话号码  display_num
     * 呼出电话号码  call_num
     * 优先级(5-1)  level
     */

    String display_area;//展示区域
    String display_num;//展示电话号码
    String call_num;//呼出电话号码
    String level;//优先级(5-1)

    public CSTelephone(){
        //此处没有进行定义
    }

    /**
     * The parameter is spelled diaplay_num, but it is stored in display_num.
     */
    public CSTelephone(String display_area,String diaplay_num,String call_num,String level){
        this.display_area=display_area;
        this.display_num=diaplay_num;
        this.call_num=call_num;
        this.level=level;
    }

    public String getDisplay_area() {
        return display_area;
    }

    public void setDisplay_area(String display_area) {
        this.display_area = display_area;
    }

    public String getDisplay_num() {
        return display_num;
    }

    public void setDisplay_num(String display_num) {
        this.display_num = display_num;
    }

    public String getCall_num() {
        return call_num;
    }

    public void setCall_num(String call_num) {
        this.call_num = call_num;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because equality compares getClass, a subclass instance is never equal to a plain
        // CSTelephone.
        if (o == null || getClass() != o.getClass()) return false;

        CSTelephone that = (CSTelephone) o;

        // Each field is compared null-safely: two nulls match, while a null and a value do not.
        if (call_num != null ? !call_num.equals(that.call_num) : that.call_num != null) return false;
        if (display_area != null ? !display_area.equals(that.display_area) : that.display_area != null) return false;
        if (display_num != null ? !display_num.equals(that.display_num) : that.display_num != null) return false;
        if (level != null ? !level.equals(that.level) : that.level != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash over the same four fields as equals, with null counting as 0,
        // so an entry with all fields null hashes to 0.
        int result = display_area != null ? display_area.hashCode() : 0;
        result = 31 * result + (display_num != null ? display_num.hashCode() : 0);
        result = 31 * result + (call_num != null ? call_num.hashCode() : 0);
        result = 31 * result + (level != null ? level.hashCode() : 0);
        return result;
    }
}
