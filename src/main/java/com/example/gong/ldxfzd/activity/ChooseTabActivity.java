/*
 * Lets the user manage news channel tabs stored in the database, shown in two three-column grids:
 * chosen channels and unchosen channels. Tapping a tile moves it between the lists and saves its
 * selected flag at once. Dragging reorders the chosen tiles. Leaving through the back arrow or the
 * system back key rewrites every channel's index when anything changed, then finishes with
 * RESULT_CHANNELS_CHANGED. The two lists are shared by the adapters, the click handlers and the
 * save step, so all of them must go on working on the same list objects.
 */
package com.example.gong.ldxfzd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import adapter.TabChannelAdapter;

import app.net.AppConstants;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.example.gong.news.DBflowModel.TabDBModel;
import com.example.gong.news.DBflowModel.TabDBModel_Table;
import com.example.gong.news.R;
import com.example.gong.ldxfzd.database.TabDatabase;
import com.example.gong.ldxfzd.utils.ThemeUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChooseTabActivity extends AppCompatActivity {

	private RecyclerView mineRecycler;
	private RecyclerView unchooseRecycler;
	private TabChannelAdapter chosenAdapter;
	private TabChannelAdapter unchosenAdapter;
	/**
	 * Ordered by newsindex on load; the grid adapter is built on this very list, so changes to it
	 * show after notifyDataSetChanged.
	 */
	private List<TabDBModel>chosenChannels;
	private List<TabDBModel>unchosenChannels;
	/**
	 * Set by any drag end or move between lists; when it stays false the back action skips the
	 * index rewrite.
	 */
	private boolean orderChanged;
	private ImageView backButton;
	private WindowManager windowManager = null;
	private View nightMaskView = null;
	private boolean overlayAdded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.choose_special);
		// Views must exist before loadChannels builds the adapters and bindAdapters attaches them,
		// and setupListeners needs both lists filled.
		initViews();
		loadChannels();
		bindAdapters();
		setupListeners();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		mineRecycler = (RecyclerView) findViewById(R.id.rv_mine);
		unchooseRecycler = (RecyclerView) findViewById(R.id.rv_unchoose);
		mineRecycler.setLayoutManager(new GridLayoutManager(this, 3));
		unchooseRecycler.setLayoutManager( new GridLayoutManager(this, 3));
		addNightMask();
		if (ThemeUtils.isNightMode()){
			nightMaskView.setBackgroundResource(R.color.night_mask);
		}else {
			nightMaskView.setBackgroundResource(android.R.color.transparent);
		}
	}

	private void loadChannels() {
		unchosenChannels = new ArrayList<>();
		chosenChannels=new ArrayList<>();
		// Chosen channels come back in ascending newsindex order; unchosen channels are queried
		// without any ordering.
		chosenChannels = SQLite.select().from(TabDBModel.class).where(TabDBModel_Table.newsChannelSelect.eq(true))
				.orderBy(TabDBModel_Table.newsindex, true).queryList();
		unchosenChannels =SQLite.select().from(TabDBModel.class).where(TabDBModel_Table.newsChannelSelect.eq(false)).queryList();
		unchosenAdapter = new TabChannelAdapter(R.layout.item_news_channel, unchosenChannels);
		unchosenAdapter.openLoadAnimation(1);
		chosenAdapter=new TabChannelAdapter(R.layout.item_news_channel,chosenChannels);
		chosenAdapter.openLoadAnimation(1);
	}

	private View createEmptyView() {
		return getLayoutInflater().inflate(R.layout.layout_emptyview, null);
	}

	private void bindAdapters() {
		mineRecycler.setAdapter(chosenAdapter);
		unchooseRecycler.setAdapter(unchosenAdapter);
	}

	private void setupListeners() {
		// Drag and swipe are attached only when a list is non-empty at creation, so a grid that
		// starts empty gets no touch helper even after tiles move into it.
		if (!unchosenChannels.isEmpty()){
			ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(unchosenAdapter);
			ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
			itemTouchHelper.attachToRecyclerView(unchooseRecycler);
			// The channel label is the drag handle, and dragging starts on long press.
			unchosenAdapter.enableDragItem(itemTouchHelper, R.id.news_channel_tv, true);
			unchosenAdapter.setOnItemDragListener(new OnItemDragListener() {
				@Override
				public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {}

				@Override
				public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {}

				@Override
				public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {}
			});
			unchosenAdapter.enableSwipeItem();
			unchosenAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
				@Override
				public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {}

				@Override
				public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {}

				@Override
				public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {}

				@Override
				public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float x, float y, boolean isSelected) {}
			});
		}
		if (!chosenChannels.isEmpty()){
			ItemDragAndSwipeCallback channelDragCallback=new ItemDragAndSwipeCallback(chosenAdapter);
			ItemTouchHelper chosenTouchHelper=new ItemTouchHelper(channelDragCallback);
			chosenTouchHelper.attachToRecyclerView(mineRecycler);
			chosenAdapter.enableDragItem(chosenTouchHelper, R.id.news_channel_tv, true);
			chosenAdapter.setOnItemDragListener(new OnItemDragListener() {
				@Override
				public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {}

				@Override
				public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {}

				// The end of a drag marks the chosen list as possibly reordered, so the back
				// action will renumber it.
				@Override
				public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
					orderChanged=true;
				}
			});
		}
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Persist the new channel order off the main thread, then close with a result
				Observable.just(chosenChannels, unchosenChannels).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
						.doOnNext(new Action1<List<TabDBModel>> () {
							@Override
							public void call(List<TabDBModel> channels) {
								// Works on a copy of the emitted list; the copy is emptied again
								// after the transaction.
								final List<TabDBModel>selected=new ArrayList<>();
								if (orderChanged){
									selected.addAll(channels);
									FlowManager.getDatabase(TabDatabase.class).executeTransaction(new ITransaction() {
										@Override
										public void execute(DatabaseWrapper databaseWrapper) {
											for (int i=0;i<selected.size();i++){
												// Chosen channels get indices 0 to n-1, and unchosen
												// channels continue after them. For example, with 4
												// chosen and 2 unchosen, the chosen ones get 0 to 3
												// and the unchosen ones get 4 and 5. The list is
												// told apart by comparing references.
												selected.get(i).newsindex=i+(channels==unchosenChannels?chosenChannels.size():0);
												selected.get(i).update();
												Log.d("index",selected.get(i).newsChannelName+"---"+i);
											}
										}
									});
									selected.clear();
								}
							}
						}).subscribe(new Subscriber<List<TabDBModel>>() {
							// Runs once for each of the two emitted lists. The result is always
							// RESULT_CHANNELS_CHANGED, even when nothing was reordered.
							@Override
							public void onNext(List<TabDBModel> channels) {
								Intent intent=new Intent();
								setResult(AppConstants.RESULT_CHANNELS_CHANGED,intent);
								finish();
							}

							@Override
							public void onCompleted() {}

							@Override
							public void onError(Throwable throwable) {}

						});
			}
		});
		unchooseRecycler.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The selected flag is saved before the lists change. The item is read by position
				// before it is removed, because after the removal that position would hold the
				// next tile.
				unchosenChannels.get(position).newsChannelSelect = true;
				unchosenChannels.get(position).update();
				chosenChannels.add(unchosenChannels.get(position));
				unchosenChannels.remove(unchosenChannels.get(position));
				orderChanged = true;
				unchosenAdapter.notifyDataSetChanged();
				chosenAdapter.notifyDataSetChanged();
			}
		});
		mineRecycler.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The first three channels are fixed and cannot be removed
				if (position > 2) {
					// Mirrors the opposite move: the flag is cleared and saved, and the channel
					// goes to the end of the unchosen list. That list's order is rewritten from
					// its position on the next save.
					chosenChannels.get(position).newsChannelSelect = false;
					chosenChannels.get(position).update();
					unchosenChannels.add(chosenChannels.get(position));
					chosenChannels.remove(chosenChannels.get(position));
					orderChanged = true;
					chosenAdapter.notifyDataSetChanged();
					unchosenAdapter.notifyDataSetChanged();
				} else {
					view.setClickable(false);
					view.cancelLongPress();
				}
			}
		});
	}
	// Overlay view that dims the screen in night mode
	private void addNightMask() {
		if (!overlayAdded) {
			final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSPARENT);
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			nightMaskView = new View(this);
			windowManager.addView(nightMaskView, params);
			overlayAdded = true;
		}
	}
	private void removeNightMask() {
		if (overlayAdded) {
			windowManager.removeViewImmediate(nightMaskView);
			windowManager = null;
			nightMaskView = null;
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key goes through the same save-and-result path as the back arrow.
		backButton.performClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlay belongs to the window manager, so it must be removed explicitly when the
		// activity is destroyed.
		removeNightMask();
	}
}
