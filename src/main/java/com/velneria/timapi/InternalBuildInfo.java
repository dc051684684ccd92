/*
 * Package-private constants for the library's build date and version string.
 */
package com.velneria.timapi;

final class InternalBuildInfo {
	static final String DATE = "2019-06-03";
	static final String VERSION = "3.18.0-438";
}
