/*
 * Shows the shop's terms and conditions (the terms layout holds the text).
 */
package Rowan.com.Socks;

import android.app.Activity;
import android.os.Bundle;

public class Agreement extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
	}
}
