package com.ixtazo.gdshopping.gdshoping.utils;

/**
 * What a tapped view stands for; adapters tag views with it and the shared click listeners switch on it.
 */
public enum ViewType {
    TYPE_ADD, TYPE_BACK, TYPE_BACKING, TYPE_BODY, TYPE_CHECK, TYPE_DELETE, TYPE_DETAILED, TYPE_EDIT,
    TYPE_ELECTRIC, TYPE_HOME, TYPE_NUM, TYPE_OFFICE, TYPE_LAYOUT, TYPE_LOOK, TYPE_NEXT, TYPE_PAY,
    TYPE_PING, TYPE_RECEIVE, TYPE_SUB, TYPE_TOP
}
