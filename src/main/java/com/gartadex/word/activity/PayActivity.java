/*
 * Shows the VIP purchase screen: a fixed list of six feature tiles and a pay button that opens a
 * bottom sheet for choosing WeChat or Alipay. Confirming the sheet first requests an order from
 * the server. The channel held in type then decides the next step: for WeChat the returned data
 * becomes a PayReq, and for Alipay a second order request feeds a PayTask on a background thread.
 * The Alipay result comes back through mHandler on the main thread, which calls getVipData; that
 * query stores "1" or "0" under pay_status and closes the screen.
 */
package com.gartadex.word.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.word.R;
import com.gartadex.word.beans.PayBean;
import com.gartadex.word.beans.WxBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.MathUtils;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;
import com.gartadex.word.utils.dialog.PopUpDialog;
import com.gartadex.word.utils.payutils.PayResult;

import java.util.ArrayList;
import java.util.Map;

public class PayActivity extends BaseActivity {
    @BindView(R.id.iv_nav_back)
    ImageView ivNavBack;
    @BindView(R.id.tv_nav_title)
    TextView tvNavTitle;
    @BindView(R.id.tv_nav_right)
    TextView tvNavRight;
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private RecyclerAdapter<PayBean> payBeanRecyclerAdapter;
    /**
     * Created and registered in onBaseCreate; only the WeChat branch uses it, to send the PayReq.
     */
    private IWXAPI wxApi;

    /**
     * Payment channel chosen in the sheet: 1 selects WeChat and is the default, 2 selects Alipay.
     * It is read when the order request returns, not when OK is tapped.
     */
    private int type = 1;
    @BindView(R.id.old_price)
    TextView oldPrice;

    public static void startActivity(Context ctx) {
        Intent it = new Intent(ctx, PayActivity.class);
        ctx.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        setBackTitle("支付");
        // The client is created and registered with the same app id before any sendReq, so the
        // WeChat app can accept requests from it.
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        ivNavBack.setImageResource(R.drawable.back_black_icon);
        tvNavTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        layoutTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        tvNavRight.setVisibility(View.VISIBLE);
        tvNavRight.setText("购买须知");
        tvNavRight.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        // setFlags replaces all of the paint's existing flags, so anti-aliasing is set again
        // alongside the strike-through that crosses out the old price.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvNavRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayProtocolActivity.Companion.startActivity(mContext);
            }
        });
        // payBeanArrayList is filled by a field initializer, so it is already non-null here even
        // though it is declared further down. Each row shows the bean's name and loads its
        // drawable id through Glide.
        payBeanRecyclerAdapter = new RecyclerAdapter<PayBean>(payBeanArrayList) {
            @Override
            protected void bindData(RecyclerViewHolder holder, PayBean itemData, int position) {

                ImageView iv = holder.findViewById(R.id.item_img);
                holder.setText(R.id.item_tv, itemData.getName());
                Glide.with(mContext).load(itemData.getImg())
                        .into(iv);

            }

            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adapter_pay;
            }
        };
        RecyUtils.setRyLaSpanCount(recyclerView, mContext, 3);
        recyclerView.setAdapter(payBeanRecyclerAdapter);
        // Runs after the adapter is assigned because initData ends by notifying it; calling it
        // earlier would hit a null adapter.
        initData();
    }


    /**
     * Queries VIP status keyed by MathUtils.getBlueId, even when the order was keyed by phone. A
     * non-empty data string is stored as "1"; an empty or null one is stored as "0". finish is
     * reached only through onRequestSuccess.
     */
    public void getVipData() {
        String id = MathUtils.getBlueId(mContext);
        Api api = new Api(mContext);
        api.setRedirect(false);
        api.getAllVip(id, new IBaseRequestImp<BaseBack>() {
            @Override
            public void onRequestSuccess(BaseBack datas) {
                if (!TextUtils.isEmpty(datas.getData())) {
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
                } else {
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "0");
                }
                finish();
            }
        });
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }


    /**
     * Parallel arrays: entry i of nameArr pairs with entry i of imgArr. initData loops over
     * nameArr's length, so imgArr must be at least as long or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] nameArr = {"文档编辑", "简历模板", "文章干货", "视频教学", "格式导出", "实例讲解",};
    private int[] imgArr = {R.drawable.buy_ico1, R.drawable.buy_ico2, R.drawable.buy_ico3,
            R.drawable.buy_ico4, R.drawable.buy_ico5, R.drawable.buy_ico6};

    private ArrayList<PayBean> payBeanArrayList = new ArrayList<>();

    /**
     * Builds one PayBean per array entry; a second call would append another six beans.
     */
    private void initData() {
        for (int i = 0; i < nameArr.length; i++) {
            PayBean bean = new PayBean();
            bean.setImg(imgArr[i]);
            bean.setName(nameArr[i]);
            payBeanArrayList.add(bean);
        }
        payBeanRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }


    //支付宝支付成功状态码
    private String REQUEST_STATUS = "9000";

    private final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
    private final String APPID = "YOUR_ALIPAY_APP_ID";
    @OnClick(R.id.to_pay_click)
    public void onViewClicked() {
        // Each tap builds and shows a new bottom dialog. The row listeners below capture its two
        // check boxes, so tapping a row checks one box and clears the other.
        Dialog dialog = PopUpDialog.btmMatchLog(mContext, R.layout.sel_pay, Gravity.BOTTOM);
        dialog.show();
        CheckBox wx_check = dialog.findViewById(R.id.wx_check);
        CheckBox zfb_check = dialog.findViewById(R.id.zfb_check);
        dialog.findViewById(R.id.zfb_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wx_check.setChecked(false);
                zfb_check.setChecked(true);
                type = 2;
            }
        });
        dialog.findViewById(R.id.wx_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wx_check.setChecked(true);
                zfb_check.setChecked(false);
                type = 1;
            }
        });
        dialog.findViewById(R.id.ok_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String requestId = "";
                // The order is keyed by the saved phone number when an apptoken is stored, and by
                // the getBlueId value otherwise.
                if (TextUtils.isEmpty(SPUtil.getString(mContext, "apptoken", "apptoken_key"))) {
                    requestId = MathUtils.getBlueId(mContext);
                } else {
                    requestId = SPUtil.getString(mContext, "phone", "phone_key");
                }
                // requestId is assigned twice, so it is not effectively final; the anonymous
                // callback can only capture this final copy.
                final String temRequestId = requestId;
                // Every order sends the fixed amount "29.9" and subject. Both channels start with
                // this request, and for WeChat its data is the whole payment payload.
                new Api(mContext).setNotLoginVip(requestId, "29.9", "WordVIP购买", new IBaseRequestImp<BaseBack>() {
                    @Override
                    public void onRequestSuccess(BaseBack datas) {
                        if (type == 1) {
                            PayReq req = new PayReq();
                            // data is parsed as JSON into WxBean, whose values fill the PayReq
                            // field by field; packageValue is the one constant.
                            WxBean wxBean = new Gson().fromJson(datas.getData(), WxBean.class);
                            req.appId = wxBean.getAppid();
                            req.partnerId = wxBean.getPartnerid();
                            req.prepayId = wxBean.getPrepayid();
                            req.nonceStr = wxBean.getNoncestr();
                            req.timeStamp = wxBean.getTimestamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign = wxBean.getSign();
                            // 调起微信支付
                            wxApi.sendReq(req);
                            // The screen closes right after the request is handed to WeChat; this
                            // activity has no code that receives the WeChat result.
                            finish();
                        } else {
                            // Alipay needs a second request, whose data is the order string passed
                            // to payV2. The data from the first request is not used on this
                            // branch.
                            new Api(mContext).setZfbPay(temRequestId, "29.9", "WordVIP购买", new IBaseRequestImp<BaseBack>() {
                                @Override
                                public void onRequestSuccess(BaseBack datas) {

                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // payV2 blocks until the Alipay flow ends, so it runs
                                            // on its own thread. Its result map goes back as a
                                            // message with what 1, because views may only be
                                            // touched on the main thread.
                                            PayTask alipay = new PayTask(PayActivity.this);
                                            Map<String, String> result = alipay.payV2(datas.getData(), true);
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }
                            });
                        }
                        // Reached on both channels once the first request succeeds, before any
                        // Alipay result arrives.
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Built without a Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                // resultStatus 为9000代表支付成功
                if (TextUtils.equals(resultStatus, REQUEST_STATUS)) {
                    ToastUtil.showShort(mContext, "支付成功");
                    // Both outcomes query the server for VIP status, so the stored pay_status
                    // reflects the server's answer rather than the SDK status code. Only the toast
                    // differs.
                    getVipData();

                } else {
                    ToastUtil.showShort(mContext, "支付失败");
                    getVipData();
                }
            }
        }

        ;
    };

}
