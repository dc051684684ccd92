/*
 * Converts between byte arrays and hexadecimal text: byteToHexString writes two uppercase hex
 * digits per byte, byteOrNullToHexString adds null handling, and hexStringToByte parses two
 * characters per byte in either letter case, so the output of byteToHexString parses back to the
 * same bytes.
 */
package com.velneria.timapi;

/**
 * Helper functions for data conversions.
 */
public class ConversionHelper
{

	public static String byteToHexString(byte[] inBytes)
	{
		final StringBuilder stringBuilder = new StringBuilder();

		// Each byte widens to a sign-extended int, but the masks keep only its eight bits; -1
		// gives "FF" and 0x3C gives "3C".
		for (int b : inBytes) {
			// copy upper half byte to temp
			int temp = (b & 0xF0) >> 4;
			if(temp < 10) {
				temp += 0x30; // if temp < 10 use '0' base
				stringBuilder.append((char) temp);
			}
			else {
				temp -= 10;
				temp +=0x41; // else A base
				stringBuilder.append((char) temp);
			}

			// copy lower half byte
			temp = (b & 0x0F);
			if(temp < 10) {
				temp += 0x30; // if temp < 10 use '0' base
				stringBuilder.append((char) temp);
			}
			else {
				temp -= 10;
				temp +=0x41; // else A base
				stringBuilder.append((char) temp);
			}
		}

		return stringBuilder.toString();
	}

	public static String byteOrNullToHexString(byte[] inBytes)
	{
		if(inBytes == null)
		{
			return "";
		}
		return byteToHexString(inBytes);

	}

	public static byte[] hexStringToByte(String hexInput)
	{
		// Input length must be even: the array holds length/2 bytes, and an odd final character
		// would write one index past its end.
		byte[] out_bytes = new byte[hexInput.length() / 2];

		for(int i = 0; i < out_bytes.length; i++)
		{
			out_bytes[i] = 0x00;
		}

		int targetPos = 0;
		int shift = 4;

		final int size = hexInput.length();
		for(int i = 0; i < size; ++i)
		{
			// Non-hex characters add no bits but still use a nibble slot, so "G1" parses to 0x01.
			int temp = hexInput.charAt(i);

			if((temp >= '0') && (temp <= '9'))
			{
				temp = (temp - '0');
				out_bytes[targetPos] |= ((byte) ((temp & 0xFF) << shift));
			} else if((temp >= 'a') && (temp <= 'f'))
			{
				temp = (temp - 'a');
				out_bytes[targetPos] |= ((byte) (((temp + 10) & 0xFF) << shift));
			} else if((temp >= 'A') && (temp <= 'F'))
			{
				temp = (temp - 'A');
				out_bytes[targetPos] |= ((byte) (((temp + 10) & 0xFF) << shift));
			}

			// The shift alternates 4 then 0, filling the high nibble first; "3c" gives 0x30 and
			// then 0x3C.
			if(shift == 4)
			{
				shift = 0;
			} else
			{
				targetPos++;
				shift = 4;

			}
		}

		return out_bytes;
	}
}
