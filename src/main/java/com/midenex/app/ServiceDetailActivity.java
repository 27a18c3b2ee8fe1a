/*
 * Renders either a service or a blog entry from SyncData in one shared layout, chosen by the type
 * string in the launching Intent. Each branch reads its own serialized extra and finishes the
 * activity when that extra is absent. It then fills the toolbar, badge, title, meta and body views
 * and records a URL and screen title. After either branch, one button opens that URL in
 * WebPortalActivity.
 */
package com.midenex.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

public class ServiceDetailActivity extends AppCompatActivity {
    /**
     * Read from the Intent to pick which of the two item extras is expected; the code compares it
     * against TYPE_BLOG alone.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String TYPE_SERVICE = "service";
    public static final String TYPE_BLOG = "blog";
    public static final String EXTRA_SERVICE = "extra_service";
    public static final String EXTRA_BLOG = "extra_blog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);

        ImageButton btnBack = findViewById(R.id.btnBack);
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        TextView tvBadge = findViewById(R.id.tvBadge);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvMeta = findViewById(R.id.tvMeta);
        TextView tvBody = findViewById(R.id.tvBody);
        MaterialButton btnOpenWeb = findViewById(R.id.btnOpenWeb);

        btnBack.setOnClickListener(v -> finish());

        String type = getIntent().getStringExtra(EXTRA_TYPE);
        // Both branches overwrite these defaults before the button is wired, unless the branch
        // finishes early and returns.
        String targetUrl = "https://brightlinelabs.example";
        String screenTitle = "";

        // Anything that is not a blog is shown as a service
        if (!TYPE_BLOG.equals(type)) {
            SyncData.ServiceItem service = (SyncData.ServiceItem) getIntent().getSerializableExtra(EXTRA_SERVICE);
            if (service == null) {
                finish();
                return;
            }
            tvToolbarTitle.setText("Service Blueprint");
            tvBadge.setText(service.category != null ? service.category : "Service");
            tvTitle.setText(service.name != null ? service.name : "");
            tvMeta.setText("Brightline Labs Engineering Delivery");

            StringBuilder desc = new StringBuilder();
            // The full description wins when it has text; otherwise the trimmed short description
            // is used, and with neither the body starts empty.
            if (service.fullDesc != null && !service.fullDesc.trim().isEmpty()) {
                desc.append(service.fullDesc.trim());
            } else if (service.shortDesc != null) {
                desc.append(service.shortDesc.trim());
            }

            // Each deliverable becomes a bullet line; the trim when the body is set drops the last
            // trailing newline and, when no description came first, the leading blank lines, so
            // ["Audit","Report"] alone shows "Key Deliverables:" followed by two bullets.
            if (service.deliverables != null && !service.deliverables.isEmpty()) {
                desc.append("\n\nKey Deliverables:\n");
                for (String deliverable : service.deliverables) {
                    desc.append("• ").append(deliverable).append("\n");
                }
            }
            tvBody.setText(desc.toString().trim());
            targetUrl = service.url != null && !service.url.isEmpty() ? service.url : "https://brightlinelabs.example";
            screenTitle = service.name != null ? service.name : "Service";
        } else {
            SyncData.BlogItem blog = (SyncData.BlogItem) getIntent().getSerializableExtra(EXTRA_BLOG);
            if (blog == null) {
                finish();
                return;
            }
            tvToolbarTitle.setText("Engineering Insight");
            tvBadge.setText(blog.category != null ? blog.category : "Article");
            tvTitle.setText(blog.title != null ? blog.title : "");
            
            String author = blog.authorName != null && !blog.authorName.isEmpty() ? blog.authorName : "Brightline Labs Team";
            String time = blog.readTime != null && !blog.readTime.isEmpty() ? blog.readTime : "5 min read";
            tvMeta.setText(author + "  •  " + time);
            
            // Content is used unless null or blank, then the excerpt; after tag stripping,
            // paragraph breaks are lost and the body becomes one run of text.
            String cleanContent = stripHtml(blog.content != null && !blog.content.trim().isEmpty() ? blog.content : blog.excerpt);
            tvBody.setText(cleanContent);
            targetUrl = blog.url != null && !blog.url.isEmpty() ? blog.url : "https://brightlinelabs.example";
            screenTitle = blog.title != null ? blog.title : "Blog";
        }

        // Copies are needed because targetUrl and screenTitle are reassigned above and so cannot
        // be captured by the lambda directly.
        final String finalUrl = targetUrl;
        final String finalTitle = screenTitle;
        btnOpenWeb.setOnClickListener(v -> {
            Intent intent = new Intent(ServiceDetailActivity.this, WebPortalActivity.class);
            intent.putExtra(WebPortalActivity.EXTRA_URL, finalUrl);
            intent.putExtra(WebPortalActivity.EXTRA_TITLE, finalTitle);
            startActivity(intent);
        });
    }

    /**
     * Each tag becomes a space before whitespace is collapsed, so words in adjacent elements don't
     * fuse: "<p>Hi</p><p>there</p>" becomes " Hi  there " and then "Hi there". Null input gives an
     * empty string.
     */
    private String stripHtml(String html) {
        if (html == null) return "";
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }
}
