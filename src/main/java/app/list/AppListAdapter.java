/*
 * Shows LabelTriple entries as rows, each with an image loaded by Glide from extra and a title
 * from name. Tapping a row runs a MarketClickListener, which calls back into openInMarket to open
 * a store page for the entry's value. getItemCount reports zero for a null list, so the adapter
 * can exist before its data is set.
 */
package app.list;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welneza.cute.R;

import model.LabelTriple;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter
{
    public List<LabelTriple> apps;
    public Activity activity;

    public AppListAdapter(List<LabelTriple> entries, Activity activity)
    {
        this.apps = entries;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_layout, viewGroup, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        AppViewHolder holder2 = (AppViewHolder) holder;
        final LabelTriple app = apps.get(position);

        Glide.with(this.activity)
                .load(app.extra)
                .into(holder2.icon);

        holder2.title.setText(app.name);

        // A new listener is made on each bind, so a recycled row always opens the entry it
        // currently shows, not the one it showed before.
        holder2.root.setOnClickListener(new MarketClickListener(this, app));
    }

    public final void openInMarket(LabelTriple app)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.value));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException exc1)
        {

            // Opens the same store page over HTTP when no installed activity handles the market
            // scheme.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.value)));
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty rather than throwing.
        if (apps == null)
            return 0;

        return apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder
    {
        public View root;
        public ImageView icon;
        public TextView title;

        /**
         * Child views are looked up once per holder, and every later bind of this row reuses them.
         */
        public AppViewHolder(View view)
        {
            super(view);
            root = view;

            icon = this.root.findViewById(R.id.image);
            title = this.root.findViewById(R.id.title);
        }
    }
}
