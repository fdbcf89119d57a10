/*
 * Default implementation of ISimInterface that subclasses specialise for particular dual-SIM
 * devices. The constructor calls the abstract init(), which fills in the call-log and SMS column
 * names and per-slot values that detectSms and detectCallLog check. detect() accepts the model
 * only if slots 0 and 1 both yield a telephony and an SMS binder and, when scanning is requested,
 * both providers confirm those fields. Base lookups ignore the slot index and use the default
 * "phone" and "isms" services or TelephonyManager; getSimImsi is the exception, reflecting an int
 * overload for slots above 0. getAvailableSimIndexList walks getSimSlotNum() slots through the
 * per-slot getters, so subclass overrides decide which slots count.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

import lombok.SneakyThrows;

public abstract class BaseSim implements ISimInterface {
	private static final String TAG = "BaseSim";
	protected Context mContext = null;
	/**
	 * Values that identify slot 1 and slot 2 in the call-log column mCallLogExtraField and the SMS
	 * column mMsmExtraField. They stay null unless init() sets them, and each detection is skipped
	 * while any of its three fields is null.
	 */
	protected String mCallNetwork1 = null;
	protected String mCallNetwork2 = null;
	protected String mMsmNetwork1 = null;
	protected String mMsmNetwork2 = null;
	protected String mCallLogExtraField = null;
	protected String mMsmExtraField = null;
	
	public BaseSim(Context ctx) {
		mContext = ctx;

		// init() runs inside this constructor, before a subclass's own field initialisers execute,
		// so an override must not rely on subclass instance fields; mContext is already set at
		// this point.
		init();
	}
	
	@Override
	public ISimInterface detect(boolean bIsFullMode, boolean scanSimDataBase) {
		// Slots 0 and 1 must both resolve; a null for either slot rejects the model.
		if (getSimITelephony(0) == null || getSimITelephony(1) == null) {
			return null;
		}

		if (getSimSmsManager(0) == null || getSimSmsManager(1) == null) {
			return null;
		}

		// The database scan runs only when requested. detectSms and detectCallLog throw, rather
		// than return false, when the provider reports no data, and that exception leaves
		// detect().
		if (scanSimDataBase == true) {
			if (detectSms(bIsFullMode) == false
					|| detectCallLog(bIsFullMode) == false) {
				return null;
			}
		}

		return this;
	}
	
	/*
	 * Initialize the field
	 */
	protected abstract void init();
	
	/**
	 * Get {@link ITelephony} of the sim.
	 * 
	 * @param index
	 *            0:sim1 1:sim2 else sim1
	 */
	@Override
	public Object getSimITelephony(int index) {
		ITelephony iTel = null;
		try {
			// The index is not consulted: every slot gets the binder of the "phone" service, and
			// any lookup failure yields null.
			iTel = ITelephony.Stub.asInterface(SimUtils
					.getBinderByServiceName("phone"));
		} catch (Throwable e) {
		}
		return iTel;
	}

	/**
	 * Get {@link ISms} of the sim.
	 * 
	 * @param index
	 *            0:sim1 1:sim2 else sim1
	 */
	@Override
	public Object getSimSmsManager(int index) {
		ISms iSms = null;
		try {
			// As with getSimITelephony, every slot gets the "isms" binder, or null on failure.
			iSms = ISms.Stub.asInterface(SimUtils
					.getBinderByServiceName("isms"));
		} catch (Throwable e) {
		}
		return iSms;
	}

	@Override
	public Object getSimTelephonyManager(int index) {
		// TelephonyManager DO NOT support dual-SIM
		return mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public Uri getSimContactUri(int index) {
		// The same SIM contacts URI is returned for every index.
		return SimUtils.Contact.CONTENT_URI;
	}

	/**
	 * Get the current device network type.
	 * Use {@link ITelephony#getNetworkType()}
	 * 
	 * @param index
	 *            0:sim1 1:sim2 else sim1
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_GPRS
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_EDGE
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_UMTS
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_HSDPA
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_HSUPA
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_HSPA
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_CDMA
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_EVDO_0
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_EVDO_A
	 * @see android.telephony.TelephonyManager#NETWORK_TYPE_1xRTT
	 */
	@Override
	public int getSimNetworkType(int index) {
		// Reads the network type from the ITelephony binder rather than TelephonyManager, keeping
		// NETWORK_TYPE_UNKNOWN on any failure.
		int nNetworkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		try {
			ITelephony iTel = ITelephony.Stub
					.asInterface(SimUtils.getBinderByServiceName("phone"));
			if (null != iTel) {
				nNetworkType = iTel.getNetworkType();
			}
		} catch (Throwable e) {
		}
		return nNetworkType;
	}

	/**
	 * Get the current state of the device.
	 * 
	 * @param index
	 *            0:sim1 1:sim2 else sim1
	 * @see android.telephony.TelephonyManager#getCallState()
	 */
	@Override
	public int getSimCallState(int index) {
		// Reads the state from the "phone" binder, with CALL_STATE_IDLE as the fallback.
		int nCallState = TelephonyManager.CALL_STATE_IDLE;
		try {
			ITelephony iTel = ITelephony.Stub
					.asInterface(SimUtils.getBinderByServiceName("phone"));
			if (null != iTel) {
				nCallState = iTel.getCallState();
			}
		} catch (Throwable e) {
		}
		return nCallState;
	}

	@Override
	public boolean isSimStateReady(int index) {
		return SimUtils.isSimStateReady(mContext);
	}

	// -------------------dual-info BEGIN------------------------------
	@Override
	public String getSimImei(int index) {
		return SimUtils.getImei(mContext);
	}

	@Override
	public String getSimImsi(int index) {
		String szImsi = null;
		TelephonyManager localTelMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Slot 0, or any negative index, uses the public getSubscriberId(). Other slots try a
		// getSubscriberId(int) overload declared on the manager's runtime class, and any failure
		// leaves the result null.
		if (index <= 0) {
			// try to get slot1 imsi
			szImsi = localTelMgr.getSubscriberId();
		} else {
			// try to get slot2 imsi
			try {
				szImsi = (String) SimUtils
						.invokeMethod(localTelMgr, "getSubscriberId",
								new Class<?>[] { int.class },
								new Object[] { index });
			} catch (Exception e) {
			}
		}
		return szImsi;
	}

	@Override
	public String getSimPhoneNumber(int index) {
		return SimUtils.getPhoneNumber(mContext);
	}

	// -------------------dual-info END------------------------------

	/**
	 * send SMS messages using multi-parts api.
	 * 
	 * @param index
	 *            0:sim1 1:sim2 else sim1
	 * @param destinationAddress
	 * @param scAddress
	 * @param parts
	 * @param sentIntents
	 * @param deliveryIntents
	 * @return 0 on success, 1 on failure
	 */
	@Override
	public int sendMultipartTextMessage(int index, String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		// With no ISms binder the method returns 1 without checking arguments, so
		// IllegalArgumentException is thrown only once a binder exists.
		int nRet = 0;
		Object oISms = getSimSmsManager(index);
		if (oISms == null || !(oISms instanceof ISms)) {
			return 1;
		}

		if (TextUtils.isEmpty(destinationAddress)) {
			throw new IllegalArgumentException("Invalid destinationAddress");
		}
		if (parts == null || parts.size() < 1) {
			throw new IllegalArgumentException("Invalid message body");
		}

		ISms iSms = (ISms) oISms;
		try {
			// check if the message is longer than one page,
			// then use sendMultipartText
			if (parts.size() > 1) {
				iSms.sendMultipartText(destinationAddress, scAddress, parts,
						sentIntents, deliveryIntents);
			} else {
				PendingIntent sentIntent = null;
				PendingIntent deliveryIntent = null;
				if (null != sentIntents && sentIntents.size() > 0) {
					sentIntent = sentIntents.get(0);
				}
				if (null != deliveryIntents && deliveryIntents.size() > 0) {
					deliveryIntent = deliveryIntents.get(0);
				}
				iSms.sendText(destinationAddress, scAddress, parts.get(0),
						sentIntent, deliveryIntent);
			}
		} catch (Exception e) {
			// Any exception from the binder call maps to 1.
			nRet = 1;
		}
		return nRet;
	}

	@SneakyThrows
	protected boolean detectSms(boolean bIsFullMode) {
		// If any of the three SMS fields is null, detection counts as passed.
		if (null != mMsmExtraField && null != mMsmNetwork2
				&& null != mMsmNetwork1) {
			int nDetectResult;
			// Full mode asks DetectorUtils.detectField for the column with mMsmNetwork2 then
			// mMsmNetwork1; quick mode only asks hasField whether the column exists.
			if (bIsFullMode) {
				nDetectResult = DetectorUtils.detectField(mContext,
						SimUtils.Sms.CONTENT_URI, mMsmExtraField, mMsmNetwork2,
						mMsmNetwork1);
			} else {
				nDetectResult = DetectorUtils.hasField(mContext,
						SimUtils.Sms.CONTENT_URI, mMsmExtraField);
			}

			// no data
			if (-1 == nDetectResult) {
				throw new Exception("detectSms: RESULT_NO_DATA");
			} else {
				return 1 != nDetectResult;
			}
		}
		return true;
	}

	@SneakyThrows
	protected boolean detectCallLog(boolean bIsFullMode) {
		// Same scheme as detectSms, against the call log with mCallNetwork1 passed before
		// mCallNetwork2.
		if (null != mCallLogExtraField && null != mCallNetwork1
				&& null != mCallNetwork2) {
			int nDetectResult;
			if (bIsFullMode) {
				nDetectResult = DetectorUtils.detectField(mContext,
						CallLog.Calls.CONTENT_URI, mCallLogExtraField,
						mCallNetwork1, mCallNetwork2);
			} else {
				nDetectResult = DetectorUtils.hasField(mContext,
						CallLog.Calls.CONTENT_URI, mCallLogExtraField);
			}
			// no data
			if (-1 == nDetectResult) {
				throw new Exception("detectCallLog: RESULT_NO_DATA");
			} else {
				return 1 != nDetectResult;
			}
		}
		return true;
	}
	
	/**
	 * 获取可读的sim卡序号列表
	 */
	@Override
	public ArrayList<Integer> getAvailableSimIndexList() {
		ArrayList<Integer> simIndexList = new ArrayList<Integer>();
		int nSimSlotNumber = getSimSlotNum();
		for (int nIndex = 0; nIndex < nSimSlotNumber; ++nIndex) {
			// A slot counts when its SIM state is ready or, failing that, when its IMSI passes
			// SimUtils.isValidImsi. With two slots where only slot 1 has a valid IMSI, the list is
			// [1].
			if (isSimStateReady(nIndex)
					|| SimUtils.isValidImsi(getSimImsi(nIndex))) {
				simIndexList.add(nIndex);
			}
		}
		return simIndexList;
	}

	@Override
	public int getAvailableSimCount() {
		int nAvailableCount = 0;
		ArrayList<Integer> simIndexList = getAvailableSimIndexList();
		// This guards overrides of getAvailableSimIndexList; the base version never returns null.
		if (null != simIndexList) {
			nAvailableCount = simIndexList.size();
		}

		return nAvailableCount;
	}

	@Override
	public int getSimSlotNum() {
		// The getAvailableSimIndexList loop uses this count, so it probes slots 0 and 1.
		return 2;
	}
}
