/*
 * Decodes the device's reminder summary. The first byte gives maxReminders through c.a. The
 * remaining bytes form a bitmap in which each set bit marks a reminder index in use.
 */
package com.calrovia.ble.bean.kchiing;

import com.calrovia.ble.d.c;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒信息
 */
public class KReminderSummary {

	private int maxReminders;

	private List<Integer> usedIndexs;

	private byte[] srcData;

	public KReminderSummary(byte[] bytes) {
		this.srcData = bytes;
		parseUsedIndex(bytes);
	}

	private void parseUsedIndex(byte[] bytes) {

		if (bytes != null && bytes.length > 0) {

			int index = 0;
			maxReminders = c.a(bytes[index]);

			// With a single input byte, the bitmap is empty and usedIndexs becomes an empty list.
			// Null or empty input leaves usedIndexs null.
			byte[] isBits = new byte[bytes.length - 1];

			System.arraycopy(bytes, 0 + 1, isBits, 0, isBits.length);

			usedIndexs = new ArrayList<Integer>();

			for (int i = 0; i < isBits.length * 8; i++) {

				// 第 i 位位于第 i / 8 个字节中
				int va = (((int) c.a(2L, i % 8) & isBits[i / 8]) >> (i % 8));

				// A bit counts when the masked byte, shifted right by i % 8, equals 1. The index
				// added is i + 1, so indexes count from 1, and the first bit checked in the first
				// bitmap byte is index 1.
				if (va == 1) {

					usedIndexs.add(i + 1);
				}

			}
		}

	}

	public int getMaxReminders() {
		return maxReminders;
	}

	public byte[] getSrcData() {
		return srcData;
	}

	public List<Integer> getUsedIndexs() {
		return usedIndexs;
	}

	public void setMaxReminders(int maxReminders) {
		this.maxReminders = maxReminders;
	}

	public void setSrcData(byte[] srcData) {
		this.srcData = srcData;
	}

	public void setUsedIndexs(List<Integer> usedIndexs) {
		this.usedIndexs = usedIndexs;
	}

	@Override
	public String toString() {
		return "KReminderSummary{" + "maxReminders=" + maxReminders + ", usedIndexs=" + usedIndexs + ", srcData=" + c.c(srcData) + '}';
	}

}
