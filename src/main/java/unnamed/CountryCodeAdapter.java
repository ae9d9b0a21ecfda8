/*
 * Shows a list of CountryCodeModel entries in a RecyclerView and reports a tapped row to the
 * CountrySelectListener passed in. Each row shows the country's display name, its dial prefix and
 * a flag. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off to
 * inflateHolder and bindItem. The list is held by reference, and getItemCount reads its current
 * size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lanvivel.commons.model.CountryCodeModel;

import java.util.ArrayList;
import java.util.Locale;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> {

    /**
     * Receives the getIsoCode value and an upper-case country code built from getCountryCode, not
     * a localized name.
     */
    public static interface  CountrySelectListener {
        public void onCountrySelected(String countryCode, String countryName);
    }

    ArrayList<CountryCodeModel> countries ;
    Context context;
    CountrySelectListener listener;

    public CountryCodeAdapter(ArrayList<CountryCodeModel> countries, Context context, CountrySelectListener listener) {
        this.countries = countries;
        this.context = context;
        this.listener = listener;
    }



    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public CountryViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_list_item, parent, false);
        CountryViewHolder vh = new CountryViewHolder(v);
        return vh;
    }

    /**
     * The name comes from a Locale built with only a country part, so getDisplayCountry gives that
     * country's name in the device's default language. The flag is looked up with the lower-cased
     * country code.
     */
    public void bindItem(CountryViewHolder holder, final int position) {

        int title = Color.parseColor("#B0B0B0");
        holder.codeText.setTextColor(title);

        Locale locale = new Locale("", countries.get(position).getCountryCode());
        holder.nameText.setText(locale.getDisplayCountry()+"");
        holder.codeText.setText("+"+ countries.get(position).getIsoCode());

        Drawable drawable = PhoneNumberFormatter.getFlagDrawable(context,countries.get(position).getCountryCode().toLowerCase());
        holder.flagImage.setImageDrawable(drawable);

        holder.rootCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Locale constructor upper-cases the country part, so a stored code of "us"
                // reaches the listener as "US".
                listener.onCountrySelected(countries.get(position).getIsoCode(),new Locale("",countries.get(position).getCountryCode()).getCountry());
            }
        });
    }

    /**
     * Holds the four row views found by id in country_list_item, so binding needs no repeated
     * lookups; rootCard is the click target.
     */
    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,codeText;
        ImageView flagImage;
        CardView rootCard;
        public CountryViewHolder(View v) {
            super(v);
             nameText = ( TextView) v.findViewById(R.id.countryName);
             codeText = ( TextView) v.findViewById(R.id.countryCode);
             flagImage = (ImageView) v.findViewById(R.id.flag);
             rootCard = (CardView)v.findViewById(R.id.root_layout);
        }
    }


}
