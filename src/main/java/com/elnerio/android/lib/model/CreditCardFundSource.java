package com.elnerio.android.lib.model;

/**
 * A saved credit card.
 * 
 */
public class CreditCardFundSource extends FundSourceItem {
}
