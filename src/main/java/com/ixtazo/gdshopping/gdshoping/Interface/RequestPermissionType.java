/*
 * Holds a shared request code for the runtime call-phone permission request.
 */
package com.ixtazo.gdshopping.gdshoping.Interface;

public interface RequestPermissionType {

    int REQUEST_CODE_ASK_CALL_PHONE=100;
}
