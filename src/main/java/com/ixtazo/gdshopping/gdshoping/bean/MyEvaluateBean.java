/*
 * Holds a response with a status code, a message, and a list of comments. Each comment carries the
 * goods name, price, text, star, image, time, id, a list of picture strings and the full user_info
 * record of its author.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class MyEvaluateBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<CommentBean> comment;

        public static class CommentBean {

            public String name;
            public String price;
            public String content;
            public String star;
            public String img;
            public String time;
            public String id;
            public UserInfoBean user_info;
            public List<String> pic;

            public static class UserInfoBean {

                public String id;
                public String password;
                public String sex;
                public String address;
                public String regtime;
                public String name;
                public String birthday;
                public String vip;
                public String logintime;
                public String brief;
                public String img;
                public String token;
                public String region;
                /**
                 * Typed Object, unlike the String fields around it, so the parser keeps whatever
                 * JSON value arrives, whether null, string or number, in its own representation
                 * without converting it to text.
                 */
                public Object unlocktime;
                public String locked;
                public String phone;
                public String beizhu;

            }
        }
    }
}
