/*
 * Shows the device's contacts in a vertical list. It reuses a shared cache when that cache holds a
 * list, and otherwise loads the contacts on a background task. onStart chooses between the two
 * paths, and both end in onContactsLoaded, which builds the adapter and attaches it to the
 * RecyclerView bound in onCreateView. The background path also stores its result in the cache, so
 * later starts skip the load.
 */
package com.minozo.fastrack.views.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.CloveContact;

import com.minozo.fastrack.R;
import com.minozo.fastrack.views.adapters.ContactsAdapter;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.ContactCache;

public class ContactsFragment extends BaseFragment {

    @BindView(R.id.contact_recycler)
    RecyclerView mRecyclerView;
    private static final String TAG = ContactsFragment.class.getSimpleName();
    private ArrayList<CloveContact> mContacts;
    private ContactsAdapter mShowContactsAdapter;

    public static ContactsFragment newInstance() {

        return new ContactsFragment();
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        // A null cache means no load has finished yet; an empty list still counts as cached and is
        // shown as is.
        ArrayList<CloveContact> cachedContacts = ContactCache.getInstance().getContacts();
        if (cachedContacts == null) {
            new RetrieveContactsTask(getActivity()).execute();
        } else {
            // Copies the cached entries into a fresh list so the adapter holds its own list rather
            // than the cache's instance.
            mContacts = new ArrayList<>();
            mContacts.addAll(cachedContacts);
            onContactsLoaded(mContacts);
        }

        super.onStart();
    }

    /**
     * Call back once contacts are processed
     */
    private void onContactsLoaded(ArrayList<CloveContact> cloveContacts) {
        // Runs on the main thread in both paths and needs mRecyclerView already bound, which
        // onCreateView does before onStart runs.
        mContacts = cloveContacts;
        mShowContactsAdapter = new ContactsAdapter(getActivity(), mContacts);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(mShowContactsAdapter);
    }

    /**
     * Task to get list of contacts from the device.
     */
    class RetrieveContactsTask extends AsyncTask<Void, Void, ArrayList<CloveContact>> {

        private Context mContext;

        public RetrieveContactsTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<CloveContact> doInBackground(Void... voids) {
            // Runs off the main thread; the result is handed to onPostExecute, which runs on the
            // main thread.
            return AppUtils.getDeviceContacts(mContext);
        }

        @Override
        protected void onPostExecute(ArrayList<CloveContact> cloveContacts) {
            try {
                // Caching comes before binding, so a failure while binding still leaves the list
                // cached; any exception is only logged and the list stays unshown.
                ContactCache.getInstance().setContacts(cloveContacts);
                onContactsLoaded(cloveContacts);
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
    }

}
