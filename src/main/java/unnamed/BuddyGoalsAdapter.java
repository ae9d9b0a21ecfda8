/*
 * Shows one RecyclerView row for each buddy in a FitnessAcceptedCloversGoalData. Each row draws
 * that buddy's WALK goal as a percentage and a progress bar, plus a nudge, cheer or congratulate
 * prompt chosen from the percentage. Tapping the row's button opens a dialog prefilled with a
 * message for that prompt. Sending saves the text through AppPreferenceHelper and then posts it to
 * the goal's cheer endpoint with sendCheer, which reads the saved text back. The dialog widgets
 * and the chosen actionType live in adapter fields, so each opened dialog overwrites them, and
 * setData swaps the model and redraws every row.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lanvivel.commons.analytics.CloveAnalyticsEvent;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;
import lanvivel.commons.preferences.CloveCommonPreference;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.FacebookSdk;

import java.util.HashMap;

import org.json.JSONObject;

public class BuddyGoalsAdapter extends RecyclerView.Adapter {
private final String TAG = BuddyGoalsAdapter.class.getSimpleName();
/**
 * Model read by position index on every bind and click; rows map one-to-one to the
 * getBuddiesGoals() entries, so replacing it through setData keeps rows and indexes aligned.
 */
FitnessAcceptedCloversGoalData goalsData;
    Context context;
    TextView sendButton;
    TextView cheerText;
    private TextView cancelButton;
    EditText messageEdit;
    /**
     * Scratch value holding the last bound row's clamped percentage; it is recomputed at the start
     * of each bind before it picks that row's prompt and label.
     */
    private int percent = 0;
    /**
     * Set when a dialog opens to the nudge, cheer or congratulate resource string, and read by
     * that dialog's send handler for the request type and the analytics name; null until the first
     * dialog opens.
     */
    String actionType = null;

    /**
     * Read once from preferences when the adapter is built, with an empty string as the default,
     * and sent as the x-clove-user-id header of every cheer request.
     */
    private String userId = PreferenceUtils.loadValue(FacebookSdk.getApplicationContext(), CloveCommonPreference.USER_ID, "");


    public BuddyGoalsAdapter(Context context, FitnessAcceptedCloversGoalData data) {
        this.context = context;
        goalsData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BuddyGoalViewHolder) holder, position);
    }

    public BuddyGoalViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fitness_notify_item, parent, false);
        BuddyGoalViewHolder viewHolder = new BuddyGoalViewHolder(v);
        return viewHolder;
    }


    /**
     * Fills the row for the buddy at position. It hides the title, shows the button and tags the
     * button with position so the click handler can find the buddy again, then searches that
     * buddy's goals for WALK.
     */
    public void bindViewHolder(final BuddyGoalViewHolder holder, final int position) {
        holder.titleLayout.setVisibility(View.GONE);
        holder.cheerButton.setVisibility(View.VISIBLE);
        holder.cheerButton.setTag(position);
        holder.nameText.setText((goalsData.getData().getBuddiesGoals().get(position).getBuddy().getName()));

        //Card value set according to activity type
        FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean.GoalsBean gd = null;
        for (FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean.GoalsBean each : goalsData.getData().getBuddiesGoals().get(position).getGoals()) {
            if (each.getActivityType().equalsIgnoreCase("WALK"))
                gd = each;
        }
        if (gd == null) {
            holder.stepsLeftText.setText("");
            holder.goalProgress.setProgress(0);
            holder.photoView.setImageDrawable(null);
            holder.cheerButton.setVisibility(View.GONE);
            return;
        }
        // If no goal has activity type "WALK", the row shows no progress and no cheer button.
        // If several match, the last one in the list wins. A target of 0 makes per
        // infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0 before the clamp
        // below.
        float per = ((float) gd.getTargetAchieved()) / gd.getTarget();
        // For example, 4500 achieved of 10000 gives per 0.45 and percent 45; 12000 of 10000 gives
        // 120, which is clamped to 100 so the label never goes above 100%.
        percent = (int) (per * 100);
        if (percent > 100) percent = 100;
        String achievedText = String.valueOf(percent) + "%";

        // Subtracts the WALK goal's achieved count from the first goal's target; a positive
        // remainder shows the percent label, otherwise the target-met string. For example, 10000
        // minus 9000 leaves 1000, so the row reads 90% achieved.
        if (goalsData.getData().getBuddiesGoals().get(position).getGoals().get(0).getTarget() - gd.getTargetAchieved() > 0) {
            holder.stepsLeftText.setText(percent + "%" + " achieved");
        } else {
            holder.stepsLeftText.setText(R.string.fitness_target_met);
        }

        // The bar uses raw counts, not percent, so 4500 of 10000 fills 45% of it; setMax runs
        // first so setProgress is measured against this row's target and not clipped by the max
        // left from a previous row.
        holder.goalProgress.setMax(gd.getTarget());

        holder.goalProgress.setProgress(gd.getTargetAchieved());

        // The first word of the buddy's name fills the prompt format; a name with no spaces is
        // used whole.
        String bUddyFirstName = goalsData.getData().getBuddiesGoals().get(position).getBuddy().getName().split(" ")[0];
        // Thresholds: 0 to 50 nudges, 51 to 85 cheers and anything above 85 congratulates, so 60
        // takes the cheer branch. The label text set here is what the dialog later parses to pick
        // its message.
        if (percent <= 50) {

            holder.almostMsgText.setText(String.format(this.context.getResources().getString(R.string.nudge_goal_msg), bUddyFirstName));
            holder.cheerLabel.setText(this.context.getResources().getString(R.string.fitness_nudge));


        } else if (percent > 85) {
            holder.almostMsgText.setText(String.format(this.context.getResources().getString(R.string.congrats_goal_msg), bUddyFirstName));
            holder.cheerLabel.setText(this.context.getResources().getString(R.string.fitness_congratulate));

        } else {
            holder.almostMsgText.setText(String.format(this.context.getResources().getString(R.string.cheer_goal_msg), bUddyFirstName));
            holder.cheerLabel.setText(this.context.getResources().getString(R.string.fitness_cheer));

        }

        final String dpURl = (goalsData.getData().getBuddiesGoals().get(position).getBuddy().getDpUrl());
        // The callback skips a holder that has been recycled for another row by the time the
        // image arrives.
        holder.photoView.setTag(dpURl);
        ImageLoader.loadImage(this.context, dpURl, new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                applyBitmap((Bitmap) resource, transition);
            }

            public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                if (dpURl == null || !dpURl.equals(holder.photoView.getTag())) {
                    return;
                }
                // Crops the loaded image to a circle before showing it.
                Bitmap bitmap = AppUtils.toCircleBitmap(resource);
                holder.photoView.setImageBitmap(bitmap);
            }
        });

        holder.cheerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logFirebaseEvent((new AnalyticsEventBuilder())
                        .setEventName(FirebaseEventParams.EventName.KH_TAP)
                        .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_BUDDY_PROGRESS)
                        .setDescription(FirebaseEventParams.Description.OPEN_FIT_SEND_MESSAGE_DAILOG).addParam("kh_react_name", "applaud"));

                // Reads the row index back from the tag set in bind, so a recycled holder resolves
                // to the row it currently shows.
                int pos = (int) v.getTag();
                final FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean.BuddyBean buddiesBean = goalsData.getData().getBuddiesGoals().get(pos).getBuddy();

                // Builds a new dialog on every tap; requestWindowFeature runs before
                // setContentView because Android only accepts window features before content is
                // set.
                final Dialog dialog = new Dialog(context);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_rounded_bg);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.fitness_buddy_send_dialog);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.setTitle("");
                final TextView charCountText = (TextView) dialog.findViewById(R.id.characterCount);
                TextView closeBtn = (TextView) dialog.findViewById(R.id.cancel);
                dialog.setCancelable(true);
                // The back key closes the dialog, but a touch outside it does not.
                dialog.setCanceledOnTouchOutside(false);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // These adapter fields are overwritten each time a dialog opens; the listeners
                // below read them, which ties them to the most recently opened dialog.
                cheerText = (TextView) dialog.findViewById(R.id.cheer_dialog_tv1);
                messageEdit = (EditText) dialog.findViewById(R.id.cheer_dialog_tv2);
                // Remaining count is 180 minus the current text length, so 30 characters leave
                // 150; the watcher added below recomputes it after each edit.
                charCountText.setText(String.format(context.getString(R.string.characters_left), (180 - messageEdit.getText().toString().length())));

                TextView clear = (TextView) dialog.findViewById(R.id.clear);
                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageEdit.setText("");
                    }
                });
                ImageView cheerImage = (ImageView) dialog.findViewById(R.id.cheer_dialog_iv);

                // Picks the action by comparing the first word of the row's label with the nudge
                // and cheer resource strings; anything else is treated as congratulate. The label
                // strings must therefore begin with those words for the match to succeed.
                String actionArray[] = holder.cheerLabel.getText().toString().split(" ");

                if (actionArray[0].equalsIgnoreCase(context.getResources().getString(R.string.nudge_string))) {
                    messageEdit.setText(String.format((context.getResources().getString(R.string.fitness_send_nudge_text)), (buddiesBean.getName())));
                    actionType = context.getResources().getString(R.string.nudge_string);

                } else if (actionArray[0].equalsIgnoreCase(context.getResources().getString(R.string.cheer_string))) {
                    messageEdit.setText(String.format((context.getResources().getString(R.string.fitness_send_cheer_text)), (buddiesBean.getName())));
                    actionType = context.getResources().getString(R.string.cheer_string);

                } else {
                    messageEdit.setText(String.format((context.getResources().getString(R.string.fitness_send_congrats_text)), (buddiesBean.getName())));
                    actionType = context.getResources().getString(R.string.congratulate_string);

                }

                // The heading joins the action and the buddy's full name with a space.
                cheerText.setText(actionType + " " + (buddiesBean.getName()));
                messageEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Recomputed from the whole text after every change, so typing, pasting
                        // and the clear button all update it.
                        charCountText.setText(String.format(context.getString(R.string.characters_left), (180 - editable.toString().length())));
                    }
                });
                sendButton = (TextView) dialog.findViewById(R.id.cheer_dialog_button);
                // The send button carries the bind-time position, which its handler reads back to
                // look up the goal and the buddy.
                sendButton.setTag(position);
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rejects empty and whitespace-only text, such as three spaces, with a
                        // toast and leaves the dialog open.
                        if (!messageEdit.getText().toString().isEmpty() && messageEdit.getText().toString().trim().length() != 0) {
                            int position = (int) view.getTag();
                            // Must run before sendCheer, which takes the message from this saved
                            // preference rather than from the edit field.
                            AppPreferenceHelper.saveCustomNudgeMessage(context, messageEdit.getText().toString());
                            // Sends for the WALK goal used for the display.
                            FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean.GoalsBean goalsBean = null;
                            for (FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean.GoalsBean each : goalsData.getData().getBuddiesGoals().get(position).getGoals()) {
                                if (each.getActivityType().equalsIgnoreCase("WALK"))
                                    goalsBean = each;
                            }
                            FitnessAcceptedCloversGoalData.DataBean.BuddiesGoalsBean.BuddyBean buddyBean = goalsData.getData().getBuddiesGoals().get(position).getBuddy();
                            // The goal id picks the endpoint and actionType becomes the request
                            // type; the lowercased actionType is also appended to fit_buddy_goal_
                            // for the analytics event name.
                            sendCheer(goalsBean.getGoalId(), buddyBean.getName(), actionType);
                            AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP, "fit_buddy_goal_" + actionType.toLowerCase(), "fitness buddies screen", "dialog");
                            dialog.dismiss();
                            AppUtils.logFirebaseEvent((new AnalyticsEventBuilder())
                                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                    .setScreenNameText("fit_send_message_dailog")
                                    .setUiElementValue("send_button")
                                    .setDescriptionText("send_message")
                                    .addParam("kh_buddy_user_id", goalsData.getData().getBuddiesGoals().get(position).getBuddy().getUserId())
                                    .addParam("kh_react_name", "applaud"));
                        } else {
                            AppUtils.showLongToast(context, context.getResources().getString(R.string.enter_message));
                        }
                    }
                });
                // This is the same view as closeBtn (R.id.cancel), so this listener replaces the
                // earlier dismiss-only one and logs an analytics event before dismissing.
                cancelButton = (TextView) dialog.findViewById(R.id.cancel);
                cancelButton.setTag(position);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.logFirebaseEvent((new AnalyticsEventBuilder())
                                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                                .setScreenNameText("fit_send_message_dailog")
                                .setUiElementValue("cancel_button")
                                .setDescriptionText("cancel_send_message").addParam("kh_react_name", "applaud"));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no model is set; when a model is present, getData() must not be null.
        if (goalsData != null && goalsData.getData().getBuddiesGoals().size() > 0)
            return goalsData.getData().getBuddiesGoals().size();
        else
            return 0;
    }


    /**
     * Looks up the row's views once, when the holder is created, so bind only sets values.
     * almostMsgText is hidden here, and bind fills its text without changing its visibility.
     */
    public static class BuddyGoalViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public RelativeLayout titleLayout;
        public ImageView photoView;
        public TextView nameText;
        public TextView stepsLeftText;
        public TextView almostMsgText;
        public ProgressBar goalProgress;
        public LinearLayout cheerButton;
        public TextView cheerLabel;


        public BuddyGoalViewHolder(View itemView) {
            super(itemView);

            titleLayout = (RelativeLayout) itemView.findViewById(R.id.title_layout);
            photoView = (ImageView) itemView.findViewById(R.id.buddy_photo_iv);
            nameText = (TextView) itemView.findViewById(R.id.buddy_name_tv);
            stepsLeftText = (TextView) itemView.findViewById(R.id.steps_left_tv);
            almostMsgText = (TextView) itemView.findViewById(R.id.almost_msg_tv);

            almostMsgText.setVisibility(View.GONE);
            goalProgress = (ProgressBar) itemView.findViewById(R.id.buddy_goal_progress);
            cheerButton = (LinearLayout) itemView.findViewById(R.id.cheer_button);
            cheerLabel = (TextView) itemView.findViewById(R.id.cheer_text);
            this.itemView = itemView;
        }
    }

    /**
     * Rebinds every row against the new model, so percentages, labels and button tags are
     * recomputed from it.
     */
    public void setData(FitnessAcceptedCloversGoalData data) {
        this.goalsData = data;
        notifyDataSetChanged();
    }


    /**
     * Posts the saved custom message for one goal. The body carries cheerType uppercased as type,
     * and the headers carry the user id.
     */
    private void sendCheer(int goalId, String name, String cheerType) {


        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-clove-user-id", userId);

        try {
            JSONObject body = new JSONObject();
            body.put("type", cheerType.toUpperCase());
            body.put("message", AppPreferenceHelper.getCustomNudgeMessage(context));

            Log.d(TAG, "Requesting data: " + body);
            // The goal id is appended to the secure fitness/goal URL, so goalId 42 gives a URL
            // ending in /42/cheer.
            String CHEER_URL = ApiClient.getInstance().buildSecureUrl("fitness/goal") + "/" + goalId + "/cheer";
            ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, CHEER_URL, body, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((JSONObject) response);
                }

                public void handleResponse(JSONObject response) {
                    Log.d(TAG, response.toString());
                    try {
                        // Success is any status that contains the ok resource string, and its
                        // toast names cheerType; any failure here, such as a missing status field,
                        // is only printed.
                        if (response.getString("status").contains(context.getResources().getString(R.string.ok))) {
                            Log.d(TAG, "Successful cheering clover");
                            AppUtils.showLongToast(context, String.format(context.getResources().getString(R.string.fitness_cheer_message), cheerType));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Maps Volley error classes to user messages; an error of any other class
                    // leaves the message empty and shows no toast.
                    String errorMsg = "";
                    if (error instanceof NetworkError) {

                        errorMsg = context.getString(R.string.noconnection);
                    } else if (error instanceof ServerError) {
                        errorMsg = context.getString(R.string.servernotfound);
                    } else if (error instanceof AuthFailureError) {
                        errorMsg = context.getString(R.string.checkconnection);
                    } else if (error instanceof ParseError) {
                        errorMsg = context.getString(R.string.parcingerror);
                    } else if (error instanceof NoConnectionError) {
                        errorMsg = context.getString(R.string.checkconnection);
                    } else if (error instanceof TimeoutError) {
                        errorMsg = context.getString(R.string.checkconnection);
                    }

                    if (!errorMsg.equals("")) {
                        AppUtils.showLongToast(context, errorMsg);
                    }
                }
            }, headers);

            // Tagging with TAG groups these requests so Volley can cancel them together by that
            // tag.
            request.setTag(TAG);
            ApiClient.getInstance().addRequest(request);

        } catch (Exception e) {
            // A failure while building the body or the request is only logged, and the user sees
            // no feedback.
            Log.d(TAG, "Exception : " + e.toString());
        }
    }

}
