/*
 * Groups a list of body responses with one top response in a single holder.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class ClassifyRightBean {
    public List<ClassifyRightBodyBean> bodyList;
    public ClassifyRightTopBean topBean;
}
