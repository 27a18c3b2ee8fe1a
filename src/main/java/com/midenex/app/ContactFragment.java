/*
 * Shows a contact screen with an enquiry form, contact details and two outbound links. Contact
 * details come from the shared SyncRepository data and are redrawn on view creation, on every
 * resume and when the hosting activity calls renderContactInfo after a sync, with fixed defaults
 * for blank values. submitForm validates the inputs and disables the button while the repository
 * submits the enquiry; the callback restores the button, shows coloured feedback and clears the
 * form on success. The view fields are bound in onViewCreated and must be set before the other
 * methods touch them.
 */
package com.midenex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

public class ContactFragment extends Fragment {

    private EditText etName, etEmail, etPhone, etMessage;
    private MaterialButton btnSubmitEnquiry;
    private TextView tvEnquiryFeedback, tvContactDetails;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etName = view.findViewById(R.id.etName);
        etEmail = view.findViewById(R.id.etEmail);
        etPhone = view.findViewById(R.id.etPhone);
        etMessage = view.findViewById(R.id.etMessage);
        btnSubmitEnquiry = view.findViewById(R.id.btnSubmitEnquiry);
        tvEnquiryFeedback = view.findViewById(R.id.tvEnquiryFeedback);
        tvContactDetails = view.findViewById(R.id.tvContactDetails);

        MaterialButton btnWhatsApp = view.findViewById(R.id.btnWhatsApp);
        MaterialButton btnOpenSite = view.findViewById(R.id.btnOpenSite);

        btnSubmitEnquiry.setOnClickListener(v -> submitForm());

        btnWhatsApp.setOnClickListener(v -> openWhatsApp());

        // Opens the site inside the app's own WebPortalActivity rather than an external app,
        // passing the address and a title as extras.
        btnOpenSite.setOnClickListener(v -> {
            Intent i = new Intent(requireContext(), WebPortalActivity.class);
            i.putExtra(WebPortalActivity.EXTRA_URL, "https://brightforge.example");
            i.putExtra(WebPortalActivity.EXTRA_TITLE, "Bright Forge Labs");
            startActivity(i);
        });

        renderContactInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderContactInfo();
    }

    public void renderContactInfo() {
        // Guards against calls from MainActivity's sync callback that arrive before onViewCreated
        // has bound the view or after the fragment is detached, where requireContext would throw.
        if (!isAdded() || tvContactDetails == null) return;
        SyncData d = SyncRepository.getInstance(requireContext()).getData();
        // Each field falls back to a fixed default when null or empty, so a blank contactPhone
        // still shows a number rather than an empty Phone line.
        String email = d.contactEmail != null && !d.contactEmail.isEmpty() ? d.contactEmail : "support@brightforge.example";
        String phone = d.contactPhone != null && !d.contactPhone.isEmpty() ? d.contactPhone : "+91 00000 00000";
        String address = d.contactAddress != null && !d.contactAddress.isEmpty() ? d.contactAddress : "India";

        tvContactDetails.setText("Email: " + email + "\n" +
                "Phone: " + phone + "\n" +
                "Location: " + address);
    }

    private void submitForm() {
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String msg = etMessage.getText().toString().trim();

        // Phone is optional; only name, email and message are required, and whitespace-only input
        // counts as empty because of the trim above.
        if (name.isEmpty() || email.isEmpty() || msg.isEmpty()) {
            showFeedback("Please fill in your Name, Email, and Project Requirements.", true);
            return;
        }

        // Disabling the button blocks a second submission while the first is pending, and hiding
        // the old feedback keeps a stale message from showing during the wait.
        btnSubmitEnquiry.setEnabled(false);
        btnSubmitEnquiry.setText("Syncing to Server...");
        tvEnquiryFeedback.setVisibility(View.GONE);

        SyncRepository.getInstance(requireContext())
                .submitEnquiry(requireContext(), name, email, phone, msg, (success, message) -> {
                    // The response can arrive after the user has left the screen; returning early
                    // avoids touching detached views and requireContext throwing inside
                    // showFeedback.
                    if (!isAdded()) return;
                    btnSubmitEnquiry.setEnabled(true);
                    btnSubmitEnquiry.setText("Submit & Sync Proposal");
                    // The repository's message is shown as given; success uses the emerald_accent
                    // colour and failure spark_orange.
                    showFeedback(message, !success);
                    // Inputs are kept on failure so the user can retry without retyping.
                    if (success) {
                        etName.setText("");
                        etEmail.setText("");
                        etPhone.setText("");
                        etMessage.setText("");
                    }
                });
    }

    private void showFeedback(String msg, boolean isError) {
        tvEnquiryFeedback.setVisibility(View.VISIBLE);
        tvEnquiryFeedback.setText(msg);
        tvEnquiryFeedback.setTextColor(ContextCompat.getColor(requireContext(),
                isError ? R.color.spark_orange : R.color.emerald_accent));
    }

    /**
     * Uses the synced whatsappUrl when present, otherwise a fixed link, and hands it to whichever
     * app handles ACTION_VIEW; if none can, the exception is swallowed and the tap does nothing.
     */
    private void openWhatsApp() {
        SyncData d = SyncRepository.getInstance(requireContext()).getData();
        String url = d.whatsappUrl != null && !d.whatsappUrl.isEmpty() ?
                d.whatsappUrl : "https://wa.me/910000000000";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Ignore
        }
    }
}
