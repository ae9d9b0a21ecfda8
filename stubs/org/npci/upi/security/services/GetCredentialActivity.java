// Stands in for the NPCI common library (org.npci.upi.security.services), which is not served from any registry.
package org.npci.upi.security.services;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The common library's credential screen, built in code: one field per credential asked (its tag
 * is the credential's subtype, e.g. "MPIN", "OTP", "NMPIN", "ATMPIN") and a submit button (tag
 * {@link #TAG_SUBMIT}). Submit returns "credBlocks"; leaving the screen returns an "error".
 */
public class GetCredentialActivity extends Activity {

    public static final String EXTRA_REQUEST = "clRequestId";
    public static final String TAG_SUBMIT = "submit";

    private int requestId;
    private CLServices.CredentialRequest request;
    private final List<EditText> fields = new ArrayList<>();
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra(EXTRA_REQUEST, -1);
        request = CLServices.pendingRequest(requestId);
        if (request == null) {
            finish();
            return;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        try {
            layout.setBackgroundColor(Color.parseColor(request.configuration.optString("backgroundColor", "#FFFFFF")));
        } catch (IllegalArgumentException e) {
            layout.setBackgroundColor(Color.WHITE);
        }
        addText(layout, request.configuration.optString("payerBankName"));
        for (int i = 0; i < request.payInfo.length(); i++) {
            JSONObject info = request.payInfo.optJSONObject(i);
            if (info != null && !info.isNull("value")) {
                addText(layout, info.optString("name") + ": " + info.optString("value"));
            }
        }

        for (JSONObject cred : request.creds) {
            EditText field = new EditText(this);
            field.setId(View.generateViewId());
            field.setTag(cred.optString("subtype"));
            field.setHint(label(cred.optString("subtype")));
            field.setInputType("NUM".equalsIgnoreCase(cred.optString("dType"))
                    ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if (cred.optInt("dLength") > 0) {
                field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cred.optInt("dLength"))});
            }
            fields.add(field);
            layout.addView(field);
        }

        Button submit = new Button(this);
        submit.setId(View.generateViewId());
        submit.setTag(TAG_SUBMIT);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        layout.addView(submit);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);
    }

    /**
     * Checks that each field holds a whole credential (dLength characters when a length is given)
     * and returns the encrypted blocks, keyed by subtype.
     */
    private void submit() {
        HashMap<String, String> blocks = new HashMap<>();
        try {
            for (int i = 0; i < fields.size(); i++) {
                EditText field = fields.get(i);
                JSONObject cred = request.creds.get(i);
                String value = field.getText().toString();
                int length = cred.optInt("dLength");
                if (value.isEmpty() || (length > 0 && value.length() != length)) {
                    field.setError(length > 0 ? "Enter " + length + " characters" : "Required");
                    field.requestFocus();
                    return;
                }
                blocks.put(cred.optString("subtype"), request.block(cred, value));
            }
        } catch (Exception e) {
            deliver(0, CLServices.errorBundle("ENCRYPTION_FAILED", "The credentials could not be encrypted"));
            finish();
            return;
        }
        Bundle result = new Bundle();
        result.putSerializable("credBlocks", blocks);
        deliver(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen without submitting (back press) is reported as the user's abort.
        if (isFinishing() && request != null && !delivered) {
            deliver(0, CLServices.errorBundle("USER_ABORTED", "The user cancelled"));
        }
    }

    private void deliver(int resultCode, Bundle result) {
        delivered = true;
        CLServices.removeRequest(requestId);
        request.receiver.send(resultCode, result);
    }

    private void addText(LinearLayout layout, String text) {
        if (text != null && !text.isEmpty()) {
            TextView view = new TextView(this);
            view.setText(text);
            layout.addView(view);
        }
    }

    private static String label(String subtype) {
        switch (subtype) {
            case "MPIN":
                return "UPI PIN";
            case "NMPIN":
                return "New UPI PIN";
            case "ATMPIN":
                return "ATM PIN";
            default:
                return subtype;
        }
    }
}
