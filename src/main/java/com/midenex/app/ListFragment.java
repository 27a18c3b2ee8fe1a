/*
 * Shows one scrolling list of cards whose content depends on a mode fixed at creation: services,
 * blog posts, or products, which also covers any other mode value. newInstance stores the mode in
 * the arguments, onCreate reads it back, and onViewCreated attaches a CardAdapter. renderData
 * rebuilds the whole row list from the current SyncRepository data on view creation, on each
 * resume and after MainActivity's sync, replaces the adapter's rows and toggles the empty-state
 * text. Each row's action opens the matching detail activity with the item as an extra.
 */
package com.midenex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {

    public static final String ARG_MODE = "mode";
    public static final String MODE_PRODUCTS = "products";
    public static final String MODE_SERVICES = "services";
    public static final String MODE_BLOGS = "blogs";

    private String mode = MODE_PRODUCTS;
    private TextView tvListTitle, tvListSubtitle, tvEmptyState;
    private CardAdapter adapter;

    /**
     * Use this instead of the constructor: the mode lives in the arguments Bundle, which the
     * framework restores when it recreates the fragment, whereas a field set directly would be
     * lost.
     */
    public static ListFragment newInstance(String mode) {
        ListFragment f = new ListFragment();
        Bundle b = new Bundle();
        b.putString(ARG_MODE, mode);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key or a null value leaves the products mode.
            mode = getArguments().getString(ARG_MODE, MODE_PRODUCTS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvListTitle = view.findViewById(R.id.tvListTitle);
        tvListSubtitle = view.findViewById(R.id.tvListSubtitle);
        tvEmptyState = view.findViewById(R.id.tvEmptyState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // The adapter is created with the view, so each new view gets a fresh adapter, and its
        // null state tells renderData whether the view has been set up.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);

        renderData();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderData();
    }

    public void renderData() {
        // adapter is null until onViewCreated, so calls from MainActivity's sync before the view
        // exists are ignored.
        if (!isAdded() || adapter == null) return;
        SyncData d = SyncRepository.getInstance(requireContext()).getData();
        // Rows are rebuilt from scratch on each call; setItems then replaces the adapter's list
        // wholesale.
        List<CardAdapter.CardRow> rows = new ArrayList<>();

        // Only the services and blogs modes are matched explicitly; any other mode renders
        // products.
        if (MODE_SERVICES.equals(mode)) {
            tvListTitle.setText("Engineering Services");
            tvListSubtitle.setText("Full-stack systems, mobile apps & cloud platforms synced live from brightforge.example.");

            if (d.services != null) {
                for (SyncData.ServiceItem s : d.services) {
                    rows.add(new CardAdapter.CardRow(
                            s.category,
                            (s.deliverables != null ? s.deliverables.size() : 0) + " deliverables",
                            s.name,
                            s.shortDesc,
                            "Custom Engineering",
                            "Explore Service ->",
                            () -> {
                                // The lambda captures this iteration's s, so each row opens its
                                // own service.
                                Intent intent = new Intent(requireContext(), ServiceDetailActivity.class);
                                intent.putExtra(ServiceDetailActivity.EXTRA_TYPE, ServiceDetailActivity.TYPE_SERVICE);
                                intent.putExtra(ServiceDetailActivity.EXTRA_SERVICE, s);
                                startActivity(intent);
                            }
                    ));
                }
            }
        } else if (MODE_BLOGS.equals(mode)) {
            tvListTitle.setText("Engineering Insights");
            tvListSubtitle.setText("Architecture notes, product engineering guides & case insights synced from website.");

            if (d.blogs != null) {
                for (SyncData.BlogItem b : d.blogs) {
                    rows.add(new CardAdapter.CardRow(
                            b.category,
                            b.readTime != null && !b.readTime.isEmpty() ? b.readTime : "5 min read",
                            b.title,
                            b.excerpt,
                            b.authorName != null && !b.authorName.isEmpty() ? b.authorName : "Bright Forge Team",
                            "Read Article ->",
                            () -> {
                                Intent intent = new Intent(requireContext(), ServiceDetailActivity.class);
                                // Blog posts share the service detail activity; extra_type "blog"
                                // marks that extra_blog is the filled extra.
                                intent.putExtra(ServiceDetailActivity.EXTRA_TYPE, ServiceDetailActivity.TYPE_BLOG);
                                intent.putExtra(ServiceDetailActivity.EXTRA_BLOG, b);
                                startActivity(intent);
                            }
                    ));
                }
            }
        } else {
            tvListTitle.setText("Software Products");
            tvListSubtitle.setText("Company-developed software synced live with Admin Panel. Tap any product for details & buying link.");

            if (d.products != null) {
                for (SyncData.ProductItem p : d.products) {
                    // The buy link is trimmed before the check, so a link of only spaces counts as
                    // absent and the row shows "View Details ->".
                    boolean hasBuyUrl = p.buyUrl != null && !p.buyUrl.trim().isEmpty();
                    rows.add(new CardAdapter.CardRow(
                            p.category,
                            "v" + (p.version != null ? p.version : "1.0.0"),
                            p.name,
                            p.shortDesc,
                            p.compatibility != null && !p.compatibility.isEmpty() ? p.compatibility : "Ready to deploy",
                            hasBuyUrl ? "App Details & Buy ->" : "View Details ->",
                            () -> {
                                Intent intent = new Intent(requireContext(), ProductDetailActivity.class);
                                intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT, p);
                                startActivity(intent);
                            }
                    ));
                }
            }
        }

        adapter.setItems(rows);
        // The empty state shows whenever the chosen list is null or has no items, for example zero
        // blogs after a sync.
        tvEmptyState.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
