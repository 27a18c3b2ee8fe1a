/*
 * Shows one product passed in the launching Intent as a serialized SyncData.ProductItem, filling
 * each text view with the item's field or a fixed fallback. The buy button's route is decided once
 * in onCreate: a non-blank buyUrl is handed to any app that can view it, otherwise the product's
 * detail page opens inside WebPortalActivity through its extra_url and extra_title extras. Without
 * the product extra the screen closes at once.
 */
package com.midenex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

public class ProductDetailActivity extends AppCompatActivity {
    /**
     * Key under which callers must put the ProductItem; it is read back with getSerializableExtra,
     * so the stored value has to be that type.
     */
    public static final String EXTRA_PRODUCT = "extra_product";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        ImageButton btnBack = findViewById(R.id.btnBack);
        TextView tvCategory = findViewById(R.id.tvCategory);
        TextView tvVersion = findViewById(R.id.tvVersion);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvFullDesc = findViewById(R.id.tvFullDesc);
        TextView tvSpecs = findViewById(R.id.tvSpecs);
        TextView tvStoreDomain = findViewById(R.id.tvStoreDomain);
        MaterialButton btnBuySoftware = findViewById(R.id.btnBuySoftware);

        btnBack.setOnClickListener(v -> finish());

        // A missing extra, or one stored under another key, yields null here, and the activity
        // finishes before any view gets text.
        SyncData.ProductItem product = (SyncData.ProductItem) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        if (product == null) {
            finish();
            return;
        }

        tvCategory.setText(product.category != null ? product.category : "Software");
        tvVersion.setText("v" + (product.version != null ? product.version : "1.0.0"));
        tvTitle.setText(product.name != null ? product.name : "Brightline Labs Product");
        // A null or blank fullDesc falls back to shortDesc; items from SyncData.fromJson can carry
        // an empty fullDesc when the key was present but empty.
        String fullDesc = product.fullDesc != null && !product.fullDesc.trim().isEmpty() ? product.fullDesc : product.shortDesc;
        tvFullDesc.setText(fullDesc == null ? "" : fullDesc);

        StringBuilder specs = new StringBuilder();
        // When no system requirements follow, the trim below removes the blank line left after
        // compatibility, so a lone entry ends cleanly.
        if (product.compatibility != null && !product.compatibility.trim().isEmpty()) {
            specs.append("Compatibility: ").append(product.compatibility).append("\n\n");
        }
        if (product.systemRequirements != null && !product.systemRequirements.trim().isEmpty()) {
            specs.append("System Requirements: ").append(product.systemRequirements);
        }
        if (specs.length() == 0) {
            specs.append("Developed & Maintained by Brightline Labs");
        }
        tvSpecs.setText(specs.toString().trim());

        // Trimming first makes a whitespace-only buyUrl count as empty, so it takes the website
        // branch.
        String buyUrl = product.buyUrl != null ? product.buyUrl.trim() : "";
        if (!buyUrl.isEmpty()) {
            try {
                Uri uri = Uri.parse(buyUrl);
                // getHost is null for text without a scheme and authority, such as a bare path, so
                // the raw link is shown instead.
                String host = uri.getHost();
                tvStoreDomain.setText("Official Purchase Store: " + (host != null ? host : buyUrl));
            } catch (Exception e) {
                tvStoreDomain.setText("Official Purchase Link Available");
            }
            btnBuySoftware.setText("Buy / Open Official Software Link");

            btnBuySoftware.setOnClickListener(v -> {
                try {
                    // ACTION_VIEW fails when no installed app can handle the link; the catch turns
                    // that into a short toast instead of a crash.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ProductDetailActivity.this, "Unable to open store link.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            tvStoreDomain.setText("Direct Enterprise Licensing via Brightline Labs");
            btnBuySoftware.setText("Open on Brightline Labs Website");
            btnBuySoftware.setOnClickListener(v -> {
                // The URL is chosen at click time from the captured product, falling back to a
                // fixed products page when detailUrl is null or empty.
                String targetUrl = product.detailUrl != null && !product.detailUrl.isEmpty() ? product.detailUrl : "https://brightlinelabs.example/products";
                Intent intent = new Intent(ProductDetailActivity.this, WebPortalActivity.class);
                intent.putExtra(WebPortalActivity.EXTRA_URL, targetUrl);
                intent.putExtra(WebPortalActivity.EXTRA_TITLE, product.name);
                startActivity(intent);
            });
        }
    }
}
