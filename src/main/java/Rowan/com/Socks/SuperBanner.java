/*
 * Shows the status layout with one banner button; tapping it opens CatalogActivity, and this
 * activity acts as its own click listener.
 */
package Rowan.com.Socks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SuperBanner extends Activity implements View.OnClickListener {
	Button bannerButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status);
		
		bannerButton = (Button)findViewById(R.id.buttonbanner);

		// Without registering this activity here, taps on the banner button would do nothing.
		bannerButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
	
			Intent catalogIntent = new Intent(this, CatalogActivity.class);
			// Open catalog activity
			
			startActivity(catalogIntent);
						
		}	
		
			
}
