/*
 * Hosts the main app list with a search box, three filter buttons and a banner ad. The mode from
 * newInstance is passed to AppListAdapter, which narrows the apps to locked or unlocked ones for
 * those two modes. Each text change rebuilds the adapter from the installed apps that
 * SettingActivity returns. The buttons replace the content of fragment_container with the all,
 * locked or unlocked fragment. The ad is loaded only when the isAdVisible resource is true.
 */
package mirirex.knock.code.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.model.AppInfo;
import mirirex.knock.code.lock.activity.SettingActivity;
import mirirex.knock.code.lock.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * This Fragment is used as the base fragment of AppList.It contain filter buttons, a search bar
 * and a banner ad.
 */
public class AppListFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    AdRequest adRequest;
    AdView adView;
    FragmentManager fragmentManager;
    EditText searchBox;
    ImageView lockedButton;
    ImageView unlockedButton;
    ImageView allButton;
    String mode;
    public AppListFragment() {
        // Required empty public constructor
    }


    public static AppListFragment newInstance(String filterApps) {
        // The mode is kept in the arguments, which the system restores when it recreates the
        // fragment.
        AppListFragment fragment=new AppListFragment();
        Bundle arguments=new Bundle();
        arguments.putString("mode",filterApps);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ad request and the activity's support FragmentManager are prepared here, before
        // onCreateView and onClick need them; getActivity() is already set because onCreate runs
        // after the fragment is attached.
        adRequest = new AdRequest.Builder().build();
        fragmentManager=getActivity().getSupportFragmentManager();
        // Assumes creation through newInstance, which is what stores the mode.
        mode=getArguments().getString("mode");
        super.onCreate(savedInstanceState);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_all_applist, container, false);
        recyclerView= (RecyclerView)view.findViewById(R.id.my_recycler_view);
        searchBox=(EditText)view.findViewById(R.id.search);
        adView = (AdView) view.findViewById(R.id.banner_adView);
        // setupAd runs once per view creation, after adView has been found.
        setupAd();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        SettingActivity activity=(SettingActivity)getActivity();
        // The cast requires a SettingActivity host; its installed-app list goes through the mode
        // filter in the adapter's constructor.
        adapter = new AppListAdapter(activity.getInstalledApps(getActivity()), getActivity(),mode);
        recyclerView.setAdapter(adapter);
        lockedButton=(ImageView)view.findViewById(R.id.btn_locked);
        unlockedButton=(ImageView)view.findViewById(R.id.btn_unlocked);
        allButton=(ImageView)view.findViewById(R.id.btn_All);
        lockedButton.setOnClickListener(this);
        unlockedButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        setupSearch();
        return view;

    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()){
            // "all_apps" is neither "locked" nor "unlocked", so the adapter in AllAppFragment
            // shows every app; the other two buttons pass the mode that keeps only that lock
            // state. replace removes whatever fragment is in fragment_container before adding the
            // new one.
            case R.id.btn_All:
                fragment=AllAppFragment.newInstance("all_apps");
                fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
                break;
            case R.id.btn_locked:
                fragment=LockAppFragment.newInstance("locked");
                fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
                break;
            case R.id.btn_unlocked:
                fragment=UnlockAppFragment.newInstance("unlocked");
                fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
                break;
            default:
                break;
        }
    }

    public void setupSearch(){
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Follows the same rule as the other list fragments: one character matches the
                // first letter of a name, while longer text or an empty box matches with contains,
                // so "" keeps every app.
                String text = s.toString().toLowerCase();
                SettingActivity activity=(SettingActivity)getActivity();
                List<AppInfo> apps=activity.getInstalledApps(getActivity());
                List<AppInfo> filter_apps=new ArrayList<>();

                for(int i=0;i<apps.size();i++){
                    String name=apps.get(i).getName().toLowerCase();
                    if(text.length()==1){
                        if(name.charAt(0)==text.charAt(0)){
                            filter_apps.add(apps.get(i));
                        }
                    }else {
                        if(name.contains(text)){
                            filter_apps.add(apps.get(i));
                        }
                    }
                }
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                // Rebuilding the adapter makes its constructor filter the search result by mode
                // again.
                adapter = new AppListAdapter(filter_apps,getActivity(),mode);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * This method i.e setupAd loads the banner ad when ads are enabled.
     */
    private void setupAd(){
        // When isAdVisible is false the ad is never requested, and the view keeps the visibility
        // set in its layout.
        boolean isShowBanner = getResources().getBoolean(R.bool.isAdVisible);
        if(isShowBanner) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed load hides the banner so it takes no space; a later successful load
                    // shows it again.
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
