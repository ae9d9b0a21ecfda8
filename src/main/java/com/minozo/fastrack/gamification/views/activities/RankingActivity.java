package com.minozo.fastrack.gamification.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.model.FilterEvent;
import com.minozo.fastrack.gamification.views.fragment.RankingFragment;

import unnamed.BusProvider;

/**
 * The user's ranks with a period filter (day, week, month): the filter posts a FilterEvent that
 * RankingFragment reloads on.
 */
public class RankingActivity extends AppCompatActivity {

    @BindView(R.id.spinner)
    Spinner mSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.ranking_history_title);
        mSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.ranking_periods)));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, new RankingFragment()).commit();
        }
    }

    @OnClick(R.id.filter)
    public void onFilterClick() {
        BusProvider.getInstance().getBus().post(new FilterEvent(String.valueOf(mSpinner.getSelectedItem()), "city"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
