/*
 * Shows the saved news and video entries stored in the DBFlow NewsDBModel table as a list, opening
 * an entry on tap or letting the user tick rows and delete them. onCreate builds the views, loads
 * every stored row into collections, hands that list to a CollectionAdapter and then wires the
 * listeners, in that order, because the listeners use the adapter. Selection state lives in the
 * adapter as a position-to-checked map and a list of position strings. Deleting reads those
 * positions, removes the matching rows from the database and recreates the activity so the list is
 * reloaded. A full-window mask view is added over the screen and tinted in night mode.
 */
package com.example.gong.ldxfzd.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import adapter.CollectionAdapter;

import com.example.gong.news.DBflowModel.NewsDBModel;
import com.example.gong.news.DBflowModel.NewsDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.utils.WrapContentLinearLayoutManager;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.example.gong.ldxfzd.widget.ListDividerDecoration;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends AppCompatActivity {
    private ImageView ivBack;
    private RecyclerView rvCollect;
    private TextView tvEditor;
    private TextView tvNoSelectAll;
    private TextView tvSelectAll;
    private LinearLayout llDelete;
    private LinearLayout llPop;
    private LinearLayout llCancel;

    private CollectionAdapter adapter;
    /**
     * Rows loaded from the database, in query order; adapter positions index into this list.
     */
    private List<NewsDBModel> collections;
    /**
     * When true, a tap toggles a row's selection instead of opening it.
     */
    private boolean editMode;
    /**
     * Set and cleared together with editMode; the long-press handler reads it to choose between
     * entering and leaving selection.
     */
    private boolean selectMode;
    private List<NewsDBModel> selectedItems;
    // 所有的 item 都选择了为 true ，有一个没有选就为 false;
    private boolean allSelected;

    /**
     * Set while the mask overlay is attached so it can be removed in onDestroy.
     */
    private WindowManager windowManager = null;
    private boolean overlayAdded = false;
    private View maskView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // initViews must run before initAdapter and initListeners, which use rvCollect and the
        // text and layout views it looks up.
        initViews();
        initData();
        initAdapter();
        initListeners();
    }

    /**
     * 初始化布局管理器
     */
    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rvCollect = (RecyclerView) findViewById(R.id.rv_collect);
        tvEditor = (TextView) findViewById(R.id.tv_editor);
        tvNoSelectAll = (TextView) findViewById(R.id.noselect_all);
        tvSelectAll = (TextView) findViewById(R.id.select_all);
        llPop = (LinearLayout) findViewById(R.id.ll_pop);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        // The mask is attached before its background is chosen, because maskView is only created
        // inside addMaskOverlay.
        addMaskOverlay();
        if (ThemeUtils.isNightMode()) {
            maskView.setBackgroundResource(R.color.night_mask);
        } else {
            maskView.setBackgroundResource(android.R.color.transparent);
        }
        rvCollect.setLayoutManager(new WrapContentLinearLayoutManager(CollectionActivity.this, LinearLayoutManager.VERTICAL, false));
        rvCollect.setHasFixedSize(true);
        rvCollect.addItemDecoration(new ListDividerDecoration(CollectionActivity.this, LinearLayoutManager.VERTICAL));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        collections = new ArrayList<>();
        selectedItems = new ArrayList<>();
        // With an empty table, collections stays empty and the adapter starts with no rows.
        if (!SQLite.select().from(NewsDBModel.class).queryList().isEmpty()) {
            collections.addAll(SQLite.select().from(NewsDBModel.class).queryList());
        }
        adapter = new CollectionAdapter(collections, this);
    }

    /**
     * 初始化 Adapter
     */
    private void initAdapter() {
        rvCollect.setAdapter(adapter);
    }

    /**
     * 初始化事件监听器
     */

    private void initListeners() {


        tvEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking edit enters the same selection state as a first long press, but selects
                // no row.
                editMode = true;
                selectMode = true;
                tvEditor.setVisibility(View.GONE);
                tvNoSelectAll.setVisibility(View.VISIBLE);
                tvSelectAll.setVisibility(View.VISIBLE);
                llPop.setVisibility(View.VISIBLE);
                adapter.toggleEditMode();
                adapter.notifyDataSetChanged();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setItemClickListener(new CollectionAdapter.CollectionItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In selection mode a tap only flips the tapped row's selection and opens nothing.
                if (editMode) {
                    adapter.toggleSelection(position);
                } else {
                    // isText picks the screen to open: text entries go to NewsWebActivity with the
                    // stored newsUrl as postid, and other entries go to VideoDetailActivity with
                    // newsUrl, newsId and posterUrl.
                    if (collections.get(position).isText) {
                        Bundle data = new Bundle();
                        data.putString("postid", collections.get(position).newsUrl);
                        data.putString("title", collections.get(position).newsId);
                        startActivity(new Intent(CollectionActivity.this, NewsWebActivity.class).putExtras(data));
                    } else {
                        Bundle data = new Bundle();
                        data.putString("videourl", collections.get(position).newsUrl);
                        data.putString("title", collections.get(position).newsId);
                        data.putString("img", collections.get(position).posterUrl);
                        startActivity(new Intent(CollectionActivity.this, VideoDetailActivity.class).putExtras(data));
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // A long press toggles selection mode. Entering it also selects the pressed row.
                // Leaving it restores the edit button and hides the select controls and the delete
                // bar, as cancel does.
                if (!selectMode) {
                    editMode = true;
                    selectMode = true;
                    // INVISIBLE keeps the edit button's space in the layout, while the edit click
                    // handler uses GONE.
                    tvEditor.setVisibility(View.INVISIBLE);
                    tvSelectAll.setVisibility(View.VISIBLE);
                    tvNoSelectAll.setVisibility(View.VISIBLE);
                    adapter.toggleEditMode();
                    llPop.setVisibility(View.VISIBLE);
                    adapter.toggleSelection(position);
                    adapter.notifyDataSetChanged();
                } else {
                    editMode = false;
                    selectMode = false;
                    tvEditor.setVisibility(View.VISIBLE);
                    tvSelectAll.setVisibility(View.GONE);
                    tvNoSelectAll.setVisibility(View.GONE);
                    llPop.setVisibility(View.GONE);
                    adapter.toggleEditMode();
                    adapter.notifyDataSetChanged();
                }

                // Returning true reports the long press as handled.
                return true;
            }
        });

        tvNoSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry in the adapter's checked map is set to false. Both the activity's
                // selectedItems and the adapter's position strings are emptied, so a following
                // delete finds nothing selected.
                Map<Integer, Boolean> map = adapter.getCheckedStates();
                // The loop uses keys 0 to size minus 1, so it assumes the map is keyed by
                // consecutive positions from 0.
                for (int i = 0; i < map.size(); i++) {
                    map.put(i, false);
                    allSelected = false;
                    adapter.notifyDataSetChanged();
                    if (!allSelected) {
                        selectedItems.clear();
                        adapter.getSelectedPositions().clear();
                    }
                }
            }
        });

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<Integer, Boolean> map = adapter.getCheckedStates();
                // Selecting all ticks every position into the adapter's selected positions, so
                // unticking a row afterwards keeps that row out of a delete.
                for (int i = 0; i < map.size(); i++) {
                    map.put(i, true);
                    allSelected = true;
                    adapter.notifyDataSetChanged();
                    if (allSelected) {
                        // The position string is removed before it is added, so pressing
                        // select-all twice leaves each position in the list once, not twice.
                        adapter.getSelectedPositions().remove("" + i);
                        adapter.getSelectedPositions().add("" + i);
                    }
                }
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = false;
                selectMode = false;
                tvEditor.setVisibility(View.VISIBLE);
                tvSelectAll.setVisibility(View.GONE);
                tvNoSelectAll.setVisibility(View.GONE);
                llPop.setVisibility(View.GONE);
                // Cancel leaves selection mode the same way a second long press does.
                adapter.toggleEditMode();
                adapter.notifyDataSetChanged();
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry is a position string, for example "2", which maps to
                // collections.get(2).
                ArrayList<String> arrayList = adapter.getSelectedPositions();
                for (int i = 0; i < arrayList.size(); i++) {
                    // Selected ids are list positions held as strings and parsed back into indexes
                    // of collections.
                    selectedItems.add(collections.get(Integer.parseInt(arrayList.get(i))));
                }
                // Rows are deleted by newsUrl, so every stored row with that URL is removed, not
                // only the selected one. Selecting positions 0 and 2 issues two deletes, one for
                // each of their URLs.
                for (int i = 0; i < selectedItems.size(); i++) {
                    // 删除 DB 中的数据
                    SQLite.delete().from(NewsDBModel.class).where(NewsDBModel_Table.newsUrl.eq(selectedItems.get(i).newsUrl)).query();
                }
                // The toast depends only on whether any row was gathered. The database deletes
                // above have already run by this point.
                if (selectedItems.isEmpty()) {
                    Toast.makeText(CollectionActivity.this, "没有选择任何栏目！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CollectionActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                    collections.removeAll(selectedItems);
                }
                // recreate rebuilds the activity, so initData queries the table again and the list
                // shows only the rows still stored. onDestroy also runs on recreation and detaches
                // the current mask before a new one is added.
                recreate();
            }
        });
    }

    private void addMaskOverlay() {
        if (!overlayAdded) {
            // TYPE_APPLICATION with FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE lets the mask cover
            // the activity without taking key focus or touches, so taps still reach the list.
            // PixelFormat.TRANSPARENT lets the day-mode mask show what lies beneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            maskView = new View(this);
            // The overlayAdded guard keeps a second call from attaching another mask view.
            windowManager.addView(maskView, params);
            overlayAdded = true;
        }
    }

    private void removeMaskOverlay() {
        if (overlayAdded) {
            // removeViewImmediate detaches the view right away, before the activity's window is
            // torn down.
            windowManager.removeViewImmediate(maskView);
            windowManager = null;
            maskView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A view added directly through WindowManager is not removed with the activity, so it is
        // removed here to avoid leaking the window.
        removeMaskOverlay();
    }
}
