package com.ixtazo.gdshopping.gdshoping.view;

/**
 * Gap between the car list's items (see BottomItemDecoration).
 */
public class CarBottomItemDecoration extends BottomItemDecoration {

    public CarBottomItemDecoration(int itemCount) {
        super(itemCount);
    }
}
