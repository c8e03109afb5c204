/*
 * Pairs a display name with an image string.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class ClassifyRightBodyChildBean {
    public String name;
    public String img;
}
