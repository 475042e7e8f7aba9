/*
 * Maps credit card types between display names and submitted values through three parallel arrays
 * sharing one position. Position 0 is the prompt entry, whose value is the empty string.
 */
package com.zentaFen.obj;

import com.zentaFen.utils.PhoneUtils;
import com.zentaFen.utils.StringUtils;

import java.io.Serializable;

public class OrderFCreditCardTypes implements Serializable {
    private static final long serialVersionUID = 6057679266729447717L;

    /** 信用卡类型名 */
    private String[] cardTypeNames = {"请选择信用卡类型",
            "Visa",
            "Mastercard",
    };
    private String[] cardTypeEnNames = {"Credit card type",
            "Visa",
            "Mastercard",
    };
    private String[] cardTypeValues = {"",
            "1",
            "4",
    };

    public  int getCardTypeCount() {
        return this.cardTypeNames == null ? 0 : this.cardTypeNames.length;
    }

    /**
     * Matches only the Chinese name array, case-sensitively; an empty or unmatched name gives "".
     */
    public String getCardTypeValue(String cardTypeName) {
        if(! StringUtils.isEmpty(cardTypeName) && this.cardTypeNames != null) {
            for (int index = 0; index < cardTypeNames.length; index++) {
                if(cardTypeName.equals(cardTypeNames[index])) {
                    return cardTypeValues[index];
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Out-of-range positions give ""; otherwise the English or Chinese name at that position.
     */
    public String getCardTypeName(int position) {
        return position >= 0 && position < this.cardTypeNames.length ?
                (PhoneUtils.isEnglishLanaguge() ? cardTypeEnNames[position] : cardTypeNames[position]): "";
    }


    public String getCardTypeValue(int position) {
        return position >= 0 && position < this.cardTypeValues.length ?
                cardTypeValues[position]: "";
    }

}
