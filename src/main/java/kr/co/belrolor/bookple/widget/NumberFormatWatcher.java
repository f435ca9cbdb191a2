/*
 * Keeps an EditText's numeric input grouped with separators and within a numeric range. As an
 * InputFilter, filter rejects any edit whose resulting text would not parse fully or would fall
 * outside the range. As a TextWatcher, onTextChanged records whether the text holds a decimal
 * separator, and afterTextChanged then reformats with the grouped integer or decimal pattern and
 * restores the cursor. The decimalEntered flag is the state shared between these callbacks, and
 * the platform calls onTextChanged before afterTextChanged.
 */
package kr.co.belrolor.bookple.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public class NumberFormatWatcher implements TextWatcher, InputFilter {
	/**
	 * Allows up to two fraction digits; always showing the separator lets a value like "12."
	 * survive reformatting while the user is still typing.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
	private DecimalFormat integerFormat;
	
	private EditText editText;
	private TextView textView;
	
	private boolean decimalEntered;
	
	private long minValue;
	private long maxValue;
	
	/**
	 * range[0] and range[1] are the bounds in either order, since isInRange accepts them reversed.
	 */
	public NumberFormatWatcher(EditText editText, long[] range) {
		this.decimalFormat.setDecimalSeparatorAlwaysShown(true);
		this.integerFormat = new DecimalFormat("#,###");
		this.editText = editText;
		this.decimalEntered = false;
		minValue = range[0];
		maxValue = range[1];
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (editText != null) {
			// Detached while setText runs so the rewrite does not call afterTextChanged again.
			editText.removeTextChangedListener(this);
			
			try {
				int inilen, endlen;
				inilen = editText.getText().length();
	
	            String v = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");  
	            Number n = decimalFormat.parse(v);  

	            int cp = editText.getSelectionStart();
	            
	            if (decimalEntered) {
	            	int fd = v.length() - v.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()) - 1;
	            	// Keeps as many fraction digits as were typed, capped at two, so "1.50" gives
	            	// fd 2 and keeps its trailing zero.
	            	decimalFormat.setMinimumFractionDigits(Math.min(fd, decimalFormat.getMaximumFractionDigits()));
		            editText.setText(decimalFormat.format(n));
	            } else {
	            	editText.setText(integerFormat.format(n));
	            }
	            
	            endlen = editText.getText().length();  
	            // The cursor moves by the change in length: typing 4 after "123" gives "1234" with
	            // cursor 4, reformatted to "1,234", so the cursor goes to 5.
	            int sel = (cp + (endlen - inilen));
	            
	            if (sel > 0 && sel <= editText.getText().length()) {
	                editText.setSelection(sel);
	            } else {
	                // stay at the start, or fall back to just before the last character
	            	editText.setSelection(sel <= 0 ? 0 : editText.getText().length() - 1);
	            }
	        } catch (NumberFormatException noFormat) { 
	        } catch (ParseException e) {
	        }
	
			// Reattached on every path, including when parsing fails, such as on an empty field,
			// and the typed text is left unformatted.
			editText.addTextChangedListener(this);
		} else if (textView != null) {
			textView.removeTextChangedListener(this);
			
			try {
	            String v = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");  
	            Number n = decimalFormat.parse(v);  

	            int cp = textView.getSelectionStart();
	            
	            if (decimalEntered) {
	            	textView.setText(decimalFormat.format(n));
	            } else {
	            	textView.setText(integerFormat.format(n));
	            }
	        } catch (NumberFormatException noFormat) { 
	        } catch (ParseException e) {
	        }
	
	        textView.addTextChangedListener(this);
		}
	}
	
	@Override
	public CharSequence filter(CharSequence cs, int arg1, int arg2, Spanned spn, int arg4, int arg5) {
		try {
			// Tests the value made by placing the new text into the existing text. Returning null
			// accepts the input. Returning "" rejects anything out of range or not parseable as a
			// number.
			String text = (spn.subSequence(0, arg4).toString() + cs.subSequence(arg1, arg2) + spn.subSequence(arg5, spn.length()))
					.replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
			ParsePosition pp = new ParsePosition(0);
			Number n = decimalFormat.parse(text, pp);
			// Both floor and ceiling of the value must be in range, so with bounds 0 and 100 the
			// text "100.5" is refused because its ceiling is 101.
			if (n != null && pp.getIndex() == text.length()
					&& isInRange(minValue, maxValue, (int) Math.floor(n.doubleValue()))
					&& isInRange(minValue, maxValue, (int) Math.ceil(n.doubleValue())))
				return null;
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		return "";
	}
	
	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {  
		String p = String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator());
		String s = charSequence.toString();
		// Recomputed from the whole current text on each change, so deleting the separator
		// switches afterTextChanged back to the integer pattern.
		if (s.contains(p)) {
			this.decimalEntered = true;
		} else {
			this.decimalEntered = false;
		}
	}
	
	private boolean isInRange(long first, long second, int value) {
		return second > first ? value >= first && value <= second : value >= second && value <= first;
	}
}
