/*
 * Base for simple dialogs built from a layout resource. The constructor makes a title-less Dialog,
 * sets the subclass's layout and looks up title, message and two buttons by id. Subclasses then
 * set the texts, and callers attach button listeners before calling show and dismiss.
 */
package com.alreto.android.lastradaDelVino.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;

public abstract class BaseDialog {

	protected Dialog mDialog;
	protected Context mContext;

	private TextView mTitleView;
	private TextView mMessageView;
	private Button mPositiveButton;
	private Button mNegativeButton;
	
	protected BaseDialog(Context context)
	{
		super();
		mContext = context;
		mDialog = new Dialog(context);
		// This must come before setContentView, because Android rejects window feature requests
		// once the content is set.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Called while the base constructor runs, so subclasses must return a constant and not
		// rely on their own fields.
		mDialog.setContentView(getLayoutResource());
		initViews();
	}
	
	private void initViews()
	{
		// Any of these may be null when the layout lacks that id; the setters below then do
		// nothing.
		mTitleView = (TextView)mDialog.findViewById(R.id.title);
		mMessageView = (TextView)mDialog.findViewById(R.id.message);
		mPositiveButton = (Button)mDialog.findViewById(R.id.positive);
		mNegativeButton = (Button)mDialog.findViewById(R.id.negative);
	}
	
	protected void setTitle(int resource)
	{
		if (mTitleView != null)
		{
			mTitleView.setText(resource);
		}
	}
	
	protected void setMessage(int resource)
	{
		if (mMessageView != null)
		{
			mMessageView.setText(resource);
		}
	}
	
	public void setPositiveButtonListener(View.OnClickListener listener)
	{
		if (mPositiveButton != null)
		{
			mPositiveButton.setOnClickListener(listener);
		}
	}
	
	public void setNegativeButtonListener(View.OnClickListener listener)
	{
		if (mNegativeButton != null)
		{
			mNegativeButton.setOnClickListener(listener);
		}
	}
	
	public void show()
	{
		mDialog.show();
	}
	
	public void dismiss()
	{
		mDialog.dismiss();
	}
	
	protected abstract int getLayoutResource();
}
