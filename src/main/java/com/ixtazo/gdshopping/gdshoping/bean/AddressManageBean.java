/*
 * Holds a parsed address-list response: a status code and a message, plus a list of address
 * entries under data.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class AddressManageBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<AddresslistBean> addresslist;

        public static class AddresslistBean {

            public String name;
            public String region;
            public String address;
            public String phone;
            public String id;
            public String postcodes;
            public String userid;
            public String default_address;
            /**
             * Starts false for every parsed entry unless the response carries a select key of its
             * own.
             */
            public boolean select=false;

        }
    }
}
