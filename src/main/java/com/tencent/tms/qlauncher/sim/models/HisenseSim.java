/*
 * Adapts the dual-SIM interface to Hisense phones, where the slot index itself (0 or 1) is passed
 * directly to extended platform methods and intent extras. init sets sub_id and subtype as the SMS
 * and call-log columns, with values "0" and "1". detect checks that those columns exist and that
 * MSimTelephonyManager is absent. The telephony, SMS and TelephonyManager handles are single
 * shared instances cached on the first successful fetch, and the slot is chosen per call rather
 * than per handle.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.qlauncher.sim.DetectorUtils;
import com.tencent.tms.qlauncher.sim.ISimInterface;
import com.tencent.tms.qlauncher.sim.SimUtils;

import java.util.ArrayList;
import java.util.List;

public class HisenseSim extends BaseSim
{
	private static final String TAG = "HisenseSim";

	private ITelephony mSimITelephony = null;
	private TelephonyManager mSimTelephonyManager = null;
	private SmsManager mSimSmsManager = null;

	public HisenseSim(Context context)
	{
		super(context);
	}

	@Override
    protected void init()
    {
		mCallLogExtraField = "subtype";
		mMsmExtraField = "sub_id";
		
		mMsmNetwork1 = "0";
		mCallNetwork1 = "0";

		mMsmNetwork2 = "1";
		mCallNetwork2 = "1";
    }

	@Override
    public ISimInterface detect(boolean sms, boolean call)
    {
		boolean supported = true;

		// Devices shipping MSimTelephonyManager are not handled by this model
		try 
		{
			// If the class loads, the device is rejected. ClassNotFoundException is caught and
			// leaves supported true.
			Class.forName("android.telephony.MSimTelephonyManager");
			supported = false;
		} 
		catch (Exception ex) 
		{
		}

		// The SMS column is checked when sms is true, the call log column when call is true. A
		// hasField result of 0 counts as a match.
		if (supported && sms)
			supported = DetectorUtils.hasField(mContext, SimUtils.Sms.CONTENT_URI, mMsmExtraField) == 0;
		if (supported && call)
			supported = DetectorUtils.hasField(mContext, CallLog.Calls.CONTENT_URI, mCallLogExtraField) == 0;
		
		return supported ? this : null;
    }

	@Override
	public ITelephony getSimITelephony(int simIndex)
	{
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
	public SmsManager getSimSmsManager(int simIndex) 
	{
		if(this.mSimSmsManager == null)
		{
			try
			{
				this.mSimSmsManager = SmsManager.getDefault();
			}
			catch (Exception e)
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
				// getSimState(int) receives the raw slot index. A null result fails unboxing and
				// ends in false.
				Object ret = SimUtils.invokeMethod(tm, "getSimState", new Class[] { int.class },
						new Object[] { simIndex });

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
		TelephonyManager tm = getSimTelephonyManager(simIndex);
		boolean isUsim = false;
		if (tm != null)
		{
			try
			{
				// A null Boolean or any failure leaves isUsim false, so the adn_sim book is used.
				Boolean ret = (Boolean)SimUtils.invokeMethod(tm, "isUsimCard", new Class[] { int.class },
						new Object[] {simIndex});
				if (ret)
					isUsim = true;
			}
			catch (Exception e)
			{
			}
		}
		
		StringBuilder uriBuffer = new StringBuilder();
		uriBuffer.append("content://icc/");
		if (isUsim)
			uriBuffer.append("adn_usim?sub=");
		else
			uriBuffer.append("adn_sim?sub=");
		
		uriBuffer.append(simIndex);
		
		return Uri.parse(uriBuffer.toString());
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
				// Every message, even a single part, goes through the multipart overload with the
				// slot index appended. 0 means no exception; 1 means no manager or a failed
				// invoke.
				SimUtils.invokeMethod(manager, "sendMultipartTextMessage",
						new Class[] { String.class, String.class, List.class, List.class, List.class, int.class },
						new Object[] { destinationAddress,
						scAddress, parts, sentIntents, deliveryIntents, simIndex });
				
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
		// The slot travels as the raw index under Subscription, not under the subtype column used
		// for call logs.
		intent.putExtra("Subscription", simIndex);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			mContext.startActivity(intent);
			// true only means the activity start did not throw.
			return true;
		}
		catch (Throwable e)
		{
		}
		return false;
	}
}
