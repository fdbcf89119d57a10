/*
 * Adapts the dual-SIM interface to Lenovo phones, which expose a separate telephony binder,
 * SmsManager and TelephonyManager for each slot. Each getter lazily builds a two-entry array on
 * first use and then indexes it by slot, so simIndex must be 0 or 1. Because each handle is
 * already bound to its slot, the per-slot queries use the ordinary no-argument TelephonyManager
 * and SmsManager methods. Once an array exists it is never rebuilt, so an entry that failed to
 * load stays null. Callers then fall back to defaults such as null, false, NETWORK_TYPE_UNKNOWN or
 * a send result of 1.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;

public class LenovoSim extends BaseSim
{
	private static final String TAG = "LenovoSim";

	/**
	 * Slot-indexed arrays, allocated before their entries are filled, so a failed fetch leaves a
	 * null entry.
	 */
	private ITelephony[] mSimITelephony = null;
	private TelephonyManager[] mSimTelephonyManager = null;
	private SmsManager[] mSimSmsManager = null;

	public LenovoSim(Context context)
	{
		super(context);
	}

	@Override
    protected void init()
    {
		mCallLogExtraField = "phoneid";
		mMsmExtraField = "phone_id";
		
		mCallNetwork1 = "0";
		mCallNetwork2 = "1";
		mMsmNetwork1 = "0";
		mMsmNetwork2 = "1";
    }

	@Override
	public ITelephony getSimITelephony(int simIndex)
	{
		if(this.mSimITelephony == null)
		{
			try
			{
				// Slot 0 binds to service phone0 and slot 1 to phone1. If the second lookup
				// throws, entry 0 is kept and entry 1 stays null.
				this.mSimITelephony = new ITelephony[2];
				this.mSimITelephony[0] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone0"));
				this.mSimITelephony[1] = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone1"));
			}
			catch (Throwable e)
			{}
		}
		// An index outside 0..1 throws ArrayIndexOutOfBoundsException here rather than returning
		// null.
		if (this.mSimITelephony != null)
			return this.mSimITelephony[simIndex];
		else
			return null;
	}
	
	@Override
	public SmsManager getSimSmsManager(int simIndex)
	{
		if(this.mSimSmsManager == null)
		{
			try
			{
				this.mSimSmsManager = new SmsManager[2];
				// getDefault(int) is looked up by name, with the slot number as its argument.
				this.mSimSmsManager[0] = (SmsManager) SimUtils.invokeStaticMethod("android.telephony.SmsManager",
						"getDefault", new Class[] { int.class }, new Object[] { 0 });
				this.mSimSmsManager[1] = (SmsManager) SimUtils.invokeStaticMethod("android.telephony.SmsManager",
						"getDefault", new Class[] { int.class }, new Object[] { 1 });
			}
			catch (Exception e)
			{}
		}
		// No null check on the array here; an out-of-range index throws.
		return this.mSimSmsManager[simIndex];
	}
	
	@Override
	public TelephonyManager getSimTelephonyManager(int simIndex)
	{
		if(this.mSimTelephonyManager == null)
		{
			try
			{
				this.mSimTelephonyManager = new TelephonyManager[2];
				this.mSimTelephonyManager[0] = (TelephonyManager) SimUtils.invokeStaticMethod("android.telephony.TelephonyManager",
						"getDefault", new Class[] { int.class }, new Object[] { 0 });
				this.mSimTelephonyManager[1] = (TelephonyManager) SimUtils.invokeStaticMethod("android.telephony.TelephonyManager",
						"getDefault", new Class[] { int.class }, new Object[] { 1 });
			}
			catch (Exception e)
			{}
		}
		return this.mSimTelephonyManager[simIndex];
	}
	
	@Override
	public boolean isSimStateReady(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
			return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
		return false;
	}

	@Override
	public Uri getSimContactUri(int simIndex)
	{
		if (simIndex <= 0)
			return Uri.parse("content://icc/adn");
		else
			return Uri.parse("content://icc2/adn");
	}
	
	@Override
	public int getSimNetworkType(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
			return tm.getNetworkType();
		else
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}
	
	@Override
	public int getSimCallState(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
			return tm.getCallState();
		else
			return TelephonyManager.CALL_STATE_IDLE;
	}
	
	@Override
	public String getSimImei(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
			return tm.getDeviceId();
		else
			return null;
	}
	
	@Override
	public String getSimImsi(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
			return tm.getSubscriberId();
		else
			return null;
	}
	
	@Override
	public String getSimPhoneNumber(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
			return tm.getLine1Number();
		else
			return null;
	}
	
	@Override
	public int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress,
										ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents)
	{
		SmsManager manager = getSimSmsManager(simIndex);
		if (manager != null)
		{
			try
			{
				// The standard five-argument call on the slot's own SmsManager. 0 means no
				// exception; 1 means a null manager or a thrown send.
				manager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
				return 0;
			}
			catch (Exception e)
			{
			}
		}
		return 1;
	}
	
	@Override
	public boolean directCall(int simIndex, String number)
	{
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		// The slot index goes under phone_id, which differs from the phoneid call-log column.
		// SIM_SELECTED is set to boolean true and Bluetooth to the string "true".
		intent.putExtra("phone_id", simIndex);
		intent.putExtra("Bluetooth", "true");
		intent.putExtra("com.android.phone.extra.SIM_SELECTED", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			mContext.startActivity(intent);
			// true only means startActivity did not throw.
			return true;
		}
		catch (Throwable e)
		{
		}
		return false;
	}
}
