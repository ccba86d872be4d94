/*
 * Shows a category's wallpapers as a three-column grid in random order. setupGrid builds the grid
 * when the view is created and again on every pull-to-refresh. The category field must be set
 * before the view is created, because if it or its wallpaper list is null the hosting activity is
 * finished instead.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welneza.cute.R;

import app.list.WallpaperListAdapter;

import model.ContentCategory;
import model.Wallpaper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridFragment extends BaseFragment {
    public WallpaperListAdapter adapter;
    public ContentCategory category;
    public View rootView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }

    @Override // app.ui.BaseFragment
    public void refresh() {
        setupGrid();
    }

    /**
     * Each call builds a new layout manager and a new adapter over a freshly shuffled list.
     */
    public final void setupGrid() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        if (this.category != null && this.category.wallpapers != null) {
            // Shuffling a copy leaves category.wallpapers in its original order.
            List<Wallpaper> collection = new ArrayList<>();
            collection.addAll(this.category.wallpapers);
            Collections.shuffle(collection);
            this.recyclerView.setLayoutManager(mLayoutManager);
            this.adapter = new WallpaperListAdapter(collection, getActivity());
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        // Nothing to show: close the hosting screen
        if (getActivity() != null) {
            getActivity().finish();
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
                GridFragment.this.refresh();
                // setupGrid finishes synchronously, so the spinner can be stopped at once.
                GridFragment.this.refreshLayout.setRefreshing(false);
            }
        });
        // recyclerView must be found above before this call, since setupGrid writes to it.
        setupGrid();
    }
}
