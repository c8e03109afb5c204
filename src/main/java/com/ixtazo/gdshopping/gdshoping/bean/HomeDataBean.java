/*
 * Gathers three lists for the home response: indexbigad banners, promotion goods and list goods.
 */
package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class HomeDataBean {

    public List<HomeBannerBean> indexbigad;

    public List<HomeHotRecommendBean> promotion;

    public List<HomePossibleLikeBean> list;


}
