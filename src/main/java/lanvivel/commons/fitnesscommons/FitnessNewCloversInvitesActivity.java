/*
 * Screen for inviting fitness buddies picked from the phone's contacts. onCreate styles the
 * toolbar and places a ContactSelectFragment in the container. The chosen contacts come back
 * through onContactsSelected, the ContactSelectHost callback, which builds invite texts from the
 * referral templates cached in preferences and tags each template link with s=w or s=s. The buddy
 * invite is then shared through WhatsApp when it is installed, or sent as SMS otherwise. Without
 * the SEND_SMS permission it asks for it, and onRequestPermissionsResult sends to the contacts
 * kept in selectedContacts.
 */
package lanvivel.commons.fitnesscommons;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.TextView;

import lanvivel.commons.CloveContact;
import lanvivel.commons.WhatsAppOverlayType;
import lanvivel.commons.model.server.AppReferralModel;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferenceHelper;
import com.minozo.fastrack.R;
import unnamed.AppUtils;
import unnamed.ToolbarActivity;
import unnamed.ContactSelectFragment;
import unnamed.ContactSelectHost;

public class FitnessNewCloversInvitesActivity extends ToolbarActivity implements ContactSelectHost{

    private FragmentManager fragmentManager;
    private ContactSelectFragment inviteFragment;
    /**
     * Set in onContactsSelected and read again in onRequestPermissionsResult, so the permission
     * result uses the text built before the request.
     */
    private String fitnessBuddyInviteText;
    /**
     * Contacts build up across calls of onContactsSelected and are never cleared here, so a
     * permission grant sends to every contact selected so far.
     */
    ArrayList<CloveContact> selectedContacts = new ArrayList<>();

    /**
     * Returns screen name
     */
    @Override
    public String getScreenName() {
        return FitnessNewCloversInvitesActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitness_invitebuddies);

        fragmentManager = getSupportFragmentManager();

        setupToolBar(R.string.fit_clovers_title);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        hideToolBarBackArrow();
        setupToolBar(mToolbar);
        mToolbar.setBackgroundResource(R.color.fitness_buddies_yellow);
        TextView title = (TextView)mToolbar.findViewById(R.id.toolbar_title);
        title.setTextColor(Color.parseColor("#ffffff"));
        AppUtils.showLongToast(this, "Buddies will be invited via SMS and WhatsApp");

        // onCreate does not check savedInstanceState, so a recreated activity replaces any
        // restored fragment with a new instance.
        inviteFragment = ContactSelectFragment.newInstance();
        fragmentManager.beginTransaction().replace(R.id.container_layout,inviteFragment)
                .commit();

    }

    /**
     * Over riding the on Back button click
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Keeps the scheme, authority, path and fragment and only extends the query: a link with no
     * query gets s=w as its query, and one with query a=1 gets a=1&s=w. A malformed link throws
     * URISyntaxException, which callers catch, leaving finalLink null.
     */
    public static URI appendQuery(String url, String param ) throws URISyntaxException {
        URI oldUri = new URI(url);
        String newQuery = oldUri.getQuery();
        if (newQuery == null) newQuery = param;
        else newQuery += "&" + param;
        URI newUri = new URI(oldUri.getScheme(),
                oldUri.getAuthority(), oldUri.getPath(), newQuery, oldUri.getFragment());
        return newUri;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For SMS PERMISSION
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            for (CloveContact contact : selectedContacts) {
                sendSmsInvite(contact.getPhoneNumber(), fitnessBuddyInviteText);
            }
            AppUtils.showLongToast(FitnessNewCloversInvitesActivity.this, "Invited via SMS. WhatsApp is not installed.");
        }
    }

    @Override
    public void onContactsSelected(ArrayList<CloveContact> selectedContactsList) {
        selectedContacts.addAll(selectedContactsList);

        AppReferralModel appReferralModel = AppPreferenceHelper.getAppReferralModel(this);
        // This one flag chooses both the link tag, s=w or s=s, and the sharing route further down.
        boolean iswhatsappAvaialable = AppUtils.isAppInstalled(FitnessNewCloversInvitesActivity.this, "com.whatsapp");
        String safetyNetInviteText = "", tauConnectInviteText = "";
        fitnessBuddyInviteText = "";
        // Without cached templates all three texts stay empty, and an empty invite is then shared
        // or sent.
        if (appReferralModel != null && appReferralModel.getData() != null && appReferralModel.getData().getReferralTemplates() != null) {
            for (AppReferralModel.DataBean.ReferralTemplatesBean template : appReferralModel.getData().getReferralTemplates()
                    ) {
                if (template.getInviteType().equalsIgnoreCase("SAFETY_NET_INVITE")) {
                    safetyNetInviteText = template.getInviteText();
                    String link = template.getInviteLink();
                    String finalLink = null;
                    try {
                        // When appendQuery throws, finalLink stays null and the text keeps the
                        // untagged link.
                        finalLink = iswhatsappAvaialable ? appendQuery(link, "s=w").toString() : appendQuery(link, "s=s").toString();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (!AppUtils.isStringEmpty(finalLink)) {
                        // replaceAll treats link as a regular expression, so characters such as ?
                        // and . in it act as regex syntax, and every match in the text is
                        // replaced.
                        safetyNetInviteText = safetyNetInviteText.replaceAll(link, finalLink);
                    }
                } else if (template.getInviteType().equalsIgnoreCase("FITNESS_BUDDY_INVITE")) {
                    fitnessBuddyInviteText = template.getInviteText();
                    String link = template.getInviteLink();
                    String finalLink = null;
                    try {
                        finalLink = iswhatsappAvaialable ? appendQuery(link, "s=w").toString() : appendQuery(link, "s=s").toString();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (!AppUtils.isStringEmpty(finalLink)) {
                        fitnessBuddyInviteText = fitnessBuddyInviteText.replaceAll(link, finalLink);
                    }
                } else if (template.getInviteType().equalsIgnoreCase("TAU_CONNECT_INVITE")) {
                    tauConnectInviteText = template.getInviteText();
                    String link = template.getInviteLink();
                    String finalLink = null;
                    try {
                        finalLink = iswhatsappAvaialable ? appendQuery(link, "s=w").toString() : appendQuery(link, "s=s").toString();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (!AppUtils.isStringEmpty(finalLink)) {
                        tauConnectInviteText = tauConnectInviteText.replaceAll(link, finalLink);
                    }
                }
            }
        }
        String contactPhone = "";
        // A phone number is passed only for a single selection. With 0 contacts or with several
        // the share goes without a number.
        if(selectedContactsList.size()==1) {
            contactPhone = selectedContactsList.get(0).getPhoneNumber();
        }
        if (iswhatsappAvaialable) {

            // The switch is on the constant FITNESS_BUDDIES, so only that case runs, and the
            // safety-net text is built but not shared here.
            switch (WhatsAppOverlayType.FITNESS_BUDDIES){
                case SAFETY_CONTACTS:
                case GUARDIAN:
                    AppUtils.shareOnWhatsApp(this, contactPhone, safetyNetInviteText, WhatsAppOverlayType.GENERIC_SHARE_MULTIPLE);
                    break;
                case FITNESS_BUDDIES:
                    AppUtils.shareOnWhatsApp(FitnessNewCloversInvitesActivity.this, contactPhone, fitnessBuddyInviteText, WhatsAppOverlayType.FITNESS_BUDDIES);
                    break;
            }
        } else {
            int hasSmsSendPermission = ActivityCompat.checkSelfPermission(FitnessNewCloversInvitesActivity.this, Manifest.permission.SEND_SMS);
            if (hasSmsSendPermission != PackageManager.PERMISSION_GRANTED) {

                // If SMS send permission is not granted, request permission from user.
                String[] smsPerms = new String[]{Manifest.permission.SEND_SMS};
                ActivityCompat.requestPermissions(FitnessNewCloversInvitesActivity.this, smsPerms, 1011);
                // Returning without finish keeps the activity open for onRequestPermissionsResult,
                // which does the sending once permission is granted.
                return;

            } else {
                for (CloveContact contact: selectedContactsList) {
                    sendSmsInvite(contact.getPhoneNumber(), fitnessBuddyInviteText);
                }
                AppUtils.showLongToast(FitnessNewCloversInvitesActivity.this, "Invited via SMS. WhatsApp is not installed.");

            }
        }

        // Reached after a WhatsApp share or a direct SMS send; the permission-request path
        // returned earlier and leaves the screen open.
        finish();
    }

    /**
     * Tags the first URL in the message, if there is one. The "?s=s" is
     * added even when the URL already has a query string. A message over the single-SMS length is
     * split into parts here.
     */
    private void sendSmsInvite(String number, String message) {
        List<String> urls = AppUtils.extractUrls(message);
        if (!urls.isEmpty()) {
            String url = urls.get(0);
            url = url.concat("?s=s");
            // The URL is used as a regular expression pattern, so every match in the message is
            // replaced, not only the first.
            message = message.replaceAll(urls.get(0), url);
        }
        SmsManager smsManager = SmsManager.getDefault();
        // calculateLength returns the number of SMS messages needed at index 0: a message needing
        // 2 is divided and sent as multipart, and one that fits in 1 goes as a single text.
        if (SmsMessage.calculateLength(message, false)[0] > 1) {
            ArrayList<String> parts = smsManager.divideMessage(message);
            smsManager.sendMultipartTextMessage(number, null, parts, null, null);
        } else {
            smsManager.sendTextMessage(number, null, message, null, null);
        }
    }
}
