package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class DdddBean {
        /**
         * Each element is an OoooBean, which declares no fields.
         */
        public List<OoooBean> ooooBeanList;
}
