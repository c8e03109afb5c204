/*
 * A form that creates or edits a shipping address: name, phone, a region picked from a three-level
 * city picker, a detail address and a default flag. The launching intent's "add" extra picks the
 * mode. "edit" fills the form from intent extras and saves through a POST with what 1; "add" saves
 * through a GET with what 0. Each save checks the input locally before sending. On server code 1
 * the activity posts CommonEvent(30) and finishes; on 251 it blanks the stored token and posts
 * CommonEvent(3). The region field is set only by the picker callback, which the add path relies
 * on.
 */
package com.ixtazo.gdshopping.gdshoping.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.activity.BaseActivity;
import com.ixtazo.gdshopping.gdshoping.utils.CommonEvent;
import com.ixtazo.gdshopping.gdshoping.utils.CommonRequest;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.yanzhenjie.nohttp.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新地址
 */
public class AddNewAddressActivity extends BaseActivity
{
    //返回
    private ImageView ivBackAddNewAddress;
    //保存
    private TextView ivSaveAddNewAddress;
    //姓名
    private EditText tvNewAddressName;
    //电话
    private EditText tvNewAddressPhone;
    //地址1
    private TextView tvNewAddressAddress1;
    //地址1的另外点击处
    private TextView tvNewAddressAddress1Click;
    //地址2
    private EditText tvNewAddressAddress2;
    //默认地址的点击处
    private TextView tvNewAddressDefault;
    //默认地址
    private boolean defaultAddress = false;
    //编辑与新建 的判断值
    private String getStr;
    //设置默认地址 的checkBox
    private CheckBox cbNewAddressDefault;
    //地址选择器
    private CityPickerView cityPicker;
    //启动此界面的意图
    private Intent mIntent;
    //地址
    private String region;
    //输入法管理
    private InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_new_address);
        //初始化控件
        initView();

        //初始化监听
        initEvent();
    }

    /**
     * 视图初始化
     */
    private void initView()
    {
        ivBackAddNewAddress = (ImageView) findViewById(R.id.iv_back_add_new_address);
        ivSaveAddNewAddress = (TextView) findViewById(R.id.iv_save_add_new_address);
        tvNewAddressName = (EditText) findViewById(R.id.tv_new_address_name);
        tvNewAddressPhone = (EditText) findViewById(R.id.tv_new_address_phone);
        tvNewAddressAddress1 = (TextView) findViewById(R.id.tv_new_address_address1);
        tvNewAddressAddress1Click = (TextView) findViewById(R.id.tv_new_address_address1_click);
        tvNewAddressAddress2 = (EditText) findViewById(R.id.tv_new_address_address2);
        tvNewAddressDefault = (TextView) findViewById(R.id.tv_new_address_default);
        cbNewAddressDefault = (CheckBox) findViewById(R.id.cb_new_address_default);

        //获取意图
        mIntent = getIntent();
        //获取识别符
        getStr = mIntent.getStringExtra("add");
        //判断是编辑还是新建
        if (getStr.equals("edit"))
        {
            // Only "edit" fills the form. getStr must be non-null because equals is called on it,
            // and it later also chooses the save path.
            initData(mIntent);
        }
    }

    /**
     * 如果是编辑状态, 初始化视图数据
     * @param mIntent
     */
    private void initData(Intent mIntent)
    {
        //姓名
        tvNewAddressName.setText(mIntent.getStringExtra("name"));
        //电话
        tvNewAddressPhone.setText(mIntent.getStringExtra("phone"));
        //地址
        tvNewAddressAddress1.setText(mIntent.getStringExtra("region"));
        //详细地址
        tvNewAddressAddress2.setText(mIntent.getStringExtra("address"));
        //地址
        tvNewAddressAddress1.setText(mIntent.getStringExtra("region"));
        //判断是否是默认地址
        if (mIntent.getStringExtra("default_address").equals("1"))
        {
            // "1" checks the box and "0" clears it. Any other value leaves the layout's default
            // state. The extra must be present, since equals is called on it.
            cbNewAddressDefault.setChecked(true);
        }else if (mIntent.getStringExtra("default_address").equals("0"))
        {
            cbNewAddressDefault.setChecked(false);
        }
    }

    /**
     * 初始化监听事件
     */
    private void initEvent()
    {
        //监听返回
        ivBackAddNewAddress.setOnClickListener(new View.OnClickListener()
        {
            // Leaves without saving anything.
            @Override
            public void onClick(View view)
            {
                //销毁此界面
                finish();
            }
        });

        //点击地址时，隐藏软键盘
        tvNewAddressAddress1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // The picker opens whether or not the input method manager is available. When it
                // is, the keyboard is dismissed first.
                if (imm != null)
                {
                    // The decor view's token covers the whole window, so whichever field holds
                    // focus loses its keyboard. Flag 0 requests no special hide behaviour.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    //弹出地址选择器
                    selectAddress();
                }else
                {
                    //弹出地址选择器
                    selectAddress();
                }

            }
        });

        //另外一个地址点击处
        tvNewAddressAddress1Click.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //设置button点击与非点击
                tvNewAddressAddress1Click.setClickable(false);
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    //弹出地址选择器
                    selectAddress();
                }else
                {
                    //弹出地址选择器
                    selectAddress();
                }
            }
        });

        //保存—向服务器提交
        ivSaveAddNewAddress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // getStr picks the save path. Values other than "add" and "edit" make the save
                // button do nothing.
                if (getStr.equals("add"))
                {
                    addNewAddressToNet();
                }else if (getStr.equals("edit"))
                {
                    editAddressToNet();
                }
            }
        });
        // Checked only once, at setup, and it only warns. Saving is not blocked when offline.
        if (!Utils.isNetworkConnected(this))
        {
            Utils.toastUtil.showToast(AddNewAddressActivity.this, "请您检测网络");
        }
    }

    /**
     * 修改 向服务器提交
     */
    private void editAddressToNet()
    {
        //手机核实的正则
        String telRegex = "[1][35678]\\d{9}";

        //获取输入信息
        String name = tvNewAddressName.getText().toString().trim();
        // All inputs are trimmed, so whitespace-only fields count as empty.
        String phone = tvNewAddressPhone.getText().toString().trim();
        // Edit mode reads the region from the displayed text, so a region filled in from the
        // intent is accepted even if the picker is never opened.
        String regionEdit = tvNewAddressAddress1.getText().toString().trim();
        String address = tvNewAddressAddress2.getText().toString().trim();

        // The address id from the launching intent tells the server which record to update.
        String id = mIntent.getStringExtra("id");
        //是否是默认地址
        String default_address;
        // The checkbox state is sent as "1" when checked and "0" otherwise.
        if (cbNewAddressDefault.isChecked())
        {
            default_address = "1";
        } else
        {
            default_address = "0";
        }
        //从本地获取token
        String token = Utils.getString(AddNewAddressActivity.this, "token", "");
        // With no stored token, the method returns silently with no message.
        if (!token.isEmpty())
        {
            //判断输入信息
            if (name.isEmpty())
            {
                Utils.toastUtil.showToast(AddNewAddressActivity.this, "请填写姓名");
            } else if (phone.isEmpty())
            {
                Utils.toastUtil.showToast(AddNewAddressActivity.this, "请填写联系电话");
            } else if (!phone.matches(telRegex))
            {
                // matches needs the whole string to fit: 11 digits, starting with 1, then one of
                // 3, 5, 6, 7 or 8. For example, 13812345678 passes, 12812345678 fails on the
                // second digit, and 1381234567 fails with only 10 digits.
                Utils.toastUtil.showToast(AddNewAddressActivity.this, "手机号码格式不正确");
            } else if (phone.matches(telRegex))
            {
                // Region and detail address are checked in order. The first empty one shows its
                // toast, and nothing is sent.
                if (regionEdit.isEmpty())
                {
                    Utils.toastUtil.showToast(AddNewAddressActivity.this, "请填写所在地区");
                } else if (address.isEmpty())
                {
                    Utils.toastUtil.showToast(AddNewAddressActivity.this, "请填写详细地址");
                } else
                {
                    //请求网络信息
                    CommonRequest addNewAddressRequest = new CommonRequest("https://www.shop.example/public/index.php/editaddress", 1, RequestMethod.POST);
                    //传递参数
                    //客户 token
                    addNewAddressRequest.add("token", token);
                    //名字
                    addNewAddressRequest.add("name", name);
                    //地址id
                    addNewAddressRequest.add("id", id);
                    //地址区域
                    addNewAddressRequest.add("region", regionEdit);
                    //地址
                    addNewAddressRequest.add("address", address);
                    //电话
                    addNewAddressRequest.add("phone", phone);
                    //是否为默认地址
                    addNewAddressRequest.add("default_address", default_address);
                    // Sent as a POST with what 1, handled by case 1 of onRequestSucceed and
                    // onRequestFailed.
                    addRequest(addNewAddressRequest);
                }
            }
        }
    }

    /**
     * 添加 新的地址
     */
    private void addNewAddressToNet()
    {
        //手机核实的正则
        String telRegex = "[1][35678]\\d{9}";

        //获取输入信息
        String name = tvNewAddressName.getText().toString().trim();
        // Same inputs as the edit path, except that the region comes from the region field rather
        // than from the text view.
        String phone = tvNewAddressPhone.getText().toString().trim();
        String address = tvNewAddressAddress2.getText().toString().trim();
        //是否是默认地址
        String default_address;
        if (cbNewAddressDefault.isChecked())
        {
            default_address = "1";
        } else
        {
            default_address = "0";
        }
        //从本地获取token
        String token = Utils.getString(AddNewAddressActivity.this, "token", "");
        // As in edit, with no token nothing is sent and no message is shown.
        if (!token.isEmpty())
        {
            //判断输入信息
            if (name.isEmpty())
            {
                Utils.toastUtil.showToast(AddNewAddressActivity.this, "请填写姓名");
            } else if (phone.isEmpty())
            {
                Utils.toastUtil.showToast(AddNewAddressActivity.this, "请填写联系电话");
            } else if (!phone.matches(telRegex))
            {
                // The same 11-digit phone pattern as in editAddressToNet.
                Utils.toastUtil.showToast(AddNewAddressActivity.this, "手机号码格式不正确");
            } else if (phone.matches(telRegex))
            {
                //未选择地区时 region 为 null
                if (region == null || region.isEmpty())
                {
                    // Shown until the picker's onSelected has set region, even if the text view
                    // already shows text.
                    Utils.toastUtil.showToast(AddNewAddressActivity.this, "请填写所在地区");
                } else if (address.isEmpty())
                {
                    Utils.toastUtil.showToast(AddNewAddressActivity.this, "请填写详细地址");
                } else
                {
                    //请求网络信息
                    CommonRequest addNewAddressRequest = new CommonRequest("https://www.shop.example/public/index.php/addaddress", 0, RequestMethod.GET);
                    //传递参数
                    //客户 token
                    addNewAddressRequest.add("token", token);
                    //名字
                    addNewAddressRequest.add("name", name);
                    //地址区域
                    addNewAddressRequest.add("region", region);
                    //地址
                    addNewAddressRequest.add("address", address);
                    //电话
                    addNewAddressRequest.add("phone", phone);
                    //是否为默认地址
                    addNewAddressRequest.add("default_address", default_address);
                    // Sent as a GET with what 0, handled by case 0 of the result callbacks.
                    addRequest(addNewAddressRequest);
                }
            }
        }
    }

    /**
     * 请求成功
     *
     * @param what
     * @param response
     */
    @Override
    protected void onRequestSucceed(int what, String response)
    {
        // Declared once outside the switch so both cases can assign it.
        JSONObject mJsonObject;
        // what 0 answers the add request and what 1 answers the edit request; their handling
        // differs only in the failure text.
        switch (what)
        {
            case 0:
                try
                {
                    mJsonObject = new JSONObject(response);
                    int code = mJsonObject.getInt("code");
                    // The screen finishes only on code 1. On any other code the user stays on the
                    // form and can try again.
                    if (code == 1)
                    {
                        Utils.toastUtil.showToast(AddNewAddressActivity.this, mJsonObject.getString("message"));
                        //发送刷新地址的消息
                        EventBus.getDefault().post(new CommonEvent(30));
                        //销毁此界面
                        finish();
                    } else if (code == 251)
                    {
                        // Code 251 shows the message, blanks the stored token and posts
                        // CommonEvent(3), but keeps the form open.
                        Utils.toastUtil.showToast(AddNewAddressActivity.this, mJsonObject.getString("message"));
                        //token失效
                        Utils.setString(AddNewAddressActivity.this, "token", "");
                        //发送修改视图的消息
                        EventBus.getDefault().post(new CommonEvent(3));

                    } else
                    {
                        //操作失败
                        Utils.toastUtil.showToast(AddNewAddressActivity.this, mJsonObject.getString("message"));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    // A reply that cannot be parsed shows the same text as a network failure of
                    // the add request.
                    Utils.toastUtil.showToast(AddNewAddressActivity.this, "添加请求失败");
                }
                break;
            case 1:
                try
                {
                    mJsonObject = new JSONObject(response);
                    // Same code handling as case 0, applied to the edit reply.
                    int code = mJsonObject.getInt("code");
                    if (code == 1)
                    {
                        Utils.toastUtil.showToast(AddNewAddressActivity.this, mJsonObject.getString("message"));
                        //发送刷新地址的消息
                        EventBus.getDefault().post(new CommonEvent(30));
                        //销毁此界面
                        finish();
                    } else if (code == 251)
                    {
                        //token失效
                        Utils.setString(AddNewAddressActivity.this, "token", "");
                        Utils.toastUtil.showToast(AddNewAddressActivity.this, mJsonObject.getString("message"));
                        //发送修改视图的消息
                        EventBus.getDefault().post(new CommonEvent(3));

                    } else
                    {
                        //操作失败
                        Utils.toastUtil.showToast(AddNewAddressActivity.this, mJsonObject.getString("message"));
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    // A reply that cannot be parsed shows the same text as a network failure of
                    // the edit request.
                    Utils.toastUtil.showToast(AddNewAddressActivity.this, "修改请求失败");
                }
                break;
        }
    }

    /**
     * 请求失败
     *
     * @param what
     * @param response
     */
    @Override
    protected void onRequestFailed(int what, String response)
    {
        // The failure text is chosen by the request id: 0 for adding and 1 for editing.
        switch (what)
        {
            case 0:
                Utils.toastUtil.showToast(AddNewAddressActivity.this, "添加请求失败");
                break;
            case 1:
                Utils.toastUtil.showToast(AddNewAddressActivity.this, "修改请求失败");
                break;
        }
    }

    /**
     * 筛选地址
     */
    private void selectAddress()
    {
        // The picker is built and wired once, then reused. Later taps only show it again, keeping
        // its listener.
        if (cityPicker != null)
        {
            cityPicker.show();
        } else
        {
            // Starts on Beijing, Beijing, Dongcheng, with non-cyclic wheels at all three levels
            // and eight visible items.
            cityPicker = new CityPickerView.Builder(this)
                    //设置文字大小
                    .textSize(16)
                    //设置title名字
                    .title("地址选择")
                    //设置pop背景颜色
                    .backgroundPop(0xa0000000)
                    //设置title背景颜色
                    .titleBackgroundColor("#fdfdfd")
                    //设置title字体颜色
                    .titleTextColor("#000000")
                    // 设置背景pop背景颜色
                    .backgroundPop(0xa0000000)
                    //确定按钮字体颜色
                    .confirTextColor("#169DF4")
                    //取消按钮字体颜色
                    .cancelTextColor("#169DF4")
                    //省份条目
                    .province("北京市")
                    //城市条目
                    .city("北京市")
                    //县级条目
                    .district("东城区")
                    //设置条目上下间隔
                    .itemPadding(1)
                    //可见条目数
                    .visibleItemsCount(8)
                    //条目字体颜色
                    .textColor(Color.parseColor("#000000"))
                    //省份 禁止循环
                    .provinceCyclic(false)
                    //城市 禁止循环
                    .cityCyclic(false)
                    //地方 禁止循环
                    .districtCyclic(false)
                    //是否只显示省份和城市
                    .onlyShowProvinceAndCity(false)
                    .build();
            cityPicker.show();

            // Registered only when the picker is first built, and it stays attached for every
            // later show.
            cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener()
            {
                // The three names are joined with no separator. For example, 北京市 + 北京市 + 东城区 gives
                // 北京市北京市东城区, which is stored in region and displayed.
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district)
                {
                    //选择完成后, 此处地址获取
                     region = province.getName() + city.getName() + district.getName();

                    //设置显示
                    tvNewAddressAddress1.setText(region);
                    //隐藏
                    cityPicker.hide();
                    //设置button可点
                    tvNewAddressAddress1Click.setClickable(true);
                }

                @Override
                public void onCancel()
                {
                    // Cancelling leaves region and the displayed text unchanged and re-enables the
                    // second click target.
                    cityPicker.hide();
                    //设置button可点
                    tvNewAddressAddress1Click.setClickable(true);
                }
            });
        }
    }
}
