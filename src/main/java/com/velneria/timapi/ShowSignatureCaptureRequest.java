package com.velneria.timapi;

import com.velneria.timapi.constants.BrandBarBrand;
import com.velneria.timapi.constants.BrandMode;
import com.velneria.timapi.constants.ImageFileFormat;
import com.velneria.timapi.constants.ResourceId;
import com.velneria.timapi.constants.Theme;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

/**
 * Request to capture a signature on the terminal. The brand bar list is only used with brand mode
 * SELECTED and may be null otherwise. Language and watermark colour may be null; the watermark
 * item list must not be null, but may be empty.
 */
public class ShowSignatureCaptureRequest {

	private final BrandMode brandMode;
	private final List<BrandBarBrand> brandBar;
	/**
	 * Background and signature colours are stored as given; only the watermark colour is
	 * documented as nullable.
	 */
	private final Color backgroundColor;
	private final ImageFileFormat imageFileFormat;
	/**
	 * Pixel sizes stored as given, with no check for zero or negative values. The constructor
	 * takes height before width, which is the opposite of the getter order in
	 * SignatureInformation.
	 */
	private final int imageFileHeight;
	private final int imageFileWidth;
	private final String language;
	private final ResourceId resourceId;
	private final Color signatureColor;
	private final Theme theme;
	/**
	 * Seconds as passed in, with no range check.
	 */
	private final int timeout;
	private final Color watermarkColor;
	private final List<String> watermarkItems;

	/**
	 * @param brandMode Which brands the brand bar shows.
	 * @param brandBar Brands shown with brand mode SELECTED.
	 * @param backgroundColor Background colour of the signature image.
	 * @param imageFileFormat Format of the returned image.
	 * @param imageFileHeight Height of the returned image in pixels.
	 * @param imageFileWidth Width of the returned image in pixels.
	 * @param language Language of the dialog, null for the terminal language.
	 * @param resourceId Dialog resource shown while signing.
	 * @param signatureColor Colour of the signature.
	 * @param theme Theme of the dialog.
	 * @param timeout Timeout in seconds.
	 * @param watermarkColor Colour of the watermark, null for none.
	 * @param watermarkItems Watermark text lines.
	 */
	public ShowSignatureCaptureRequest(BrandMode brandMode, List<BrandBarBrand> brandBar, Color backgroundColor,
			ImageFileFormat imageFileFormat, int imageFileHeight, int imageFileWidth, String language,
			ResourceId resourceId, Color signatureColor, Theme theme, int timeout, Color watermarkColor,
			List<String> watermarkItems) {

		this.brandMode = brandMode;
		// A null brand bar stays null rather than becoming an empty list, so callers of
		// getBrandBar must handle null.
		this.brandBar = brandBar != null ? Collections.unmodifiableList(brandBar) : null;
		this.backgroundColor = backgroundColor;
		this.imageFileFormat = imageFileFormat;
		this.imageFileHeight = imageFileHeight;
		this.imageFileWidth = imageFileWidth;
		this.language = language;
		this.resourceId = resourceId;
		this.signatureColor = signatureColor;
		this.theme = theme;
		this.timeout = timeout;
		// A null watermark colour is kept. The watermark list below goes through
		// Collections.unmodifiableList, which throws NullPointerException on null, so the list
		// must be non-null even when there is no watermark.
		this.watermarkColor = watermarkColor;
		// Read-only view, not a copy.
		this.watermarkItems = Collections.unmodifiableList(watermarkItems);
	}

	//Getters
	public BrandMode getBrandMode() {

		return brandMode;
	}

	public List<BrandBarBrand> getBrandBar() {

		return brandBar;
	}

	public Color getBackgroundColor() {

		return backgroundColor;
	}

	public ImageFileFormat getImageFileFormat() {

		return imageFileFormat;
	}

	public int getImageFileHeight() {

		return imageFileHeight;
	}

	public int getImageFileWidth() {

		return imageFileWidth;
	}

	public String getLanguage() {

		return language;
	}

	public ResourceId getResourceId() {

		return resourceId;
	}

	public Color getSignatureColor() {

		return signatureColor;
	}

	public Theme getTheme() {

		return theme;
	}

	public int getTimeout() {

		return timeout;
	}

	public Color getWatermarkColor() {

		return watermarkColor;
	}

	public List<String> getWatermarkItems() {

		// Unmodifiable: add or remove on the returned list throws UnsupportedOperationException.
		// Changes the caller makes to the original list show through.
		return watermarkItems;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "brandMode=" + brandMode +
			   " brandBar=" + brandBar +
			   " backgroundColor=" + backgroundColor +
			   " imageFileFormat=" + imageFileFormat +
			   " imageFileHeight=" + imageFileHeight +
			   " imageFileWidth=" + imageFileWidth +
			   " language=" + language +
			   " resourceId=" + resourceId +
			   " signatureColor=" + signatureColor +
			   " theme=" + theme +
			   " timeout=" + timeout +
			   " watermarkColor=" + watermarkColor +
			   " watermarkItems=" + watermarkItems +
			   ")";
	}

}
