// Stand-in for the unserved city picker library (own code, written from the app's calls): a province and its
// cities, read from region.json.
package com.lljjcoder.city_20170724.bean;

import java.util.List;

public class ProvinceBean {
    public String name;
    public List<CityBean> cityList;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
