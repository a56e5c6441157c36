/*
 * Backs the main menu list, where each item is a string resource id. Each row's title, icon,
 * background and text colour depend on whether it is the selected position. getView inflates rows
 * and records which holder currently shows each position, so selectItem can restyle the old and
 * new rows straight away without a full refresh. setupView carries the styling that both paths
 * share.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuAdapter extends ArrayAdapter<Integer> {

    private Context context;
    /**
     * -1 means no item is selected, so every row is styled as unselected.
     */
    private int selectedPosition = -1;
    /**
     * Holders are stored at the position of the row they show now, and only there. setupView looks
     * them up by position.
     */
    private List<ViewHolder> viewList;

    public MenuAdapter(Context context, List<Integer> itemsRes) {
        super(context, R.layout.main_menu_item, itemsRes);
        this.context = context;
        // Sized once from the initial items, so every position passed to getView and setupView
        // must be smaller than this count.
        viewList = new ArrayList<>(Collections.<ViewHolder>nCopies(itemsRes.size(), null));
    }

    /**
     * No holders exist yet, so this only records the selection, and getView applies it when the
     * rows are first shown.
     */
    public MenuAdapter(Context context, List<Integer> itemsRes, int selectedPosition) {
        this(context, itemsRes);
        this.selectedPosition = selectedPosition;
    }

    /**
     * The previous position is kept so that both rows are repainted. Selecting 4 while 2 is
     * selected styles row 2 as unselected, then row 4 as selected. With no earlier selection (-1),
     * only the new row is styled.
     */
    public void selectItem(int position) {
        int bufSelectedPos = selectedPosition;
        selectedPosition = position;
        if (bufSelectedPos > -1) {
            setupView(bufSelectedPos);
        }
        setupView(selectedPosition);
    }

    /**
     * getItem returns the row's string resource id, and the switch on it picks the title and icon
     * pair. It also compares position with selectedPosition. An id that matches no case leaves the
     * holder as it was.
     */
    public void setupView(int position) {
        int itemRes = getItem(position);
        // Rows without a holder are skipped. They get styled when getView shows them.
        if (viewList.get(position) != null) {
            ViewHolder viewHolder = viewList.get(position);
            // Each case uses the same pattern: the selected row gets the selected background, the
            // coloured icon and primary_color text, and the others get the plain background, the
            // "_gray" icon and selector_menu_text.
            switch (itemRes) {
                case R.string.news:
                    viewHolder.title.setText(context.getText(R.string.news));
                    if (position == selectedPosition) {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background_selected);
                        viewHolder.image.setImageResource(R.drawable.ic_news);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.primary_color));
                    } else {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background);
                        viewHolder.image.setImageResource(R.drawable.ic_news_gray);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.selector_menu_text));
                    }
                    break;
                case R.string.nearby:
                    viewHolder.title.setText(R.string.nearby);
                    if (position == selectedPosition) {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background_selected);
                        viewHolder.image.setImageResource(R.drawable.ic_nearby);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.primary_color));
                    } else {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background);
                        viewHolder.image.setImageResource(R.drawable.ic_nearby_gray);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.selector_menu_text));
                    }
                    break;
                case R.string.itineraries:
                    viewHolder.title.setText(context.getText(R.string.itineraries));
                    if (position == selectedPosition) {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background_selected);
                        viewHolder.image.setImageResource(R.drawable.ic_roads);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.primary_color));
                    } else {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background);
                        viewHolder.image.setImageResource(R.drawable.ic_roads_gray);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.selector_menu_text));
                    }
                    break;
                case R.string.favorites:
                    viewHolder.title.setText(R.string.favorites);
                    if (position == selectedPosition) {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background_selected);
                        viewHolder.image.setImageResource(R.drawable.ic_like_green);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.primary_color));
                    } else {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background);
                        viewHolder.image.setImageResource(R.drawable.ic_like_gray);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.selector_menu_text));
                    }
                    break;
                case R.string.offices:
                    viewHolder.title.setText(R.string.offices);
                    if (position == selectedPosition) {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background_selected);
                        viewHolder.image.setImageResource(R.drawable.ic_office);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.primary_color));
                    } else {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background);
                        viewHolder.image.setImageResource(R.drawable.ic_office_gray);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.selector_menu_text));
                    }
                    break;
                case R.string.tracking:
                    viewHolder.title.setText(R.string.tracking);
                    if (position == selectedPosition) {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background_selected);
                        viewHolder.image.setImageResource(R.drawable.ic_tracking);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.primary_color));
                    } else {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background);
                        viewHolder.image.setImageResource(R.drawable.ic_tracking_gray);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.selector_menu_text));
                    }
                    break;
                case R.string.search:
                    viewHolder.title.setText(R.string.search);
                    if (position == selectedPosition) {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background_selected);
                        viewHolder.image.setImageResource(R.drawable.ic_search);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.primary_color));
                    } else {
                        viewHolder.root.setBackgroundResource(R.color.menu_item_background);
                        viewHolder.image.setImageResource(R.drawable.ic_search_gray);
                        viewHolder.title.setTextColor(context.getResources().getColor(R.color.selector_menu_text));
                    }
                    break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only when a view is inflated. Recycled views keep their tag, and
        // their holder moves to the row they show now.
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.main_menu_item, parent, false);
            viewHolder.root = (FrameLayout) convertView.findViewById(R.id.menu_root_view);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);

        }
        // The tag always holds a holder here, because every inflated view gets one set above.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Clears any older slot that still points at this holder. Without this, a holder that
        // moved from row 0 to row 5 would stay at slot 0, and selecting row 0 would restyle the
        // view now showing row 5.
        Collections.replaceAll(viewList, viewHolder, null);
        viewList.set(position, viewHolder);
        // A recycled view still has the previous row's text, icon and colours, so styling runs on
        // every call.
        setupView(position);
        return convertView;
    }

    /**
     * Filled once when a row is inflated, then reused for whichever position the row shows.
     */
    public static class ViewHolder {
        public FrameLayout root;
        public TextView title;
        public ImageView image;
    }

}
