/*
 * Holds a response listing top-level categories, each with a name, an id and a paixu string.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class ClassifyLeftBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<Fenleilevel1Bean> fenleilevel1;

        public static class Fenleilevel1Bean {

            public String name;
            public String id;
            public String paixu;
            /**
             * Starts false; parsing sets it only when the response has an isSelect key.
             */
            public boolean isSelect=false;

        }
    }
}
