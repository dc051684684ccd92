package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;

/**
 * Signature captured on the terminal during a transaction: the image format, its size and the
 * raw image data.
 */
public class SignatureInformation {

	private final ImageFileFormat imageFileFormat;
	/**
	 * Width and height are stored as given; nothing derives them from signatureData or checks them
	 * against it.
	 */
	private final int imageWidth;
	private final int imageHeight;
	private final byte[] signatureData;

	//Constructor
	public SignatureInformation(ImageFileFormat imageFileFormat, int imageWidth, int imageHeight, byte[] signatureData) {

		this.imageFileFormat = imageFileFormat;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		// The array is stored, not copied, and the getter returns that same array. A change made
		// through either reference is seen by every holder.
		this.signatureData = signatureData;
	}

	//Getters
	public ImageFileFormat getImageFileFormat() {

		return imageFileFormat;
	}

	public int getImageWidth() {

		return imageWidth;
	}

	public int getImageHeight() {

		return imageHeight;
	}

	public byte[] getSignatureData() {

		return signatureData;
	}

	@Override
	public String toString() {

		// The image data is left out; only its size is shown.
		return this.getClass().getCanonicalName() + "(" +
			   "imageFileFormat=" + imageFileFormat +
			   " imageWidth=" + imageWidth +
			   " imageHeight=" + imageHeight +
			   " signatureData=" + (signatureData != null ? signatureData.length + " bytes" : null) +
			   ")";
	}

}
