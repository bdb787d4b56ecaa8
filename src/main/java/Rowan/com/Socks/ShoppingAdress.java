/*
 * Collects the delivery address and shipping choice, checks them, totals the cart and hands
 * payment to the imported library's CheckoutActivity, then saves a successful payment to a text
 * file. The checkout button and the timeline menu entry both read the form, run the same chain of
 * checks, build a summary string and start checkout with request code ZooZ_Activity_ID. The
 * summary, the total and the item details are kept in fields so that onActivityResult can write
 * them once the payment screen returns. mCartList must be loaded in onCreate before either
 * checkout path runs. Touching the screen or resuming opens the options menu after a short delay.
 */
package Rowan.com.Socks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.model.TrxItems;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShoppingAdress extends Activity 
{
	/**
	 * shippingType holds the label picked by the first checkbox; the other strings take the form
	 * text read at checkout.
	 */
	String shippingType , Receiver,mail,Adress,Citi,State,Country,Postcode,Number; 
	
	/**
	 * Address summary from the last checkout, kept so onActivityResult can write it into the
	 * invoice file.
	 */
	private String addressSummary;
	  /**
	   * Product part of the summary, without the address, also written into the invoice file.
	   */
	  String itemDetails;
	
	
	    /**
	     * Cart total from the last checkout; it stays null until a checkout has started.
	     */
	    private Double invoice_price;
	String sumtext;

	private CheckBox monthlyShippingBox;
	private CheckBox termsBox;
	
	/**
	 * Request code for the payment screen; onActivityResult acts only on results that carry it.
	 */
	private static final int ZooZ_Activity_ID = 2;
	EditText townField ;
	EditText placeholderInput ;
	EditText unusedInput;
	EditText addressField;
	EditText postcodeField;
	EditText receiverField;
	EditText countryField;
	  EditText emailField;
	private ProductAdapter mProductAdapter;
    /**
     * Loaded in onCreate; both checkout paths iterate it, so it must be non-null by then or the
     * loop throws.
     */
    private List<Product> mCartList;
	@Override
    public boolean onCreateOptionsMenu(Menu aMenu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, aMenu);
        aMenu.getItem(1).setEnabled(false);
        aMenu.getItem(0).setEnabled(false);
        
        return true;//Should return true for menu to be displayed.
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       
      
    	
    	// The help and purge entries only open other screens. The timeline entry runs the full
    	// checkout with the same checks in the same order as onCheckoutClick, but returns false
    	// when a check fails.
    	switch (item.getItemId())
        {
           
            case R.id.itemHelp:
            	Intent viewShoppingCartIntent = new Intent(getBaseContext(), ShoppingCartActivity.class); 			
            	startActivity(viewShoppingCartIntent); 
            	 break;
            case R.id.itemPurge:
              	 // Starts a fresh copy of this same address screen on top of the current one.
              	 Intent adressIntent = new Intent(getBaseContext(), ShoppingAdress.class);
     			startActivity(adressIntent);
     			 break;   
            case R.id.itemTimeline:
            	monthlyShippingBox = (CheckBox) findViewById(R.id.chkIose);
            	termsBox = (CheckBox) findViewById(R.id.chkIose22);
            	 addressField = (EditText) findViewById(R.id.editadress) ;
            	 townField = (EditText) findViewById(R.id.edittown) ;
            	  postcodeField = (EditText) findViewById(R.id.editpostcode) ;
                 
            	 receiverField = (EditText) findViewById(R.id.editreceivername) ;
            	 countryField = (EditText) findViewById(R.id.editcountry) ;
            	  emailField = (EditText) findViewById(R.id.editemail) ;
            
            	
            	  
            	  
            	  // The monthly checkbox only picks the label stored in shippingType, which is later
            	  // sent as the payer's first name.
            	  if (monthlyShippingBox.isChecked()) {
            		 shippingType = "Monthly Shipping";
            	    }
            	   else{
            		  shippingType ="Single Shipping";
                  }
            	  if(termsBox.isChecked()){
            		
            	  }
            	  else {
                	    
                	     Toast.makeText(getBaseContext(), "DO You agree to terms and conditions?",Toast.LENGTH_SHORT).show();
                	    return false;
                	    }
            	  
            	   Adress = addressField.getText().toString() ;
            	   Citi = townField.getText().toString() ;
            	   Postcode = postcodeField.getText().toString() ;
                  
            	   
            	  
            	  
            	   Receiver= receiverField.getText().toString() ;
            	   mail = emailField.getText().toString() ;
            	  
            	   Country =  countryField.getText().toString() ;
            	  
            	   
            	   // From here each check shows a toast and returns false at the first failure, so
            	   // the later checks and checkout never run.
            	   if (!validEmail(mail)) {
            		    /*If it is not a correct email, give an error message*/
            		    Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT EMAIL!",Toast.LENGTH_SHORT).show();
            		    return false;
            		    }
           
            	   if (!validateAddress(Adress)) {
                   	    /*If it is not a correct Adress, give an error message*/
                   		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT Adress!",Toast.LENGTH_SHORT).show();
                   		    return false;
                   	    }
            	   
            	   if (!validateCity(Citi)) {
                   		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT CITY!",Toast.LENGTH_SHORT).show();
                   		    return false;
                   	    }
            	   // Any city containing the case-sensitive word City is refused here, even one
            	   // that passed validateCity; lowercase city gets through this check.
            	   if (Citi.contains("City")) {
                   		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT CITY!",Toast.LENGTH_SHORT).show();
                   		    return false;
                   	    }
            	   if (Country.contains("Country")) {
                   		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT Country!",Toast.LENGTH_SHORT).show();
                   		    return false;
                   	    }
            	   
            	   if (Postcode.contains("Post")) {
                   		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT Post Code/ZIP!",Toast.LENGTH_SHORT).show();
                   		    return false;
                   	    }
            	   
            	  
            	   sumtext =  "Sender:"+shippingType+":R:"+Receiver+":m:"+mail+":T:"+Citi+":A:"+Adress+":P:"+Postcode ;
           
            	   Log.d("SOCKS SHOPING Adress ", "ON PURCHAS CLICK");
           
            	   addressSummary = sumtext;
                   double total = 0;
                   String details ="";
            	   TrxItems items = new TrxItems();
                   // prepare list of bought items
                   for (Product cartProduct : mCartList) {
                       int quantity = ShoppingCartHelper.getProductQuantity(cartProduct);
                       
                       total += cartProduct.price*quantity;
                       details =details +"_Pr"+cartProduct.title+"_Pc"+cartProduct.price+"_Qt"+quantity+":";
                       items.addItem(cartProduct.title, quantity, cartProduct.price, "11111", sumtext);
                   }
                   // itemDetails keeps only the product part, for example
                   // _PrA_Pc4.5_Qt2:_PrB_Pc3.0_Qt1:; details then gets the address appended and is
                   // used only for the logged length.
                   itemDetails=details;
                   details=details+"_Ad"+sumtext;
                   Log.d("Socks", "ON PURCHAS CLICK: price:" + total);
                   invoice_price=total;
                   Log.d("Socks", "ilgis:"+details.length());
                   Intent checkoutIntent = new Intent(this, CheckoutActivity.class); 
                   checkoutIntent.putExtra("com.elnerio.android.lib.EXTRA_APP_KEY", "YOUR_ZOOZ_APP_KEY"); 
                   checkoutIntent.putExtra("com.elnerio.android.lib.EXTRA_PAY_AMOUNT", total);
                 
                    checkoutIntent.putExtra("com.elnerio.android.lib.FIRST_NAME", shippingType);
                    checkoutIntent.putExtra("com.elnerio.android.lib.LAST_NAME", "");
      // Add the cart items to the transaction
        			checkoutIntent.putExtra("com.elnerio.android.lib.TRANSACTION_ITEMS", items);
        			// Country, city and street go as separate extras; the postcode reaches the
        			// payment screen only inside sumtext on each item.
        			checkoutIntent.putExtra("com.elnerio.android.lib.ADDRESS_COUNTRY", Country);
                    checkoutIntent.putExtra("com.elnerio.android.lib.ADDRESS_CITY", Citi);
                    checkoutIntent.putExtra("com.elnerio.android.lib.ADDRESS_STREET", Adress);
                    
                    
                    checkoutIntent.putExtra("com.elnerio.android.lib.EXTRA_CURRENCY_CODE", "EUR");
                   
                    checkoutIntent.putExtra("com.elnerio.android.lib.IS_SANDBOX", false);
                    
                    // The outcome comes back through onActivityResult under ZooZ_Activity_ID.
                    startActivityForResult(checkoutIntent, ZooZ_Activity_ID);
                    
                 	break; 
            default:
                 	break;
        }
    	
    	
    	
    	return true;
    	
    }
	/**
	 * Sets the address layout and fetches the cart list once; both checkout paths read that list
	 * and look up their views in this layout.
	 */
	@Override					
	protected void onCreate(Bundle savedInstanceState) 
	{   
		monthlyShippingBox = (CheckBox) findViewById(R.id.chkIose);
		
		super.onCreate(savedInstanceState);
		
		
		 // Set the content
		   setContentView(R.layout.adresas);
		
		
				
		  // Retrieve the cart list
	    mCartList = ShoppingCartHelper.getCartList();
	    // A screen made again while the payment screen was open gets back what the invoice needs.
	    if (savedInstanceState != null) {
	    	invoice_price = (Double) savedInstanceState.getSerializable("invoice_price");
	    	addressSummary = savedInstanceState.getString("addressSummary");
	    	itemDetails = savedInstanceState.getString("itemDetails");
	    }
    
}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("invoice_price", invoice_price);
		outState.putString("addressSummary", addressSummary);
		outState.putString("itemDetails", itemDetails);
	}
	 static boolean validEmail(String email) {
		    /* Return true if the argument is a well-formed email address.
		    ** Only the format is tested, ie name@domain.com. Such things as the
		    ** special characters that could make the address illegal are not checked */
		    boolean result = false;
		    Pattern p;//declare a pattern
		    Matcher m;//declare a matcher
		    String stringForm;// a 'regular expression' to check with
		    
		    stringForm =  "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
		    p = Pattern.compile(stringForm);
		    m = p.matcher(email);
		    if(m.matches()){
		    /* the email matches the stringForm, return true */
		    result = true;
		    }
		    return result;
		    }
	 /**
	  * Because of this, the address check in both checkout paths never stops checkout; an empty
	  * street passes.
	  */
	 static boolean validateAddress(String address){
			/*The address is not checked; this always returns true */
			boolean result = true;
		
			
			return result;
			}
		
		/**
		 * New York passes, while St. Louis (period), Rio de Janeiro (two spaces), a trailing space
		 * or an empty field fail.
		 */
		static boolean validateCity(String city){
			/*This will return true if the argument is correctly formed
			** townCity.  Only format is tested,*/
			boolean result = false;
			 Pattern p;		// the regular expression
			 Matcher m;//matcher checks if correct
			 String stringForm;
			 
			 stringForm =   "([a-zA-Z]+|[a-zA-Z]+\\s[a-zA-Z]+)";
			 //the formation of the city must be one or more letters or
			 //one or more letters,followed by a space and one or more letters
			 p = Pattern.compile(stringForm);
			 m = p.matcher(city);//see if it is correct
			 if(m.matches()){//correct
			 result = true;
			 }
			 return result;
			}
		/**
		 * Uses the same pattern as validateCity: Ohio and New Mexico pass, an empty string fails.
		 */
		static boolean validateState(String state){
			/*This will return true if the argument is correctly
			** formed state.  Only format is tested */
			boolean result = false;
			Pattern p;
			Matcher m;
			String stringForm;
		
			stringForm =   "([a-zA-Z]+|[a-zA-Z]+\\s[a-zA-Z]+)";
			//the formation of the state must be one or more letters or
			//one or more letters,followed by a space and one or more letters
			p = Pattern.compile(stringForm);
			m = p.matcher(state);//see if it is correct
			if(m.matches()){//correct
			result = true;
			}
			return result;
			}

		
		
	          
			   
		
		/**
		 * Only opens the Agreement screen; the terms checkbox still has to be ticked here before
		 * checkout goes on.
		 */
		public void onAgreementClick(View v) 
		{
			Intent agreementIntent = new Intent(getBaseContext(), Agreement.class);
			startActivity(agreementIntent);
		}	
	
	 /**
	  * The order of checks is terms, email, address, city format, then the City, Country and Post
	  * words; the first failure shows a toast and returns without starting payment.
	  */
	 public void onCheckoutClick(View v) {
		 // Views are looked up again on each click instead of being kept from onCreate.
		 monthlyShippingBox = (CheckBox) findViewById(R.id.chkIose);
     	termsBox = (CheckBox) findViewById(R.id.chkIose22);
     	 addressField = (EditText) findViewById(R.id.editadress) ;
     	 townField = (EditText) findViewById(R.id.edittown) ;
     	  postcodeField = (EditText) findViewById(R.id.editpostcode) ;
          
     	 receiverField = (EditText) findViewById(R.id.editreceivername) ;
     	 countryField = (EditText) findViewById(R.id.editcountry) ;
     	  emailField = (EditText) findViewById(R.id.editemail) ;
     
     	
     	  
     	  
     	  // shippingType gets only a label, Monthly or Single Shipping, which goes out as the first name
     	  // with an empty last name.
     	  if (monthlyShippingBox.isChecked()) {
     		 shippingType = "Monthly Shipping";
     	    }
     	   else{
     		  shippingType ="Single Shipping";
           }
     	  // The empty branch means a ticked terms box just lets checkout go on.
     	  if(termsBox.isChecked()){
     		
     	  }
     	  else {
         	    
         	     Toast.makeText(getBaseContext(), "DO You agree to terms and conditions?",Toast.LENGTH_SHORT).show();
         	    return;
         	    }
     	  
     	   Adress = addressField.getText().toString() ;
     	   Citi = townField.getText().toString() ;
     	   Postcode = postcodeField.getText().toString() ;
          
     	   
     	  
     	  
     	   Receiver= receiverField.getText().toString() ;
     	   mail = emailField.getText().toString() ;
     	  
     	   Country =  countryField.getText().toString() ;
     	  
     	   
     	   if (!validEmail(mail)) {
     		    /*If it is not a correct email, give an error message*/
     		    Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT EMAIL!",Toast.LENGTH_SHORT).show();
     		    return;
     		    }
    
     	   if (!validateAddress(Adress)) {
            	    /*If it is not a correct Adress, give an error message*/
            		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT Adress!",Toast.LENGTH_SHORT).show();
            		    return;
            	    }
     	   
     	   if (!validateCity(Citi)) {
            		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT CITY!",Toast.LENGTH_SHORT).show();
            		    return;
            	    }
     	   if (Citi.contains("City")) {
            		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT CITY!",Toast.LENGTH_SHORT).show();
            		    return;
            	    }
     	   // These are case-sensitive contains tests: any country text containing Country, or any
     	   // postcode containing Post, is refused, and the country has no format check of its own.
     	   if (Country.contains("Country")) {
            		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT Country!",Toast.LENGTH_SHORT).show();
            		    return;
            	    }
     	   
     	   if (Postcode.contains("Post")) {
            		 Toast.makeText(getBaseContext(), "PLEASE ENTER CORRECT Post Code/ZIP!",Toast.LENGTH_SHORT).show();
            		    return;
            	    }
     	   
     	  
     	   sumtext =  "Sender:"+shippingType+":R:"+Receiver+":m:"+mail+":T:"+Citi+":A:"+Adress+":P:"+Postcode ;
    
     	   Log.d("SOCKS SHOPING Adress ", "ON PURCHAS CLICK");
    
     	   // Kept in fields so the invoice can be written after the payment screen closes; a
     	   // second checkout overwrites them.
     	   addressSummary = sumtext;
            double total = 0;
            String details ="";
     	   TrxItems items = new TrxItems();
            // prepare list of bought items
            for (Product cartProduct : mCartList) {
                int quantity = ShoppingCartHelper.getProductQuantity(cartProduct);
                
                total += cartProduct.price*quantity;
                details =details +"_Pr"+cartProduct.title+"_Pc"+cartProduct.price+"_Qt"+quantity+":";
                // Every item carries the whole address summary as its last argument.
                items.addItem(cartProduct.title, quantity, cartProduct.price, "11111", sumtext);
            }
            itemDetails=details;
            details=details+"_Ad"+sumtext;
            Log.d("Socks", "ON PURCHAS CLICK: price:" + total);
            // This is the total later written into the invoice file on success.
            invoice_price=total;
            Log.d("Socks", "ilgis:"+details.length());
            Intent checkoutIntent = new Intent(this, CheckoutActivity.class); 
            checkoutIntent.putExtra("com.elnerio.android.lib.EXTRA_APP_KEY", "YOUR_ZOOZ_APP_KEY"); 
            checkoutIntent.putExtra("com.elnerio.android.lib.EXTRA_PAY_AMOUNT", total);
          
             checkoutIntent.putExtra("com.elnerio.android.lib.FIRST_NAME", shippingType);
             checkoutIntent.putExtra("com.elnerio.android.lib.LAST_NAME", "");
 // Add the cart items to the transaction
     			checkoutIntent.putExtra("com.elnerio.android.lib.TRANSACTION_ITEMS", items);
     			checkoutIntent.putExtra("com.elnerio.android.lib.ADDRESS_COUNTRY", Country);
                 checkoutIntent.putExtra("com.elnerio.android.lib.ADDRESS_CITY", Citi);
                 checkoutIntent.putExtra("com.elnerio.android.lib.ADDRESS_STREET", Adress);
                 
                 
                 checkoutIntent.putExtra("com.elnerio.android.lib.EXTRA_CURRENCY_CODE", "EUR");
                
                 // Live payment mode with a fixed EUR currency; the amount is the raw double
                 // total, with no rounding in this code.
                 checkoutIntent.putExtra("com.elnerio.android.lib.IS_SANDBOX", false);
                 
                 startActivityForResult(checkoutIntent, ZooZ_Activity_ID);
    }
	 
	/**
	 * Every touch posts a task that opens the options menu 100 ms later, and the default handling
	 * still gives the return value; repeated touches queue repeated opens.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motion) {
		
		  // Open the options menu after a short delay
	    new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	openOptionsMenu();
	        }}, 100);
	    
	    

		return super.onTouchEvent(motion);
		
		 
	}
	
	@Override
	protected void onResume()
	{
	   
		// Also runs when this screen comes back from the payment or Agreement screen, so the menu
		// reopens then too.
		super.onResume();

		// Open the options menu after a short delay
	    new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	
	        	openOptionsMenu();
	        }}, 100);

	    
		
		if(mProductAdapter != null)
		{
			mProductAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Results from any request code other than ZooZ_Activity_ID are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check which intent is returned
        if (requestCode == ZooZ_Activity_ID) {
            switch (resultCode) {
            // payment finished successfully
            case RESULT_OK:
                Log.d("Socks", "Succefuly paid. Your transaction id is: " +
                             data.getStringExtra("com.tactus.android.lib.ZOOZ_TRX_ID"));
                // The transaction id names the file, so id 42 gives socs_42.txt in the app's
                // internal files directory; an existing file with that name is overwritten.
                String transactionId = data.getStringExtra("com.tactus.android.lib.ZOOZ_TRX_ID");
        		 
         try
         {
                 File myFile = new File(getFilesDir(), "socs_"+transactionId+".txt");
                 myFile.createNewFile();
                 try (FileOutputStream fOut = new FileOutputStream(myFile);
                      OutputStreamWriter myOutWriter =new OutputStreamWriter(fOut)) {
                 // Writes four lines from the fields set at checkout: payment id, total, address
                 // summary and product details.
                 myOutWriter.append("Payment id:"+transactionId+";\nTotal Price:"+invoice_price+";\nAdress:"+addressSummary+";\nDetails:"+itemDetails+";\n");               
                 }
                 Toast.makeText(this,
                                    "Done writing invoice info into 'socs_xxxx.txt'",
                                    Toast.LENGTH_SHORT).show();
                 
         }
         catch (Exception e
         ) 
         {
                 // A file error is only shown as a toast; this branch runs only for RESULT_OK.
                 Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
         }       
                 break;
                
            // payment cancelled or failed
            case RESULT_CANCELED:
                // A cancel may come back with no data; the error code then falls back to 0 when it
                // is absent.
                if (data != null) { // check if any error string has sent
                    Log.d("Socks", "Error, cannot complete payment with ZooZ. Error code: " +
                                 data.getIntExtra("com.tactus.android.lib.ZOOZ_ERROR_CODE", 0) +
                                 "; Error Message: " + data.getStringExtra("com.tactus.android.lib.ZOOZ_ERROR_MSG"));  
                    // This only logs when the message mentions PayPal; nothing is shown to the
                    // user in this branch.
                    if (data.getStringExtra("com.tactus.android.lib.ZOOZ_ERROR_MSG") != null
                    		&& data.getStringExtra("com.tactus.android.lib.ZOOZ_ERROR_MSG").contains("PayPal")) {
                    	Log.d("Socks", "PayPal payment methond IS not supported at the moment!");
                    }               
                }
                break;
            default:
                break;
              } //end switch
          } // end if
      } // end method handling intent result
}
