/*
 * Row click handler that keeps the adapter and the LabelTriple it was bound to, and hands that
 * entry to the adapter's openInMarket when tapped.
 */
package app.list;

import android.view.View;

import model.LabelTriple;

public class MarketClickListener implements View.OnClickListener
{
    public final AppListAdapter adapter;
    public final LabelTriple app;

    public MarketClickListener(AppListAdapter adapter, LabelTriple app)
    {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View view)
    {
        adapter.openInMarket(this.app);
    }
}
