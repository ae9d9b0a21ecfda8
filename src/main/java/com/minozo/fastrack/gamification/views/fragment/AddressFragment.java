package com.minozo.fastrack.gamification.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.utils.LeaderboardUtils;
import com.minozo.fastrack.gamification.views.activities.LeaderBoardActivity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppPreferenceHelper;

/**
 * Picks the user's locality with the places search. Choosing one or skipping ends the location
 * onboarding and returns to the achievements screen.
 */
public class AddressFragment extends Fragment {

    @BindView(R.id.autoCompleteTextView)
    AutoCompleteTextView mAutocompleteTextView;

    private PlacesClient mPlacesClient;
    private final List<AutocompletePrediction> mPredictions = new ArrayList<>();
    private AutocompletePrediction mSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address, container, false);
        ButterKnife.bind(this, rootView);
        LeaderboardUtils.getMetadata(getActivity());
        Places.initialize(getActivity().getApplicationContext(), LeaderboardUtils.API_KEY);
        mPlacesClient = Places.createClient(getActivity());
        mAutocompleteTextView.setThreshold(1);
        mAutocompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        mAutocompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected = mPredictions.get(position);
            }
        });
        return rootView;
    }

    private void search(String query) {
        mSelected = null;
        mPlacesClient.findAutocompletePredictions(FindAutocompletePredictionsRequest.builder().setQuery(query).build())
                .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                    @Override
                    public void onSuccess(FindAutocompletePredictionsResponse response) {
                        if (!isAdded()) return;
                        mPredictions.clear();
                        mPredictions.addAll(response.getAutocompletePredictions());
                        List<String> texts = new ArrayList<>();
                        for (AutocompletePrediction p : mPredictions) texts.add(p.getFullText(null).toString());
                        mAutocompleteTextView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, texts));
                    }
                });
    }

    @OnClick(R.id.selectAddress)
    public void onSelectAddressClick() {
        if (mSelected == null) {
            mAutocompleteTextView.setError(getString(R.string.select_address_hint));
            return;
        }
        try {
            JSONObject address = new JSONObject();
            address.put("placeId", mSelected.getPlaceId());
            address.put("address", mSelected.getFullText(null).toString());
            AppPreferenceHelper.saveAddressJson(getActivity(), address.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        done();
    }

    @OnClick(R.id.skip)
    public void onSkipClick() {
        done();
    }

    private void done() {
        AppPreferenceHelper.setLocationOnboardingDone(getActivity(), true);
        startActivity(new Intent(getActivity(), LeaderBoardActivity.class));
        getActivity().finish();
    }
}
