/*
 * Static helpers that read device and telephony facts, send SMS, place calls and reach hidden
 * framework members by reflection; BaseSim and its subclasses build on them. Device getters fall
 * back to "UNKNOWN" and telephony getters fall back to a default constant or null when
 * TelephonyManager is unavailable. The SMS and call helpers turn any exception into an error code
 * or false instead of throwing, while the reflection helpers pass their checked exceptions up so
 * each caller decides what to swallow. No state is kept between calls; the class holds only
 * constants.
 */
package com.tencent.tms.qlauncher.sim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class SimUtils {
	private static final String TAG = "SimUtils";

	/**
	 * 联系人数据库URI
	 */
	public static final class Contact {
		/**
		 * Provider URI for the contacts stored on the SIM card (the ADN, abbreviated dialing
		 * numbers, table).
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://icc/adn");
	}

	/**
	 * 短信
	 */
	public static final class Sms {
		/**
		 * 短信数据库URI
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://sms");
	}

	/**
	 * 获取手机制造商，如果获取不到，返回UNKNOWN
	 */
	public static String getManufacturer() {
		String szManufacturer = Build.MANUFACTURER;
		return (szManufacturer == null ? "UNKNOWN" : szManufacturer);
	}

	/**
	 * 获取手机型号，如果获取不到，返回UNKNOWN
	 */
	public static String getModel() {
		String szModel = Build.MODEL;
		return (szModel == null ? "UNKNOWN" : szModel);
	}

	/**
	 * 获取手机硬件名，如果获取不到，返回UNKNOWN
	 */
	public static String getHardware() {
		String szHardWare = "UNKNOWN";
		// HARDWARE is read only on SDK levels above FROYO (API 8); on older levels, or if any
		// reflective step throws, the result stays "UNKNOWN".
		if (getSDKVersion() > Build.VERSION_CODES.FROYO) {
			try {
				Class c = Class.forName("android.os.Build");
				Object oBuild = c.newInstance();
				Field fieldHardware = oBuild.getClass().getField("HARDWARE");
				// HARDWARE is a static field, so the argument passed to Field.get is ignored and
				// the value comes from the Build class itself.
				szHardWare = (String) fieldHardware.get("UNKNOWN");
			} catch (Exception e) {

			}
		}
		return szHardWare;
	}

	/**
	 * 获取android Sdk版本号
	 */
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getNetworkType(Context ctx) {
		// Returns a TelephonyManager.NETWORK_TYPE_* constant, or NETWORK_TYPE_UNKNOWN when no
		// telephony service is available.
		int nNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		TelephonyManager telMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != telMgr) {
			nNetworkType = telMgr.getNetworkType();
		}
		return nNetworkType;
	}

	/**
	 * 获取通话状态
	 * 
	 * @see TelephonyManager#getCallState()
	 */
	public static int getCallState(Context ctx) {
		// CALL_STATE_IDLE is also returned when no TelephonyManager exists, so callers cannot tell
		// an absent service from an idle phone.
		int nCallState = TelephonyManager.CALL_STATE_IDLE;
		TelephonyManager telMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telMgr != null) {
			nCallState = telMgr.getCallState();
		}
		return nCallState;
	}

	/**
	 * Whether the SIM state is SIM_STATE_READY.
	 * 
	 * @param ctx
	 */
	public static boolean isSimStateReady(Context ctx) {
		boolean bIsReady = false;
		TelephonyManager telMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != telMgr) {
			bIsReady = (TelephonyManager.SIM_STATE_READY == telMgr
					.getSimState());
		}
		return bIsReady;
	}

	public static String getImei(Context ctx) {
		// Null when there is no telephony service; otherwise whatever getDeviceId() returns.
		String szIMEI = null;
		TelephonyManager telMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != telMgr) {
			szIMEI = telMgr.getDeviceId();
		}
		return szIMEI;
	}

	public static String getPhoneNumber(Context ctx) {
		String szPhoneNumber = null;
		TelephonyManager telMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != telMgr) {
			szPhoneNumber = telMgr.getLine1Number();
		}
		return szPhoneNumber;
	}

	/**
	 * Send a text message.
	 * 
	 * @see android.telephony.SmsManager#sendTextMessage(String, String,
	 *      String, PendingIntent, PendingIntent)
	 */
	public static int sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		// Any exception from the platform, such as a missing permission or an invalid argument,
		// maps to 1. A result of 0 only means the message was handed to SmsManager; sending and
		// delivery results arrive through the two PendingIntents.
		try {
			SmsManager.getDefault().sendTextMessage(destinationAddress,
					scAddress, text, sentIntent, deliveryIntent);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * send SMS messages using multi-parts api.
	 * 
	 * @param destinationAddress
	 * @param scAddress
	 * @param parts
	 * @param sentIntents
	 * @param deliveryIntents
	 */
	public static int sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		// Same 0/1 convention as sendTextMessage; the three lists are passed to SmsManager
		// unchanged.
		try {
			SmsManager.getDefault().sendMultipartTextMessage(destinationAddress, scAddress, parts,
					sentIntents, deliveryIntents);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * 字符串构造uri,然后使用android.intent.action.CALL拨打电话。
	 * 
	 * @param ctx
	 * @param phoneNumber
	 */
	public static boolean directCall(Context ctx, String phoneNumber) {
		boolean ret = false;
		try {
			// The number is appended as is, so "123" gives the URI tel:123.
			Uri contactUri = Uri.parse("tel:" + phoneNumber);
			Intent intent = new Intent(Intent.ACTION_CALL, contactUri);
			// NEW_TASK is required when ctx is not an Activity; without it startActivity from such
			// a context throws.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A missing CALL_PHONE permission or no activity handling ACTION_CALL ends in the
			// catch and returns false.
			ctx.startActivity(intent);
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 判断SDK版本是否大于2.2
	 */
	public static boolean isSDKVersionMore2_2() {
		// FROYO is API 8, so this is true from API 9 upward.
		return (getSDKVersion() > Build.VERSION_CODES.FROYO);
	}

	/**
	 * 判断SDK版本是否大于等于4.0
	 */
	public static boolean isSDKVersionMoreOrEqual4_0() {
		// ICE_CREAM_SANDWICH is API 14.
		return (getSDKVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}

	/**
	 * 判断SDK版本是否大于等于4.1
	 */
	public static boolean isSDKVersionMoreOrEqual4_1() {
		// JELLY_BEAN is API 16.
		return (getSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN);
	}

	/**
	 * 通过服务名返回Binder对象
	 * 
	 * @param szServiceName
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	public static IBinder getBinderByServiceName(String szServiceName)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		// ServiceManager is a hidden framework class, so it can only be reached by name through
		// reflection.
		Class serviceManagerClass = Class
				.forName("android.os.ServiceManager");

		Method method = serviceManagerClass.getMethod("getService",
				String.class);
		// The receiver is null because getService is static; the result is the raw binder
		// registered under szServiceName.
		return (IBinder) method.invoke(null, szServiceName);
	}

	// 以下为反射特殊使用的辅助函数
	public static Object invokeStaticMethod(String szClassName,
			String szMethodName, Class<?>[] aParameterType, Object[] aObject)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		Class classType = Class.forName(szClassName);
		// getDeclaredMethod finds methods of this exact class, private ones included, but not
		// inherited ones; setAccessible then allows calling private ones.
		Method staticMethod = classType.getDeclaredMethod(szMethodName,
				aParameterType);
		staticMethod.setAccessible(true);
		// For a static method the receiver passed to invoke is ignored.
		return staticMethod.invoke(classType, aObject);
	}

	public static Object invokeMethod(Object iObject, String szMethodName,
			Class<?>[] aParameterType, Object[] aObject)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		// The lookup uses the runtime class of iObject, so a method declared only in a superclass
		// is not found and NoSuchMethodException is thrown.
		Method method = iObject.getClass().getDeclaredMethod(szMethodName,
				aParameterType);
		method.setAccessible(true);
		return method.invoke(iObject, aObject);
	}

	public static Object getStaticProperty(String szClassName,
			String szPropertyName) throws ClassNotFoundException,
			IllegalAccessException, NoSuchFieldException {
		Class classType = Class.forName(szClassName);
		Field field = classType.getDeclaredField(szPropertyName);
		field.setAccessible(true);
		// The null receiver works only for static fields; reading an instance field this way
		// throws.
		return field.get(null);
	}

	/**
	 * check the IMSI value, ensure it's valid
	 * 
	 * @param szImsi
	 */
	public static boolean isValidImsi(String szImsi) {
		// Only length and first character are examined: "310150123456789" (15 characters, first
		// '3') passes, while a 14-character string or one starting with '0' or '1' fails.
		boolean ret = false;
		if (TextUtils.isEmpty(szImsi)) {
			ret = false;
		} else if (szImsi.length() != 15) {
			ret = false;
		} else {
			// check the first digit of the IMSI, valid IMSI should be greater
			// than '1'
			if (szImsi.charAt(0) > '1') {
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}

}
