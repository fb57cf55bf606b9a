/*
 * Shows one year of summaries at a time. onCreate asks BedtimeDatabase for a list of per-year
 * bundles and puts the first one in the container through showYear. When two or more years exist,
 * it also builds one tab per bundle, and selecting a tab calls showYear with the matching bundle.
 * Each bundle is passed unchanged as the arguments of a Year_2_table_fragment, which reads
 * KEY_YEAR from it. Tab positions and list indexes stay aligned because tabs are added in list
 * order and none are removed.
 */
package app.yut.bedtime.activity_05_year;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import com.google.android.material.tabs.TabLayout;

import androidx.transition.Slide;
import androidx.transition.TransitionSet;

import java.util.Iterator;
import java.util.List;

public class Year_1_Activity extends BaseActivity {
    private PreferenceStore settings;
    private BedtimeDatabase usageRepo;

    /**
     * Adds one tab per bundle in list order, labelled with its four-digit year, so tab position i
     * maps to bundles.get(i); the listener relies on that mapping, so the captured list must keep
     * its order after this call.
     */
    private void setupTabs(final List<Bundle> bundles) {
        // Create Tabs for each year
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        final Iterator<Bundle> iterator = bundles.iterator();
        while (iterator.hasNext()) {
            // A missing KEY_YEAR reads as 0 and gives "0000"; the padding also turns year 987 into
            // "0987" before formatYear sees it.
            String year = String.format("%04d", iterator.next().getInt("KEY_YEAR"));
            final String yearLabel = DateUtils.formatYear(year);
            final TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(yearLabel);
            tabLayout.addTab(tab);
        }
        // Only a switch to a different tab acts; reselecting or leaving a tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                              @Override
                              public void onTabReselected(TabLayout.Tab tab) {
                              }

                              @Override
                              public void onTabSelected(TabLayout.Tab tab) {
                                  int position = tab.getPosition();
                                  // The position indexes the same list the tabs were built from,
                                  // so the bundle matches the tab label.
                                  final Bundle bundle = bundles.get(position);
                                  int year = bundle.getInt("KEY_YEAR");
                                  String yearStr = String.format("%04d", year);
                                  showYear(bundle);
                              }

                              @Override
                              public void onTabUnselected(TabLayout.Tab tab) {
                              }
                          }
        );
    }

    /**
     * Replaces whatever fragment is in container_self with a fresh Year_2_table_fragment, so only
     * one year is on screen at a time; the bundle becomes its arguments and the new view slides in
     * from the start edge. commit() is asynchronous, so the swap happens on a later pass of the
     * main thread.
     */
    void showYear(final Bundle bundle) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment fragment = new Year_2_table_fragment();
        fragment.setArguments(bundle);
        final TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Slide(Gravity.START));
        fragment.setEnterTransition(transitionSet);
        transaction.replace(R.id.container_self, fragment, "Year_2_top");
        transaction.commit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new PreferenceStore(Year_1_Activity.this);

        setContentView(R.layout.activity_scrolling_year);
        updateSystemBars();
        createBannerAd("ca-app-pub-0000000000000000/0000000000");
        this.getSupportActionBar().hide();

        usageRepo = new BedtimeDatabase(this);
        // An empty list leaves the container empty and the tab bar at its layout default.
        final List<Bundle> bundles = usageRepo.getYearBundles();
        int size = bundles.size();
        if (size != 0) {
            // The first year is shown directly, not through the tab listener, so it also appears
            // when only one year exists and no tabs are built.
            showYear(bundles.get(0)); // first screen
            final TabLayout tabLayout = findViewById(R.id.tabLayout);
            // Tabs appear only for two or more years; with exactly one year the tab bar is hidden.
            if (size >= 2) {
                setupTabs(bundles);
                // Tab 0 corresponds to bundles.get(0), the year already on screen.
                tabLayout.getTabAt(0).select();
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }
    }
}
