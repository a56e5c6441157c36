/*
 * Supplies the fragment for a tab position when none is cached.
 */
package com.alreto.android.lastradaDelVino.ui.view.pager;

import android.support.v4.app.Fragment;

public interface OnCreateFragmentListener {

    Fragment onCreateFragment(int position);

}
