/*
 * Shows every entry of R.array.wallpapers in a grid, each scaled to fill its cell. A tapped
 * entry's position is saved, and the wallpaper becomes the background source. The blur step then
 * opens. The array is opened once and read by the adapter on every row.
 */
package mirirex.knock.code.lock.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.utils.PrefHelper;

/**
 * Wallpaper list of the background choice. A pick makes the wallpaper the only active background
 * source and moves on to the blur step.
 */
public class SelectBackgroundActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept open for the activity's life because getView reads ids from it. It is recycled in
     * onDestroy.
     */
    TypedArray wallpapers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);
        wallpapers = getResources().obtainTypedArray(R.array.wallpapers);
        GridView grid = (GridView) findViewById(R.id.grid_wallpapers);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return wallpapers.length();
            }

            @Override
            public Object getItem(int position) {
                // Gives the drawable id as an Integer, or 0 when the entry holds no resource.
                return wallpapers.getResourceId(position, 0);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the cell the grid hands back, so scrolling does not create new views.
                ImageView image = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                // Each cell is a quarter of the screen height tall, for example 480 px on a 1920
                // px tall screen.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().heightPixels / 4));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(wallpapers.getResourceId(position, 0));
                return image;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same array that BackgroundBitmapLoader reads, so the lock
        // screen shows the wallpaper picked here.
        PrefHelper.putInt(getApplicationContext(), "prf_background_img_position", position);
        PrefHelper.putBoolean(getApplicationContext(), "prf_is_set_background", true);
        // KnockCodeImageGenerator checks the gallery and colour flags before the wallpaper flag,
        // so a leftover true in either would override this choice.
        PrefHelper.putBoolean(getApplicationContext(), "prf_is_set_gallery", false);
        PrefHelper.putBoolean(getApplicationContext(), "prf_is_set_bgcolor", false);
        startActivity(new Intent(getApplicationContext(), BlurBackgroundActivity.class));
        // Finishing keeps Back from the blur step out of this grid.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the obtainTypedArray in onCreate.
        wallpapers.recycle();
    }
}
