/*
 * Hosts the bottom-navigation tabs and drives data sync for all of them. Selecting a tab replaces
 * the fragment in the container with a new instance and records it as currentFragment; triggerSync
 * asks SyncRepository to sync and, on success, calls that fragment's render method so it shows the
 * fresh data. Sync starts once at creation and again on pull-to-refresh or the refresh button, and
 * only the button shows a toast with the result.
 */
package com.midenex.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView bottomNav;
    private SwipeRefreshLayout swipeRefresh;
    private TextView tvSyncStatus;

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tvSyncStatus = findViewById(R.id.tvSyncStatus);
        ImageButton btnWebPortal = findViewById(R.id.btnWebPortal);
        ImageButton btnRefreshSync = findViewById(R.id.btnRefreshSync);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        bottomNav = findViewById(R.id.bottomNav);

        swipeRefresh.setColorSchemeResources(R.color.spark_orange, R.color.spark_amber, R.color.emerald_accent);
        // Pull-to-refresh passes manual=false, so it updates the status line without a toast; the
        // button passes true.
        swipeRefresh.setOnRefreshListener(() -> triggerSync(false));

        btnRefreshSync.setOnClickListener(v -> triggerSync(true));

        btnWebPortal.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebPortalActivity.class);
            intent.putExtra(WebPortalActivity.EXTRA_URL, "https://brightforge.example");
            intent.putExtra(WebPortalActivity.EXTRA_TITLE, "Bright Forge Labs");
            startActivity(intent);
        });

        bottomNav.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            loadTab(id);
            // Returning true tells the navigation bar to show the item as selected.
            return true;
        });

        // Only on first creation: after recreation the FragmentManager restores the previous
        // fragment, and selecting Home here would replace it; syncs then refresh the restored one.
        if (savedInstanceState == null) {
            bottomNav.setSelectedItemId(R.id.nav_home);
        } else {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        }

        // Trigger initial sync
        triggerSync(false);
    }

    /**
     * Used by HomeFragment's shortcuts; setSelectedItemId fires the selection listener, which
     * calls loadTab, so the bar and the shown fragment stay in step.
     */
    public void selectTab(int tabId) {
        if (bottomNav != null) {
            bottomNav.setSelectedItemId(tabId);
        }
    }

    /**
     * Builds a fresh fragment on every selection, so a tab's scroll position or form input is not
     * kept when switching; any id not matched, including nav_home, yields HomeFragment.
     */
    private void loadTab(int tabId) {
        Fragment f;
        if (tabId == R.id.nav_services) {
            f = ListFragment.newInstance(ListFragment.MODE_SERVICES);
        } else if (tabId == R.id.nav_products) {
            f = ListFragment.newInstance(ListFragment.MODE_PRODUCTS);
        } else if (tabId == R.id.nav_blogs) {
            f = ListFragment.newInstance(ListFragment.MODE_BLOGS);
        } else if (tabId == R.id.nav_contact) {
            f = new ContactFragment();
        } else {
            f = new HomeFragment();
        }
        // Recorded before the commit so a sync finishing afterwards refreshes the new fragment;
        // its render methods return early while its view is not ready.
        currentFragment = f;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragmentContainer, f)
                .commit();
    }

    private void triggerSync(boolean manual) {
        tvSyncStatus.setText("Syncing with brightforge.example...");
        SyncRepository repo = SyncRepository.getInstance(this);
        repo.syncNow(this, (success, data, error) -> {
            // Stops the pull-to-refresh spinner for both outcomes; for a button-triggered sync it
            // is simply already off.
            swipeRefresh.setRefreshing(false);
            if (success) {
                // With 12 synced products the status reads "Live Synced • 12 Products"; a null
                // list counts as 0.
                int count = data.products != null ? data.products.size() : 0;
                tvSyncStatus.setText("Live Synced • " + count + " Products");
                
                // Notify active fragment to refresh
                if (currentFragment instanceof HomeFragment) {
                    ((HomeFragment) currentFragment).renderData();
                } else if (currentFragment instanceof ListFragment) {
                    ((ListFragment) currentFragment).renderData();
                } else if (currentFragment instanceof ContactFragment) {
                    ((ContactFragment) currentFragment).renderContactInfo();
                }
                
                if (manual) {
                    Toast.makeText(this, "Synced with Website!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On failure only the status text changes; the current fragment is not redrawn.
                tvSyncStatus.setText("Offline Cache • brightforge.example");
                if (manual) {
                    // A null error shows "offline" inside the toast text.
                    Toast.makeText(this, "Using cached data (" + (error != null ? error : "offline") + ")", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
