/*
 * Final-field pair of an application aid and its display label, exposed through getters and a
 * toString that quotes both values.
 */
package com.velneria.timapi;

public class Application {

	private final String aid;
	private final String label;

	//Constructor
	public Application(String aid, String label) {

		this.aid = aid;
		this.label = label;
	}

	//Getters
	public String getAid() {

		return aid;
	}
	public String getLabel() {

		return label;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
				"aid='" + aid + '\'' +
				" label='" + label + '\'' +
				")";
	}

}
