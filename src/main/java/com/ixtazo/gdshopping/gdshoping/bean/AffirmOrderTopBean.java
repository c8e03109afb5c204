/*
 * Holds a response with a status code and a message, whose data part carries exactly one address
 * record.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class AffirmOrderTopBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public AddressInfoBean addressInfo;

        public static class AddressInfoBean {
            public String address;
            public String phone;
            public String id;
            public String postcodes;
            public String name;
            public String userid;
            public String region;
            /**
             * Kept as a String like the other fields, so the default flag arrives as text and not
             * as a boolean.
             */
            public String default_address;

        }
    }
}
