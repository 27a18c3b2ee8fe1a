/*
 * Drives the Contact tab against the TestSite stub: openContactTab starts the app on that tab once
 * the first sync has settled, and fill types into three fields and taps submit. The tests cover
 * the contact details built from synced settings, the check for blank required fields, how failed
 * and successful enquiries treat the inputs, and the WhatsApp button.
 */
package com.midenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {
    @Rule
    public final TestSite site = new TestSite();
    private MainActivity activity;

    @Before
    public void openContactTab() {
        activity = TestSite.startOn(R.id.nav_contact);
    }

    /**
     * The phone field is never filled, so every enquiry sent from these tests has an empty phone.
     */
    private void fill(String name, String email, String message) {
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etMessage)).setText(message);
        activity.findViewById(R.id.btnSubmitEnquiry).performClick();
    }

    @Test
    public void showsSyncedDetailsWithDefaultsForBlanks() {
        // CONTENT sets contactPhone to "" and has no address, so the phone and location lines are
        // expected to use SyncData's defaults while the email comes from the sync.
        assertEquals("Email: a@site.example\nPhone: " + new SyncData().contactPhone
                + "\nLocation: " + new SyncData().contactAddress, TestSite.text(activity, R.id.tvContactDetails));
    }

    @Test
    public void emptyRequiredFieldShowsErrorAndSendsNothing() {
        // An email made only of spaces counts as blank, so the form shows feedback and the stub
        // records no request.
        fill("Ann", "   ", "Need an app");
        assertTrue(TestSite.text(activity, R.id.tvEnquiryFeedback).startsWith("Please fill in"));
        assertTrue(site.enquiries.isEmpty());
    }

    @Test
    public void failedEnquiryKeepsInputsAndSuccessClearsThem() {
        site.enquiryStatus = 500;
        site.enquiryBody = "{\"message\":\"Try later\"}";
        fill("Ann", "ann@example.com", "Need an app");
        // The button coming back to enabled marks the point at which the enquiry callback has run.
        TestSite.await(() -> activity.findViewById(R.id.btnSubmitEnquiry).isEnabled());
        assertEquals("Try later", TestSite.text(activity, R.id.tvEnquiryFeedback));
        assertEquals("Ann", TestSite.text(activity, R.id.etName));

        site.enquiryStatus = 200;
        site.enquiryBody = "{\"message\":\"Enquiry #1 received\"}";
        // The second tap reuses the inputs left after the failure without typing them again.
        activity.findViewById(R.id.btnSubmitEnquiry).performClick();
        TestSite.await(() -> activity.findViewById(R.id.btnSubmitEnquiry).isEnabled());
        assertEquals("Enquiry #1 received", TestSite.text(activity, R.id.tvEnquiryFeedback));
        assertEquals("", TestSite.text(activity, R.id.etName));
        // Index 1 is used because the failed first request was also recorded by the stub.
        assertTrue(site.enquiries.get(1).contains("ann@example.com"));
    }

    @Test
    public void whatsAppHandsOnItsLink() {
        // The expected link is the whatsappUrl value in CONTENT.
        activity.findViewById(R.id.btnWhatsApp).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://wa.me/1", view.getDataString());
    }
}
