/*
 * Cocos2d-x game activity that implements the game's InterfaceSDKCom bridge on top of WGPlatform
 * login, Unipay payments, the FastSdk channel and ReYun analytics. onCreate sets these up once
 * through initSdks, and each lifecycle callback forwards to WGPlatform, FastSdk and the Unipay
 * service binding. Login results land in the shared MsdkCallback, whose LoginRet and PersonInfo
 * feed getUserinfo and asynPay, while mPlatform records whether QQ or WeChat is in use. asynPay
 * stores the Lua callback and function id in fields, and whichever payment result arrives later
 * reports through them, so only the most recent request is answered.
 */
package com.tencent.tmgp.rxqzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.douzi.common.Common;
import com.douzi.common.ILuaCallback;
import com.douzi.common.InitInfo;
import com.douzi.common.InterfaceSDKCom;
import com.douzi.common.SDKCom;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.reyun.sdk.ReYun;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.tools.Logger;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONException;
import org.json.JSONObject;

public class Wuxia extends Cocos2dxActivity implements InterfaceSDKCom 
{
	public static int mPlatform = 0;	// 当前登陆的平台(1:qq登陆,2:wx登陆)
	
	static {
		// Both native libraries load when the class is loaded, before any activity method runs.
		System.loadLibrary("NativeRQD"); 
		System.loadLibrary("game");
	}
	
	public Wuxia()
	{
		
	}

	private final String qqAppID = "YOUR_QQ_APP_ID";
	private final String qqAppKey = "YOUR_QQ_APP_KEY";
	private final String wxAppID = "YOUR_WX_APP_ID";
	private final String wxAppKey = "YOUR_WX_APP_KEY";
	private final String reYunID = "YOUR_REYUN_APP_KEY";
	/**
	 * Only the first entry is used. It becomes reYunChannelID, which goes to SDKCom, ReYun, the
	 * session JSON and the channel payment extra info.
	 */
	private final String[] CHANNELID = new String[]{"rxqz_msdk","rxqz_gdtone"};
	private final String reYunChannelID = CHANNELID[0];
	private ILuaCallback mCallback; 	// 回调的lua函数
	/**
	 * Paired with mCallback; both are overwritten by each asynPay call and read by every payment
	 * result callback.
	 */
	private int mLuaFuncId;

	/**
	 * Epoch seconds of the last onPause. It is 0 until the first pause, which makes onResume skip
	 * the expiry check.
	 */
	private long mPauseTime;
	
	private UnipayPlugAPI unipayAPI = null;
	/**
	 * Created when the activity object is built, so initSdks can register it as the WGPlatform
	 * observer.
	 */
	protected MsdkCallback mMsdkCallback = new MsdkCallback(this);

	@Override
	protected void onStart() 
	{
		super.onStart();
		// Rebinds the Unipay service each time the activity becomes visible; onStop unbinds it.
		unipayAPI.bindUnipayService();
		FastSdk.getChannelInterface().onStart(this);
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		unipayAPI.unbindUnipayService();
		// When the whole app has left the foreground, isActive is cleared so the next onResume
		// restarts the ReYun heartbeat.
		if (!ReYun.isAppOnForeground())
	    {
	    	isActive = false;
	    }
		FastSdk.getChannelInterface().onStop(this);
	}

	@Override
	public void sdkInit(InitInfo initInfo) 
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		PSNetwork.init(this);
		PSNative.init(this);

		super.onCreate(savedInstanceState);

		// SDK初始化
		if (WGPlatform.IsDifferentActivity(this)) {
			// A duplicate game activity finishes at once without initializing any SDK.
			Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			this.finish();
		} else {
			initSdks();
			
			// 公共部分初始化
			SDKCom.init(this);
    		// The same channel id is given to the shared SDKCom layer and to ReYun below.
    		SDKCom.mChannelId = reYunChannelID;
    		
    		
    		// A ReYun failure is only printed, so start-up continues without it.
    		try 
    		{
				ReYun.initWithKeyAndChannelId(
				        		this.getApplicationContext(), reYunID, reYunChannelID);
			} 
    		catch (Exception e) 
    		{
				e.printStackTrace();
			}
		}
		
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		WGPlatform.onDestory(this);
		FastSdk.getChannelInterface().onDestroy(this);
	}

	public void initSdks() 
	{
		// The order is: initialize WGPlatform, register its observers, handle the launch intent,
		// then create and bind Unipay, and last start FastSdk with the payment callback. The
		// offerId reuses the QQ app id, as asynPay does with setOfferId.
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = qqAppID;
		baseInfo.qqAppKey = qqAppKey;
		baseInfo.wxAppId = wxAppID;
		baseInfo.wxAppKey = wxAppKey;
		baseInfo.offerId = qqAppID;
		WGPlatform.Initialized(this, baseInfo);
		// 开启全部权限
		WGPlatform.WGSetPermission(16777215);
		// Both observers are registered before the launch intent is handled below.
		WGPlatform.WGSetObserver(mMsdkCallback);
		WGPlatform.WGSetSaveUpdateObserver(new SaveUpdateWuxiaObserver());

		// The launch intent is handled here and again in the branch that runs; the two branches
		// differ only in their log text.
		WGPlatform.handleCallback(this.getIntent());
		if (WGPlatform.wakeUpFromHall(this.getIntent())) {
			Logger.d("LoginPlatform is Hall");
			Logger.d(this.getIntent());
			WGPlatform.handleCallback(this.getIntent());
		} else {
			Logger.d("LoginPlatform is not Hall");
			Logger.d(this.getIntent());
			WGPlatform.handleCallback(this.getIntent());
		}
		
		unipayAPI = new UnipayPlugAPI(this);
        unipayAPI.setCallBack(unipayStubCallBack);
        unipayAPI.bindUnipayService();
        
        FastSdk.init(this);
		FastSdk.getChannelInterface().onCreate(this);
		
		InitCallback initCallback = new InitCallback() {
			@Override
			public void onInitSuccess(String callBackInfo) {
				// 渠道SDK初始化成功后回调
			}

			@Override
			public void onInitFail(String callBackInfo) {
				// 渠道SDK初始化失败后回调
			}
		};
		
		// Results of the channel payment path. Lua gets the plain string "0" or "1" here, not the
		// JSON that the Unipay stub sends.
		PayCallback payCallback = new PayCallback() {

			@Override
			public void onSuccess(String info) {
				Log.e("WuXia","success");
				// 成功
				mCallback.callback(Wuxia.this, mLuaFuncId, String.format("%d", 0));
			}

			@Override
			public void onFail(String info) {
				Log.e("WuXia","fail");
				// 失败
				mCallback.callback(Wuxia.this, mLuaFuncId, String.format("%d", 1));
			}
		};
		
		FastSdk.getChannelInterface().applicationInit(Wuxia.this, initCallback, payCallback);
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// Intents delivered to the running activity are passed to WGPlatform as well.
		WGPlatform.handleCallback(intent);
	}

	/**
	 * Tracks whether the ReYun heartbeat is considered running. onStop clears it when the app goes
	 * to the background.
	 */
	private boolean isActive = true;
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		WGPlatform.onResume();

		// Expiry is 30 minutes in seconds. Example: paused at 1000, resumed at 2900 gives 1900 >
		// 1800. The login flag is then cleared, the waiting dialog shown and a relogin with stored
		// credentials started. MsdkCallback is told to return the game to its login scene on the
		// result.
		if(0 != mPauseTime)
		{
			if(System.currentTimeMillis()/1000 - mPauseTime > 30*60)
			{
				mMsdkCallback.setLogined(false);
				mMsdkCallback.startWaiting();
				// 使用本地票据重新登陆
				WGPlatform.WGLoginWithLocalInfo();
				mMsdkCallback.setBackLogoScene(true);
			}
		}
		
		if (!isActive) {
			ReYun.startHeartBeat(getApplicationContext());
		    isActive = true;
		}
		FastSdk.getChannelInterface().onResume(this);
	}
	
	@Override
	public void onRestart() 
	{
	    super.onRestart();
	    FastSdk.getChannelInterface().onRestart(this);
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		WGPlatform.onPause();
		// Stored in seconds, the unit onResume compares against.
		mPauseTime = System.currentTimeMillis()/1000;
		Logger.d("MsdkStat", "pause begin: " + String.valueOf(mPauseTime));
		FastSdk.getChannelInterface().onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
        FastSdk.getChannelInterface().onActivityResult(this, requestCode, resultCode, data);
    }
    
	@Override
	public int isLogined() 
	{
		// The game side receives 1 or 0 instead of a boolean.
		return mMsdkCallback.isLogined() ? 1 : 0;
	}

	@Override
	public HashMap<String, String> getUserinfo() 
	{
		// The map holds uin (the open id), sessionId (a JSON string with openid, pfkey, pf,
		// channelid, deviceid and per-platform pfid and tokens) and, once a profile is known,
		// nickname.
		HashMap<String, String> userinfo = new HashMap<String, String>();
		JSONObject innerObject = new JSONObject();
		
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        
        try 
        {	
			LoginRet loginRet = mMsdkCallback.getLoginRet();
			
			userinfo.put("uin", loginRet.open_id);
			innerObject.put("openid", loginRet.open_id);
			innerObject.put("pfkey", loginRet.pf_key);
			innerObject.put("pf", loginRet.pf);
			innerObject.put("channelid", reYunChannelID);
			innerObject.put("deviceid", tm.getDeviceId());
			// QQ sends token types 1 and 2 as access and pay tokens; WeChat sends type 3 with an
			// empty pay token. Any other mPlatform value omits pfid and both tokens.
			if(ePlatformType.eQQLOGIN == mPlatform)
			{
				innerObject.put("pfid", String.valueOf(EPlatform.ePlatform_QQ.val()));
				innerObject.put("accesstoken", loginRet.getTokenByType(1));
				innerObject.put("pay_token", loginRet.getTokenByType(2));
			}
			else if(ePlatformType.eWXLOGIN == mPlatform)
			{
				innerObject.put("pfid", String.valueOf(EPlatform.ePlatform_Weixin.val()));
				innerObject.put("accesstoken", loginRet.getTokenByType(3));
				innerObject.put("pay_token", "");
			}
			userinfo.put("sessionId", innerObject.toString());
		} 
        catch (JSONException e) 
        {
			e.printStackTrace();
		}
        
        PersonInfo person = mMsdkCallback.getPersonInfo();
        if(person != null)
        {
        	userinfo.put("nickname", person.nickName);
        }
		
		return userinfo;
	}

	@Override
	public void userLogin(int entry) 
	{
			// Any entry other than eWXLOGIN logs in with QQ, but mPlatform keeps the raw entry
			// until a successful login overwrites it in MsdkCallback.
			mPlatform = entry;
			if(ePlatformType.eWXLOGIN == entry)
			{
				WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
			}
			else 
			{
				WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
			}
	}

	@Override
	public void showToolBar() 
	{
		
	}

	@Override
	public void hideToolBar() 
	{
		
	}

	@Override
	public void userFeedback() 
	{
		
	}

	@Override
	public void enterPlatform() 
	{
        // Only a successful logout clears the flag and tells the game it is logged out.
        if (WGPlatform.WGLogout()) 
        {
			mMsdkCallback.setLogined(false);
			SDKCom.postNotice("SDK_NOT_LOGINED");
        } 
	}

	@Override
	public void enterBBS() 
	{
		
	}

	@Override
	public void onGamePause(int nHaoGames) {
		
	}
	
	@Override
	public void onGameExit(int nHaoGames) {
		tipDlg();
	}

	/**
	 * Asks whether to quit. Yes runs the channel's exit, and the activity finishes on its
	 * onExitSuccess.
	 */
	private void tipDlg() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(Wuxia.this)
						.setMessage("确定退出游戏吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								FastSdk.getChannelInterface().exit(Wuxia.this, null, new ExitCallback() {
									@Override
									public void onExitSuccess(String info) {
										finish();
									}
								});
							}
						})
						.setNegativeButton("取消", null)
						.show();
			}
		});
	}
	
    /**
     * Each callback starts again from -100, which a result combination not matched below sends.
     */
    private int retCode = -100;
    
	IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub()
	{
        /**
        *********************************************************
        ** 功能描述：<br/>
        ** - 支付结果回调<br/> 
        ** 参数说明：<br/> 
        ** - int resultCode  返回码，0为支付流程正常<br/> 
        ** - int payChannel  支付渠道<br/> 
        ** - int payState    支付状态，0为成功<br/> 
        ** - int providerState 发货结果，0为成功<br/> 
        ** - int saveNum 支付数量<br/> 
        ** - String resultMsg 支付结果的描述<br/> 
        ** - String extendInfo 扩展信息<br/> 
        *********************************************************
        */
        @Override
        public void UnipayCallBack(int resultCode, int payChannel,
                int payState, int providerState, int saveNum, String resultMsg, String extendInfo)
                throws RemoteException 
        {
        	Log.e("UnipayPlugAPI","UnipayCallBack \n\nresultCode = " + resultCode + "\npayChannel = " + payChannel + "\npayState = " + payState + "\nproviderState = " + providerState+"\nsaveType = "+extendInfo);
            // Reset per callback, so a result not matched below reports -100.
            retCode = -100;
            // Mapping: resultCode 0 with payState 0 gives 0 when delivery succeeded and 2 when it
            // failed. payState 1 gives 4, and payState -1 or 2 gives 1. resultCode -1 or -2 gives
            // 3, and resultCode 2 gives 4.
            switch(resultCode){
                case 0:
                	switch(payState){
            		case 0:
            			//支付流程成功
            			switch(providerState){
                			case 0:
                				//购买成功
                				retCode = 0;
                				break;
                			case -1:
                				//支付成功，发货失败
                				retCode = 2;
                				break;
                		}
            			break;
            		case 1:
            			//用户中途取消支付流程
            			retCode = 4;
            			break;
            		case -1:    
            		case 2:
            			//支付流程失败
            			retCode = 1;
            			break;
                	}
                	break;
            	case -1:
            		Log.d("WuXia","支付流程失败");
            		retCode = 3;
            		break;
            	case -2:
            		Log.d("WuXia","初始化错误");
            		retCode = 3;
            		break;
            	case 2:
            		retCode = 4;
                    break;
            	default:
            		Log.d("WuXia","参数错误，请重试");
            		break;
		    }
		    
		    // Lua receives JSON such as {"retCode":0,"payChannel":8}.
		    JSONObject jsb = new JSONObject();
		    try {
		    	jsb.put("retCode", retCode);
		    	jsb.put("payChannel", payChannel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mCallback.callback(Wuxia.this, mLuaFuncId, jsb.toString());
		}
		
		/**
         *********************************************************
         *  功能描述：<br/>
         *  - 需要重新登录授权时回调，使用当前平台重新登录<br/> 
         ********************************************************* 
         */
        @Override
        public void UnipayNeedLogin() throws RemoteException 
        {
        	// mPlatform 0 means no login platform was chosen yet, so no relogin is started.
        	if(0 != mPlatform)
        	{
        		userLogin(mPlatform);
        	}
        }
		
        // Maps a payment channel code to a display name; unknown codes give the name of ReYun's
        // UNIONPAY payment type.
        private  String getPayType(int payChannel){
        	String payType=null;

        	switch (payChannel) {
    		case 1:
    		case 3:
    			payType="银行卡快捷支付";
    			break;
    		case 4:
    			payType="Q卡渠道";
    			break;
    		case 5:
    			payType="手机充值卡渠道";
    			break;
    		case 7:
    			payType="元宝渠道";
    			break;
    		case 8:
    			payType="微信支付渠道";
    			break;
    		case 11:
    			payType="QbQ点";
    			break;
    		default:
    			payType=ReYun.PaymentType.UNIONPAY.name();
    			break;
    		}
    	  	return payType;
    	  }
	};
	
	@Override
    public void asynPay(HashMap<String, String> payInfo, int luaFuncId, ILuaCallback callback) 
	{
		mCallback = callback;
		mLuaFuncId = luaFuncId;
		
		// Boolean.valueOf is true only for "true" in any letter case, so a missing key takes the
		// Unipay branch.
		if(Boolean.valueOf(payInfo.get("bHoolPay")))
		{
			Log.e("WuXia","HoolPay");    
			StringBuffer extInfo = new StringBuffer();
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			
			// The extra info has the form orderId|channelId|deviceId.
			extInfo.append(payInfo.get("orderId")).append("|")
					.append(reYunChannelID).append("|")
					.append(tm.getDeviceId());

			FastSdk.getChannelInterface().pay(this, 
					payInfo.get("accId"),
					payInfo.get("productName"),
					Integer.parseInt(payInfo.get("price")) * 100,
                    extInfo.toString());
		}
		else
		{
			Log.e("WuXia","UniPay");
	        unipayAPI.setOfferId(qqAppID);
	        unipayAPI.setEnv("release");
	        unipayAPI.setLogEnable(true);
	        
	        LoginRet loginRet = mMsdkCallback.getLoginRet();
	        String openId = loginRet.open_id;
	        String openKey = "";
	        String sessionId = "";
	        String sessionType = "";
	        
	        // The token and session names depend on the platform. An unknown platform leaves all
	        // three as empty strings.
	        if(ePlatformType.eQQLOGIN == mPlatform)
	        {
	        	openKey = loginRet.getTokenByType(2);		//获取token及相关信息
	        	sessionId = "openid";
	        	sessionType = "kp_actoken";
	        }
	        else if(ePlatformType.eWXLOGIN == mPlatform)
	        {
	        	openKey = loginRet.getTokenByType(3);		//获取token及相关信息
	        	sessionId = "hy_gameid";
	        	sessionType = "wc_actoken";
	        }
	        
	        String zoneId = "1";
	        String pf = loginRet.pf;												//获取pf信息
	        String pfKey = loginRet.pf_key;

	        String appMode = "common";													//账户类型

	        // 购买数量
	        String saveValue = payInfo.get("coins");
	        Log.d("WuXia", payInfo.get("isMonthCard"));
	        // A month card purchase replaces the requested coin count with the fixed value "250".
	        if(payInfo.get("isMonthCard").equals("true")) //是月卡
	        	saveValue = "250";
	        boolean isCanChange = false;

	        // 游戏币图片
	        int buyCoinsWithGiftResId = R.drawable.sample_yuanbao;
	        // The coin image is encoded as PNG at quality 100 and handed to Unipay as bytes.
	        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),buyCoinsWithGiftResId);
	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
	        byte[] byteArray = stream.toByteArray();
	        
			try 
			{
				unipayAPI.SaveGameCoinsWithNum(openId, openKey, 
						sessionId, sessionType, zoneId, 
						pf, pfKey, appMode, saveValue, 
						isCanChange, byteArray);
			} 
			catch (RemoteException e) 
			{
				// A RemoteException is only printed, and no Lua callback follows for this request.
				e.printStackTrace();
			}
			
		}
	}

	@Override
	public HashMap<String, String> parseOrder(HashMap<String, String> payInfo) 
	{
		String oId = payInfo.get("orderId");
		// A missing or blank order id is replaced by a new serial. The caller's map is changed in
		// place and returned.
		if (oId == null || oId.trim().equals("")) 
		{
			oId = Common.makeSerial();
			payInfo.put("orderId", oId);
		}
		return payInfo;
	}

	@Override
	public void submitExtData(HashMap<String, String> dataInfo) 
	{
		String accountId = dataInfo.get("roleId");
		String accountType = ReYun.AccountType.QQ.name();
		// Integer.valueOf throws on a missing or non-numeric roleLevel or gender.
		int level = Integer.valueOf(dataInfo.get("roleLevel"));
		ReYun.Gender gender = ReYun.Gender.M;
		// 性别(0为男、1为女)
		if(Integer.valueOf(dataInfo.get("gender")) == 1)
		{
			gender = ReYun.Gender.F;
		}
		// Age is always reported as -1.
		int age = -1;
		String serverName = dataInfo.get("zoneId");
		// 微信登陆
		if(ePlatformType.eWXLOGIN == mPlatform)
		{
			accountType = ReYun.AccountType.WECHAT.name();
		}
		boolean bNewUser = Boolean.parseBoolean(dataInfo.get("isNewUser"));
		// New users are registered with ReYun using account type, gender and age. Returning users
		// are logged in with their level instead.
		if(bNewUser)
		{
			ReYun.setRegisterWithAccountID(accountId, accountType, 
					gender, age, serverName);
		}
		else
		{
			ReYun.setLoginWithAccountID(accountId, 
					level, serverName);
		}
	}

	@Override
	public Activity getActivity() 
	{
		return this;
	}

	@Override
	public void onLogout() 
	{
		//游戏登出
        WGPlatform.WGLogout();
		// Unlike enterPlatform, this clears the flag whatever WGLogout returns and posts no
		// notice.
		mMsdkCallback.setLogined(false);
	}

	@Override
	public int getIcon() 
	{
		return R.drawable.icon;
	}
}
