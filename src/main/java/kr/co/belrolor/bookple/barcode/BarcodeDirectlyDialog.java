/*
 * Sets up its window and layout in the constructor and listens only to the confirm button. Each
 * click either warns about an empty field or forwards the text and closes.
 */
package kr.co.belrolor.bookple.barcode;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.activity.ScannerActivity;

/**
 * Dialog for typing a barcode by hand. A non-empty entry is handed to the ScannerActivity that
 * opened it, as if scanned, and the dialog closes.
 */
public class BarcodeDirectlyDialog extends Dialog implements android.view.View.OnClickListener {
    ScannerActivity mContext;
    EditText mEdi_number;
    Button mBt_yes;

    public BarcodeDirectlyDialog(ScannerActivity context) {
        super(context);
        this.mContext = context;
        // The no-title feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_capture_input);

        mEdi_number = (EditText) findViewById(R.id.dialogCaptureInput_edittext);
        mBt_yes = (Button) findViewById(R.id.dialogCaptureInput_button_yes);
        mBt_yes.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        if(v==mBt_yes)
        {
            String barcode=mEdi_number.getText().toString();
            // An empty field shows a toast and leaves the dialog open so the user can type again.
            if(TextUtils.isEmpty(barcode))
            {
                Toast.makeText(mContext,R.string.scanner_barcode_empty,Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The text is passed on exactly as typed, with no trimming or format check.
                mContext.onBarcodeScanned(barcode);
                dismiss();
            }


        }
    }
}
