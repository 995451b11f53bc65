package mirirex.knock.code.lock.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**This ViewListPagerAdapter class create the adapter for view pager, backed by its own list of views.
 * This class is inheriting the PagerAdapter.
 * <p/>
 * We directly call the method addView(View), insertView(View,index), removeView(ViewPager,View), 
 * removeView(ViewPager,index), and getView(index), these all are obvious in name only.
 * @see PagerAdapter
 */
public class ViewListPagerAdapter extends PagerAdapter {
	private ArrayList<View> views = new ArrayList<View>();
	
	@SuppressWarnings("unused")
	@Override
	 public int getItemPosition(Object object){
		 // Views no longer in the list report POSITION_NONE so the pager drops them; the others
		 // report their current index.
		 int index = views.indexOf(object);
	     if (index == -1)
	    	 return POSITION_NONE;
	     else
	    	 return index;
	 }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return view == object;
	}
	
	public int addView(View v) {
		return insertView(v, views.size());
	}

	public int insertView(View v, int position) {
		views.add(position, v);
		return position;
	}

	public int removeView(ViewPager pager, View v) {
		// indexOf gives -1 for a view not in the list, and remove(int) rejects that with an
		// IndexOutOfBoundsException.
		return removeView(pager, views.indexOf(v));
	}
	
	public int removeView(ViewPager pager, int position) {
		// Detaching and reattaching the adapter makes the pager rebuild every page after the list
		// shrinks.
		pager.setAdapter(null);
		views.remove(position);
		pager.setAdapter(this);
		return position;
	}

	public View getView(int position) {
		return views.get(position);
	}
}
