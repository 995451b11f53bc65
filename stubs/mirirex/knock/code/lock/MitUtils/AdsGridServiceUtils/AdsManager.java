package mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for the cross-promotion ads service: there is no ad server here, so the activity's
 * callback is told at once that there are no ads (a null list), and clicks are only logged.
 */
public class AdsManager {

    public interface AdsCallback {
        void onAdsLoaded(ArrayList<AdsGridItem> items);
    }

    public AdsManager(Activity activity) {
        if (activity instanceof AdsCallback) {
            ((AdsCallback) activity).onAdsLoaded(null);
        }
    }

    public void registerClick(String packageName) {
        Log.i("AdsManager", "ad click: " + packageName);
    }
}
