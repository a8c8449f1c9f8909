/*
 * Shows a vertically swiped feed of videos in which one shared player view is moved into whichever
 * page is current. Batches arrive through onVideoListLoaded: a first load rebuilds the adapter and
 * the parallel itemViews list, and later loads append to both. A page change pauses the player,
 * and once scrolling settles startPlayback moves the player into the new page and plays its URL.
 * Nearing the end of the loaded items requests the next batch of 10. Visibility, resume and pause
 * callbacks release or restart the player, and a touch listener drags the pager up to reveal
 * nomore_tv at the last page.
 */
package com.dalretec.rabbitapp.module.video;

import permission.DensityUtil;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.chat.muliao.R;

import com.pingan.baselibs.pagerfragment.BasePagerFragment;
import com.pingan.baselibs.widget.MPVideoView;
import com.dalretec.modellib.data.model.UserVideoEntity;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import mvp.VideoListView;
import mvp.VideoPresenter;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.BaseVideoView;

public class VideoPagerFragment extends BasePagerFragment implements VideoListView, View.OnTouchListener, BaseVideoView.OnStateChangeListener {
    @BindView(R.id.view_pager)
    public VerticalViewPager view_pager;
    @BindView(R.id.empty_view)
    public View empty_view;
    @BindView(R.id.nomore_tv)
    public View nomore_tv;
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    public VideoPresenter presenter;
    /**
     * Selected page index, used to index both itemViews and the adapter's videos list.
     */
    public int currentPosition = 0;
    /**
     * Page that playback last started from; startPlayback sets it to currentPosition, so the
     * scroll-state handler moves the player only when the selected page differs.
     */
    public int lastPosition = 0;
    /**
     * One page view per loaded video, in the same order as the adapter's list, so one index
     * addresses both.
     */
    public List<VideoChatItemView> itemViews = new ArrayList<>();
    public boolean isEmpty = false;
    /**
     * When true, the next delivered list replaces everything instead of appending, and
     * getItemPosition returns POSITION_NONE so the pager drops its old pages.
     */
    public boolean isFirstLoad = true;
    /**
     * Offset for the next batch request and the number of items expected so far; starts at 10 and
     * grows by 10 per request.
     */
    public int totalCount = 0;
    public String sortType = "hot";
    public VerticalViewPagerAdapter videoAdapter;
    public MPVideoView videoView;
    public float touchStartY;
    public float touchStartScrollY;
    /**
     * 120dp in pixels, used both as the drag limit in onTouch and as the resting translation of
     * nomore_tv.
     */
    public int noMoreOffset;
    /**
     * True while the page is not visible; a player reaching STATE_PLAYING in this state is paused
     * again, and onResume will not restart it.
     */
    public boolean pausedBySystem = false;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_video_chat_page;
    }

    public void initDo() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initView() {

        // One player serves the whole fragment and is re-parented into each page as it becomes
        // current.
        videoView = new MPVideoView(getContext());
        videoView.setLooping(true);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnClickListener(this::onClick);
        videoView.setLooping(true);

        // onTouch returns false, so the pager still receives the events and swipes normally.
        view_pager.setOnTouchListener(this);

        noMoreOffset = DensityUtil.dp2px(getContext(), 120);


        presenter = new VideoPresenter(this);
        isFirstLoad = true;
        // Matches the first request of 10 items from offset 0 made by reloadVideos.
        totalCount = 10;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadVideos();
            }
        });
        refreshLayout.setEnabled(true);
    }


    @Override
    public void onVideoListLoaded(List<UserVideoEntity> videos) {
        // Stops the refresh spinner for both first and appended loads.
        refreshLayout.setRefreshing(false);
        if (isFirstLoad) {
            isEmpty = false;
            // On an empty first load isFirstLoad stays true, so the next delivery is again handled
            // as a first load.
            if (videos == null || videos.isEmpty()) {
                if (videoView != null) {
                    videoView.pause();
                }
                isEmpty = true;
                empty_view.setVisibility(View.VISIBLE);
                return;
            }
            empty_view.setVisibility(View.GONE);
            // The player must leave its old page before pages are rebuilt, because a view can have
            // only one parent.
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent instanceof VideoChatItemView) {
                ((VideoChatItemView) parent).removeView(videoView);
            }
            videoAdapter = new VerticalViewPagerAdapter();
            videoAdapter.setVideos(videos);

            view_pager.removeAllViews();
            view_pager.setAdapter(videoAdapter);
            // With 10 videos the pager keeps up to 10 pages on each side of the current one, so
            // pages of the first batch stay attached.
            view_pager.setOffscreenPageLimit(videos.size());

            view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is the idle state; acting only then moves the player once per
                    // finished swipe rather than during the drag.
                    if (lastPosition != currentPosition && state == 0) {
                        ViewGroup parent = (ViewGroup) videoView.getParent();
                        if (parent instanceof VideoChatItemView) {
                            ((VideoChatItemView) parent).removeView(videoView);
                        }
                        startPlayback(currentPosition);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Pull-to-refresh is allowed only on the top page.
                    if (position == 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setEnabled(false);
                    }
                    // Uses currentPosition before it is updated, so the play icon is hidden on the
                    // page being left.
                    VideoChatItemView itemView = itemViews.get(currentPosition);
                    if (itemView != null) {
                        itemView.setPlayIconVisible(false);
                    }
                    currentPosition = position;
                    // With totalCount 10, selecting position 8 requests offset "10", count "10"
                    // and raises totalCount to 20; the next request then happens at position 18.
                    if (totalCount - currentPosition <= 2) {
                        presenter.loadVideos(String.valueOf(totalCount), "10", sortType);
                        totalCount += 10;
                    }
                    // Playback stops at once on a page change; it restarts only when scrolling
                    // becomes idle.
                    if (lastPosition != currentPosition) {
                        if (videoView != null) {
                            videoView.pause();
                        }
                    }
                }
            });
            // After this, isFirstLoad is false, so later batches append and getItemPosition stops
            // forcing page rebuilds.
            view_pager.setCurrentItem(0);
            currentPosition = 0;
            lastPosition = 0;
            isFirstLoad = false;
        } else {
            // An empty later batch leaves itemViews shorter than totalCount, which is the
            // condition onTouch uses for the drag at the last page.
            if (videos == null || videos.isEmpty()) {
                isEmpty = true;
                return;
            }
            isEmpty = false;
            videoAdapter.appendVideos(videos);
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPause() {
        // Releases the player; onResume sets the URL again and starts over.
        super.onPause();
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // A player that starts while the page is hidden is paused straight away.
            case BaseVideoView.STATE_PLAYING:
                if (videoView != null && pausedBySystem) {
                    videoView.pause();
                }
                break;
            case BaseVideoView.STATE_PREPARED:
                //準備好后再播放
                playCurrentItem();
                break;
            case BaseVideoView.STATE_ERROR: //播放错误
                // On error the same URL for the current page is played again.
                UserVideoEntity video = videoAdapter.getVideo(currentPosition);
                if (video != null) {
                    playUrl(video.new_iconurl);
                }
                break;
        }
    }

    /**
     * Visible on resume reloads the feed and registers this listener; hidden releases the player
     * and shows the page's cover image; visible without resume replays the current video if the
     * player is attached to a page.
     */
    public void onRealVisible(boolean isResume, boolean isVisible) {
        pausedBySystem = !isVisible;
        if (isResume && isVisible) {
            // Reloads the first batch from offset 0 each time the page comes on screen.
            reloadVideos();
            if (isVisible) {
                videoView.setOnStateChangeListener(this);
            }

        } else {
            if (!isVisible) {
                if (videoView != null) {
                    videoView.release();
                }
                // Bounds check because itemViews can be shorter than currentPosition, for example
                // after an empty first load.
                if (itemViews.size() > currentPosition) {
                    itemViews.get(currentPosition).showFirstImage();
                }
            } else {
                videoView.setOnStateChangeListener(this);
                if (videoView != null && videoView.getParent() != null) {
                    if (itemViews.size() > currentPosition) {
                        VideoChatItemView itemView = itemViews.get(currentPosition);
                        itemView.setPlayIconVisible(false);
                        itemView.hideFirstImage();
                    }
                    UserVideoEntity video = videoAdapter.getVideo(currentPosition);
                    if (video != null) {
                        playUrl(video.new_iconurl);
                    }
                }
            }
        }
    }


    public void playCurrentItem() {
        if (itemViews.size() > currentPosition) {
            itemViews.get(currentPosition).hideFirstImage();
        }
    }

    /**
     * Precondition: position must be below itemViews.size(), since get would throw otherwise.
     * Releasing first stops the previous video before the player is attached to the new page.
     */
    public void startPlayback(int position) {
        lastPosition = currentPosition;
        videoView.pause();
        videoView.release();

        VideoChatItemView itemView = itemViews.get(position);
        itemView.addVideoView(videoView);

        Log.e("singleVideoView", "onPlay: " + position);
        UserVideoEntity video = videoAdapter.getVideo(position);
        if (video != null) {
            playUrl(video.new_iconurl);
        }


    }


    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public final void playUrl(String url) {
        // Does nothing without a player; otherwise enables caching, sets the URL and starts,
        // looping with sound on.
        if (videoView == null) return;
        videoView.setCacheEnabled(true);
        videoView.setUrl(url);

        videoView.start();
        videoView.setLooping(true);
        videoView.setMute(false);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Replays only when the player sits in a page and the fragment is visible; any other case
        // pauses it.
        if (videoView != null && videoView.getParent() != null && !pausedBySystem) {
            if (itemViews.size() > currentPosition) {
                itemViews.get(currentPosition).setPlayIconVisible(false);
            }
            UserVideoEntity video = videoAdapter.getVideo(currentPosition);
            if (video != null) {
                playUrl(video.new_iconurl);
            }
        } else {
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    public void setMute(boolean isMute) {
        if (videoView != null) {
            videoView.setMute(isMute);
        }
    }

    public void reloadVideos() {
        isFirstLoad = true;
        totalCount = 10;
        // Offset 0 with isFirstLoad set makes the result replace the whole feed.
        presenter.loadVideos(String.valueOf(0), "10", sortType);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Records the start point of the gesture in screen and scroll coordinates.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getY();
            touchStartScrollY = view_pager.getScrollY();
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentMoveY = event.getY();
            float yOffset = 0;
            // Stays 100 when touchStartScrollY is 0, so no drag happens until a non-zero scroll
            // baseline has been recorded.
            float scrollOffs = 100;


            if (touchStartY != 0) {
                yOffset = currentMoveY - touchStartY;
            }

            if (touchStartScrollY != 0) {
                scrollOffs = view_pager.getScrollY() - touchStartScrollY;
            }
            // Drags only when the finger moves up, the pager itself did not scroll, the last
            // loaded page is shown and more items are expected. Moving from y 500 to 480 gives
            // yOffset -20, shifting pager and label up 20px.
            if (yOffset < 0 && scrollOffs == 0 && currentPosition == itemViews.size() - 1 && itemViews.size() < totalCount) {
                // The limit is checked before adding, so one move can overshoot -noMoreOffset by
                // that move's delta.
                if (view_pager.getTranslationY() >= -noMoreOffset) {
                    view_pager.setTranslationY(view_pager.getTranslationY() + yOffset);
                    nomore_tv.setTranslationY(nomore_tv.getTranslationY() + yOffset);
                }
            }
            // Resetting the baseline on each move makes every offset incremental.
            touchStartScrollY = view_pager.getScrollY();
            touchStartY = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchStartY = 0;
            touchStartScrollY = 0;
            // Release snaps the pager back and returns nomore_tv to its hidden offset.
            view_pager.setTranslationY(0);
            nomore_tv.setTranslationY(noMoreOffset);
        }
        return false;
    }

    public void onClick(View v) {
        // Tapping the player toggles pause and resume and shows the play icon only while paused.
        if (v == videoView) {
            if (videoView.isPlaying()) {
                videoView.pause();
                itemViews.get(currentPosition).setPlayIconVisible(true);
            } else {
                videoView.resume();
                itemViews.get(currentPosition).setPlayIconVisible(false);
            }
        }
    }

    /**
     * Pages are prebuilt in itemViews; this adapter only adds and removes them from the pager.
     */
    public class VerticalViewPagerAdapter extends PagerAdapter {

        public List<UserVideoEntity> videos = new ArrayList<>();
        /**
         * Lets the first instantiated page start playback at position 0; a new adapter is built on
         * each first load, so this happens once per rebuild.
         */
        public boolean needsInit = true;


        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE during a first load makes the pager discard every existing
            // page on notifyDataSetChanged.
            if (isFirstLoad) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        public UserVideoEntity getVideo(int position) {
            // Returns null for any position past the end of the list.
            if (videos == null || videos.size() <= position) {
                return null;
            }
            return videos.get(position);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            VideoChatItemView itemView = itemViews.get(position);

            container.addView(itemView);

            if (needsInit) {
                needsInit = false;
                startPlayback(0);
                itemView.hideFirstImage();
            }
            return itemView;

        }

        public void appendVideos(List<UserVideoEntity> videos) {
            // Appends to both lists so page indexes keep matching video indexes.
            this.videos.addAll(videos);
            for (UserVideoEntity video : videos) {
                VideoChatItemView itemView = new VideoChatItemView(getContext(), video);
                itemViews.add(itemView);
            }
        }

        public void setVideos(List<UserVideoEntity> videos) {
            // A null list is ignored; otherwise the given list is kept as the adapter's data and
            // itemViews is rebuilt to match it.
            if (videos == null) {
                return;
            }
            this.videos = videos;
            itemViews.clear();
            for (UserVideoEntity video : videos) {
                VideoChatItemView itemView = new VideoChatItemView(getContext(), video);
                itemViews.add(itemView);
            }

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Skips removal when itemViews no longer has that index.
            if (itemViews.size() > position) {
                container.removeView(itemViews.get(position));
            }
        }
    }
}
