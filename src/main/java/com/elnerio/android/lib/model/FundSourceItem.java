package com.elnerio.android.lib.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A way to pay that the payer can pick.
 * 
 */
public class FundSourceItem {

	private int fundSourceId;

	/**
	 * The text shown for this fund source.
	 */
	protected String name;

	private ApprovalStatus approvalStatus;

	/**
	 * @return The server's id of this fund source.
	 */
	public int getFundSourceId() {
		return fundSourceId;
	}

	/**
	 * Sets the server's id of this fund source.
	 */
	public void setFundSourceId(final int fundSourceId) {
		this.fundSourceId = fundSourceId;
	}

	/**
	 * @return The text shown for this fund source.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets whether this fund source may be charged.
	 */
	public void setApprovalStatus(final ApprovalStatus approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	/**
	 * Reads the fund source's id and name from the server's JSON.
	 */
	public void parseJson(final JSONObject json) throws JSONException {
		fundSourceId = json.getInt("fundSourceId");
		name = json.getString("name");
	}

}
