/*
 * Lists partner apps. onCreate sets up the toolbar and starts loader 0, which is a
 * PartnerAppsAsyncLoader. When the list arrives, onLoadFinished wraps it in a PartnerAppsAdapter
 * and puts it in the ListView. The adapter reports a tapped store link back through onClick, which
 * opens it with ACTION_VIEW.
 */
package com.alreto.android.lastradaDelVino.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ListView;

import com.alreto.android.lastradaDelVino.R;
import com.alreto.android.lastradaDelVino.async.PartnerAppsAsyncLoader;
import com.alreto.android.lastradaDelVino.ui.adapters.PartnerAppsAdapter;
import com.alreto.android.lastradaDelVino.vos.PartnerAppsEntity;

import java.util.List;

public class PartnerAppsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<List<PartnerAppsEntity>>,
        PartnerAppsAdapter.OnGooglePlayLinkClickListener {

    private ListView listView;

    public static Intent createStartIntent(Context context) {
        return new Intent(context, PartnerAppsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partners_apps_list_activity);
        listView = (ListView) findViewById(R.id.listview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // restartLoader discards any earlier loader 0 and its result, so each creation, including
        // after rotation, loads the list again.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<List<PartnerAppsEntity>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, because this activity runs only the single loader.
        return new PartnerAppsAsyncLoader(PartnerAppsActivity.this);
    }

    @Override
    public void onLoadFinished(Loader<List<PartnerAppsEntity>> loader, List<PartnerAppsEntity> data) {
        // A new adapter is built for each delivered list, with this activity as the link click
        // listener.
        PartnerAppsAdapter adapter = new PartnerAppsAdapter(this, data, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<List<PartnerAppsEntity>> loader) {
        // Only logs; the adapter set earlier stays on the list.
        System.out.println("Loader reset");
    }


    @Override
    public void onClick(String link) {
        // A null or empty link is ignored; any other link is parsed as a URI and opened by
        // whichever app handles ACTION_VIEW for it.
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        }
    }
}
