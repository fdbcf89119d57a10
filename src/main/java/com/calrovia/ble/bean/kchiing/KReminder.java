/*
 * Base for reminders sent to a device under command 0xB4. Callers and subclasses set the fields,
 * then getReminderCommands turns them into a list of tagged entries (tag, length byte, value),
 * each keyed by tag and part index. Long title and description text is split into numbered parts.
 * getPacketHeader packs the enable flags, reminder index, type, agenda flag and a part index into
 * four bytes. getData returns the packet stored through setPacketCmdData, or only a header when
 * the reminder is disabled.
 */
package com.calrovia.ble.bean.kchiing;

import android.annotation.SuppressLint;

import com.calrovia.ble.bean.DeviceMessage;
import com.calrovia.ble.d.c;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 提醒
 */
@SuppressLint("DefaultLocale")
public abstract class KReminder extends DeviceMessage {

	public static final int PACKET_MAX_SIZE = 105;

	/**
	 * This is the largest slice of title, description or location bytes placed in one entry. With
	 * its tag and length byte, such an entry is at most 105 bytes.
	 */
	public static final int CONTENT_MAX_SIZE = 103;

	public static final int CMD = 0xB4;

	/**
	 * Tags A0 to A9 each open one entry: the tag, a length byte, then that many value bytes.
	 */
	public static final int CMD_REMINDER_ICON = 0xA1;

	public static final int CMD_REMINDER_TIME = 0xA0;

	public static final int CMD_REMINDER_TITLE = 0xA2;

	public static final int CMD_REMINDER_CONTENT = 0xA3;

	public static final int CMD_APPOINTMENT_TIME = 0xA4;

	public static final int CMD_APPOINTMENT_LOCATION = 0xA5;

	public static final int CMD_COUNTDOWN_TIME = 0xA6;

	public static final int CMD_SNOOZE_TIME = 0xA7;

	public static final int CMD_VIBRATION_TIME = 0xA8;

	public static final int CMD_REPEAT_MODE = 0xA9;

	// 提醒索引
	protected int reminderIndex;

	// 启用标志
	protected boolean status;

	// 开始结束标志
	protected boolean totalStatus;

	// 标题
	protected String title;

	// 描述
	protected String description;

	// 提醒时间
	protected long remindTime;

	// 振动时长
	protected int vibrationLength;

	// 是否加入日程
	protected boolean joinAgenda;

	// 重复设置
	protected KRepeatSetting repeatSetting;

	// 提醒类型
	protected KReminderType type;

	// 图标索引
	protected int iconIndex;

	/**
	 * Holds the prepared packet bytes, stored by setPacketCmdData and returned by getData only
	 * while status is true.
	 */
	private byte[] cmdDatas;

	/**
	 * Working list filled by appendMapValue; getReminderCommands replaces it with a new list on
	 * each call.
	 */
	private List<KReminderCommand> cmdlists;

	/**
	 * totalStatus starts true, so header byte 1 carries 0x10 unless it is cleared. This
	 * constructor leaves type null, and getPacketHeader reads type, so setType must be called
	 * first.
	 */
	public KReminder() {

		cmdlists = new ArrayList<KReminderCommand>();

		totalStatus = true;
	}

	public KReminder(KReminderType type) {

		this.type = type;

		cmdlists = new ArrayList<KReminderCommand>();

		totalStatus = true;
	}

	/**
	 * Skips null or empty values and tag 0, so empty text and unset fields add nothing. For
	 * example, tag 0xA2 with index 3 gives the key "A2[3]".
	 */
	private void appendMapValue(int cmd, byte[] value, int index) {

		if (value == null || value.length == 0 || cmd == 0) {
			return;
		}

		String keyName = String.format("%02X[%d]", cmd, index);

		KReminderCommand command = new KReminderCommand(keyName, value);

		cmdlists.add(command);
	}

	/**
	 * Null and empty strings both give null, and callers check for that before using the result.
	 */
	public static byte[] toBytes(String string) {

		if (string == null || string.length() == 0) {
			return null;
		}

		try {
			return string.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public int getCmd() {
		return CMD;
	}

	/**
	 * Wraps description bytes as an A3 entry. The length is cast to one byte, so callers pass at
	 * most CONTENT_MAX_SIZE bytes.
	 */
	public byte[] getContentBytes(byte[] contentBytes) {

		if (contentBytes == null || contentBytes.length == 0) {
			return null;
		}

		byte[] bytes = new byte[1 + 1 + contentBytes.length];
		bytes[0] = (byte) CMD_REMINDER_CONTENT;
		bytes[1] = (byte) contentBytes.length;
		System.arraycopy(contentBytes, 0, bytes, 2, contentBytes.length);

		return bytes;
	}

	@Override
	public byte[] getData() {

		// A disabled reminder sends just the four-byte header with part index 0. Its byte 1 has
		// the 0x01 enable bit clear.
		if (!status) {

			return getPacketHeader(0);
		}

		return cmdDatas;
	}

	public String getDescription() {
		return description;
	}

	public int getIconIndex() {
		return iconIndex;
	}

	public byte[] getIconIndexBytes() {

		// The entry is [A1, 1, iconIndex]; zero or negative means no icon entry.
		if (iconIndex > 0) {

			return new byte[] { (byte) CMD_REMINDER_ICON, 0x01, (byte) (0x00 | iconIndex) };
		}
		return null;
	}

	public byte[] getPacketHeader(int index) {

		byte[] bytes = new byte[4];
		bytes[0] = (byte) getCmd();
		// totalStatus sets 0x10 and status sets 0x01, so both true gives 0x11.
		bytes[1] = (byte) ((totalStatus ? 0x10 : 0x00) | (status ? 0x01 : 0x00));
		bytes[2] = (byte) reminderIndex;

		// Shift binds tighter than OR. The type's status goes to bits 4 and up, joinAgenda to bit
		// 3, and index is shifted left by 2. Example: status 2, joinAgenda true and index 1 give
		// 0x20 | 0x08 | 0x04 = 0x2C.
		int ts = 0x00 | type.getStatus() << 4 | (joinAgenda ? 0x01 : 0x00) << 3 | index << 2;
		bytes[3] = (byte) ts;

		return bytes;
	}

	public long getRemindTime() {
		return remindTime;
	}

	public byte[] getRemindTimeBytes() {

		if (remindTime > 0) {

			// The array is fixed at six bytes, so the value from c.b must be at most four bytes. A
			// shorter value leaves zero bytes after it, while the length byte records its real
			// size.
			byte[] bytes = new byte[6];

			String hex = Long.toHexString(remindTime);

			byte[] vvalue = c.b(hex);

			bytes[0] = (byte) CMD_REMINDER_TIME;
			bytes[1] = (byte) vvalue.length;
			System.arraycopy(vvalue, 0, bytes, 2, vvalue.length);

			return bytes;
		}

		return null;
	}

	/**
	 * Entries come out in a fixed order: repeat mode, icon, title parts, description parts,
	 * vibration, remind time. Subclasses add their own entries to the returned list.
	 */
	public List getReminderCommands() {

		cmdlists = new ArrayList<KReminderCommand>();

		int index = 1;
		if (repeatSetting != null) {
			appendMapValue(CMD_REPEAT_MODE, repeatSetting.toBytes(), index);
		}

		if (iconIndex > 0) {

			appendMapValue(CMD_REMINDER_ICON, getIconIndexBytes(), index);
		}

		// An empty title gives null from toBytes and then null from getTitleBytes, so
		// appendMapValue drops it.
		if (title != null) {

			byte[] mvb = KReminder.toBytes(title);
			// Text over 103 bytes is cut by splitData, and each part is keyed with its index from
			// 1, as in "A2[1]", "A2[2]". Shorter text becomes one part with index 1.
			if (mvb != null && mvb.length > CONTENT_MAX_SIZE) {

				index = 1;
				List<byte[]> lvalues = KReminderUtils.splitData(mvb, CONTENT_MAX_SIZE);
				for (byte[] ve : lvalues) {

					appendMapValue(CMD_REMINDER_TITLE, getTitleBytes(ve), index);
					index++;
				}
			} else {

				appendMapValue(CMD_REMINDER_TITLE, getTitleBytes(mvb), index);

			}
		}

		if (description != null) {
			byte[] mvb = KReminder.toBytes(description);
			if (mvb != null && mvb.length > CONTENT_MAX_SIZE) {

				index = 1;
				List<byte[]> lvalues = KReminderUtils.splitData(mvb, CONTENT_MAX_SIZE);

				for (byte[] ve : lvalues) {

					appendMapValue(CMD_REMINDER_CONTENT, getContentBytes(ve), index);
					index++;
				}
			} else {

				appendMapValue(CMD_REMINDER_CONTENT, getContentBytes(mvb), 1);

			}
		}

		if (vibrationLength > 0) {

			appendMapValue(CMD_VIBRATION_TIME, getVibrationLengthBytes(), 1);

		}

		if (remindTime > 0) {
			appendMapValue(CMD_REMINDER_TIME, getRemindTimeBytes(), 1);
		}

		return cmdlists;
	}

	public int getReminderIndex() {
		return reminderIndex;
	}

	public KRepeatSetting getRepeatSetting() {
		return repeatSetting;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Uses the same layout as getContentBytes, but with tag A2.
	 */
	public byte[] getTitleBytes(byte[] titleBytes) {

		if (titleBytes == null || titleBytes.length == 0) {
			return null;
		}

		byte[] bytes = new byte[1 + 1 + titleBytes.length];
		bytes[0] = (byte) CMD_REMINDER_TITLE;
		bytes[1] = (byte) titleBytes.length;
		System.arraycopy(titleBytes, 0, bytes, 2, titleBytes.length);

		return bytes;
	}

	public KReminderType getType() {
		return type;
	}

	public int getVibrationLength() {
		return vibrationLength;
	}

	public byte[] getVibrationLengthBytes() {

		if (vibrationLength > 0) {

			// The entry is [A8, 1, vibrationLength]; the byte cast keeps only the low eight bits.
			return new byte[] { (byte) CMD_VIBRATION_TIME, 0x01, (byte) vibrationLength };
		}
		return null;
	}

	/**
	 * @return the joinAgenda
	 */
	public boolean isJoinAgenda() {
		return joinAgenda;
	}

	public boolean isStatus() {
		return status;
	}

	public boolean isTotalStatus() {
		return totalStatus;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIconIndex(int iconIndex) {
		this.iconIndex = iconIndex;
	}

	/**
	 * @param joinAgenda
	 *            the joinAgenda to set
	 */
	public void setJoinAgenda(boolean joinAgenda) {
		this.joinAgenda = joinAgenda;
	}

	public void setPacketCmdData(byte[] data) {
		this.cmdDatas = data;
	}

	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
	}

	public void setReminderIndex(int reminderIndex) {
		this.reminderIndex = reminderIndex;
	}

	public void setRepeatSetting(KRepeatSetting repeatSetting) {
		this.repeatSetting = repeatSetting;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalStatus(boolean totalStatus) {
		this.totalStatus = totalStatus;
	}

	public void setType(KReminderType type) {
		this.type = type;
	}

	public void setVibrationLength(int vibrationLength) {
		this.vibrationLength = vibrationLength;
	}

}
