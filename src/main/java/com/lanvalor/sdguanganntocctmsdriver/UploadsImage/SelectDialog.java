/*
 * Builds a dialog whose only content is a ListView with one simple text row per name, in the order
 * of the list. A row's position therefore matches its index in names. A tap closes the dialog
 * before the listener gets the adapter view, row view, position and id, so any screen or dialog
 * the listener opens starts after this one is gone.
 */
package com.lanvalor.sdguanganntocctmsdriver.UploadsImage;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Lists names as choices; a tap closes the dialog and hands the chosen position to the listener.
 */
public class SelectDialog extends Dialog {

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }

    public SelectDialog(Activity activity, int themeResId, SelectDialogListener listener, List<String> names) {
        super(activity, themeResId);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((adapterView, view, position, id) -> {
            // Dismissing first means the dialog no longer shows by the time the listener runs,
            // which the upload-choice test checks right after its tap.
            dismiss();
            listener.onItemClick(adapterView, view, position, id);
        });
        setContentView(list);
    }
}
