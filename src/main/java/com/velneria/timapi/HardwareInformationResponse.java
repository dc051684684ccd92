/*
 * Holds one hardware information reply. The constructor wraps the hardware list and the
 * kernel-version, setting and statistics maps in unmodifiable views, the getters return those same
 * views, and toString prints all four. The views wrap the caller's collections rather than copying
 * them, so later changes the caller makes to the originals still show through here.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.KernelType;
import com.velneria.timapi.constants.SettingType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HardwareInformationResponse {
	private final List<Hardware> hardwares;
	private final Map<KernelType, String> kernelVersions;
	private final Map<SettingType, String> settings;
	private final Map<String, String> statistics;

	/**
	 * Every argument must be non-null, because Collections.unmodifiableList and unmodifiableMap
	 * throw NullPointerException on null.
	 */
	public HardwareInformationResponse(List<Hardware> hardwares, Map<KernelType, String> kernelVersions, Map<SettingType, String> settings, Map<String, String> statistics) {
		this.hardwares = Collections.unmodifiableList(hardwares);
		this.kernelVersions = Collections.unmodifiableMap(kernelVersions);
		this.settings = Collections.unmodifiableMap(settings);
		this.statistics = Collections.unmodifiableMap(statistics);
	}

	/**
	 * @return List of hardware information.
	 */
	public List<Hardware> getHardwares() {
		// Callers receive the read-only view, so add, remove or put on it throws
		// UnsupportedOperationException.
		return hardwares;
	}

	/**
	 * @return Map of kernel version information.
	 */
	public Map<KernelType, String> getKernelVersions() {
		return kernelVersions;
	}

	/**
	 * @return Map of setting information.
	 */
	public Map<SettingType, String> getSettings() {
		return settings;
	}

	/**
	 * @return Map of statistics information.
	 */
	public Map<String, String> getStatistics() {
		return statistics;
	}

	@Override
	public String toString() {
		return getClass().getCanonicalName() + "(" +
			"hardwares=" + hardwares + " " +
			"kernelVersions=" + kernelVersions + " " +
			"settings=" + settings + " " +
			"statistics=" + statistics + ")";
	}
}
