/*
 * Shows contacts in a RecyclerView, where each row can be picked as a guardian, an angel or a
 * buddy. The adapter holds the full list and a filtered copy. filter narrows the copy, and every
 * bind and click reads the copy by position. Guardian and angel picks go to ContactActionListener,
 * and buddy toggles go to ContactSelectListener. Which icon group a row shows depends on the app
 * type, the stored preferences and buddies mode. setContactLists supplies the selected list and
 * the Context that binding uses to size the buddy icon.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lanvivel.commons.CloveCommonApplication;
import lanvivel.commons.CloveContact;
import lanvivel.commons.commonsplash.SplashActivity;

import java.util.ArrayList;
import java.util.Locale;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    /**
     * Holds the caller's list itself, so filter always rebuilds the displayed rows from this
     * complete set.
     */
    ArrayList<CloveContact> allContacts;
    /**
     * This separate list is what the RecyclerView shows, so filter can clear and refill it without
     * touching allContacts.
     */
    ArrayList<CloveContact> displayedContacts = new ArrayList<CloveContact>();
    ContactSelectListener buddyListener;
    ContactActionListener actionListener;
    private Activity activity;
    private final static String TAG = "y";
    /**
     * Decides whether a plain row tap acts as a guardian or an angel pick. It is shared by all
     * rows and is overwritten while binding, so the last bound row's branch affects taps on every
     * row.
     */
    private boolean guardianSelected = true;
    /**
     * When true, every row shows only the buddy toggle, whatever the app type or preferences.
     */
    private boolean buddiesMode = false;
    /**
     * Stays null until setContactLists is called, and while it is null bind skips all buddy
     * selection styling.
     */
    private ArrayList<CloveContact> selectedContacts;
    private ArrayList<CloveContact> excludedContacts;
    private Context context;
    private boolean selectable = true;

    /**
     * The constructor does not set actionListener, so guardian and angel clicks depend on that
     * field being assigned elsewhere before a row is tapped.
     */
    public ContactAdapter(Activity activity, ArrayList<CloveContact> displayedContacts,
                          ContactSelectListener buddyListener, boolean buddiesMode) {
        this.activity = activity;
        allContacts = displayedContacts;
        this.displayedContacts.addAll(allContacts);
        this.buddyListener = buddyListener;
        this.buddiesMode = buddiesMode;
    }

    /**
     * Caches the row's child views once, so binding a recycled row does not repeat the
     * findViewById lookups.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView phoneView;
        public ImageView photoView;
        public ImageView guardianSelectedView;
        public ImageView angelSelectedView;
        public ImageView buddiesSelectedView;
        public View rootView;
        public Button actionButton;
        public LinearLayout statusLayout;
        View guardianLayout;
        View buddiesLayout;
        View angelLayout;

        public ContactViewHolder(FrameLayout v) {
            super(v);
            photoView = (ImageView) v.findViewById(R.id.contact_photo_iv);
            nameView = (TextView) v.findViewById(R.id.contact_name_tv);
            phoneView = (TextView) v.findViewById(R.id.contact_phonenumber_tv);
            guardianSelectedView = (ImageView) v.findViewById(R.id.contact_guardian_selected_iv);
            angelSelectedView = (ImageView) v.findViewById(R.id.contact_angel_selected_iv);
            angelSelectedView = (ImageView) v.findViewById(R.id.contact_angel_selected_iv);
            buddiesSelectedView = (ImageView) v.findViewById(R.id.contact_buddies_selected_iv);
            statusLayout = (LinearLayout) v.findViewById(R.id.llStatusLayout);
            angelLayout = v.findViewById(R.id.contact_angel_selected_layout);
            guardianLayout = v.findViewById(R.id.contact_guardian_selected_layout);
            buddiesLayout = v.findViewById(R.id.contact_buddies_selected_layout);
            actionButton = (Button) v.findViewById(R.id.contact_item_action_button);

            rootView = v;
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView, and the cast below requires the
        // contact_item_select root to be a FrameLayout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_select, parent, false);

        ContactViewHolder h = new ContactViewHolder((FrameLayout) v);
        return h;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int pos) {
        holder.nameView.setText(displayedContacts.get(pos).getName());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        holder.phoneView.setText(displayedContacts.get(pos).getPhoneNumber());

        AppUtils.loadContactPhoto(activity, holder.photoView, displayedContacts.get(pos).getPhotoUri());

        holder.guardianSelectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads displayedContacts when the click happens, using the position captured at
                // bind time.
                actionListener.onGuardianSelected(displayedContacts.get(pos));
                hideKeyboard();
            }
        });

        holder.angelSelectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAngelSelected(displayedContacts.get(pos));
                hideKeyboard();
            }
        });

        holder.buddiesSelectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buddyListener.toggleContact(displayedContacts.get(pos));
                hideKeyboard();
            }
        });

        // When both the guardian and angel groups are visible, the choice is ambiguous, so a row
        // tap does nothing and the user must tap an icon. Otherwise the tap is forwarded through
        // performClick, which runs that icon's listener, including hideKeyboard.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.angelLayout.getVisibility() == View.VISIBLE &&
                        holder.guardianLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (!buddiesMode) {
                    if (guardianSelected) {
                        holder.guardianSelectedView.performClick();
                    } else {
                        holder.angelSelectedView.performClick();
                    }
                } else {
                    holder.buddiesSelectedView.performClick();
                }
            }
        });

        // In the CloveNet app only guardianSelected decides visibility. When it is true, the
        // guardian group keeps whatever visibility the inflated or recycled row already has.
        if (isCloveNetApp()) {
            if (!guardianSelected) {
                holder.angelLayout.setVisibility(View.VISIBLE);
                holder.buddiesLayout.setVisibility(View.GONE);
                holder.guardianLayout.setVisibility(View.GONE);
            } else {
                holder.angelLayout.setVisibility(View.GONE);
                holder.buddiesLayout.setVisibility(View.GONE);
            }
        } else {
            // Outside CloveNet, the stored preferences decide the step. With no guardian yet, only
            // the guardian group shows. With a guardian but no clovers, only the angel group
            // shows. With both, both groups show, and a row tap is then ignored by the check
            // above.
            if (!AppPreferenceHelper.isGuardianAdded(activity)) {
                // this means only guardian is to be added and the layout is visible to user
                holder.guardianLayout.setVisibility(View.VISIBLE);
                holder.angelLayout.setVisibility(View.GONE);
                holder.buddiesLayout.setVisibility(View.GONE);
                guardianSelected = true;
            } else if (AppPreferenceHelper.isGuardianAdded(activity) && !AppPreferenceHelper.isCloversAdded(activity)) {
                // this means only clovers are to be added and the layout is visible to user
                holder.angelLayout.setVisibility(View.VISIBLE);
                holder.guardianLayout.setVisibility(View.GONE);
                holder.buddiesLayout.setVisibility(View.GONE);
                // Replaces the earlier row listener, so in this step a row tap reports an angel
                // pick directly without hiding the keyboard.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onAngelSelected(displayedContacts.get(pos));
                    }
                });
                guardianSelected = false;
            } else if (AppPreferenceHelper.isGuardianAdded(activity) && AppPreferenceHelper.isCloversAdded(activity)) {
                holder.angelLayout.setVisibility(View.VISIBLE);
                holder.guardianLayout.setVisibility(View.VISIBLE);
                holder.buddiesLayout.setVisibility(View.GONE);
            }
        }

        // Applied last, so it overrides every branch above. INVISIBLE keeps the guardian group's
        // space in the row, while the angel group collapses.
        if (buddiesMode) {
            holder.guardianLayout.setVisibility(View.INVISIBLE);
            holder.angelLayout.setVisibility(View.GONE);
            holder.buddiesLayout.setVisibility(View.VISIBLE);
        }

        // Each bind first resets the buddy icon to the unselected 20dp look, because recycled
        // holders may still show another contact's selected state.
        if (selectedContacts != null) {
            holder.buddiesSelectedView.setVisibility(View.VISIBLE);

            holder.buddiesSelectedView.setLayoutParams(
                    new LinearLayout.LayoutParams(AppUtils.dpToPixels(context, 20), AppUtils.dpToPixels(context, 20)));
            holder.rootView.setBackgroundColor
                    (ContextCompat.getColor(activity, R.color.white));
            holder.buddiesSelectedView
                    .setImageResource(R.drawable.non_selected_button);

            // Contacts are matched by getRunningContactId with ==, not by object identity. For
            // example, a displayed contact with the same running id as an entry in
            // selectedContacts gets the 30x30dp selected icon, while every other row stays
            // 20x20dp.
            for (CloveContact buddy : selectedContacts) {
                if (buddy.getRunningContactId() == displayedContacts.get(pos).getRunningContactId()) {
                    // show as selected
                    holder.buddiesSelectedView.setVisibility(View.VISIBLE);
                    holder.buddiesSelectedView
                            .setImageResource(R.drawable.contact_selected_fitness);

                    holder.buddiesSelectedView.setLayoutParams(
                            new LinearLayout.LayoutParams(AppUtils.dpToPixels(context, 30), AppUtils.dpToPixels(context, 30)));
                    break;
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return displayedContacts.size();
    }

    // Filters the displayed contacts by name or phone number
    public void filter(String charText) {
        // Null or empty text restores the full list. Otherwise the text is lowercased with the
        // default locale and a contact is kept if its lowercased name contains it, for example
        // "ann" matches "Joanna". If the name does not match, the contact is kept when its
        // formatted phone number contains the text.
        if (charText != null && charText.length() > 0) {
            charText = charText.toLowerCase(Locale.getDefault());
            displayedContacts.clear();
            for (CloveContact allContact : allContacts) {
                if (allContact.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    displayedContacts.add(allContact);
                } else if (PhoneNumberFormatter.format(allContact.getPhoneNumber())
                        .contains(charText)) {
                    displayedContacts.add(allContact);
                }
            }
        } else {
            displayedContacts.clear();
            displayedContacts.addAll(allContacts);
        }
        // A full refresh is needed because rows can be removed or added anywhere in the list.
        notifyDataSetChanged();

    }

    /**
     * Stores the given lists and Context and redraws all rows so the buddy icons reflect the new
     * selection. The Context is used for the dp-to-pixel conversion in bind.
     */
    public void setContactLists(ArrayList<CloveContact> selectedContacts,
                                ArrayList<CloveContact> excludedContacts, Context context) {
        this.selectedContacts = selectedContacts;
        this.excludedContacts = excludedContacts;
        this.context = context;
        this.notifyDataSetChanged();
    }

    private boolean isCloveNetApp() {
        // The app type is read on every call, and each bind calls this once.
        CloveCommonApplication.CLOVE_APP_TYPE appType = SplashActivity.getAppType(activity.getApplication());
        return appType == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVENET;
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the focused view's window token so the soft keyboard opened for that window is
            // the one dismissed.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
