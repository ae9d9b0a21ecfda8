package lanvivel.commons.phonevalid.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import lanvivel.commons.model.CountryCodeModel;

import java.util.ArrayList;
import java.util.Locale;

import com.minozo.fastrack.R;
import unnamed.ToolbarActivity;
import unnamed.CountryCodeAdapter;
import unnamed.CountryCodeAdapter.CountrySelectListener;
import unnamed.PhoneNumberFormatter;

/**
 * Lets the user pick a country and returns its ISO code to the caller with result code 200.
 */
public class ChooseCountryCodeActivity extends ToolbarActivity implements CountrySelectListener {

    private RecyclerView countryList;
    RecyclerView.LayoutManager layoutManager;
    CountryCodeAdapter countryCodeAdapter;

    private ArrayList<CountryCodeModel> filteredCountries = new ArrayList<CountryCodeModel>();
    /**
     * Full list loaded once in onCreate; filteredCountries is rebuilt from it on every filter
     * change.
     */
    private ArrayList<CountryCodeModel> allCountries; // preload countries

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country_code);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        countryList = (RecyclerView) findViewById(R.id.countryList);
        layoutManager = new LinearLayoutManager(this);
        countryList.setLayoutManager(layoutManager);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView countryListView = (ListView) findViewById(R.id.list_view);

        // Must be loaded before the adapter is built, because the adapter is given
        // filteredCountries, which is filled from this list.
        allCountries = PhoneNumberFormatter.getCountryCodes(this);

        filteredCountries.addAll(allCountries);

        // The parsed colour is discarded, so this line has no visible effect.
        Color.parseColor("#B0B0B0");

        // The adapter keeps a reference to filteredCountries, so filtering mutates that same list
        // in place and then notifies, instead of replacing the list.
        countryCodeAdapter = new CountryCodeAdapter(filteredCountries, this, this);
        countryList.setAdapter(countryCodeAdapter);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent returnIntent = new Intent();
                // Position indexes filteredCountries, so a selection made while filtered maps to
                // the visible entry.
                returnIntent.putExtra("extra_country_selected", filteredCountries.get(position).getIsoCode());
                setResult(200, returnIntent);
                finish();
            }
        });
        SearchView searchCountryView = (SearchView) findViewById(R.id.search_countries);
        searchCountryView.setIconifiedByDefault(false);
        searchCountryView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Guards against text events arriving before the adapter exists; filterCountries
                // would dereference it.
                if (countryCodeAdapter != null) {
                    filterCountries(newText.toLowerCase(Locale.getDefault()));
                }
                return false;
            }
        });

        searchCountryView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // A null filter restores the full list.
                filterCountries(null);
                return false;
            }
        });
    }

    /**
     * Matches against the localized display name derived from each country code, not against the
     * ISD code. For example, "ind" matches "India" in an English locale. Null or empty text shows
     * every country.
     */
    public void filterCountries(String filtertext) {
        if (filtertext != null && filtertext.length() > 0) {
            String lowerFilterText = filtertext.toLowerCase(Locale.getDefault());
            filteredCountries.clear();
            for (CountryCodeModel wp : allCountries) {
                // An empty language with only a region gives a locale whose display country is the
                // country name.
                Locale loc = new Locale("", wp.getCountryCode());
                if (loc.getDisplayCountry().toLowerCase(Locale.getDefault()).contains(lowerFilterText))
                    filteredCountries.add(wp);
            }
        } else {
            filteredCountries.clear();
            filteredCountries.addAll(allCountries);
        }
        countryCodeAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter callback; unlike the list click, this also returns the country name.
     */
    @Override
    public void onCountrySelected(String isoCode, String countryName) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("extra_country_selected", isoCode);
        returnIntent.putExtra("extra_country_name_selected", countryName);
        setResult(200, returnIntent);
        finish();
    }
}
