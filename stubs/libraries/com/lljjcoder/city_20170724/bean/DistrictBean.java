// Stand-in for the unserved city picker library (own code, written from the app's calls): a district, read from
// region.json.
package com.lljjcoder.city_20170724.bean;

public class DistrictBean {
    public String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
