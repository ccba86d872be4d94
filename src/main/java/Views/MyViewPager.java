/*
 * A ViewPager whose swipe paging can be switched off. While pagingEnabled is false, both touch
 * hooks return false without calling the parent, so swipes are neither intercepted nor used to
 * change pages.
 */
package Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager
{

    public boolean pagingEnabled = true;

    public MyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if(pagingEnabled)
            return super.onInterceptTouchEvent(event);

        // Returning false here lets child views keep receiving the touch stream.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if(pagingEnabled)
            return super.onTouchEvent(event);

        return false;
    }

    public void setPagingEnabled(boolean enabled)
    {
        this.pagingEnabled = enabled;
    }
}
