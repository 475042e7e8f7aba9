/*
 * Wraps one ResourceBundle and looks up strings by key, optionally filling MessageFormat
 * placeholders. A key that is not in the bundle yields the literal "undefined" instead of an
 * exception.
 */
package com.zentaFen.locales;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageResource {
    private ResourceBundle rb;  //标准资源

    public MessageResource(ResourceBundle rb) {
        this.rb = rb;//在调用MessageResource时,已把标准的资源赋值给rb对象

    }

    public String getString(String inputKey) {//inputKey时传过来的键名字
        String retValue;//用于存储对应的键所对应的名字
        retValue = "undefined";
        try {
            retValue = rb.getString(inputKey);
        } catch (MissingResourceException ex) {
            // 键不存在时返回默认值
        }
        return retValue;
    }
    public String getString(String tmpKey, Object[] objs) {//tmpKey时传过来的键名字
        String retValue;//用于存储对应的键所对应的名字
        retValue = "undefined";
        try {
            String targetValue = rb.getString(tmpKey);
            // The bundle text is used as a MessageFormat pattern, so a stored value "{0} items"
            // formatted with objs {3} gives "3 items".
            MessageFormat fmMessage = new MessageFormat(targetValue);
            retValue = fmMessage.format(objs);
        } catch (MissingResourceException ex) {
            // 键不存在时返回默认值
        }
        return retValue;
    }
}
