/*
 * Shows a list of products, one item row each: image, title, price and the quantity in the cart.
 */
package Rowan.com.Socks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference and not copied. getCount and getView read it on each call, so
	 * they follow whichever list the caller passed in: the catalog or a cart list.
	 */
	private List<Product> mProductList;
	private LayoutInflater mInflater;

	public ProductAdapter(List<Product> list, LayoutInflater inflater) {
		mProductList = list;
		mInflater = inflater;
	}

	@Override
	public int getCount() {
		return mProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, because the list gives products no ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only a missing one is inflated. The false argument leaves
		// attaching the row to the ListView itself.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item, parent, false);
		}
		// The price prints with two decimals, so 4.5 shows as "Price: 4.50 EUR". The quantity is
		// read live from ShoppingCartHelper and shows 0 for a product not in the cart.
		Product product = mProductList.get(position);
		((ImageView) convertView.findViewById(R.id.ImageViewItem)).setImageDrawable(product.productImage);
		((TextView) convertView.findViewById(R.id.TextViewItem)).setText(product.title);
		((TextView) convertView.findViewById(R.id.textViewPrice)).setText("Price: " + String.format("%.2f", product.price) + " EUR");
		((TextView) convertView.findViewById(R.id.textViewQuantity)).setText("In cart: "
				+ ShoppingCartHelper.getProductQuantity(product));
		return convertView;
	}
}
