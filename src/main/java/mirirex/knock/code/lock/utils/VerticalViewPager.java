/*
 * Turns the horizontal ViewPager into a vertical one. The page transformer undoes each page's
 * sideways slide and replaces it with a vertical one, and touch events are remapped so that the
 * pager's horizontal drag logic reads vertical finger motion.
 */
package mirirex.knock.code.lock.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: each page is moved from the horizontal slot to the
 * vertical one, and touches reach the pager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // For position 1, the next page, a translationX of minus the width brings it back
                // over the view and a translationY of plus the height puts it just below; at
                // position 0 both are 0.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    /** Maps the touch point so that a vertical drag reads as a horizontal one, and back. */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Each axis is scaled into the other's range: in a 1080 x 1920 view a touch at (0, 1920)
        // becomes (1080, 0), and applying the map twice gives back the original point.
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Maps the event back, because the same event object goes on to the children, which need
        // the real coordinates.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
