/*
 * A ViewPager whose swiping can be switched off at run time; setPagingEnabled sets the one flag
 * that both touch overrides read.
 */
package mirirex.knock.code.lock.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * This class provide the ViewPager with non-swipe option.It disable the swipe when you set false.
 */
public class CustomViewPager extends ViewPager{
    private boolean pagingEnabled=true;


    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // With paging off, && short-circuits, so super is never called and false is returned, so
        // the pager ignores the drag.
        return pagingEnabled&&super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return pagingEnabled&&super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enable)
    {
        pagingEnabled=enable;
    }
}
