/*
 * Uses a ContentProvider only for its onCreate hook. That hook reads the channel string from
 * HumeSDK and, when the string has the expected seven-part form, overwrites entries in
 * DeviceUtils's private static CACHE map through reflection. The query, insert, update, delete and
 * getType methods do nothing and return null or 0.
 */
package com.galvafen.bq.p;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Providers are created before Application.onCreate, so the channel fields written here into
 * DeviceUtils's private CACHE are in place before other startup code runs.
 */
public class TouTiaoHumeProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		try {
			Field field = DeviceUtils.class.getDeclaredField("CACHE");
			field.setAccessible(true);
			Map CACHE = (Map) field.get(null);
			String channel = HumeSDK.getChannel(getContext());
			// The channel must split into exactly seven '_' parts, otherwise CACHE is left
			// unchanged. galvafen_channel joins parts 1 and 6, e.g. "a_b_c_d_e_f_g" gives "b_g".
			String[] split = channel.split("_");
			if (!StringUtils.isEmpty(split) && split.length == 7) {
				disEmptyPut(CACHE, "MASTER_ID", split[0]);
				disEmptyPut(CACHE, "galvafen_channel", String.format("%s_%s",split[1],split[6]));
				disEmptyPut(CACHE, "A_ID",          split[2]);
				disEmptyPut(CACHE, "MN",            split[3]);
				disEmptyPut(CACHE, "M_ID",          split[4]);
				disEmptyPut(CACHE, "T_ID",          split[5]);
			}
		} catch (Exception e) {
			// Reached on a missing CACHE field, a CACHE that is not a Map, or a null channel; any
			// puts already made stay in CACHE.
			LogUtils.e("错误：读取头条分包数据失败, 数据上报将会使用原始数据上报");
			e.printStackTrace();
		}
		// Returns true even after a failure, so the provider still counts as loaded.
		return true;
	}

	/**
	 * An empty part leaves any existing CACHE value in place; galvafen_channel is always written,
	 * because its format gives at least "_".
	 */
	public void disEmptyPut(Map map, String key, String newValue) {
		if (!TextUtils.isEmpty(newValue)) {
			map.remove(key);
			map.put(key, newValue);
		}
	}



	@Nullable
	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
		return null;
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
		return null;
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
		return 0;
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
		return 0;
	}
}
