/*
 * Save dialog that asks for a track name. The text field is found after the base constructor has
 * set the layout, and getTrackName returns whatever the field holds when it is called.
 */
package com.alreto.android.lastradaDelVino.ui.dialogs;

import android.content.Context;
import android.widget.EditText;

import com.alreto.android.lastradaDelVino.R;

public class ConfirmSaveTrackDialog extends BaseDialog {

    private EditText mNameView;

    public ConfirmSaveTrackDialog(Context context)
    {
        super(context);
        setTitle(R.string.dialog_save_track_title);
        mNameView = (EditText)mDialog.findViewById(R.id.editText);
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.confirm_track_save_dialog;
    }

    public String getTrackName()
    {
        return mNameView.getText().toString();
    }
}
