/*
 * Holds one tip message whose type picks its icon resource and font color, and renders itself as
 * an HTML font fragment for display.
 */
package com.zentaFen.obj;

import com.zentaFen.R;

import java.io.Serializable;

public class RichMessageObj implements Serializable {

    private static final String COLOR_NORMAL_TIPS = "#FB9311";
    private static final String COLOR_CANCEL_TIPS = "#7EB540";
    private static final String COLOR_TIME_TIPS = "#F17B65";

    private static final int ICON_NORMAL_TIPS = R.drawable.ic_warning_tips;
    private static final int ICON_CANCEL_TIPS = R.drawable.ic_important_tips;
    private static final int ICON_TIME_TIPS = R.drawable.ic_time_tips;

    public static final int TYPE_NORMAL_TIPS = 1;
    public static final int TYPE_CANCEL_TIPS = 2;
    public static final int TYPE_TIME_TIPS = 3;

    private static final long serialVersionUID = 1624122762144144129L;

    private String message;
    /**
     * Defaults to normal tips. Types outside the three constants fall back to the normal icon and
     * color in the getters below.
     */
    private int type = TYPE_NORMAL_TIPS;

    public RichMessageObj() {
        super();
    }

    /**
     * Keeps the default normal type.
     */
    public RichMessageObj(String content) {
        this.message = content;
    }

    public RichMessageObj(int type, String content) {
        this.type = type;
        this.message = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTipsIcon() {
        // Starts from the normal icon, so an unknown type still returns a valid drawable id.
        int resId = ICON_NORMAL_TIPS;
        switch (type) {
            case TYPE_NORMAL_TIPS:
                resId = ICON_NORMAL_TIPS;
                break;
            case TYPE_CANCEL_TIPS:
                resId = ICON_CANCEL_TIPS;
                break;
            case TYPE_TIME_TIPS:
                resId = ICON_TIME_TIPS;
                break;

            default:
                break;
        }
        return resId;
    }

    public String getTipsColorStr() {
        // Same mapping as getTipsIcon, but returns the hex color string that toString puts into
        // the font tag.
        String tipsColorStr = COLOR_NORMAL_TIPS;
        switch (type) {
            case TYPE_NORMAL_TIPS:
                tipsColorStr = COLOR_NORMAL_TIPS;
                break;
            case TYPE_CANCEL_TIPS:
                tipsColorStr = COLOR_CANCEL_TIPS;
                break;
            case TYPE_TIME_TIPS:
                tipsColorStr = COLOR_TIME_TIPS;
                break;

            default:
                break;
        }
        return tipsColorStr;
    }

    @Override
    public String toString() {
        // A cancel tip "text" gives <font color="#7EB540">text</font> followed by four
        // non-breaking spaces; a null message is appended as the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=\"" + getTipsColorStr() + "\">");
        sb.append(getMessage());
        sb.append("</font>");
        sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
        return sb.toString();
    }
}
