// Stand-in for the unserved city picker library (own code, written from the app's calls): a city and its
// districts, read from region.json.
package com.lljjcoder.city_20170724.bean;

import java.util.List;

public class CityBean {
    public String name;
    public List<DistrictBean> districtList;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
