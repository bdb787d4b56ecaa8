package com.elnerio.android.lib;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.elnerio.android.lib.model.Account;
import com.elnerio.android.lib.model.FundSourceDetails;
import com.elnerio.android.lib.model.IntentParams;
import com.elnerio.android.lib.model.PointOfSale;
import com.elnerio.android.lib.model.SystemVariables;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.util.SecurityUtils;
import com.elnerio.android.lib.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The state of the current checkout: a key/value map and the objects that the server and the
 * starting intent gave. Requests run in the background, so access is synchronized.
 * 
 */
public final class SdkSession {

	private static final SdkSession INSTANCE = new SdkSession();

	private final Map<String, Object> values = new HashMap<String, Object>();

	private Activity activity;

	private IntentParams intentParams;

	private TrxItems trxItems;

	private PointOfSale pointOfSale;

	private Account account;

	private SystemVariables systemVariables;

	private List fundSources;

	private SdkSession() {
	}

	/**
	 * @return The single instance.
	 */
	public static SdkSession getInstance() {
		return INSTANCE;
	}

	/**
	 * Stores a value under the key.
	 */
	public synchronized void put(final String key, final Object value) {
		values.put(key, value);
	}

	/**
	 * @return The value of the key, or null.
	 */
	public synchronized Object get(final String key) {
		return values.get(key);
	}

	/**
	 * @return The boolean value of the key; false when it has none.
	 */
	public boolean getBoolean(final String key) {
		final Object value = get(key);
		return value instanceof Boolean && ((Boolean) value).booleanValue();
	}

	/**
	 * @return The value of the key as a string, or null.
	 */
	public String getString(final String key) {
		final Object value = get(key);
		return value != null ? value.toString() : null;
	}

	/**
	 * @return The numeric value of the key; 0 when it has none.
	 */
	public double getDouble(final String key) {
		final Object value = get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	/**
	 * Clears the session: every value and object.
	 */
	public synchronized void reset() {
		values.clear();
		activity = null;
		intentParams = null;
		trxItems = null;
		pointOfSale = null;
		account = null;
		systemVariables = null;
		fundSources = null;
	}

	/**
	 * Sets the checkout activity.
	 */
	public synchronized void setActivity(final Activity activity) {
		this.activity = activity;
	}

	/**
	 * @return The telephony service of the checkout activity.
	 */
	public synchronized TelephonyManager getTelephonyManager() {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * @return The device's UDID: made once, then kept in the key store.
	 */
	public synchronized String getUdid(final Context context) {
		String udid = SecurityUtils.readValue(context, SecurityUtils.KEY_STORE, "UDID");
		if (StringUtils.isEmpty(udid)) {
			udid = UUID.randomUUID().toString();
			SecurityUtils.storeValue(context, SecurityUtils.KEY_STORE, "UDID", udid);
		}
		return udid;
	}

	/**
	 * @return True if the default locale is written right to left.
	 */
	public boolean isRtl() {
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * Sets the payer's details from the starting intent.
	 */
	public synchronized void setIntentParams(final IntentParams intentParams) {
		this.intentParams = intentParams;
	}

	/**
	 * @return The payer's details set by {@link #setIntentParams(IntentParams)}.
	 */
	public synchronized IntentParams getTransactionDetails() {
		return intentParams;
	}

	/**
	 * Sets the items of the transaction.
	 */
	public synchronized void setTrxItems(final TrxItems trxItems) {
		this.trxItems = trxItems;
	}

	/**
	 * @return The items of the transaction.
	 */
	public synchronized TrxItems getTrxItems() {
		return trxItems;
	}

	/**
	 * Sets the merchant's point of sale.
	 */
	public synchronized void setPointOfSale(final PointOfSale pointOfSale) {
		this.pointOfSale = pointOfSale;
	}

	/**
	 * @return The merchant's point of sale.
	 */
	public synchronized PointOfSale getMerchant() {
		return pointOfSale;
	}

	/**
	 * Sets the merchant's account.
	 */
	public synchronized void setAccount(final Account account) {
		this.account = account;
	}

	/**
	 * @return The merchant's account.
	 */
	public synchronized Account getAccount() {
		return account;
	}

	/**
	 * Sets the server's system variables.
	 */
	public synchronized void setSystemVariables(final SystemVariables systemVariables) {
		this.systemVariables = systemVariables;
	}

	/**
	 * Sets the device's fund sources.
	 */
	public synchronized void setFundSources(final List fundSources) {
		this.fundSources = fundSources;
	}

	/**
	 * @return The device's fund sources, or null when the server sent none.
	 */
	public synchronized List getFundSources() {
		return fundSources;
	}

	/**
	 * @return The first fund source when it carries its own amount and currency, or null.
	 */
	public synchronized FundSourceDetails getFundSource() {
		return fundSources == null || fundSources.isEmpty() || !(fundSources.get(0) instanceof FundSourceDetails) ? null
				: (FundSourceDetails) fundSources.get(0);
	}

	/**
	 * @return The checkout's transaction GUID, made once when none is set yet.
	 */
	public synchronized String getTrxGuid() {
		if (StringUtils.isEmpty(getString("TRX_GUID"))) {
			put("TRX_GUID", UUID.randomUUID().toString());
		}
		return getString("TRX_GUID");
	}

}
