/*
 * Dialog click listener that, whichever button is pressed, asks Android for read-external-storage
 * permission on the held NoteFormActivity; the answer comes back to that activity's permission
 * callback tagged with request code 12.
 */
package kr.co.belrolor.bookple.activity.note;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class StoragePermissionListener implements DialogInterface.OnClickListener 
{
	final NoteFormActivity activity;

	StoragePermissionListener(NoteFormActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ActivityCompat.requestPermissions(activity, 
										  new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 
										  12);
	}
}
