// Stand-in for the unserved city picker library, 2017 API (own code, written from the app's calls). show() opens a
// dialog at the bottom of the screen with three single-choice lists, province, city and district, read from
// region.json next to this class and preselected from the builder's names; "确定" reports the chosen three, "取消"
// or Back reports a cancel, and both close the dialog. Of the builder's settings it uses the names, the title and
// the title bar colours; the others only shape the real library's wheels.
package com.lljjcoder.city_20170724;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CityPickerView {
    private static final int ITEM = android.R.layout.simple_list_item_single_choice;
    private final Builder mBuilder;
    private OnCityItemClickListener mListener;
    private Dialog mDialog;
    private List<ProvinceBean> mProvinces;
    private ListView mProvinceList;
    private ListView mCityList;
    private ListView mDistrictList;

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    private CityPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void show() {
        if (mDialog == null) {
            createDialog();
        }
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void createDialog() {
        Context context = mBuilder.mContext;
        try (InputStream in = CityPickerView.class.getResourceAsStream("region.json")) {
            mProvinces = JSON.parseObject(in, new TypeReference<List<ProvinceBean>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("region.json unreadable", e);
        }
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListener.onCancel();
            }
        });

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(mBuilder.mTitleBackgroundColor));
        TextView cancel = barText(bar, "取消", mBuilder.mCancelTextColor, 0);
        barText(bar, mBuilder.mTitle, mBuilder.mTitleTextColor, 1).setGravity(Gravity.CENTER);
        TextView confirm = barText(bar, "确定", mBuilder.mConfirmTextColor, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceBean province = mProvinces.get(mProvinceList.getCheckedItemPosition());
                CityBean city = province.cityList.get(mCityList.getCheckedItemPosition());
                DistrictBean district = city.districtList.get(mDistrictList.getCheckedItemPosition());
                mDialog.dismiss();
                mListener.onSelected(province, city, district);
            }
        });

        LinearLayout lists = new LinearLayout(context);
        mProvinceList = addList(lists);
        mCityList = addList(lists);
        mDistrictList = addList(lists);
        mProvinceList.setAdapter(new ArrayAdapter<>(context, ITEM, mProvinces));
        mProvinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position, null, null);
            }
        });
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position, null);
            }
        });
        selectProvince(indexOf(mProvinces, mBuilder.mProvince), mBuilder.mCity, mBuilder.mDistrict);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (240 * context.getResources().getDisplayMetrics().density)));
        mDialog.setContentView(root);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private TextView barText(LinearLayout bar, String text, String color, float weight) {
        TextView view = new TextView(bar.getContext());
        int padding = (int) (12 * bar.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        view.setTextSize(mBuilder.mTextSize);
        view.setTextColor(Color.parseColor(color));
        bar.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private static ListView addList(LinearLayout lists) {
        ListView list = new ListView(lists.getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lists.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    private void selectProvince(int index, String city, String district) {
        mProvinceList.setItemChecked(index, true);
        List<CityBean> cities = mProvinces.get(index).cityList;
        mCityList.setAdapter(new ArrayAdapter<>(mBuilder.mContext, ITEM, cities));
        selectCity(indexOf(cities, city), district);
    }

    private void selectCity(int index, String district) {
        mCityList.setItemChecked(index, true);
        List<DistrictBean> districts = mProvinces.get(mProvinceList.getCheckedItemPosition()).cityList.get(index)
                .districtList;
        mDistrictList.setAdapter(new ArrayAdapter<>(mBuilder.mContext, ITEM, districts));
        mDistrictList.setItemChecked(indexOf(districts, district), true);
    }

    /** Position of the entry with that name, or 0. */
    private static int indexOf(List<?> beans, String name) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).toString().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public static class Builder {
        private final Context mContext;
        private int mTextSize = 16;
        private String mTitle = "选择地区";
        private String mTitleBackgroundColor = "#f5f5f5";
        private String mTitleTextColor = "#000000";
        private String mConfirmTextColor = "#000000";
        private String mCancelTextColor = "#000000";
        private String mProvince;
        private String mCity;
        private String mDistrict;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder textSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            mTitleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            mTitleTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            mConfirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            mCancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            mProvince = province;
            return this;
        }

        public Builder city(String city) {
            mCity = city;
            return this;
        }

        public Builder district(String district) {
            mDistrict = district;
            return this;
        }

        public Builder backgroundPop(int color) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        /**
         * This stub ignores the flag, so the district list still shows and its pick is passed to
         * onSelected. In the real library, true hides the district wheel.
         */
        public Builder onlyShowProvinceAndCity(boolean only) {
            return this;
        }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
