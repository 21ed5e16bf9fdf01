/*
 * Handles WeChat payment results sent to this activity. It shows a success or failure toast, then
 * asks the server for the user's VIP records, stores a pay status flag and closes. The WeChat API
 * handle is created in onBaseCreate and reused in onNewIntent, so onBaseCreate must run first.
 * onResp posts code 1 or 2 to mHandler, which shows the toast and calls getVipData on the main
 * thread.
 */
package com.gartadex.word.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.word.R;
import com.gartadex.word.activity.BaseActivity;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.MathUtils;

public class WXPayEntryActivity extends	BaseActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest WeChat
		// callback rather than the one that first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	@Override
	public int getLayoutId() {
		return R.layout.pay_result;
	}

	@Override
	public View getTitleView() {
		return null;
	}
	
	
	Handler mHandler = new Handler()
	{
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both outcomes still query the server; any other message code closes the activity
			// without querying.
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "支付成功",Toast.LENGTH_SHORT).show();
				getVipData();
				break;
				
			case 2:
				Toast.makeText(mContext, "支付失败",Toast.LENGTH_SHORT).show();
				getVipData();
				break;

			default:
				finish();
				break;
			}
		};
	};
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Only an errCode of 0 counts as success; any nonzero code is reported as a failure.
			if (baseResp.errCode == 0) {
				mHandler.sendEmptyMessage(1);
			}else{
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		//重要：需要显示的activity必须实现IWXAPIEventHandler接口
		api =  WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	public void getVipData()
	{
		String blueId = MathUtils.getBlueId(mContext);
		Api apiUtils = new Api(mContext);
		apiUtils.setRedirect(false);
		apiUtils.getAllVip(blueId, new IBaseRequestImp<BaseBack>() {
			@Override
			public void onRequestSuccess(BaseBack back) {
				// Any non-empty data string saves "1" and null or empty saves "0"; the activity
				// closes only inside this success callback.
				if(!TextUtils.isEmpty(back.getData()))
				{
					SPUtil.save(mContext, "pay_status", "pay_status_key", "1");
				}else{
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

}
