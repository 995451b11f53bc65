/*
 * Shows the installed apps in a list filtered by the mode given to newInstance, and narrows them
 * as the user types in the search box. The mode is stored in the fragment arguments, read back in
 * onCreate, and passed to every AppListAdapter built here. For the modes "locked" and "unlocked"
 * that adapter keeps only apps in that lock state, and for any other mode it keeps every app. Each
 * text change rebuilds the list from the app list that the hosting SettingActivity returns, so the
 * host must be a SettingActivity.
 */
package mirirex.knock.code.lock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import mirirex.knock.code.lock.R;
import mirirex.knock.code.lock.model.AppInfo;
import mirirex.knock.code.lock.activity.SettingActivity;
import mirirex.knock.code.lock.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for displaying AllAppFragment.In this fragment it is also handling the filtering case.
 */

public class AllAppFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    EditText searchBox;
    String mode;
    public AllAppFragment() {
        // Required empty public constructor
    }
    public static AllAppFragment newInstance(String filterApps) {
        // The mode is kept in the arguments, which the system restores when it recreates the
        // fragment.
        AllAppFragment fragment=new AllAppFragment();
        Bundle arguments=new Bundle();
        arguments.putString("mode",filterApps);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance, which is what puts the mode in the
        // arguments.
        mode=getArguments().getString("mode");
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_all_app, container, false);
        recyclerView= (RecyclerView)view.findViewById(R.id.my_recycler_view);
        searchBox=(EditText)view.findViewById(R.id.search);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The cast requires the host activity to be a SettingActivity; getInstalledApps supplies
        // the full list before the mode filter runs.
        SettingActivity activity=(SettingActivity)getActivity();
        adapter = new AppListAdapter(activity.getInstalledApps(getActivity()), getActivity(),mode);
        recyclerView.setAdapter(adapter);
        setupSearch();
        return view;

    }

    public void setupSearch(){
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One typed character keeps names that start with it, and anything longer keeps
                // names that contain it: "c" keeps "Camera" but not "Music", while "us" keeps
                // "Music". An empty box takes the contains branch, and because contains("") is
                // true it keeps every app.
                String text = s.toString().toLowerCase(Locale.getDefault());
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
                // A new adapter is built, not a filtered copy, so that its constructor applies the
                // mode filter again to the search result.
                adapter = new AppListAdapter(filter_apps,getActivity(),mode);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
