/*
 * Receives a tapped card's view and its position in the adapter.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.view.View;

public interface OnCardItemClickListener {
    void onCardItemClick(View view, int position);
}
