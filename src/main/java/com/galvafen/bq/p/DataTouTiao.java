/*
 * Adapts the tracking calls to the ByteDance AppLog SDK, reporting only while
 * configParams.isReport is true. transformConfig builds TouTiaoConfigParams from asset keys plus a
 * reporting decision that may be kept in shared preferences. init then either starts AppLog with
 * those params or only records a tag. Register, login, purchase and custom events go to AppLog or
 * GameReportHelper, while orders and exit are ignored. Numeric tags are recorded with GameDataSDK
 * along each path.
 */
package com.galvafen.bq.p;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.galvafen.bq.common.IBQPlugin;
import com.galvafen.bq.entity.TrackingOrder;
import com.galvafen.bq.entity.TrackingPay;
import com.galvafen.bq.entity.TrackingUser;
import com.galvafen.sdk.component.GameDataSDK;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;

import java.util.Map;

import org.json.JSONObject;

public class DataTouTiao implements IBQPlugin<TouTiaoConfigParams> {

	/**
	 * Shared-preference key holding the reporting decision that transformConfig stores.
	 */
	final String REPORT_MAKE = "galvafen:install:toutiao:isReport";
	/**
	 * Shared-preference key that, once written by setTrackingPay, decides whether later purchases
	 * are reported.
	 */
	final String PAY_MAKE = "galvafen:install:toutiao:pay";

	private Activity mActivity;
	private TouTiaoConfigParams configParams;

	@Override
	public void init(Activity mActivity, TouTiaoConfigParams initConfig) {
		this.configParams = initConfig;
		this.mActivity = mActivity;
		// With reporting off, AppLog is never initialised, and the register, login, pay and event
		// methods check the same flag and do nothing.
		if (!configParams.isReport) {
			GameDataSDK.getInstance().addTag(5000, false);
			LogUtils.d("DataTouTiao config unInstall");
		} else {
			InitConfig config = new InitConfig(String.valueOf(initConfig.appId), initConfig.channel);
			config.setEnablePlay(true);
			config.setUriConfig(0);
			config.setAutoStart(true);
			// Each AppLog log line is echoed; a non-null throwable also records tag 5001 and logs
			// the error.
			config.setLogger(new ILogger() {
				@Override
				public void log(String s, Throwable throwable) {
					LogUtils.d("DataTouTiao log:" + s);
					if (throwable != null) {
						GameDataSDK.getInstance().addTag(5001, false);
						LogUtils.e(throwable);
					}
				}
			});
			AppLog.init(mActivity.getApplicationContext(), config);
			GameDataSDK.getInstance().addTag(5002, false);
			LogUtils.i("DataTouTiao init success "+ AppLog.getUserUniqueID());
			LogUtils.i(String.format("头条联调链接：https://datarangers.com.cn/checker/sdk/%d?aadvid=YOUR_AADVID&customer_id=YOUR_CUSTOMER_ID&industry=游戏&is_new_connect=0&is_new_user=0&referer=ad", initConfig.appId));
		}
	}


	@Override
	public void setTrackingRegister(TrackingUser tu) {
		if (configParams.isReport) {
			LogUtils.d("DataTouTiao setTrackingRegister success");
			// Binds the account as AppLog's user id before the register event is sent.
			AppLog.setUserUniqueID(tu.getAccountId());
			GameReportHelper.onEventRegister(tu.getLoginMethod(),  true);
			GameDataSDK.getInstance().addTag(6000, false);
		}
	}

	@Override
	public void setTrackingLogin(TrackingUser tu) {
		if (configParams.isReport) {
            String appInUserId = AppLog.getUserUniqueID();
			// If AppLog already holds this account's id, nothing is sent. A different non-empty id
			// is cleared to null before the new one is set, and an empty id is simply replaced.
			if (!TextUtils.isEmpty(appInUserId)) {
                if (appInUserId.equals(tu.getAccountId())){
                    return;
                }else {
                    AppLog.setUserUniqueID(null);
                }
            }
			AppLog.setUserUniqueID(tu.getAccountId());
			LogUtils.d("DataTouTiao setTrackingLogin success");
			GameDataSDK.getInstance().addTag(7000, false);
		}
	}


	@Override
	public void setTrackingOrder(TrackingOrder to) {
		/**
		 * 头条不上报
		 */
	}

	@Override
	public void setTrackingPay(TrackingPay tp) {
		try {
			if (configParams.isReport){
				GameDataSDK.getInstance().addTag(8000, false);
				// Once PAY_MAKE exists, its value alone decides: 0 stops reporting, and any other
				// value reports every later purchase whatever its getEnableCallback. This method
				// only ever writes 1 there.
				if(GalvaFenSharedPUtils.contains(mActivity, PAY_MAKE)){
					GameDataSDK.getInstance().addTag(8001, false);
					int pay = GalvaFenSharedPUtils.getInt(mActivity, PAY_MAKE, 0);
					if(pay == 0){
						return;
					} else {
						GameDataSDK.getInstance().addTag(8002, false);
					}
				}else {
					// With nothing stored, a purchase whose getEnableCallback() is 1 stores it and
					// is reported; any other value returns without storing, so the next purchase
					// is checked again.
					if(tp.getEnableCallback() == 1){
						GameDataSDK.getInstance().addTag(8003, false);
						GalvaFenSharedPUtils.putInt(mActivity, PAY_MAKE, tp.getEnableCallback());
					} else {
						GameDataSDK.getInstance().addTag(8004, false);
						return;
					}
				}
				LogUtils.d("DataTouTiao setTrackingPay success");
				// The last argument is getCurrencyAmount() divided by 100; any exception here is
				// caught and logged below.
				GameReportHelper.onEventPurchase(tp.getContentType(), tp.getProductName(),
						tp.getProductId(),tp.getProductCount(), tp.getPayChannel(),
						tp.getCurrencyType(), true,tp.getCurrencyAmount()/100);
                GameDataSDK.getInstance().addTag(8005, false);
            }
		}catch (Exception e) {
			LogUtils.e(e);
		}
	}


	@Override
	public void setTrackingEvent(String eventName, String extString) {
		try {
			if (configParams.isReport) {
				LogUtils.d("DataTouTiao setTrackingEvent");
                // extString must be JSON object text; null or malformed input throws, the catch
                // logs it, and no event is sent.
                JSONObject paramJson = new JSONObject(extString);
				AppLog.onEventV3(eventName, paramJson);
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	@Override
	public void setTrackingExit() {

	}

	@Override
	public TouTiaoConfigParams transformConfig(Activity mActivity, Map<String, String> localConfig, com.alibaba.fastjson.JSONObject serverConfig) {
		TouTiaoConfigParams configParams = new TouTiaoConfigParams();
		configParams.appName = DataFormatUtils.obj2Basis(localConfig.get("TouTiaoAppName"), "");
		configParams.appId = DataFormatUtils.obj2Basis(localConfig.get("TouTiaoAID"), 0).intValue();
		configParams.channel = DataFormatUtils.obj2Basis(localConfig.get("TouTiaoChannel"), "galvafen");
		// Test devices always report, and otherwise a stored decision wins. Failing both,
		// reporting stays on while TouTiaoIntoTime (seconds, default now + 1) is still in the
		// future; that result is not stored, so it is worked out again on each run.
		if (DeviceUtils.isTestDevices()) {
			configParams.isReport = true;
		} else if (GalvaFenSharedPUtils.contains(mActivity, REPORT_MAKE)) {
			configParams.isReport = GalvaFenSharedPUtils.getBoolean(mActivity, REPORT_MAKE, true);
		} else {
			long nowTime = System.currentTimeMillis() / 1000;
			long touTiaoInstallIntoTime = DataFormatUtils.obj2Basis(localConfig.get("TouTiaoIntoTime"), 1 + nowTime).longValue();
			configParams.isReport = (touTiaoInstallIntoTime > nowTime);
			if (!configParams.isReport) {
				// Once that time has passed, the ratio decides and the result is stored, so later
				// runs reuse it. With the default of 100 the draw always passes.
				int touTiaoInstallRatio = DataFormatUtils.obj2Basis(localConfig.get("TouTiaoRatio"), 100).intValue();
				configParams.isReport = belongTo(touTiaoInstallRatio);
				GalvaFenSharedPUtils.putBoolean(mActivity, REPORT_MAKE, configParams.isReport);
			}
		}
		return configParams;
	}

	@Override
	public void onResume() {
		AppLog.onResume(mActivity);
	}

	@Override
	public void onPause() {
		AppLog.onPause(mActivity);
	}

	public boolean belongTo(int ratio) {
		// random is uniform over 1..100, so a ratio of 30 passes for draws 1 to 30, about 30% of
		// the time; a ratio of 0 never passes and 100 or more always does.
		int random = (int) (Math.random() * 100 + 1);
		boolean needReport = (random <= ratio);
		LogUtils.d("DataTouTiao ratio：" + ratio + ", random：" + random + ", needReport：" + needReport);
		return needReport;
	}
}
