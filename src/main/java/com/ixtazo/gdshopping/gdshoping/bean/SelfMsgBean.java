/*
 * Holds a response with a status code, a message, and one userinf record of id, image, name, sex
 * and phone strings.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class SelfMsgBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {

        public UserinfBean userinf;

        public static class UserinfBean {
            public String id;
            public String img;
            public String name;
            public String sex;
            public String phone;

        }
    }
}
