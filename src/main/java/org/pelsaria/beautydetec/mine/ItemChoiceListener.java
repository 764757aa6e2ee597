/*
 * Writes the chosen list item into the activity's sexView; which indexes items, so items must be
 * the same array the dialog lists.
 */
package org.pelsaria.beautydetec.mine;

import android.content.DialogInterface;

class ItemChoiceListener implements DialogInterface.OnClickListener {
    final ChangeInfoActivity activity;
    private final String[] items;

    ItemChoiceListener(ChangeInfoActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sexView.setText(items[which]);
    }
}
