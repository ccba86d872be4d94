/*
 * Lists ResourceEntry labels as rows. The row at selectedIndex is tinted with the primary color
 * and the others with timer_line_color. A tap goes through a TimerLineClickListener, which
 * forwards the entry to listener. Changing selectedIndex does not re-tint rows that are already
 * bound; they change only when rebound.
 */
package app.list;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.cute.R;

import callback.TimerSelectListener;

import model.ResourceEntry;

import java.util.List;

public class TimerLineAdapter extends RecyclerView.Adapter
{
    public List<ResourceEntry> items;

    public TimerSelectListener listener;

    /**
     * This is an adapter position; a value outside 0 to count-1, such as -1, highlights no row.
     */
    public int selectedIndex;

    public Activity activity;

    public TimerLineAdapter(List<ResourceEntry> items, TimerSelectListener listener, Activity activity, int selected)
    {
        this.items = items;
        this.selectedIndex = selected;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public int getItemCount()
    {
        if(items == null)
            return 0;

        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        TimerLineViewHolder holder2 = (TimerLineViewHolder)holder;
        ResourceEntry item = items.get(position);

        holder2.label.setText(item.label);

        // setBackgroundTintList needs API 21, so on older devices every row keeps its default
        // background and none is highlighted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Both branches set a tint, so a recycled row that was highlighted loses the highlight
            // when it is bound to another position.
            if (position == this.selectedIndex) {
                holder2.label.setBackgroundTintList(ContextCompat.getColorStateList(this.activity, R.color.colorPrimary));
            }
            else
            {
                holder2.label.setBackgroundTintList(ContextCompat.getColorStateList(this.activity, R.color.timer_line_color));
            }
        }

        // The listener captures this row's entry, not its position.
        holder2.root.setOnClickListener(new TimerLineClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.timer_line, viewGroup, false);
        return new TimerLineViewHolder(view);
    }

    public class TimerLineViewHolder extends RecyclerView.ViewHolder
    {
        public TextView label;
        public View root;

        public TimerLineViewHolder(View view)
        {
            super(view);
            root = view;
            label = root.findViewById(R.id.text);
        }
    }
}
