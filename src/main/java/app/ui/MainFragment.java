/*
 * Shows a catalog's subcategories as a vertical list in random order. populateList builds the list
 * when the view is created and again on every pull-to-refresh. The catalog field must be set
 * before the view is created. Unlike GridFragment, a null catalog or subcategory list just leaves
 * the list empty and the screen open.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welneza.cute.R;

import app.list.CategoryListAdapter;

import model.CategoryGroup;
import model.ContentCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainFragment extends BaseFragment {
    public CategoryListAdapter adapter;
    public CategoryGroup catalog;
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }

    @Override // app.ui.BaseFragment
    public void refresh() {
        populateList();
    }

    /**
     * Each call shuffles a copy, so catalog.subcategories keeps its order, and it replaces both
     * the adapter and the layout manager.
     */
    public void populateList() {
        // When the data is missing, the previous adapter, if any, stays in place.
        if (this.catalog != null && this.catalog.subcategories != null) {
            List<ContentCategory> collection = new ArrayList<>();
            collection.addAll(this.catalog.subcategories);
            Collections.shuffle(collection);
            this.adapter = new CategoryListAdapter(collection, getActivity());
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_fragment_layout, container, false);
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        this.recyclerView = this.rootView.findViewById(R.id.recyclerView);
        this.refreshLayout = view.findViewById(R.id.refresh);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
            public void onRefresh() {
                MainFragment.this.refresh();
                // populateList returns only after the new adapter is set, so the spinner is
                // stopped straight away.
                MainFragment.this.refreshLayout.setRefreshing(false);
            }
        });
        // recyclerView must be found first, because populateList writes to it.
        populateList();
    }
}
