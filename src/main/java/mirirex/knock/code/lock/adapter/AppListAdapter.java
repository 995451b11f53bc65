package mirirex.knock.code.lock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.model.AppInfo;
import mirirex.knock.code.lock.utils.LockedAppStore;

import java.util.ArrayList;
import java.util.List;

/**This is a RecyclerView.Adapter.This class show list of installed apps.It also handle the
 * click events.When user switches the lock on for an app, its package is stored as locked, and
 * when switched off it is removed.Clicking the cardView also toggles the switch.
 * Custom layout used for this adapter is R.layout.item_list.
 */
public class AppListAdapter extends RecyclerView.Adapter {
    List<AppInfo> apps= new ArrayList<AppInfo>();

    private Context context;
    LockedAppStore store;
    String filter;
    /**
     * Only "locked" and "unlocked" change the rows. "locked" keeps apps whose package is stored
     * and "unlocked" keeps the rest. The passed list is cleared and refilled, so the caller's list
     * changes too.
     */
    public AppListAdapter(List<AppInfo> apps,Context context,String filterMode) {
        this.apps = apps;
        this.context=context;
        filter=filterMode;
        store=new LockedAppStore();
        List<AppInfo> locked_apps=new ArrayList<>();
        List<AppInfo> unlocked_apps=new ArrayList<>();
        // For the "locked" and "unlocked" modes split the apps by their lock state and keep
        // only the requested ones; any other mode shows the list unchanged.
        if(filter.matches("locked")||filter.matches("unlocked")){
            for(int i=0;i<apps.size();i++){
                // An app counts as unlocked unless a stored package matches its package name.
                boolean add=true;
                if (store.getLockedPackages(context)!=null){
                    for(int j=0;j<store.getLockedPackages(context).size();j++){
                        if(apps.get(i).getPackageName().equals(store.getLockedPackages(context).get(j))){
                            add=false;
                            locked_apps.add(apps.get(i));
                        }
                    }
                }
                if(add==true){
                    unlocked_apps.add(apps.get(i));
                }
            }
            if(filter.matches("locked")){
                apps.clear();
                apps.addAll(locked_apps);
            }else if(filter.matches("unlocked")){
                apps.clear();
                apps.addAll(unlocked_apps);
            }
        }

    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((AppViewHolder)viewHolder,i);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public LinearLayout cardView;
        public ImageView iconView;
        public SwitchCompat switchView;

        public AppViewHolder(View itemView) {
            super(itemView);
             nameView=(TextView)itemView.findViewById(R.id.applicationName);
             cardView=(LinearLayout)itemView.findViewById(R.id.card_view);
             iconView=(ImageView) itemView.findViewById(R.id.icon);
             switchView=(SwitchCompat) itemView.findViewById(R.id.switchView);
        }
    }


    /**
     * Called from onCreateViewHolder.It inflates R.layout.item_list and wraps it in a holder.
     */
    public AppViewHolder createHolder(ViewGroup view,int i){
        View v= LayoutInflater.from(view.getContext()).inflate(R.layout.item_list, view, false);
        return new AppViewHolder(v);
    }

    /**
     * It handle the all events of holder.It shows the app name and icon, marks the switch when the
     * app is locked, and locks or unlocks the app when the switch or the card is clicked.
     */
    public void bindHolder(final AppViewHolder holder, int i){
        final AppInfo app=apps.get(i);
        holder.nameView.setText(app.getName());
        holder.iconView.setBackgroundDrawable(app.getIcon());
        // Listeners are cleared before setChecked. A recycled holder still carries the listener of
        // its previous app, which would lock or unlock that app instead.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.cardView.setOnClickListener(null);
        if(isPackageStored(app.getPackageName())){
            holder.switchView.setChecked(true);
        }else{
            holder.switchView.setChecked(false);
        }
        // Each change of the switch writes to the store at once; adding locks the app, removing
        // unlocks it.
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    store.addPackage(context,app.getPackageName());
                }else{
                    store.removePackage(context,app.getPackageName());
                }
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the switch and fires the listener above, so the card and
                // the switch share one path.
                holder.switchView.performClick();
            }
        });
    }
    @Override
    public int getItemCount() {
        return apps.size();
    }

     /**
      * This is an exact, case-sensitive match against the stored list; a null list counts as not
      * stored.
      */
     public boolean isPackageStored(String packageName) {
         List<String> packages=store.getLockedPackages(context);
        if (packages != null) {
            for (String pack : packages) {
                if (pack.equals(packageName)) return true;
            }
        }
        return false;
    }
}
