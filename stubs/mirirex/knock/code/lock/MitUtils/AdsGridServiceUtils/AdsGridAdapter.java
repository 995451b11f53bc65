package mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Stand-in for the ads service's grid adapter: shows each item in the given layout (a TextView).
 */
public class AdsGridAdapter extends ArrayAdapter<AdsGridItem> {

    public AdsGridAdapter(Context context, int layout, ArrayList<AdsGridItem> items) {
        super(context, layout, items);
    }
}
