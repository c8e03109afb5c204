package com.ixtazo.gdshopping.gdshoping.bean;

import java.util.List;

public class OrderDetailsBean {
        /**
         * Each element is an OrderDetailsChildBean, which declares no fields.
         */
        public List<OrderDetailsChildBean> childList;
}
