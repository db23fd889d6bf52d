/*
 * Receives WGPlatform login and relation results and keeps the session state that Wuxia reads: the
 * last successful LoginRet, the player's PersonInfo and a logged-in flag. A successful QQ or
 * WeChat login records the platform in Wuxia.mPlatform and asks WGPlatform for the player's own
 * profile. That answer arrives in OnRelationNotify, which fills personInfo. startWaiting and
 * stopWaiting manage the progress dialog shown while a login with stored credentials runs. If
 * setBackLogoScene(true) was called before a login attempt, the next login result posts
 * SDK_NOT_LOGINED to the game and clears the request.
 */
package com.tencent.tmgp.rxqzone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.douzi.common.SDKCom;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;

public class MsdkCallback implements WGPlatformObserver {
    
    protected Activity mActivity = null;
    protected PersonInfo personInfo = null;
    
    private ProgressDialog mAutoLoginWaitingDlg; // 自动登陆的等待框

    public MsdkCallback(Activity activity) {
        this.mActivity = activity;
    }

    
    /**
     * Set only on a successful login while no profile is cached. It stays null until then. It
     * keeps its value after logout, because setLogined(false) clears only personInfo.
     */
    private LoginRet loginRet = null;
    
    public LoginRet getLoginRet()
    {
    	return this.loginRet;
    }
    
    /**
     * Set true by any relation result, whatever its flag. Set false by setLogined(false) and by
     * the network-error and cancel login results. A successful login alone does not set it.
     */
    private boolean bLogin = false;
    
    //是否回到登录游戏场景
    private boolean bBackLogoScene = false;
    public void setBackLogoScene(boolean bBackLogo)
    {
   		bBackLogoScene = bBackLogo;
    }
    
    /**
     * Logging out also drops the cached profile, so getPersonInfo returns null until a new
     * relation result arrives.
     */
    public void setLogined(boolean isLogin)
    {
    	Log.d("WuXia","=============================== " + String.valueOf(isLogin));
    	bLogin = isLogin;
    	if(!isLogin)
    	{
    		personInfo = null;
    	}
    }
    
    public boolean isLogined()
    {
    	return bLogin;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    @Override
    public void OnFeedbackNotify(int flag, String desc) {

    }

    @Override
    public void OnLocationNotify(RelationRet ret) {

    }

    @Override
    public void OnLoginNotify(LoginRet loginRet) 
    {
    	Logger.d("called");
        Logger.d("ret.flag" + loginRet.flag);
        // 登录结果返回码
        switch (loginRet.flag) {
    	case -2:
    	case -1:
    		stopWaiting();
    		break;
    	case 2000:
    		Toast.makeText(mActivity, "请安装微信", Toast.LENGTH_LONG).show();
    		break;
    	case 1003:
    		Toast.makeText(mActivity, "请检查您的网络", Toast.LENGTH_LONG).show();
    		bLogin = false;
    		break;
    	case 2002:
    		Toast.makeText(mActivity, "用户取消登录", Toast.LENGTH_LONG).show();
    		bLogin = false;
    		break;
    	case 2001:
    	case 2004:
    		Logger.d(loginRet.desc);
    		break;
    	case 0:
    		toastCallbackInfo(loginRet.platform,"登录",loginRet.flag,loginRet.desc); 
    		if(loginRet.platform == EPlatform.ePlatform_QQ.val())
    		{
    			Wuxia.mPlatform = ePlatformType.eQQLOGIN;
    			WGPlatform.WGQueryQQMyInfo();
    			Log.e("WuXia", "QQ");
    		}
    		else if(loginRet.platform == EPlatform.ePlatform_Weixin.val())
    		{
    			Wuxia.mPlatform = ePlatformType.eWXLOGIN;
        		WGPlatform.WGQueryWXMyInfo();
    		}
    		
    		// The result is stored only while no profile is cached. A repeated success after the
    		// profile arrived leaves loginRet and the dialog as they were.
    		if (personInfo == null)
    		{
    			this.loginRet = loginRet;
    			//登录成功，保存登录信息
    			stopWaiting();
    		}
			break;
		default:
			break;
    	}

        // Runs after every flag, including failures, so a relogin started from Wuxia.onResume
        // sends the game back to its login scene whatever the outcome.
        if(bBackLogoScene && mActivity != null )
        {
        	//返回到游戏登录场景
        	SDKCom.postNotice("SDK_NOT_LOGINED");
    		bBackLogoScene = false;
    		Logger.d("=====================bBackLogoScene========================");
        }
    }

    @Override
    public void OnRelationNotify(RelationRet relationRet) {

    	// Any relation result, even a failed one, marks the session logged in.
    	bLogin = true;

        switch (relationRet.flag) {
        case 0:
        	// Only the first returned person is kept.
        	personInfo = relationRet.persons.get(0);
            break;
        default:
            break;
        }
    }

    public PersonInfo getPersonInfo()
    {
    	return personInfo;
    }
    
    @Override
    public void OnShareNotify(ShareRet ret) {

    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {

    }

    @Override
    public void OnLocationGotNotify(LocationRet ret) {

    }


    /**
     * Picks the welcome text by platform; a platform other than QQ, WeChat or the QQ hall gives a
     * toast with empty text.
     */
    private void toastCallbackInfo(int platform, String btnName, int flag,
            String desc) {
    	String tips = "";
        if (platform == EPlatform.ePlatform_QQ.val()) {
        	tips = "欢迎使用QQ游戏中心登录";
        } else if (platform == EPlatform.ePlatform_Weixin.val()) {
        	tips = "欢迎使用微信登录";
        } else if (platform == EPlatform.ePlatform_QQHall.val()) {
        	tips = "游戏大厅";
        }
        Toast.makeText(mActivity, tips, Toast.LENGTH_LONG).show();
    }

    public void startWaiting() {
        Logger.d("startWaiting");
        // Closes a dialog that is still showing first, so repeated calls do not stack dialogs.
        stopWaiting();
        mAutoLoginWaitingDlg = new ProgressDialog(mActivity);
        mAutoLoginWaitingDlg.setMessage("登录中...");
        mAutoLoginWaitingDlg.show();
    }

    public void stopWaiting() {
        Logger.d("stopWaiting");
        if (mAutoLoginWaitingDlg != null) {
            if (mAutoLoginWaitingDlg.isShowing()) {
            	mAutoLoginWaitingDlg.dismiss();
            	mAutoLoginWaitingDlg = null;
            }
        }
    }
}
