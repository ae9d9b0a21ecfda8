/*
 * Backs an expandable list of fitness buddies. Each group is a string header, and its children are
 * the buddy records stored under that header in a map. A child row is built from its record, and
 * the adapter decides which side of the relationship to show by comparing the record's user ids
 * with the logged-in user's id, read once at construction. Requests (id 0) get accept/reinvite and
 * reject/delete buttons, while established buddies get only an unfriend button. Taps go to the
 * BuddyActionListener together with an analytics event, and updateData swaps both collections and
 * redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.model.FitnessCloverData;
import lanvivel.commons.model.server.UserDataModel;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FitnessBuddyAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups;
    /**
     * Each name in groups must be a key here. getChild and getChildrenCount look the list up by
     * the group's string, so a missing key fails there.
     */
    private HashMap<String, List<FitnessCloverData>> childrenByGroup;
    BuddyActionListener listener;
    private final String tag = FitnessBuddyAdapter.class.getSimpleName();
    /**
     * The logged-in user's id as a string. Ownership checks compare it with String.valueOf of a
     * numeric id, so "42" matches 42.
     */
    private String currentUserId;


    public FitnessBuddyAdapter(Context context, List<String> groups,
                               HashMap<String, List<FitnessCloverData>> childrenByGroup,
                               BuddyActionListener listener) {

        // Requires a stored logged-in user. The id is read only here and is not refreshed by
        // updateData.
        UserDataModel userDataModel = AppPreferenceHelper.getUserDataModel(context);
        this.currentUserId = userDataModel.getId();

        this.context = context;
        this.groups = groups;
        this.childrenByGroup = childrenByGroup;
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.childrenByGroup.get(this.groups.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child's position within its group, so ids repeat across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition,
                             final int childPosition,
                             boolean isLastChild,
                             View view,
                             ViewGroup viewGroup) {

        final FitnessCloverData fitnessCloverData = (FitnessCloverData) getChild(groupPosition,
                childPosition);
        // A fresh holder and a freshly inflated row are created on every call. The recycled view
        // passed in is not reused, so nothing from an earlier row carries over.
        final ViewHolder holder = new ViewHolder();

        LayoutInflater infalInflater =
                (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = infalInflater.inflate(R.layout.fitness_list_item, null);

        holder.container = (RelativeLayout) view.findViewById(R.id.clover_base_rl);
        holder.photoView = (ImageView) view.findViewById(R.id.clover_photo_iv);
        holder.nameView = (TextView) view.findViewById(R.id.clover_name_tv);
        holder.numberView = (TextView) view.findViewById(R.id.clover_number_tv);
        holder.acceptButton = (TextView) view.findViewById(R.id.accept_button);
        holder.deleteButton = (TextView) view.findViewById(R.id.delete_button);
        // Default avatar, shown until a cached or loaded picture replaces it below.
        holder.photoView.setImageResource(R.drawable.contact);
        String imageUrl = null;
        String userProfilePictureName = null;
        if (fitnessCloverData != null) {
            // The record is attached to both buttons as a tag, so each click handler reads the
            // record of the tapped row.
            holder.acceptButton.setTag(fitnessCloverData);
            holder.deleteButton.setTag(fitnessCloverData);

            Log.d(tag, "id" + fitnessCloverData.getId());
            // Id 0 marks a request rather than an established buddy. If the recipient id is also
            // 0, only the invited name and number are shown, with no picture. Otherwise the
            // recipient is shown when the current user sent the request, and the sender is shown
            // when they received it.
            if (fitnessCloverData.getId() == 0) {
                if (fitnessCloverData.getToUserId() == 0) {
                    holder.nameView.setText(fitnessCloverData.getToCloverName());
                    holder.numberView.setText(fitnessCloverData.getToUserMobileNumber());
                } else if (currentUserId.equals(String.valueOf(fitnessCloverData.getFromUserId()))) {
                    holder.nameView.setText(fitnessCloverData.getToCloverName());
                    holder.numberView.setText(fitnessCloverData.getToUserMobileNumber());
                    imageUrl = fitnessCloverData.getToUserDpUrl();
                    userProfilePictureName = fitnessCloverData.getToUserProfilePictureName();
                } else {
                    holder.nameView.setText(fitnessCloverData.getFromUserName());
                    holder.numberView.setText(fitnessCloverData.getFromUserMobileNumber());
                    imageUrl = fitnessCloverData.getFromUserDpUrl();
                    userProfilePictureName = fitnessCloverData.getFromUserProfilePictureName();
                }
            } else {
                holder.nameView.setText(fitnessCloverData.getName());
                holder.numberView.setText(fitnessCloverData.getMobileNumber());
                imageUrl = fitnessCloverData.getDpUrl();
                userProfilePictureName = fitnessCloverData.getProfilePictureName();
            }
            // Picture order: no URL gives the default avatar, and a bitmap already cached on the
            // record is used directly. Otherwise the picture is loaded, then circled, displayed
            // and cached on the record, so later redraws skip the load.
            if (imageUrl == null) {
                holder.photoView.setImageResource(R.drawable.contact);
            } else if (fitnessCloverData.userProfilePicture == null) {
                ImageLoader.load(context, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        setPhoto(resource, transition);
                    }

                    public void setPhoto(Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.photoView.setImageBitmap(AppUtils.toCircleBitmap(resource));
                        fitnessCloverData.userProfilePicture = AppUtils.toCircleBitmap(resource);
                    }
                }, imageUrl, userProfilePictureName);
            } else {
                holder.photoView.setImageBitmap(fitnessCloverData.userProfilePicture);
            }
            // For requests, the buttons depend on who sent it: the sender gets reinvite and
            // delete, the recipient gets accept and reject. A status other than "PENDING" leaves
            // both buttons as the layout defines them.
            if (fitnessCloverData.getId() == 0) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = dateFormat.format(new Date());
                String requestedDate = fitnessCloverData.getLastInvitedDate().split("T")[0];

                //according to status of the clover show the buttons
                if (String.valueOf(fitnessCloverData.getFromUserId()).equals(currentUserId) && fitnessCloverData.getRequestStatus().equals("PENDING")) {
                    holder.acceptButton.setText(context.getString(R.string.fitness_reinvite));
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setText(context.getString(R.string.fitness_delete));
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else if (!String.valueOf(fitnessCloverData.getFromUserId()).equals(currentUserId) && fitnessCloverData.getRequestStatus().equals("PENDING")) {
                    holder.acceptButton.setText(context.getString(R.string.fitness_accept));
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setText(context.getString(R.string.fitness_reject));
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Established buddies have no accept action, only unfriend on the delete button.
                holder.acceptButton.setVisibility(View.GONE);
                holder.deleteButton.setText(context.getString(R.string.fitness_unfriend));
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FitnessCloverData cloverData1 = (FitnessCloverData) v.getTag();
                    // Branches on the button's visible label, compared case-insensitively with the
                    // localized accept string. Any other label, such as reinvite, takes the else
                    // branch.
                    String buttonText = ((TextView) v).getText().toString().toLowerCase();
                    Log.d(tag, "button text" + buttonText);
                    if (buttonText.equals(context.getString(R.string.fitness_accept).toLowerCase())) {
                        // Accept passes the record's recipient id, and reinvite below passes the
                        // sender id. The listener tells the two apart by the "accept" and
                        // "reinvite" strings.
                        listener.onInviteAction(cloverData1.getToUserId(),
                                cloverData1.getRequestId(), "accept", cloverData1);
                        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_MANAGE_BUDDY)
                                .setUiElementValue("toggle_invites_sent_button")
                                .setDescriptionText("show_invites_sent"));
                    } else {
                        listener.onInviteAction(cloverData1.getFromUserId(),
                                cloverData1.getRequestId(), "reinvite", cloverData1);
                        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_MANAGE_BUDDY)
                                .setUiElementValue("toggle_invites_sent_button")
                                .setDescriptionText("hide_invites_sent"));
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FitnessCloverData fitnessData = (FitnessCloverData) v.getTag();
                    // The toast appears before the listener is called, whichever branch follows.
                    Toast.makeText(context,
                            context.getString(R.string.deleting), Toast.LENGTH_SHORT)
                            .show();
                    // Mirrors the button labels. The sender of a pending request deletes it by
                    // request id. Any other request record, including non-pending ones, sends
                    // "reject" with the current user's id parsed to an int, and parseInt throws if
                    // that stored id is not numeric.
                    if (fitnessData.getId() == 0) {
                        if (String.valueOf(fitnessData.getFromUserId()).equals(currentUserId) && fitnessData.getRequestStatus().equals("PENDING")) {
                            // childPosition is the row's position inside its group, captured when
                            // the row was built.
                            listener.onBuddyDelete(childPosition, fitnessData.getRequestId());
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_MANAGE_BUDDY)
                                    .setUiElementValue("delete_sent_request_button")
                                    .setDescriptionText("delete_sent_request").addParam("kh_buddy_mobile_number", fitnessData.getMobileNumber()));
                        } else {
                            listener.onInviteAction(Integer.parseInt(currentUserId),
                                    fitnessData.getRequestId(), "reject", fitnessData);
                            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_MANAGE_BUDDY)
                                    .setUiElementValue("accept_request_button")
                                    .setDescriptionText("accept_request").addParam("kh_buddy_mobile_number", fitnessData.getMobileNumber()));
                        }
                    } else {
                        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_MANAGE_BUDDY)
                                .setUiElementValue("unfriend_buddy_button")
                                .setDescriptionText("unfriend_buddy")
                                .addParam("kh_buddy_mobile_number", fitnessData.getMobileNumber()));
                        // Logs the event first, then passes the row position and the buddy
                        // record's id to the listener.
                        listener.onBuddyUnfriend(childPosition, fitnessData.getId());
                    }
                }
            });
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childrenByGroup.get(this.groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

        // The header shows the group title and, while collapsed, the child count; when expanded,
        // the count is hidden and the arrow flips. Unlike child rows, this reuses the recycled
        // view when one is given.
        String headerTitle = (String) getGroup(groupPosition);
        int listChildrenCount = getChildrenCount(groupPosition);
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.fitness_list_group, null);
        }
        TextView lblListHeader = (TextView) view.findViewById(R.id.lblListHeader);
        TextView listCount = (TextView) view.findViewById(R.id.list_count);
        // Resets the typeface each time so a recycled header always shows the normal style.
        lblListHeader.setTypeface(null, Typeface.NORMAL);
        lblListHeader.setText(headerTitle);
        listCount.setVisibility(View.VISIBLE);
        ImageView arrow = (ImageView) view.findViewById(R.id.arrow);

        listCount.setText(String.valueOf(listChildrenCount));
        if (isExpanded) {
            listCount.setVisibility(View.GONE);
            arrow.setImageResource(R.drawable.dropdown_up);
        } else {
            listCount.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.dropdown_down);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stores the caller's list and map references rather than copies, so later changes to them
     * appear on the next redraw.
     */
    public void updateData(List<String> groupName, HashMap<String, List<FitnessCloverData>> childrenByGroup) {
        this.groups = groupName;
        this.childrenByGroup = childrenByGroup;
        this.notifyDataSetChanged();
    }

    /**
     * Plain field holder. Here a new one is made for each child row and is not attached to the
     * view.
     */
    public static class ViewHolder {
        public RelativeLayout container;
        public TextView numberView;
        public TextView nameView;
        public ImageView photoView;
        public TextView acceptButton;
        public TextView deleteButton;
    }
}
