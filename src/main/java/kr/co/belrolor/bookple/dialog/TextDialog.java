/*
 * Shows a list dialog whose rows are the strings of a string-array resource, one text row per
 * entry. The constructor loads the layout, sets the dialog's width from a dimension resource,
 * attaches the caller's click listener to the list and loads the array before setting the adapter.
 * The inner adapter reads that array through the outer dialog's fields, so the array sets both the
 * row count and the row text.
 */
package kr.co.belrolor.bookple.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.widget.CommonDialog;

public class TextDialog extends CommonDialog {

    public static String TAG = "WeblinkDialog";

    public String[] arrayString;
    public ListView mListViewlist;
    public Handler mHandler = new Handler();

    public Context mContext;

    public TextDialog(Context context, View btnView, int arrayId, AdapterView.OnItemClickListener listener) {
        super(context, btnView);
        mContext = context;
        setContentView(R.layout.dialog_vertical_list);

        mListViewlist = (ListView) findViewById(R.id.dialogVeticalList_listview);

        // The root layout's width is replaced with the dialog_w dimension, converted to whole
        // pixels by the int cast, so the list gets a fixed width whatever the layout file sets.
        View allLayout = findViewById(R.id.dialogVeticalList_linearLayout);
        ViewGroup.LayoutParams param = allLayout.getLayoutParams();
        param.width = (int)context.getResources().getDimension(R.dimen.dialog_w);
        allLayout.setLayoutParams(param);

        // The caller's listener receives the row position, which matches the index into the string
        // array.
        mListViewlist.setOnItemClickListener(listener);

        // The array is loaded before the adapter is attached, so getCount already sees its length
        // when the list first asks.
        arrayString = context.getResources().getStringArray(arrayId);
        mListViewlist.setAdapter(new AdapterList(context));
    }

    public class AdapterList extends BaseAdapter {

        /**
         * The context argument is not stored; getView inflates through the outer dialog's
         * mContext.
         */
        public AdapterList(Context context) {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder viewHolder;

            // A new row is inflated only when no recycled view is given; its ViewHolder is kept in
            // the tag so later reuse skips the findViewById lookups.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vertical_share_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.Image = (ImageView) view.findViewById(R.id.dialogVerticalItem_ImageView);
                viewHolder.textView = (TextView) view.findViewById(R.id.dialogVerticalItem_Textview);
                view.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) view.getTag();
            }

            if (arrayString != null && arrayString.length > position) {
                String id = arrayString[position];
                // The shared row layout includes an image, which is hidden here so each row shows
                // text only.
                viewHolder.Image.setVisibility(View.GONE);
                viewHolder.textView.setText(id);
            }

            return view;
        }

        @Override
        public int getCount() {
            // A null array gives zero rows, so getView is never asked for a row.
            return arrayString != null ? arrayString.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return arrayString != null && arrayString.length > position ? arrayString[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    private static class ViewHolder {
        ImageView Image;
        TextView textView;
    }


}
