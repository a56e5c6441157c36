/*
 * Logout confirmation dialog on the shared logout layout, using the same string resource as both
 * its title and its message.
 */
package com.alreto.android.lastradaDelVino.ui.dialogs;

import android.content.Context;

import com.alreto.android.lastradaDelVino.R;

public class ConfirmLogoutFacebookDialog extends BaseDialog {

	public ConfirmLogoutFacebookDialog(Context context)
	{
		super(context);
		setTitle(R.string.discon_facebook);
		setMessage(R.string.discon_facebook);
	}
	
	@Override
	protected int getLayoutResource()
	{
		return R.layout.confirm_logout_dialog;
	}
}
