package app.yut.bedtime.activity_05_year;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.q_2;

import app.yut.bedtime.BaseActivity;
import app.yut.bedtime.BedtimeDatabase;
import app.yut.bedtime.DateUtils;
import app.yut.bedtime.PreferenceStore;
import app.yut.bedtime.R;

import com.google.android.material.tabs.TabLayout;

import f1.m_2;
import f1.r_2;

import java.util.Iterator;
import java.util.List;

public class Year_1_Activity extends BaseActivity {
    private PreferenceStore settings;
    private BedtimeDatabase usageRepo;

    private void setupTabs(final List<Bundle> bundles) {
        // Create Tabs for each year
        final TabLayout built_tablayout = (TabLayout) findViewById(R.id.tabLayout);
        final Iterator<Bundle> iterator = bundles.iterator();
        while (iterator.hasNext()) {
            // Years are zero-padded to four digits before formatting, so year 987 becomes "0987"
            // and year 0 becomes "0000".
            String year = String.format("%04d", iterator.next().getInt("KEY_YEAR"));
            final String date_format = DateUtils.formatYear(year);
            final TabLayout.g_2 tab = built_tablayout.E();
            tab.r(date_format);
            built_tablayout.i(tab);
        }
        built_tablayout.h(new TabLayout.d_2() {
                              @Override
                              public void a(TabLayout.g_2 tab) {
                              }

                              @Override
                              public void b(TabLayout.g_2 tab) {
                                  // The tab position indexes straight into bundles, which holds
                                  // only while tabs were added in the same order as the list and
                                  // no others exist.
                                  int position = tab.g();
                                  final Bundle bundle = bundles.get(position);
                                  int year = bundle.getInt("KEY_YEAR");
                                  String yearStr = String.format("%04d", year);
                                  showYear(bundle);
                              }

                              @Override
                              public void c(TabLayout.g_2 tab) {
                              }
                          }
        );
    }

    /**
     * Replaces whatever sits in container_self with a new fragment for this year, under the tag
     * "Year_2_top", so only one year is shown at a time.
     */
    void showYear(final Bundle bundle) {
        final q_2 fragmentManager = G().n();
        final Fragment fragment = new Year_2_table_fragment();
        fragment.K1(bundle);
        final r_2 holder = new r_2();
        holder.j0(new m_2(Gravity.START));
        fragment.L1(holder);
        fragmentManager.r(R.id.container_self, fragment, "Year_2_top");
        fragmentManager.i();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new PreferenceStore(Year_1_Activity.this);

        setContentView(R.layout.activity_scrolling_year);
        updateSystemBars();
        createBannerAd("ca-app-pub-0000000000000000/0000000000");
        this.P().k();

        usageRepo = new BedtimeDatabase(this);
        // With an empty list nothing is shown and the tab layout keeps its layout-defined
        // visibility.
        final List<Bundle> bundles = usageRepo.getYearBundles();
        int size = bundles.size();
        if (size != 0) {
            // The first bundle is shown before any tab exists, so the initial screen does not wait
            // on a tab selection.
            showYear(bundles.get(0)); // first screen
            final TabLayout built_tablayout = (TabLayout) findViewById(R.id.tabLayout);
            // Tabs are only built for two or more years; a single year hides the tab bar entirely.
            if (size >= 2) {
                setupTabs(bundles);
                // The listener is registered inside setupTabs before this selection, so selecting
                // tab 0 may trigger showYear again for the same first bundle.
                built_tablayout.B(0).l();
                built_tablayout.setVisibility(View.VISIBLE);
            } else {
                built_tablayout.setVisibility(View.GONE);
            }
        }
    }
}
