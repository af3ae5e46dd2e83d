/*
 * Shows the dictionary list as a fast-scroll RecyclerView whose contents depend on the saved app
 * language. For English, or any code not listed, it uses a DrugAdapter over a copy of
 * AppActions.diseases. For ru, de, pt, fr, es and in it uses a DiseaseOtherAdapter over a copy of
 * AppActions.words. The list is built in onViewCreated and rebuilt on every onResume. The
 * action-bar search view sends each text change, with whichever adapter is current, to
 * AppActions.filterList.
 */
package com.zenlevio.diseasesdictionary.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevio.diseasesdictionary.MainActivity;
import com.zenlevio.diseasesdictionary.R;
import com.zenlevio.diseasesdictionary.adapter.DiseaseOtherAdapter;
import com.zenlevio.diseasesdictionary.adapter.DrugAdapter;
import com.zenlevio.diseasesdictionary.utils.AppActions;
import com.zenlevio.diseasesdictionary.model.DiseaseEntry;
import com.zenlevio.diseasesdictionary.model.TopicEntry;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class DrugListFragment extends Fragment implements SearchView.OnQueryTextListener {


    View rootView;
    private FastScrollRecyclerView recyclerView;
    /**
     * Raw adapter type because it holds either a DrugAdapter or a DiseaseOtherAdapter; each load
     * replaces it, so search always works on the adapter from the latest load.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Each load fills only one of words and localizedWords, the one that matches the adapter in
     * use.
     */
    private ArrayList<DiseaseEntry> words;
    private ArrayList<TopicEntry> localizedWords;
    private SearchView searchView;

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView run its default submit action, driven by the
        // searchable info set in onCreateOptionsMenu.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filtering runs on every keystroke, not on submit, and uses the adapter from the most
        // recent load.
        AppActions.filterList(getActivity(), adapter, s);
        return false;
    }

    private void loadWordsByLanguage() {
        // As on the favorites screen, only the saved language is checked here, not the device
        // language.
        String lang = AppActions.getSavedLanguage(getActivity());
        // Example: a saved "de" fails this check and the next one sends it to loadLocalizedWords;
        // a code such as "it" matches neither and falls back to the English list.
        if (lang.equals("en")) {
            loadAllWords();
        } else if (lang.equals("ru") || lang.equals("de") || lang.equals("pt") || lang.equals("fr") || lang.equals("es") || lang.equals("in")) {
            loadLocalizedWords();
        } else {
            loadAllWords();
        }

    }

    private void loadAllWords() {
        // The shared list is copied, so filtering or changing words does not touch
        // AppActions.diseases.
        words = new ArrayList<>();
        // The list is empty if AppActions.diseases has not been filled before this screen
        // opens.
        words.addAll(AppActions.diseases);
        recyclerView.setHasFixedSize(true);
        adapter = new DrugAdapter(getActivity(), words);
        // A new layout manager and adapter are attached on every call, so a reload after a
        // language change swaps the row type completely.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    private void loadLocalizedWords() {
        localizedWords = new ArrayList<>();
        localizedWords.addAll(AppActions.words);
        recyclerView.setHasFixedSize(true);
        adapter = new DiseaseOtherAdapter(getActivity(), localizedWords);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only the items inflated from
        // search_menu remain.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem mSearchItem = menu.findItem(R.id.search);
        // The host must be MainActivity with a support action bar, or this cast or call fails; the
        // themed context makes the view match the action bar's theme.
        searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(mSearchItem,
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(mSearchItem, searchView);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        // Not iconified, so the search field shows open inside the action view instead of as an
        // icon only.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drug_list, container, false);
        // Without this the fragment never receives onCreateOptionsMenu, and no search view is
        // installed.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onResume() {
        loadWordsByLanguage();
        // adapter is non-null here because every branch of loadWordsByLanguage assigns one.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView must be set before the load below and before onResume, which runs later and
        // loads again.
        recyclerView = (FastScrollRecyclerView) view.findViewById(R.id.lvPractice);
        loadWordsByLanguage();
    }
}
