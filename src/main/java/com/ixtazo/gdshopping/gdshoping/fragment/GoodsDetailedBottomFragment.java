/*
 * Displays a product's detail page in a WebView, loading a page URL built from the "id" string
 * passed in the fragment arguments.
 */
package com.ixtazo.gdshopping.gdshoping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixtazo.gdshopping.gdshoping.R;

public class GoodsDetailedBottomFragment extends BaseFragment{
    private View view;
    private String id;//商品ID
    private WebView webGoodsDetailed;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_goods_detailed_bottom,null);
        initView();
        return view;
    }

    private void initView(){
        // Needs arguments with an "id" entry. Without one the id is null, and string concatenation
        // makes the URL end in "id=null".
        id = getArguments().getString("id");

        webGoodsDetailed = (WebView) view.findViewById(R.id.web_goods_detailed);
        webGoodsDetailed.loadUrl("http://www.shop.example/public/index.php/goodsDetail?id="+id);

    }
}
