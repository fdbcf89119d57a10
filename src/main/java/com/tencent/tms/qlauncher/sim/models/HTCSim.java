/*
 * Adapts the shared dual-SIM interface to HTC phones, where each slot is addressed by a card id
 * passed to extended TelephonyManager and SMS service methods such as getDeviceIdExt and
 * sendTextExt. init fills the inherited network and column-name fields, and for a fixed list of
 * model strings it switches to a second id layout. GetCardIdByIndex then maps slot 0 or 1 onto
 * those ids for the TelephonyManager queries, while contact lookup, sending and dialing use the
 * network strings. The three service handles are fetched lazily and cached in fields; a failed
 * fetch leaves null, so the next call tries again. detect accepts the device only when the base
 * detection succeeds and the two slots report different IMEIs.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class HTCSim extends BaseSim
{
	private static final String TAG = "HTCSim";

	private ITelephony mSimITelephony = null;
	private TelephonyManager mSimTelephonyManager = null;
	private ISms mSimSmsManager = null;

	/**
	 * Card ids passed to the Ext methods; init changes them to 2 and 1 on the listed models.
	 */
	private int mCardId1 = 1;
	private int mCardId2 = 5;

	public HTCSim(Context context)
	{
		super(context);
	}

	/**
	 * Slot 0 maps to mCardId1, and any other index, negatives included, maps to mCardId2. For
	 * example, slot 1 gives 5 by default but 1 on a t528d.
	 */
	private int GetCardIdByIndex(int i)
	{
		if (i == 0)
		{
			return mCardId1;
		}
		else
			return mCardId2;
	}

	@Override
    protected void init()
    {
		mCallLogExtraField = "phone_type";
		mMsmExtraField = "sim_slot";
		
		mMsmNetwork1 = "1";
		mCallNetwork1 = "1";
		
		mMsmNetwork2 = "5";
		mCallNetwork2 = "5";

		// Some models use a CDMA-style slot layout with different ids
		String strModel = SimUtils.getModel().toLowerCase();
		// Matching is a substring test on the lower-cased model, so any model containing "802d"
		// also takes this layout. Slot 0 then calls on network "2", and SMS rows are told apart by
		// the is_cdma_format column.
		if (strModel.indexOf("t528d") > -1
				|| strModel.indexOf("t328d") > -1
				|| strModel.indexOf("z510d") > -1
				|| strModel.indexOf("802d") > -1
				|| strModel.indexOf("jeldd") > -1
				|| strModel.indexOf("x720d") > -1)
		{
			mCallNetwork1 = "2";
			mCallNetwork2 = "1";
			mMsmExtraField = "is_cdma_format";
			mMsmNetwork1 = "1";
			mMsmNetwork2 = "0";

			mCardId1 = 2;
			mCardId2 = 1;
		}
    }

	@Override
    public ISimInterface detect(boolean sms, boolean call)
    {
		ISimInterface sim = super.detect(sms, call);
		if (sim != null)
		{
			// Both IMEIs must be non-empty and must differ. If both card ids report the same IMEI,
			// or a lookup returns null, detect returns null.
			String imei_0 = getSimImei(0);
			String imei_1 = getSimImei(1);
			if (!TextUtils.isEmpty(imei_0) && !TextUtils.isEmpty(imei_1) && !imei_0.equals(imei_1))
				return this;
		}

		return null;
    }

	@Override
	public ITelephony getSimITelephony(int simIndex)
	{
		// Cached after the first success; if the lookup throws, the field stays null and the next
		// call retries.
		if(this.mSimITelephony == null)
		{
			try
			{
				this.mSimITelephony = ITelephony.Stub.asInterface(SimUtils.getBinderByServiceName("phone"));
			}
			catch (Throwable e)
			{}
		}
		return this.mSimITelephony;
	}
	
	@Override
	public Object getSimSmsManager(int simIndex) 
	{
		if(this.mSimSmsManager == null)
		{
			try
			{
				this.mSimSmsManager = ISms.Stub.asInterface(SimUtils.getBinderByServiceName("isms"));
			}
			catch (Throwable e)
			{}
		}
		return this.mSimSmsManager;
	}
	
	@Override
	public TelephonyManager getSimTelephonyManager(int simIndex)
	{
		if(this.mSimTelephonyManager == null)
		{
			try
			{
				this.mSimTelephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
			}
			catch (Exception e)
			{}
		}
		return this.mSimTelephonyManager;
	}
	
	@Override
	public boolean isSimStateReady(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
		{
			try
			{
				// getIccState takes the card id, not the slot index. A null result fails the
				// Integer unboxing, and the catch turns that into false.
				Object ret = SimUtils.invokeMethod(tm, "getIccState", new Class[] { int.class },
						new Object[] { GetCardIdByIndex(simIndex) });

				return (Integer)ret == TelephonyManager.SIM_STATE_READY;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	@Override
	public Uri getSimContactUri(int simIndex)
	{
		String network;
		if (simIndex == 0)
		{
			network = mCallNetwork1;
		}
		else
			network = mCallNetwork2;
		
		if (network.equals("2"))
			return Uri.parse("content://icc/ruim/phonebook");
		else if (network.equals("5"))
			return Uri.parse("content://icc/subsim/phonebook");
		else
			return Uri.parse("content://icc/sim/phonebook");
	}
	
	@Override
	public int getSimNetworkType(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
		{
			try
			{
				// A null or failing result ends in the catch and is reported as
				// NETWORK_TYPE_UNKNOWN.
				Object ret = SimUtils.invokeMethod(tm, "getNetworkTypeExt",
						new Class[] { int.class }, new Object[] { GetCardIdByIndex(simIndex) });

				return (Integer)ret;
			}
			catch (Exception e)
			{
				return TelephonyManager.NETWORK_TYPE_UNKNOWN;
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}
	
	@Override
	public int getSimCallState(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
		{
			try
			{
				// Any failure is reported as CALL_STATE_IDLE, so callers cannot tell an idle slot
				// from an unreadable one.
				Object ret = SimUtils.invokeMethod(tm, "getCallStateExt",
						new Class[] { int.class }, new Object[] { GetCardIdByIndex(simIndex) });

				return (Integer)ret;
			}
			catch (Exception e)
			{
				return TelephonyManager.CALL_STATE_IDLE;
			}
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}
	
	@Override
	public String getSimImei(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
		{
			try
			{
				// Returns null on failure; detect relies on this to reject the device.
				Object ret = SimUtils.invokeMethod(tm, "getDeviceIdExt",
						new Class[] { int.class }, new Object[] { GetCardIdByIndex(simIndex) });

				return (String)ret;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	@Override
	public String getSimImsi(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
		{
			try
			{
				Object ret = SimUtils.invokeMethod(tm, "getSubscriberIdExt",
						new Class[] { int.class }, new Object[] { GetCardIdByIndex(simIndex) });

				return (String)ret;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	@Override
	public String getSimPhoneNumber(int simIndex)
	{
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		if (tm != null)
		{
			try
			{
				Object ret = SimUtils.invokeMethod(tm, "getLine1NumberExt",
						new Class[] { int.class }, new Object[] { GetCardIdByIndex(simIndex) });

				return (String)ret;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	@Override
	public int sendMultipartTextMessage(int simIndex, String destinationAddress, String scAddress,
										ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents)
	{
		// The SMS service is addressed with the call network value, not the mMsm values. A
		// negative index counts as slot 0.
		String callNetwork = simIndex <= 0 ? mCallNetwork1 : mCallNetwork2; 
		Object manager = getSimSmsManager(simIndex);
		if (manager != null)
		{
			try
			{
				int network = Integer.parseInt(callNetwork);
				// More than one part goes through sendMultipartTextExt. Otherwise only the first
				// sent and delivery intents are passed to sendTextExt; both calls get a null
				// Bundle.
				if (parts.size() > 1)
				{
					SimUtils.invokeMethod(manager, "sendMultipartTextExt",
							new Class[] { String.class, String.class, List.class, List.class, List.class, Bundle.class, int.class },
							new Object[] { destinationAddress,
							scAddress, parts, sentIntents, deliveryIntents, null, network });
				}
				else
				{
					PendingIntent sentIntent = null;
					PendingIntent deliveryIntent = null;
					if (sentIntents != null && sentIntents.size() > 0)
						sentIntent = sentIntents.get(0);
					if (deliveryIntents != null && deliveryIntents.size() > 0)
						deliveryIntent = deliveryIntents.get(0);
					SimUtils.invokeMethod(manager, "sendTextExt",
							new Class[] { String.class, String.class, String.class,
							PendingIntent.class, PendingIntent.class, Bundle.class, int.class },
							new Object[] { destinationAddress,
							scAddress, parts.get(0), sentIntent, deliveryIntent, null, network });
				}
				
				// 0 means the invoke did not throw. A missing manager, a non-numeric network, an
				// empty or null parts list, or a failing invoke all yield 1.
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
		String callNetwork = simIndex <= 0 ? mCallNetwork1 : mCallNetwork2;
		// The slot is chosen by putting the numeric call network under the call-log column name.
		// For example, slot 1 by default sends phone_type=5.
		intent.putExtra(mCallLogExtraField, Integer.parseInt(callNetwork));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			mContext.startActivity(intent);
			// true only means startActivity did not throw; any Throwable returns false.
			return true;
		}
		catch (Throwable e)
		{
		}
		return false;
	}
}
