/*
 * Shows a titled AlertDialog that lists ListItem rows, each row drawn as its text with its icon on
 * the left. ListAdapter reuses the platform select_dialog_item row layout and adds the icon in
 * getView. Tapping a row dismisses the dialog and reports the row's position to the caller's
 * Listener.
 */
package com.sellaren.nipponcalendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ItemDialogUtility {
    public interface Listener {
        void onClickItem(int which);
    }
    
    public static void show(final Context context, final Listener listener, String title, ListItem[] items) {
    	
        ListAdapter adapter = new ListAdapter(context, items);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the callback runs, so a listener that opens another
                // dialog does not stack it on this one.
                dialog.dismiss();
                listener.onClickItem(which);
            }
        });
        builder.show();
    }

    public static class ListItem {
        public final String text;
        public final int icon;
        /**
         * The Integer is unboxed into the int field, so passing null throws NullPointerException.
         */
        public ListItem(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }
        @Override
        public String toString() {
            return text;
        }
    }

    public static class ListAdapter extends ArrayAdapter<ListItem> {
        private Context mContext;

        public ListAdapter(Context context, ListItem[] items) {
            super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItem item = getItem(position);
            View v = super.getView(position, convertView, parent);
            TextView tv = (TextView)v.findViewById(android.R.id.text1);
            // An icon of 0 draws no left drawable, so the row shows text only.
            tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            // 5dp padding between icon and text
            tv.setCompoundDrawablePadding(
                    (int)(5 * mContext.getResources().getDisplayMetrics().density + 0.5f));
            return v;
        }
    }
}
