/*
 * Encodes a reminder's repeat rule as the A9 entry that KReminder.getReminderCommands adds first.
 * toBytes writes an eleven-byte base: tag, length, expiration, weekday mask, repeat type code and
 * three value bytes. It then appends the extra data from getRepeatDataBytes and sets the length
 * byte to the total minus the tag and length bytes. The extra data depends on the type: the list
 * of times for Numbers, start and end times for Minutes, and one zero byte otherwise.
 */
package com.calrovia.ble.bean.kchiing;

import com.calrovia.ble.bean.constant.WeekDay;
import com.calrovia.ble.d.c;

import java.util.List;

/**
 * 重复设置
 */
public class KRepeatSetting {

	// 重复类型
	private KRepeatType repeatType;

	// 重复类型的值
	private int value;

	// 有效日期
	private long expirationDate;

	// 多次提醒时间，多次提醒，此项为必填项
	private List<Long> multiRemindTimes;

	// 周期开始时间
	private long startTime;

	// 周期截止时间
	private long endsTime;

	// 每周重复提醒或所有重复提醒
	private List<WeekDay> weekDays;

	/**
	 * Only type and value are set here. Expiration, start and end default to zero and weekDays to
	 * null, which encode as zero bytes.
	 */
	public KRepeatSetting(KRepeatType repeatType, int value) {
		this.repeatType = repeatType;
		this.value = value;
	}

	/**
	 * 获取重复类型附加数据
	 */
	private byte[] getRepeatDataBytes() {

		// Numbers needs a non-empty multiRemindTimes list; otherwise it falls through to the
		// single zero byte. The array allows four bytes per time, but num advances by the real
		// length from c.b, so shorter values leave zeros at the end.
		if (KRepeatType.Numbers == repeatType && multiRemindTimes != null && multiRemindTimes.size() > 0) {

			byte[] value = new byte[multiRemindTimes.size() * 4];
			int num = 0;
			for (long time : multiRemindTimes) {

				String hex = Long.toHexString(time);
				byte[] vvalue = c.b(hex);

				System.arraycopy(vvalue, 0, value, num, vvalue.length);
				num += vvalue.length;
			}

			return value;

		} else if (KRepeatType.Minutes == repeatType) {
			// Minutes always yields eight bytes: start time then end time, with four zero bytes
			// for any value of zero or less.
			byte[] value = new byte[4 + 4];
			int num = 0;
			if (startTime > 0) {

				String hex = Long.toHexString(startTime);
				byte[] vvalue = c.b(hex);
				System.arraycopy(vvalue, 0, value, num, vvalue.length);
				num += vvalue.length;
			} else {
				byte[] vvalue = new byte[] { 0x00, 0x00, 0x00, 0x00 };
				System.arraycopy(vvalue, 0, value, num, vvalue.length);
				num += vvalue.length;
			}

			if (endsTime > 0) {

				String hex = Long.toHexString(endsTime);
				byte[] vvalue = c.b(hex);
				System.arraycopy(vvalue, 0, value, num, vvalue.length);
				num += vvalue.length;

			} else {
				byte[] vvalue = new byte[] { 0x00, 0x00, 0x00, 0x00 };
				System.arraycopy(vvalue, 0, value, num, vvalue.length);
			}

			return value;
		} else {

			// Every path returns at least one byte, so toBytes always appends extra data.
			return new byte[] { 0x00 };
		}

	}

	public long getEndsTime() {
		return endsTime;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public List<Long> getMultiRemindTimes() {
		return multiRemindTimes;
	}

	public KRepeatType getRepeatType() {
		return repeatType;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 获取重复日期的值，所谓重复类型指重复提醒，重复一次等等。而重复日期指按天重复或按星期重复
	 */
	public List<WeekDay> getWeekDays() {

		return weekDays;
	}

	/**
	 * Builds a seven-bit mask: Monday is 0x01 through Saturday 0x20, and Sunday is 0x40. For
	 * example, Monday and Friday give 0x11. A null or empty list gives 0, and a repeated day sets
	 * the same bit again.
	 */
	public int getWeekDaysValue(List<WeekDay> weekDays) {

		int value = 0;
		if (weekDays != null && weekDays.size() > 0) {

			for (WeekDay wd : weekDays) {

				switch (wd) {
				case SUNDAY:
					value = value | 0x40;
					break;
				case MONDAY:
					value = value | 0x01;
					break;
				case TUESDAY:
					value = value | 0x02;
					break;
				case WEDNESDAY:
					value = value | 0x04;
					break;
				case THURSDAY:
					value = value | 0x08;
					break;
				case FRIDAY:
					value = value | 0x10;
					break;
				case SATURDAY:
					value = value | 0x20;
					break;
				}
			}
		}

		return value;
	}

	public void setEndsTime(long endsTime) {
		this.endsTime = endsTime;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setMultiRemindTimes(List<Long> multiRemindTimes) {
		this.multiRemindTimes = multiRemindTimes;
	}

	public void setRepeatType(KRepeatType repeatType) {
		this.repeatType = repeatType;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setWeekDays(List<WeekDay> weekDays) {
		this.weekDays = weekDays;
	}

	public byte[] toBytes() {

		int len = 11;
		byte[] array = new byte[len];

		int index = 0;
		// Byte 1 is a placeholder, filled in once the full length is known.
		array[index] = (byte) KReminder.CMD_REPEAT_MODE;
		index++;

		array[index] = 0x00;
		index++;

		// An expiration of zero or less becomes four zero bytes. Otherwise the result of c.b is
		// copied, and the later fields follow wherever it ends.
		if (expirationDate <= 0) {
			byte[] vvalue = new byte[] { 0x00, 0x00, 0x00, 0x00 };
			System.arraycopy(vvalue, 0, array, index, vvalue.length);
			index += vvalue.length;
		} else {

			String hex = Long.toHexString(expirationDate);
			byte[] vvalue = c.b(hex);

			System.arraycopy(vvalue, 0, array, index, vvalue.length);
			index += vvalue.length;
		}

		array[index] = (byte) getWeekDaysValue(weekDays);
		index++;

		// repeatType must be non-null, because its code is read here.
		array[index] = (byte) repeatType.getRepeatType();
		index++;

		// For None the three value bytes are zero. Otherwise bytes 1 to 3 of c.b(value) are
		// copied, dropping its first byte.
		if (KRepeatType.None == repeatType) {
			byte[] vvalue = new byte[] { 0x00, 0x00, 0x00 };
			System.arraycopy(vvalue, 0, array, index, vvalue.length);
		} else {

			byte[] vvalue = c.b(value);

			System.arraycopy(vvalue, 1, array, index, 3);
		}

		byte[] rdb = getRepeatDataBytes();
		if (rdb != null && rdb.length > 0) {

			byte[] rarray = new byte[array.length + rdb.length];
			System.arraycopy(array, 0, rarray, 0, array.length);
			System.arraycopy(rdb, 0, rarray, array.length, rdb.length);
			// The length excludes the tag and length bytes. For example, type None gives 11 + 1 =
			// 12 bytes and a length byte of 10, while Minutes gives 19 bytes and 17.
			rarray[1] = (byte) (rarray.length - 2);

			return rarray;
		}

		array[1] = (byte) (array.length - 2);

		return array;
	}

	@Override
	public String toString() {
		return "KRepeatSetting [repeatType=" + repeatType + ", value=" + value + ", multiRemindTimes=" + multiRemindTimes + ", weekDays=" + weekDays + ", startTime="
				+ startTime + ", endsTime=" + endsTime + ", expirationDate=" + expirationDate + "]";
	}

}
