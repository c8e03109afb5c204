package com.ixtazo.gdshopping.gdshoping.view;

/**
 * A thin line-like gap between search-history entries (see BottomItemDecoration).
 */
public class SearchBottomItemDecoration extends BottomItemDecoration {

    public SearchBottomItemDecoration(int itemCount) {
        super(itemCount, 1);
    }
}
