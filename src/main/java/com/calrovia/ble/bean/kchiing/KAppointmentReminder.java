/*
 * Builds the command entries for an appointment reminder. It takes the entries the base class
 * produces for the shared fields and appends the appointment time and location entries to that
 * same list. Each entry is a tag byte, a length byte and the value. Each is keyed as the tag in
 * two hex digits plus a bracketed part index.
 */
package com.calrovia.ble.bean.kchiing;

import com.calrovia.ble.d.c;

import java.util.List;

/**
 * 约会提醒
 *
 */
public class KAppointmentReminder extends KReminder {

	/**
	 * 约会日期和时间
	 */
	private long appointTime;

	/**
	 * 约会地点
	 */
	private String location;

	/**
	 * The type is fixed to Appointment. The location stays null until setLocation is called, so by
	 * default it adds no entry.
	 */
	public KAppointmentReminder(long appointTime) {
		super(KReminderType.Appointment);
		setAppointTime(appointTime);
	}

	public long getAppointTime() {
		return appointTime;
	}

	public String getLocation() {
		return location;
	}

	@Override
	public List getReminderCommands() {
		// The base method builds a fresh list on each call, so calling this twice does not
		// duplicate the shared entries.
		List<KReminderCommand> list = super.getReminderCommands();

		int index = 1;
		String keyName;
		KReminderCommand cmd;
		// A time of zero or less adds no entry. Otherwise the time's hex string goes through c.b,
		// and the length of that result becomes the length byte, so the entry is two bytes longer
		// than it.
		if (appointTime > 0) {
			String hex = Long.toHexString(appointTime);
			byte[] timeValue = c.b(hex);
			byte[] dataAppoint = new byte[2 + timeValue.length];
			dataAppoint[0] = (byte) CMD_APPOINTMENT_TIME;
			dataAppoint[1] = (byte) timeValue.length;
			System.arraycopy(timeValue, 0, dataAppoint, 2, timeValue.length);

			// The time entry always uses index 1, giving the key "A4[1]".
			keyName = String.format("%02X[%d]", CMD_APPOINTMENT_TIME, index);
			cmd = new KReminderCommand(keyName, dataAppoint);
			list.add(cmd);
		}

		if (location != null && location.length() > 0) {

			byte[] mvb = KReminder.toBytes(location);
			// A location over CONTENT_MAX_SIZE (103) UTF-8 bytes is split, and each piece becomes
			// its own A5 entry keyed "A5[1]", "A5[2]" and so on. Since no piece exceeds 103 bytes,
			// its length fits the single length byte.
			if (mvb != null && mvb.length > CONTENT_MAX_SIZE) {

				index = 1;
				List<byte[]> lvalues = KReminderUtils.splitData(mvb, CONTENT_MAX_SIZE);
				for (byte[] ve : lvalues) {
					byte[] value = new byte[2 + ve.length];
					value[0] = (byte) CMD_APPOINTMENT_LOCATION;
					value[1] = (byte) ve.length;
					System.arraycopy(ve, 0, value, 2, ve.length);

					keyName = String.format("%02X[%d]", CMD_APPOINTMENT_LOCATION, index);
					cmd = new KReminderCommand(keyName, value);
					list.add(cmd);
					index++;
				}

			} else {

				// A location of 103 bytes or fewer yields one entry keyed "A5[1]".
				byte[] value = new byte[2 + mvb.length];
				value[0] = (byte) CMD_APPOINTMENT_LOCATION;
				value[1] = (byte) mvb.length;
				System.arraycopy(mvb, 0, value, 2, mvb.length);

				keyName = String.format("%02X[%d]", CMD_APPOINTMENT_LOCATION, index);
				cmd = new KReminderCommand(keyName, value);
				list.add(cmd);
			}
		}

		return list;
	}

	public void setAppointTime(long appointTime) {
		this.appointTime = appointTime;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return "KAppointmentReminder [appointTime=" + appointTime + ", location=" + location + ", reminderIndex=" + reminderIndex + ", status=" + status + ", title=" + title
				+ ", description=" + description + ", remindTime=" + remindTime + ", vibrationLength=" + vibrationLength + ", joinAgenda=" + joinAgenda + ", repeatSetting="
				+ repeatSetting + ", totalStatus=" + totalStatus + "]";
	}

}
