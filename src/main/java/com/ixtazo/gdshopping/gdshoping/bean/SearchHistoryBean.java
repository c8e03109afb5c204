/*
 * Holds a response with a status code, a message, and a list of search history entries, each one
 * content string.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class SearchHistoryBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<SearchListBean> searchList;

        public static class SearchListBean {
            public String content;
        }
    }
}
