package mirirex.knock.code.lock.MitUtils.AdsGridServiceUtils;

/**
 * Stand-in for one cross-promoted app of the ads service: the package it names, which is also
 * what the grid shows.
 */
public class AdsGridItem {

    private final String packageName;

    public AdsGridItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return packageName;
    }
}
