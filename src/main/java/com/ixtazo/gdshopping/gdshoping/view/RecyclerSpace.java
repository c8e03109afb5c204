package com.ixtazo.gdshopping.gdshoping.view;

/**
 * Grid spacing: space px right of and below each item, filled with the given colour.
 */
public class RecyclerSpace extends DividerItemDecoration {

    public RecyclerSpace(int space, int color) {
        super(null, 2, space, color);
    }
}
