package com.ixtazo.gdshopping.gdshoping.view;

/**
 * Gap between the home list's items (see BottomItemDecoration).
 */
public class HomeBottomItemDecoration extends BottomItemDecoration {

    public HomeBottomItemDecoration(int itemCount) {
        super(itemCount);
    }
}
