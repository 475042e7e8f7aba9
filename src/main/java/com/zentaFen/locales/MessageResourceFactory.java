/*
 * Process-wide singleton that caches one MessageResource per bundle base name and locale. It
 * builds the MessageResource through ResourceBundle.getBundle on the first request for a key and
 * returns the same cached instance on later requests with an equal key.
 */
package com.zentaFen.locales;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public class MessageResourceFactory {
    //设计模式单例访问方式,保证资源对象唯一
    private static MessageResourceFactory factory = new MessageResourceFactory();

    private Map msgResourceMap = null;

    private MessageResourceFactory() {
        msgResourceMap = new HashMap();
    }

    public static MessageResourceFactory getInstance() {
        return factory;
    }

    public MessageResource createMessageResource(String fileResName,
                                                        Locale locale) {
        Object msgResObj;
        // The cache key is the base name plus "_language_country", so "msg" with Locale.CHINA
        // becomes "msg_zh_CN". A null locale keys on "msg" alone.
        StringBuffer fullFileResName = new StringBuffer(fileResName);//先把字符串装入FileResName方法
        if (locale != null) {
            fullFileResName.append("_");
            fullFileResName.append(locale.getLanguage());//给其中加入字符串方法
            fullFileResName.append("_");
            fullFileResName.append(locale.getCountry());//加入字符串方法
        }

        //在查找hash表的时候，如果key值相同，则通过对应的equals方法来判断对象是否相同，即通过比较“文件名+语言+国家”的方式来实现精确匹配，只有精确匹配才会获得缓存的资源文件对象
        msgResObj = this.msgResourceMap.get(fullFileResName.toString());
        if (msgResObj == null) {
            ResourceBundle rb;
            // If no bundle matches, getBundle throws MissingResourceException, and nothing is put
            // in the cache.
            rb = locale != null
                    ? ResourceBundle.getBundle(fileResName, locale)
                    : ResourceBundle.getBundle(fileResName);
            //资源文件一定要写对，不然路径不正确,就会头Missing Resource,且locale没有的话,默认拿系统默认的
            msgResObj = new MessageResource(rb);
            this.msgResourceMap.put(fullFileResName.toString(), msgResObj);
        }
        return (MessageResource) msgResObj;
    }
}
