/*
 * Shows the user's bookmarked entries in the same list layout as the dictionary screen, read from
 * a DataManager created in onCreate. The saved language picks the source: English or an unlisted
 * code loads bookmarked DiseaseEntry rows into a DrugAdapter, and each supported other language
 * loads TopicEntry rows for its id string into a DiseaseOtherAdapter. A null or empty result hides
 * the list and shows a message instead. Loading runs in onViewCreated and again on every onResume,
 * and search text goes to AppActions.filterList with the current adapter.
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
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevio.diseasesdictionary.MainActivity;
import com.zenlevio.diseasesdictionary.R;
import com.zenlevio.diseasesdictionary.adapter.DiseaseOtherAdapter;
import com.zenlevio.diseasesdictionary.adapter.DrugAdapter;
import com.zenlevio.diseasesdictionary.database.DataManager;
import com.zenlevio.diseasesdictionary.utils.AppActions;
import com.zenlevio.diseasesdictionary.model.DiseaseEntry;
import com.zenlevio.diseasesdictionary.model.TopicEntry;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment implements SearchView.OnQueryTextListener {

    private DataManager repository;
    View rootView;
    private ArrayList<TopicEntry> localizedFavorites;
    private ArrayList<DiseaseEntry> favorites;
    private FastScrollRecyclerView recyclerView;
    /**
     * Still null if every load so far found no bookmarks, because the empty path leaves it
     * unchanged; onResume checks for that.
     */
    private RecyclerView.Adapter adapter;
    private SearchView searchView;
    private TextView emptyText;

    @Override
    public boolean onQueryTextSubmit(String s) {
        // false leaves submit to the SearchView's default action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // adapter can be null, or left over from an earlier non-empty load, because the empty
        // paths do not replace it.
        AppActions.filterList(getActivity(), adapter, s);
        return false;
    }

    // English uses the default list; other languages are loaded by their database language id
    private void loadFavoritesByLanguage() {
        // Only the saved language is checked, as on the list screen; it is the device language
        // until one is saved.
        String lang = AppActions.getSavedLanguage(getActivity());
        // Example: a saved "es" falls through to loadLocalizedFavorites("7"), which asks the
        // repository for the bookmarks stored under "7".
        if (lang.equals("en")) {
            loadFavorites();
        } else if (lang.equals("ru")) {
            // The ids passed here must match the language ids used in the bookmark table.
            loadLocalizedFavorites("1");
        } else if (lang.equals("de")) {
            loadLocalizedFavorites("3");
        } else if (lang.equals("pt")) {
            loadLocalizedFavorites("4");
        } else if (lang.equals("fr")) {
            loadLocalizedFavorites("5");
        } else if (lang.equals("es")) {
            loadLocalizedFavorites("7");
        } else if (lang.equals("in")) {
            loadLocalizedFavorites("11");
        } else {
            loadFavorites();
        }

    }

    private void loadFavorites() {
        favorites = new ArrayList<>();
        favorites = repository.getBookmarkedDiseases();
        // Both null and an empty list count as no bookmarks; the list is then hidden instead of
        // showing zero rows.
        if (favorites != null && favorites.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            recyclerView.setHasFixedSize(true);
            // Each load wraps the freshly read list in a new adapter, so bookmarks removed
            // elsewhere no longer show after the next resume.
            adapter = new DrugAdapter(getActivity(), favorites);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {

            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.no_favorite_words_were_saved));
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void loadLocalizedFavorites(String id) {
        localizedFavorites = new ArrayList<>();
        // id is passed to the repository unchanged; this method gives it no meaning of its own.
        localizedFavorites = repository.getBookmarkedWords(id);
        // Same empty rule as the English path: null or zero rows shows the message.
        if (localizedFavorites != null && localizedFavorites.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            recyclerView.setHasFixedSize(true);
            adapter = new DiseaseOtherAdapter(getActivity(), localizedFavorites);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {

            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.no_favorite_words_were_saved));
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onViewCreated runs, so both load paths can use it.
        repository = new DataManager(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing drops menu items added by others, so only search_menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem mSearchItem = menu.findItem(R.id.search);
        // Requires a MainActivity host with a support action bar.
        searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(mSearchItem,
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(mSearchItem, searchView);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setIconifiedByDefault(false);
        // Query callbacks come back to this fragment's onQueryTextSubmit and onQueryTextChange.
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drug_list, container, false);
        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onResume() {
        loadFavoritesByLanguage();
        // The guard is needed because the empty path in either loader never assigns adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (FastScrollRecyclerView) view.findViewById(R.id.lvPractice);
        // emptyText must be found before loading, because both loaders use it on the empty path.
        emptyText = (TextView) view.findViewById(R.id.tvNofavorited);

        loadFavoritesByLanguage();


    }
}
