/*
 * Holds one tagged reminder entry with its key, such as "A2[1]", and its bytes, and orders entries
 * by byte size.
 */
package com.calrovia.ble.bean.kchiing;

import com.calrovia.ble.d.c;

/**
 * 提醒配置,指令集合
 */
public class KReminderCommand implements Comparable<KReminderCommand> {

	private String key;

	/**
	 * Set from the data's length at construction, and 0 when data is null. setData leaves it
	 * unchanged, so setSize must be called to keep the two in step.
	 */
	private int size;

	private byte[] data;

	public KReminderCommand(String key, byte[] data) {

		this.key = key;
		this.data = data;
		if (data != null) {

			this.size = data.length;
		}
	}

	/**
	 * Compares size alone, so entries of equal length compare as 0 whatever their keys.
	 */
	@Override
	public int compareTo(KReminderCommand commandData) {
		if (size < commandData.getSize()) {
			return -1;
		} else if (size == commandData.getSize()) {
			return 0;
		}

		return 1;
	}

	public byte[] getData() {
		return data;
	}

	public String getKey() {
		return key;
	}

	public int getSize() {
		return size;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toString() {
		return "KReminderCommand [key=" + key + ", data=" + c.d(data) + ", size=" + size + "]";
	}

}
