/*
 * Dual-SIM model for a device that exposes its second radio through separately named system
 * services ("phone2", "isms2") and a second SIM contacts authority. init() supplies the column
 * names and the slot values "1" and "2" that BaseSim's detection checks against the call-log and
 * SMS providers. Binders and per-slot service objects are fetched on first use and cached in
 * two-element arrays. Each slot getter calls an int-indexed overload by reflection, passing the
 * slot index, and falls back to a default when the call fails; calls choose their slot through an
 * intent extra.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tencent.tms.qlauncher.sim.SimUtils;

/**
 * 酷派W系列
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CoolPadSimW extends BaseSim {
	private static final String TAG = "CoolPadSimW";

	// Binder caches indexed by slot, so index must be 0 or 1; other values throw
	// ArrayIndexOutOfBoundsException. The array is assigned before the lookups, so if a lookup
	// throws partway the remaining entries stay null and are never retried.
	private com.tencent.tms.internal.telephony.ITelephony[] mSimITelephony = null;
	private com.tencent.tms.internal.telephony.ISms[] mSimSmsManager = null;
	private Object[] mSimTelephonyManager = null;

	@Override
	protected void init() {
		// Call-log rows carry the slot in "sim_id" and SMS rows in "slot", with "1" for the first
		// SIM and "2" for the second.
		mCallLogExtraField = "sim_id";
		mMsmExtraField = "slot";
		mMsmNetwork1 = "1";
		mCallNetwork1 = "1";
		mMsmNetwork2 = "2";
		mCallNetwork2 = "2";
	}

	public CoolPadSimW(Context ctx) {
		super(ctx);
	}

	@Override
	public com.tencent.tms.internal.telephony.ITelephony getSimITelephony(int index) {
		if (null == mSimITelephony) {
			try {
				mSimITelephony = new com.tencent.tms.internal.telephony.ITelephony[2];

				mSimITelephony[0] = com.tencent.tms.internal.telephony.ITelephony.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone"));
				mSimITelephony[1] = com.tencent.tms.internal.telephony.ITelephony.Stub
						.asInterface(SimUtils.getBinderByServiceName("phone2"));
			} catch (Throwable e) {
			}
		}

		return (null != mSimITelephony) ? mSimITelephony[index] : null;
	}

	@Override
	public com.tencent.tms.internal.telephony.ISms getSimSmsManager(int index) {
		if (null == mSimSmsManager) {
			try {
				mSimSmsManager = new com.tencent.tms.internal.telephony.ISms[2];

				mSimSmsManager[0] = com.tencent.tms.internal.telephony.ISms.Stub
						.asInterface(SimUtils.getBinderByServiceName("isms"));
				mSimSmsManager[1] = com.tencent.tms.internal.telephony.ISms.Stub
						.asInterface(SimUtils.getBinderByServiceName("isms2"));
			} catch (Throwable e) {
			}
		}

		return (null != mSimSmsManager) ? mSimSmsManager[index] : null;
	}

	@Override
	public Object getSimTelephonyManager(int index) {
		if (null == mSimTelephonyManager) {
			mSimTelephonyManager = new TelephonyManager[2];

			try {
				// "phone" is the value of Context.TELEPHONY_SERVICE; "phone2" is looked up the
				// same way and is null where no such service is registered.
				mSimTelephonyManager[0] = mContext
						.getSystemService("phone");
				mSimTelephonyManager[1] = mContext
						.getSystemService("phone2");
			} catch (Exception e) {
			}
		}

		// The array always exists here because it is created before the try, so only the entries
		// can be null.
		return mSimTelephonyManager[index];
	}

	@Override
	public boolean isSimStateReady(int index) {
		Object oSimTelephonyManager = getSimTelephonyManager(index);

		boolean bIsReady = false;
		if (null != oSimTelephonyManager) {
			try {
				// Calls getSimState(int) with the slot index on that slot's manager; a missing
				// overload or failed call leaves the result false.
				Object oSimState = SimUtils.invokeMethod(oSimTelephonyManager,
						"getSimState", new Class[] { int.class },
						new Object[] { index });
				bIsReady = (TelephonyManager.SIM_STATE_READY == (Integer) oSimState);
			} catch (Exception e) {
			}
		}
		return bIsReady;
	}

	@Override
	public Uri getSimContactUri(int index) {
		// Slot 0 and negative indices use the first SIM's contacts authority; every other index
		// uses icc2.
		return (index <= 0 ? Uri.parse("content://icc/adn") : Uri
				.parse("content://icc2/adn"));
	}

	@Override
	public int getSimNetworkType(int index) {
		int nResult = TelephonyManager.NETWORK_TYPE_UNKNOWN;

		Object oSimTelephonyManager = getSimTelephonyManager(index);
		if (null != oSimTelephonyManager) {
			try {
				// Calls getNetworkType(int) reflectively, keeping NETWORK_TYPE_UNKNOWN if the call
				// fails.
				Object oNetworkType = SimUtils.invokeMethod(
						oSimTelephonyManager, "getNetworkType",
						new Class[] { int.class }, new Object[] { index });
				nResult = (Integer) oNetworkType;
			} catch (Exception e) {
			}
		}
		return nResult;
	}

	@Override
	public int getSimCallState(int index) {
		Object oSimTelephonyManager = getSimTelephonyManager(index);

		int nCallState = TelephonyManager.CALL_STATE_IDLE;
		if (null != oSimTelephonyManager) {
			try {
				// Calls getCallState(int) reflectively, keeping CALL_STATE_IDLE if the call fails.
				Object oCallState = SimUtils.invokeMethod(oSimTelephonyManager,
						"getCallState", new Class[] { int.class },
						new Object[] { index });
				nCallState = (Integer) oCallState;
			} catch (Exception e) {
			}
		}

		return nCallState;
	}

	@Override
	public String getSimImei(int index) {
		Object oSimTelephonyManager = getSimTelephonyManager(index);
		String szImei = null;
		if (null != oSimTelephonyManager) {
			try {
				// Calls getDeviceId(int) with the slot index; the result is null on failure.
				Object oDeviceId = SimUtils.invokeMethod(oSimTelephonyManager,
						"getDeviceId", new Class[] { int.class },
						new Object[] { index });
				szImei = (String) oDeviceId;
			} catch (Exception e) {
			}
		}
		return szImei;
	}

	@Override
	public String getSimImsi(int index) {
		Object oSimTelephonyManager = getSimTelephonyManager(index);
		String szImsi = null;
		if (null != oSimTelephonyManager) {
			try {
				// Calls getSubscriberId(int) on that slot's own manager for every index, unlike
				// BaseSim, which uses the no-argument version for slot 0.
				Object oSubscriberId = SimUtils.invokeMethod(
						oSimTelephonyManager, "getSubscriberId",
						new Class[] { int.class }, new Object[] { index });
				szImsi = (String) oSubscriberId;
			} catch (Exception e) {
			}
		}
		return szImsi;
	}

	@Override
	public String getSimPhoneNumber(int index) {
		// Sim1/Sim1_Slot: index=0 Sim2/Sim2_Slot: index=1
		Object oSimTelephonyManager = getSimTelephonyManager(index);
		String szPhoneNumber = null;
		if (null != oSimTelephonyManager) {
			try {
				// Calls getLine1Number(int) reflectively, returning null on failure.
				Object oLine1Number = SimUtils.invokeMethod(
						oSimTelephonyManager, "getLine1Number",
						new Class[] { int.class }, new Object[] { index });
				szPhoneNumber = (String) oLine1Number;
			} catch (Exception e) {
			}
		}
		return szPhoneNumber;
	}

	@Override
	public boolean directCall(int index, String szPhoneNumber) {
		boolean bRet = false;

		// Uri.fromParts encodes the number as the scheme-specific part instead of concatenating it
		// into a string.
		final Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts(
				"tel", szPhoneNumber, null));
		// Sim1/Sim1_Slot: slot2(extra)=false Sim2/Sim2_Slot: slot2(extra)=true
		if (index <= 0) {
			intent.putExtra("android.phone.extra.slot2", false);
		} else {
			intent.putExtra("android.phone.extra.slot2", true);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
			bRet = true;
		} catch (Throwable e) {
			bRet = false;
		}
		return bRet;
	}
}
