/*
 * A − / value / + control for whole numbers from zero up; every change of the value is reported
 * to the listener set on it.
 */
package Rowan.com.Socks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout {

	interface ValueChangeListener {
		void onNumberPickerValueChange(NumberPicker picker, int newVal);
	}

	private int value;
	private TextView valueText;
	private ValueChangeListener listener;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		Button minus = new Button(context);
		minus.setText("-");
		valueText = new TextView(context);
		valueText.setText("0");
		Button plus = new Button(context);
		plus.setText("+");
		addView(minus);
		addView(valueText);
		addView(plus);

		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setValue(value - 1);
			}
		});
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setValue(value + 1);
			}
		});
	}

	public void setValueChangeListener(ValueChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the new value and reports it; a value below zero is ignored.
	 */
	public void setValue(int newVal) {
		if (newVal < 0) {
			return;
		}
		value = newVal;
		valueText.setText(String.valueOf(value));
		if (listener != null) {
			listener.onNumberPickerValueChange(this, value);
		}
	}
}
