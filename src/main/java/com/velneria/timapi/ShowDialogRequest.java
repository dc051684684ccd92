package com.velneria.timapi;

import com.velneria.timapi.constants.BrandBarBrand;
import com.velneria.timapi.constants.BrandMode;
import com.velneria.timapi.constants.ResourceId;
import com.velneria.timapi.constants.ResourceParameterType;
import com.velneria.timapi.constants.Theme;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request to show a dialog resource on the terminal. The brand bar list is only used with brand
 * mode SELECTED and may be null otherwise; the language may be null (terminal language). The
 * placeholder and resource parameter maps must not be null, but may be empty.
 */
public class ShowDialogRequest {

	private final BrandMode brandMode;
	private final List<BrandBarBrand> brandBar;
	private final ResourceId resourceId;
	private final Theme theme;
	/**
	 * Seconds as passed in, with no range check.
	 */
	private final int timeout;
	private final String language;
	private final Map<Integer, String> placeholderItems;
	private final Map<ResourceParameterType, String> resourceParameters;

	/**
	 * @param brandMode Which brands the brand bar shows.
	 * @param brandBar Brands shown with brand mode SELECTED.
	 * @param resourceId Dialog resource to show.
	 * @param theme Theme of the dialog.
	 * @param timeout Timeout in seconds.
	 * @param language Language of the dialog, null for the terminal language.
	 * @param placeholderItems Placeholder texts by placeholder number.
	 * @param resourceParameters Resource parameters by type.
	 */
	public ShowDialogRequest(BrandMode brandMode, List<BrandBarBrand> brandBar, ResourceId resourceId, Theme theme,
			int timeout, String language, Map<Integer, String> placeholderItems,
			Map<ResourceParameterType, String> resourceParameters) {

		this.brandMode = brandMode;
		// A null brand bar stays null rather than becoming an empty list, so callers of
		// getBrandBar must handle null.
		this.brandBar = brandBar != null ? Collections.unmodifiableList(brandBar) : null;
		this.resourceId = resourceId;
		this.theme = theme;
		this.timeout = timeout;
		this.language = language;
		// Read-only views, not copies.
		this.placeholderItems = Collections.unmodifiableMap(placeholderItems);
		// Collections.unmodifiableMap throws NullPointerException on a null map, so both maps must
		// be non-null. Later changes the caller makes to either map stay visible through these
		// views.
		this.resourceParameters = Collections.unmodifiableMap(resourceParameters);
	}

	//Getters
	public BrandMode getBrandMode() {

		return brandMode;
	}

	public List<BrandBarBrand> getBrandBar() {

		return brandBar;
	}

	public ResourceId getResourceId() {

		return resourceId;
	}

	public Theme getTheme() {

		return theme;
	}

	public int getTimeout() {

		return timeout;
	}

	public String getLanguage() {

		return language;
	}

	public Map<Integer, String> getPlaceholderItems() {

		// Unmodifiable: put or remove on the returned map throws UnsupportedOperationException.
		return placeholderItems;
	}

	public Map<ResourceParameterType, String> getResourceParameters() {

		return resourceParameters;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
			   "brandMode=" + brandMode +
			   " brandBar=" + brandBar +
			   " resourceId=" + resourceId +
			   " theme=" + theme +
			   " timeout=" + timeout +
			   " language=" + language +
			   " placeholderItems=" + placeholderItems +
			   " resourceParameters=" + resourceParameters +
			   ")";
	}

}
