/*
 * Mutable basket of items with a loyalty authorisation result; the copy constructor duplicates
 * each item through BasketItem's copy constructor.
 */
package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;

public class Basket {

	private List<BasketItem> items = new ArrayList<>();
	private Long loyaltyAuthResult = null;

	//Constructor
	public Basket() {

	}

	public Basket(Basket basket) {

		// Items are copied one by one, but each BasketItem copy shares its Amount objects, so the
		// two baskets are not fully independent.
		for (BasketItem item : basket.items) {
			this.items.add(new BasketItem(item));
		}
		this.loyaltyAuthResult = basket.loyaltyAuthResult;
	}

	//Getters
	public List<BasketItem> getItems() {

		return this.items;
	}

	public Long getLoyaltyAuthResult() {

		return this.loyaltyAuthResult;
	}

	//Setters
	public void setLoyaltyAuthResult(Long loyaltyAuthResult) {

		this.loyaltyAuthResult = loyaltyAuthResult;
	}

	@Override
	public String toString() {

		return this.getClass().getCanonicalName() + "(" +
				"itemsResult=" + '\'' + items + '\'' +
				" loyaltyAuthResult=" + '\'' + loyaltyAuthResult + '\'' +
				")";
	}

}
