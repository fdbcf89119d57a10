/*
 * Parses a reminder reply from the device. After a skipped first byte come a type byte and a
 * length byte. The remaining bytes go to a summary when type is 0, or to a fragment when type is
 * 1.
 */
package com.calrovia.ble.bean.kchiing;

import com.calrovia.ble.d.c;

import java.nio.ByteBuffer;

public class KReminderInfo {

	private int type;

	private int len;

	private KReminderSummary summary;

	private KReminderFragment fragment;

	private byte[] srcData;

	public KReminderInfo(byte[] bytes) {
		this.srcData = bytes;
		parseReminderInfo(bytes);
	}

	private void parseReminderInfo(byte[] bytes) {

		if (bytes != null && bytes.length > 0) {

			ByteBuffer bfb = ByteBuffer.wrap(bytes);

			// 跳过首字节
			bfb.get();

			// Bytes are signed, so type and len read values of 0x80 and above as negative. Only 0
			// and 1 pick a parser; any other type leaves both summary and fragment null.
			type = bfb.get();

			len = bfb.get();

			// The value spans every byte after the three header bytes; the len byte is kept but
			// not used to size it.
			byte[] value = new byte[bytes.length - 1 - 1 - 1];

			// arrayOffset is 0 for a wrapped array, so this fills value from its start.
			bfb.get(value, bfb.arrayOffset(), value.length);

			if (type == 0) {

				summary = new KReminderSummary(value);

			} else if (type == 1) {

				fragment = new KReminderFragment(value);
			}

		}

	}

	public KReminderFragment getFragment() {
		return fragment;
	}

	public int getLen() {
		return len;
	}

	public byte[] getSrcData() {
		return srcData;
	}

	public KReminderSummary getSummary() {
		return summary;
	}

	public int getType() {
		return type;
	}

	public void setFragment(KReminderFragment fragment) {
		this.fragment = fragment;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public void setSrcData(byte[] srcData) {
		this.srcData = srcData;
	}

	public void setSummary(KReminderSummary summary) {
		this.summary = summary;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "KReminderInfo{" + "type=" + type + ", len=" + len + ", summary=" + summary + ", fragment=" + fragment + ", srcData=" + c.c(srcData) + '}';
	}
}
