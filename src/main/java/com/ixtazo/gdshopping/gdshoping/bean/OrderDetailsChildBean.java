/*
 * Declares an empty class with no fields or behavior of its own.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

public class OrderDetailsChildBean {
}
