/*
 * Final-field pair of a track number and its raw bytes; the array is stored and returned without
 * copying, so its contents stay changeable.
 */
package com.velneria.timapi;

public class CardTrackData {

	private final int trackNum;
	private final byte[] data;

	//Constructor
	public CardTrackData(int trackNum, byte[] data) {

		this.trackNum = trackNum;
		this.data = data;
	}

	//Getter
	public int getTrackNum() {

		return trackNum;
	}

	public byte[] getData() {

		return data;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "trackNum=" + trackNum +
			   " data='" + data + '\'' +
			   ")";
	}

}
