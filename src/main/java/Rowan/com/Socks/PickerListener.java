/*
 * Keeps the latest value from the picker whose id is SpinRate in mQuantity and ignores every
 * other picker.
 */
package Rowan.com.Socks;

class PickerListener implements NumberPicker.ValueChangeListener {
	
	int mQuantity;

	@Override
	public void onNumberPickerValueChange(NumberPicker picker, int newVal) {
		
		// Input from number picker: keep the spin rate picker's value
		
		if (picker.getId() == R.id.SpinRate) { 
			mQuantity = newVal;
   		}
	}
}
