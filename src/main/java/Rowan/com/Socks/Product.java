/*
 * Holds one catalog item: its title, price, description, image and monthly-shipping flag, all in
 * public fields that callers read and change directly.
 */
package Rowan.com.Socks;

import android.graphics.drawable.Drawable;

public class Product {
	public String title;
    public double price;
    public String description;
    public boolean monship;
    /**
     * The constructor never sets this, so it starts false.
     */
    public boolean selected;
    public Drawable productImage;
    
    public Product(String title, Drawable productImage, String description, double price,boolean mon) {
        this.title = title;
       
        this.productImage = productImage;
        this.description = description;
        this.price = price;
        this.monship = mon;
    }
    
}
