/*
 * Logout dialog on the same shared layout, with one string resource used as both its title and its
 * message.
 */
package com.alreto.android.lastradaDelVino.ui.dialogs;

import android.content.Context;

import com.alreto.android.lastradaDelVino.R;

public class ConfirmLogoutTwitterDialog extends BaseDialog
{

	public ConfirmLogoutTwitterDialog(Context context) {
		super(context);
		setTitle(R.string.twitter);
		setMessage(R.string.twitter);
	}
	
	@Override
	protected int getLayoutResource()
	{
		return R.layout.confirm_logout_dialog;
	}
}
