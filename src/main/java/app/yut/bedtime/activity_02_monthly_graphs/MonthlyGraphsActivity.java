/*
 * Shows sleep graphs one month at a time. onCreate loads year/month bundles from BedtimeDatabase
 * newest first and shows the first month's graph through showGraph. With two or more months it
 * builds one tab per bundle, and a tab's position picks the bundle passed back to showGraph. The
 * records list is shared by onCreate and the tab listener.
 */
package app.yut.bedtime.activity_02_monthly_graphs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;
import app.yut.bedtime.export_file.Export_BroadcastReceiver;

import com.google.android.material.tabs.TabLayout;

import androidx.transition.Slide;
import androidx.transition.TransitionSet;

import java.util.List;

public class MonthlyGraphsActivity extends app.yut.bedtime.BaseActivity {
    private BedtimeDatabase recordStore;
    private List<Bundle> records;

    private Export_BroadcastReceiver receiver;
    private PreferenceStore settings;

    private void setupTabs(final List<Bundle> bundles){
        // create a tab for each year and month
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Tabs are added in list order, so tab position i always matches bundles.get(i), which
        // onTabSelected relies on.
        for(Bundle bundle: bundles) {
            //add tab
            int year = bundle.getInt("KEY_YEAR");
            int month = bundle.getInt("KEY_MONTH");
            // Zero-padding gives fixed-width parts; for example, year 987 and month 3 become
            // "0987" and "03".
            String yearString = String.format("%04d",year);
            String monthString = String.format("%02d",month);
            String yearMonthString = DateUtils.formatYearMonthParts(yearString,monthString);
            tabLayout.addTab(tabLayout.newTab().setText(yearMonthString));
        }
        // when a tab is selected, show the graph of that month.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Tapping the tab that is already selected keeps the current fragment instead of
            // rebuilding it.
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                Bundle bundle = bundles.get(index);
                showGraph(bundle);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * replace fragment with graph of the given year and month
     */
    void showGraph(Bundle bundle){
        // Each call builds a fresh fragment and replaces whatever is in container_self, so only
        // one month's graph is attached at a time.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        Fragment fragment = new MonthlyGraphsFragment();
        fragment.setArguments(bundle);
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Slide(Gravity.START));
        fragment.setEnterTransition(transitionSet);

        transaction.replace(R.id.container_self, fragment, "Year_2_top");  // replace fragment
        // commit schedules the transaction, so the fragment appears after onCreate returns, not
        // immediately.
        transaction.commit(); // commit
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show banner ad
        settings = new PreferenceStore(this);
        setContentView(R.layout.activity_monthly_graphs);
        updateSystemBars();
        setTitle("graph");
        createBannerAd("ca-app-pub-0000000000000000/0000000000");

        getSupportActionBar().hide();

        recordStore = new BedtimeDatabase(this);
        // "DESC" ordering puts the latest month at index 0, which the first-graph step below
        // assumes.
        records = recordStore.getYearMonthBundles("DESC");
        int count = records.size();
        // With no records, no graph is shown and the tab bar keeps its layout visibility.
        if(count==0){
            return;
        }
        // show first graph (latest month)
        Bundle latestMonth = records.get(0);
        showGraph(latestMonth);
        // if there are 2 or more months, show tabs.
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        if(count >= 2){
            setupTabs(records);
            tabLayout.setVisibility(View.VISIBLE);
        }
        else{
            // A single month has nothing to switch between, so the tab bar is hidden.
            tabLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregister BroadcastReceiver
        if (receiver != null) {
            unregisterReceiver(receiver);
            // Clearing the field keeps a later call from unregistering the same receiver twice.
            receiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
