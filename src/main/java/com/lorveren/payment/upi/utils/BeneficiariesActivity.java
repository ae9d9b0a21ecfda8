/*
 * Screen for adding a payment beneficiary, either by UPI ID or by account number plus IFSC, shown
 * as two tabs of one form fragment. Both tabs fill the one static UpiBeneficiariesModel. The IFSC
 * tab sets account, IFSC and name and calls submitBeneficiary at once, while the UPI ID tab first
 * starts VerifyVpaActivity, and onActivityResult adds the checked address and masked name before
 * submitting. submitBeneficiary posts the model and closes the screen when the reply status is OK.
 * The static appContext and activity are set in onCreate and must be set before any submit.
 */
package com.lorveren.payment.upi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorveren.payment.upi.VerifyVpaActivity;
import com.lorveren.payment.upi.classes.UpiBeneficiariesModel;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiJsonRequest;
import com.minozo.fastrack.R;
import unnamed.PinGateActivity;
import unnamed.PreferenceHelper;
import unnamed.RequestManager;
import unnamed.SessionHolder;
import unnamed.SessionStore;

public class BeneficiariesActivity extends PinGateActivity {

    /**
     * Static because submitBeneficiary is static; it is used for toasts and for the request queue.
     */
    static Context appContext;
    /**
     * Lets the static response handler finish the screen after a save; it refers to the most
     * recently created instance.
     */
    public static Activity activity;
    /**
     * One shared instance across both tabs; each submit click starts a new one, so nothing of an
     * earlier beneficiary goes with the next.
     */
    private static UpiBeneficiariesModel beneficiary = new UpiBeneficiariesModel();

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;

    /**
     * Supplies the two tab fragments; created in onCreate.
     */
    private TabPagerAdapter pagerAdapter;

    /**
     * Serializes the shared beneficiary with Gson, passes the JSON through SessionStore.encrypt,
     * and posts it wrapped as data to upi/beneficiary, with SessionHolder.getFirstValue() as the
     * token header. It depends on appContext and activity already being set.
     */
    private static void submitBeneficiary() {
        Gson gson = new Gson();
        String url = RequestManager.buildPayUrl("upi/beneficiary");

        //Headers
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-cove-upi-token", SessionHolder.getFirstValue());

        JSONObject jsonPost=new JSONObject();
        try {
            // Parsing Gson's output into a JSONObject and back re-serializes it; a malformed
            // string lands in the JSONException branch.
            String body = new JSONObject(gson.toJson(beneficiary)).toString();
            String encBody = SessionStore.getInstance().encrypt(body);
            jsonPost.put("data",encBody);
        } catch (JSONException e) {
            // If building the body fails, the request still goes out, carrying an empty JSON
            // object.
            e.printStackTrace();
        } catch( Exception e) {
            e.printStackTrace();
        }

        //Api to add the beneficiary
        ApiJsonRequest jsonObjectRequest = new ApiJsonRequest(Request.Method.POST, url, jsonPost, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                try {
                    // The server's message is shown whatever the status; a reply with no message
                    // field throws here and is only logged.
                    Toast.makeText(appContext, response.get("message").toString(), Toast.LENGTH_LONG).show();
                    // parsing json
                    if (response.getString("status").equals("OK")) {
                        // Only an exact OK status closes the screen; any other status leaves the
                        // form as entered.
                        activity.finish();
                    } else {
                        Log.d("ERROR", "Error msg : " + response.getString("message"));
                    }
                } catch (Exception e) {
                    Log.d("ERROR", "Json exception error parsing response " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ERROR", error.toString());
            }
        },headers);

        // Queued through RequestManager; the listeners above run once the reply arrives.
        RequestManager.getInstance(appContext).addRequest(jsonObjectRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Stored statically so that submitBeneficiary, which has no instance, can reach a context.
        appContext = getApplicationContext();
        setContentView(R.layout.activity_beneficiaries);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbarTitle(R.string.upi_beneficiaries);

        // Create the adapter that will return a fragment for each of the two
        // tabs of the activity.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab labels come from TabPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Set last; the OK branch of the submit response uses it to finish this screen.
        activity = this;
    }

    /**
     * A fragment holding the beneficiary form for one tab.
     */
    public static class BeneficiaryFormFragment extends Fragment {

        private RelativeLayout ifscLayout, vpaLayout;
        private EditText accountHolderInput, accountNumberInput, reenterAccountNumberInput, ifscInput, vpaInput;
        private TextView submitButton;

        /**
         * Selects the form this instance shows: tab_vpa, tab_ifsc, or empty when no arguments were
         * set.
         */
        private String tabKey;
        /**
         * Beneficiary type copied into the model on submit: AC for the account tab, VA for the UPI
         * ID tab, and null for any other key.
         */
        private String accountType;
        private View.OnClickListener tabClickListener = null;

        /**
         * Returns a new instance of this fragment for the given tab key.
         */
        public static BeneficiaryFormFragment newInstance(String sectionNumber) {
            // Passing the key as an argument lets the fragment read it again when the system
            // recreates it from its saved state.
            BeneficiaryFormFragment fragment = new BeneficiaryFormFragment();
            Bundle args = new Bundle();
            args.putString("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle fragment = getArguments();
            if(fragment != null) {
                // Reads back the same section_number argument that newInstance wrote.
                this.tabKey = fragment.getString("section_number");
            } else {
                // An empty key routes every switch below to its default case, so both layouts are
                // hidden.
                this.tabKey = "";
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_vpa, container, false);

            this.ifscLayout = (RelativeLayout) rootView.findViewById(R.id.ifsc_layout);
            this.vpaLayout = (RelativeLayout) rootView.findViewById(R.id.vpa_layout);
            this.submitButton = (TextView) rootView.findViewById(R.id.submit);
            this.accountHolderInput = (EditText) rootView.findViewById(R.id.user_account_holder_name);
            this.reenterAccountNumberInput = (EditText) rootView.findViewById(R.id.user_account_holder_name);
            this.accountNumberInput = (EditText) rootView.findViewById(R.id.user_account_number);
            // This second assignment leaves the field pointing at the confirmation input used by
            // the checks below.
            this.reenterAccountNumberInput = (EditText) rootView.findViewById(R.id.user_account_number_reenter);
            this.ifscInput = (EditText) rootView.findViewById(R.id.user_bank_ifsc_code);
            this.vpaInput = (EditText) rootView.findViewById(R.id.user_vpa_address);

            // Starts disabled; the watcher enables it once the fields of this tab are filled.
            this.submitButton.setEnabled(false);

            // One watcher recomputes, after each change to any input, whether submit is allowed;
            // isVpaAdded set to true means the button is disabled.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean isVpaAdded = false;

                    switch (tabKey) {
                        case "tab_vpa":
                            // On the UPI ID tab the button is disabled exactly while the UPI ID
                            // box is empty; typing one character enables it.
                            isVpaAdded = vpaInput.getText().toString().isEmpty();
                            break;

                        case "tab_ifsc":
                            // On the account tab every field must be non-empty; a single blank
                            // one, say the IFSC code, keeps the button disabled.
                            if(!(accountHolderInput.getText().toString().isEmpty() ||
                                    reenterAccountNumberInput.getText().toString().isEmpty() ||
                                    accountNumberInput.getText().toString().isEmpty() ||
                                    reenterAccountNumberInput.getText().toString().isEmpty() ||
                                    ifscInput.getText().toString().isEmpty())
                                    ) {
                                isVpaAdded = false;
                            } else {
                                isVpaAdded = true;
                            }
                            break;

                        default:
                            // An unknown key keeps the button disabled.
                            isVpaAdded = true;
                            break;
                    }
                    if (isVpaAdded) {
                        submitButton.setEnabled(false);
                    } else {
                        submitButton.setEnabled(true);
                    }
                }
            };

            // Attached to every input, since which inputs matter depends on tabKey at the time of
            // each change.
            this.vpaInput.addTextChangedListener(watcher);
            this.accountHolderInput.addTextChangedListener(watcher);
            this.reenterAccountNumberInput.addTextChangedListener(watcher);
            this.accountNumberInput.addTextChangedListener(watcher);
            this.reenterAccountNumberInput.addTextChangedListener(watcher);
            this.ifscInput.addTextChangedListener(watcher);

            // Shows only the layout that matches the tab and fixes accountType, which the submit
            // click copies into the model.
            switch (this.tabKey) {
                case "tab_ifsc":
                    ifscLayout.setVisibility(View.VISIBLE);
                    vpaLayout.setVisibility(View.GONE);
                    this.accountType = "AC";
                    this.tabClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks run in order and stop at the first problem, so only one error
                            // is shown per click.
                            if(accountHolderInput.getText().toString().length() == 0) {
                                accountHolderInput.setError("Enter Your Name");
                            } else if(reenterAccountNumberInput.getText().toString().length() == 0) {
                                reenterAccountNumberInput.setError("Enter Account Number");
                            } else if(ifscInput.getText().toString().length() == 0) {
                                ifscInput.setError("Enter IFSC Code");
                            } else if (!reenterAccountNumberInput.getText().toString().equals(accountNumberInput.getText().toString())) {
                                reenterAccountNumberInput.setError("Entered Account Numbers not same");
                            } else {
                                Toast.makeText(getActivity(), tabKey, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    break;

                case "tab_vpa":
                    ifscLayout.setVisibility(View.GONE);
                    vpaLayout.setVisibility(View.VISIBLE);
                    this.accountType = "VA";
                    this.tabClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(vpaInput.getText().toString().length() == 0) {
                                vpaInput.setError("Enter Vpa");
                            } else {
                                Toast.makeText(getActivity(), "Call API", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    break;

                default:
                    // With no known tab both layouts are hidden and accountType stays null.
                    ifscLayout.setVisibility(View.GONE);
                    vpaLayout.setVisibility(View.GONE);
                    break;
            }

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model is rebuilt in this click and left in the static field, so the
                    // activity's onActivityResult can finish filling it after the address check.
                    beneficiary = new UpiBeneficiariesModel();
                    // Adds the user's own VPA from PreferenceHelper to the beneficiary data.
                    beneficiary.setVpa(PreferenceHelper.getVpa(getContext()));
                    beneficiary.setBeneficiaryType(accountType);

                    switch (tabKey) {
                        case "tab_vpa":
                            // Trimming is used only for the blank check; the untrimmed text is
                            // what goes to the verification screen.
                            if(vpaInput.getText().toString().trim().isEmpty()) {
                                Toast.makeText(getContext(), "UPI ID cannot be blank", Toast.LENGTH_LONG).show();
                                return;
                            }

                            Intent intent = new Intent(getContext(),VerifyVpaActivity.class);
                            intent.putExtra("vpa",vpaInput.getText().toString());
                            // Because a fragment started it, the host activity's onActivityResult
                            // receives the result first, and it handles the result whatever the
                            // request code.
                            startActivityForResult(intent,2);
                            break;

                        case "tab_ifsc":

                            // The first account-number box is not in this blank check, but the
                            // equality test below catches it: an empty first box with a
                            // confirmation of 123 does not match.
                            if(reenterAccountNumberInput.getText().toString().isEmpty() || accountHolderInput.getText().toString().isEmpty() || ifscInput.getText().toString().isEmpty()) {
                                Toast.makeText(getContext(), "Fields cannot be blank", Toast.LENGTH_LONG).show();
                                return;
                            }

                            if(reenterAccountNumberInput.getText().toString().equals(accountNumberInput.getText().toString())) {
                                // The confirmation field is stored, and after the check it equals
                                // the first box.
                                beneficiary.setBeneficiaryAc(reenterAccountNumberInput.getText().toString());
                                beneficiary.setBeneficiaryIfsc(ifscInput.getText().toString());
                                beneficiary.setBeneficiaryName(accountHolderInput.getText().toString());
                                // Sent at once, with no separate check step as on the UPI ID tab.
                                submitBeneficiary();
                            } else {
                                Toast.makeText(getContext(), "Account numbers do not match", Toast.LENGTH_LONG).show();
                            }

                            break;

                        default:
                            // Reached only when tabKey is empty or unknown.
                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });

            return rootView;
        }
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    // Position 0 is the UPI ID form and position 1 the account form, matching the
                    // titles in getPageTitle.
                    return BeneficiaryFormFragment.newInstance("tab_vpa");
                case 1:
                    return BeneficiaryFormFragment.newInstance("tab_ifsc");
                default:
                    // Not reached while getCount returns 2, because the pager asks only for
                    // positions 0 and 1.
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "UPI ID";
                case 1:
                    return "A/C+IFSC";
            }
            // Positions other than 0 and 1 get an empty title.
            return "";
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that has no Intent ends here.
        if(data == null) {
            return;
        }

        Bundle extras;
        try {
            extras = data.getExtras();
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"oops! something went wrong",Toast.LENGTH_LONG).show();
            return;
        }

        // Only RESULT_OK is handled; any other result code is dropped without a message.
        if (resultCode == RESULT_OK && data != null) {
            // These extras are read from the Intent that came back; any missing key reads as null.
            String yblRefNo = extras.getString("yblRefNo");
            String virtualAddress = extras.getString("virtualAddress");
            String maskName = extras.getString("maskName");
            String status = extras.getString("status");
            String statusDescription = extras.getString("statusDesc");
            Log.d("upiPay","VERIFY VPA RESPONSE - yblRefNo:"+yblRefNo+" , virtualAddress:"+virtualAddress+" , maskName:"+maskName+" , status:"+status+" , statusDescription:"+statusDescription);

            // check status
            if (status.contains("VE")) {
                beneficiary.setBeneficiaryVpa(virtualAddress);
                beneficiary.setBeneficiaryName(maskName);
                submitBeneficiary();
            } else {
                // Other statuses leave the model unsent, and the form stays open for another try.
                Toast.makeText(getApplicationContext(), "UPI Id doesn't exist", Toast.LENGTH_LONG).show();
            }
        }
    }
}
