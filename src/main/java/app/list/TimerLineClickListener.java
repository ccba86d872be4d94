/*
 * Forwards a timer row tap and its bound entry to the adapter's listener, and does nothing when no
 * listener is set. The listener is read at click time, so one assigned after binding still
 * receives taps.
 */
package app.list;

import android.view.View;

import model.ResourceEntry;

public class TimerLineClickListener implements View.OnClickListener
{
    public final TimerLineAdapter adapter;
    public final ResourceEntry item;

    public TimerLineClickListener(TimerLineAdapter adapter, ResourceEntry item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view)
    {
        if(this.adapter.listener != null)
            this.adapter.listener.onItemSelected(item);
    }
}
