/*
 * Builds the home screen from the shared SyncRepository data: hero texts, a product count, and
 * short previews of the first products and services. Preview cards are inflated by hand into
 * LinearLayouts from the same item_card layout CardAdapter uses, and bindCard fills each one and
 * attaches a click that opens the matching detail activity with the item as an extra. renderData
 * runs after view creation, on every resume and when MainActivity finishes a sync; each run clears
 * both containers first so cards are not duplicated. The buttons and see-all links switch tabs
 * through MainActivity.selectTab.
 */
package com.midenex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

public class HomeFragment extends Fragment {

    private TextView tvHeroHeadline, tvHeroSubheadline, tvSyncProductCount;
    private LinearLayout homeProductsContainer, homeServicesContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvHeroHeadline = view.findViewById(R.id.tvHeroHeadline);
        tvHeroSubheadline = view.findViewById(R.id.tvHeroSubheadline);
        tvSyncProductCount = view.findViewById(R.id.tvSyncProductCount);
        homeProductsContainer = view.findViewById(R.id.homeProductsContainer);
        homeServicesContainer = view.findViewById(R.id.homeServicesContainer);

        MaterialButton btnExploreProducts = view.findViewById(R.id.btnExploreProducts);
        MaterialButton btnRequestProposal = view.findViewById(R.id.btnRequestProposal);
        TextView tvSeeAllProducts = view.findViewById(R.id.tvSeeAllProducts);
        TextView tvSeeAllServices = view.findViewById(R.id.tvSeeAllServices);

        btnExploreProducts.setOnClickListener(v -> navigateTab(R.id.nav_products));
        tvSeeAllProducts.setOnClickListener(v -> navigateTab(R.id.nav_products));
        btnRequestProposal.setOnClickListener(v -> navigateTab(R.id.nav_contact));
        tvSeeAllServices.setOnClickListener(v -> navigateTab(R.id.nav_services));

        renderData();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderData();
    }

    public void renderData() {
        // MainActivity may call this before the view exists or after detach; without a view the
        // bound TextViews and containers would be null or stale.
        if (!isAdded() || getView() == null) return;
        SyncData d = SyncRepository.getInstance(requireContext()).getData();

        // Hero texts are only overwritten when the synced value is non-empty, so the layout's own
        // text stays as the default.
        if (d.heroHeadline != null && !d.heroHeadline.isEmpty()) {
            tvHeroHeadline.setText(d.heroHeadline);
        }
        if (d.heroSubheadline != null && !d.heroSubheadline.isEmpty()) {
            tvHeroSubheadline.setText(d.heroSubheadline);
        }
        // Shows 0 when the products list is null.
        tvSyncProductCount.setText(String.valueOf(d.products != null ? d.products.size() : 0));

        LayoutInflater inflater = LayoutInflater.from(requireContext());

        // Render up to 4 featured products
        homeProductsContainer.removeAllViews();
        if (d.products != null) {
            // Caps the preview: with 10 products, limit = min(4, 10) = 4 cards; with 2 products
            // only 2 are shown.
            int limit = Math.min(4, d.products.size());
            for (int i = 0; i < limit; i++) {
                SyncData.ProductItem p = d.products.get(i);
                // Inflated with attachToRoot false so the card gets the container's layout params
                // but is added explicitly by addView below.
                View card = inflater.inflate(R.layout.item_card, homeProductsContainer, false);
                bindCard(card,
                        p.category,
                        "v" + (p.version != null ? p.version : "1.0.0"),
                        p.name,
                        p.shortDesc,
                        p.compatibility != null && !p.compatibility.isEmpty() ? p.compatibility : "Ready to deploy",
                        p.buyUrl != null && !p.buyUrl.isEmpty() ? "View & Buy ->" : "View Details ->",
                        () -> {
                            Intent intent = new Intent(requireContext(), ProductDetailActivity.class);
                            // The lambda captures this iteration's p, so each card opens its own
                            // product.
                            intent.putExtra(ProductDetailActivity.EXTRA_PRODUCT, p);
                            startActivity(intent);
                        });
                homeProductsContainer.addView(card);
            }
        }

        // Render up to 3 featured services
        homeServicesContainer.removeAllViews();
        if (d.services != null) {
            int limit = Math.min(3, d.services.size());
            for (int i = 0; i < limit; i++) {
                SyncData.ServiceItem s = d.services.get(i);
                View card = inflater.inflate(R.layout.item_card, homeServicesContainer, false);
                bindCard(card,
                        s.category,
                        (s.deliverables != null ? s.deliverables.size() : 0) + " deliverables",
                        s.name,
                        s.shortDesc,
                        "Bright Forge Engineering",
                        "Explore Service ->",
                        () -> {
                            Intent intent = new Intent(requireContext(), ServiceDetailActivity.class);
                            // ServiceDetailActivity is also opened for blog posts from
                            // ListFragment with extra_type "blog", so this tag marks that
                            // extra_service is the filled extra.
                            intent.putExtra(ServiceDetailActivity.EXTRA_TYPE, ServiceDetailActivity.TYPE_SERVICE);
                            intent.putExtra(ServiceDetailActivity.EXTRA_SERVICE, s);
                            startActivity(intent);
                        });
                homeServicesContainer.addView(card);
            }
        }
    }

    private void bindCard(View card, String badge, String metaRight, String title, String desc,
                          String footerLeft, String footerAction, Runnable onClick) {
        TextView tvBadge = card.findViewById(R.id.tvCardBadge);
        TextView tvMetaRight = card.findViewById(R.id.tvCardMetaRight);
        TextView tvTitle = card.findViewById(R.id.tvCardTitle);
        TextView tvDesc = card.findViewById(R.id.tvCardDesc);
        TextView tvFooterLeft = card.findViewById(R.id.tvCardFooterLeft);
        TextView tvFooterAction = card.findViewById(R.id.tvCardFooterAction);

        // Null fields become empty text; only the action label has a non-empty fallback.
        tvBadge.setText(badge != null ? badge : "");
        tvMetaRight.setText(metaRight != null ? metaRight : "");
        tvTitle.setText(title != null ? title : "");
        tvDesc.setText(desc != null ? desc : "");
        tvFooterLeft.setText(footerLeft != null ? footerLeft : "");
        tvFooterAction.setText(footerAction != null ? footerAction : "Open ->");

        // onClick is run without a null check, so callers must pass a non-null action; every call
        // in this class passes a lambda.
        card.setOnClickListener(v -> onClick.run());
    }

    private void navigateTab(int tabId) {
        // Tab switching works only when hosted by MainActivity; in any other host the click does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectTab(tabId);
        }
    }
}
