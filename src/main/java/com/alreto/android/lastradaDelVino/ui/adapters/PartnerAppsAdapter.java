/*
 * Lists partner apps by name, each with an image that, when tapped, passes that app's getAndroid
 * string to an OnGooglePlayLinkClickListener. getView reuses recycled rows through a tagged holder
 * and rebinds the name and the click handler for each position.
 */
package com.alreto.android.lastradaDelVino.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.vos.PartnerAppsEntity;

import java.util.List;

public class PartnerAppsAdapter extends ArrayAdapter<PartnerAppsEntity> {

    /**
     * The same layout that is passed to the super constructor.
     */
    private int layoutItemResource = R.layout.partners_app_list_item;
    private OnGooglePlayLinkClickListener listener;

    public PartnerAppsAdapter(Context context, List<PartnerAppsEntity> objects,
                              OnGooglePlayLinkClickListener listener) {
        super(context, R.layout.partners_app_list_item, objects);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view = convertView;

        // A new row is inflated and its views cached in a holder only when no recycled view is
        // available.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutItemResource, null);
            holder = new ViewHolder();
            holder.appName = (TextView) view.findViewById(R.id.partner_apps_name_view);
            holder.imageLink = (ImageView) view.findViewById(R.id.image_link_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final PartnerAppsEntity entity = getItem(position);
        holder.appName.setText(entity.getName());
        // A new handler is set on each bind, so a recycled row's image opens the entity shown now
        // rather than the one it showed before. Taps are ignored when there is no listener.
        holder.imageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(entity.getAndroid());
                }
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView appName;
        ImageView imageLink;
    }

    /**
     * Gets the string returned by the tapped entity's getAndroid.
     */
    public interface OnGooglePlayLinkClickListener {
        void onClick(String url);
    }
}
