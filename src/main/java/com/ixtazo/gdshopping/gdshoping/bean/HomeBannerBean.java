/*
 * Holds one banner entry with img, name, id, paixu, position, fenlei_id and url strings.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class HomeBannerBean {

    public String img;
    public String name;
    public String id;
    public String paixu;
    public String position;
    public String fenlei_id;
    public String url;

}
