/*
 * A brand value object that reuses BaseObject's id and name and prefixes BaseObject's toString
 * with a fixed label.
 */
package com.zentaFen.obj;

import java.io.Serializable;

/**
 * 汽车品牌
 */
public class Brand extends BaseObject implements Serializable {

    private static final long serialVersionUID = 7504952777711189748L;

    public Brand() {
    }

    public Brand(String id, String name) {
        super(id, name);
    }

    @Override
    public String toString() {
        return "品牌：" + super.toString();
    }
}
