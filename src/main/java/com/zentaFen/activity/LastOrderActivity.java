/*
 * Shows the pickup and drop-off of the last order, read from the launching Intent. When is_same is
 * 1, a single row shows the pickup name with both dates. When it is 0, two tabs sit above a card
 * container: the front fragment grids the pickup's lists and the back fragment grids the
 * drop-off's. A tap on the unselected tab highlights it and calls flipCard, which either pushes
 * the back card onto the back stack or pops it. onBackStackChanged then recomputes mShowingBack
 * and re-highlights, so the tabs also follow the Back key. Tapping a grid cell opens its URL in
 * MBrowserActivity with extra query parameters.
 */
package com.zentaFen.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaFen.R;
import com.zentaFen.activity.base.BaseActivity;
import com.zentaFen.adapter.CardBackGridViewAdapter;
import com.zentaFen.adapter.CardFrontGridViewAdapter;
import com.zentaFen.obj.Dropoff;
import com.zentaFen.obj.LastOrderInfo;
import com.zentaFen.obj.Pickup;
import com.zentaFen.utils.DisplayAnimUtils;
import com.zentaFen.utils.ZZCDebug;

/**
 * Tells lint that this class relies on Honeycomb APIs, such as android.app.Fragment and the
 * animator resources used by flipCard.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LastOrderActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {
    private LastOrderInfo lastOrderInfo;

    /**
     * True while the back card is shown, which is whenever the fragment back stack holds an entry.
     */
    private boolean mShowingBack = false;

    private RelativeLayout lastorder_pickup_layout;
    private RelativeLayout lastorder_dropoff_layout;
    private TextView lastorder_pickup_tx;
    private TextView lastorder_dropoff_tx;
    private TextView lastorder_pickupline;
    private TextView lastorder_dropoffline;
    private ImageView lastorder_return;
    private TextView lastorder_pickup_date;
    private TextView lastorder_dropoff_date;
    /**
     * These flags mark which tab a tap acts on, not which tab is highlighted. isPickup is true
     * only while the back card shows, so a pickup tap flips back; isDropoff is true only while the
     * front card shows. The start values match the front card added in initView.
     */
    private boolean isPickup = false;
    private boolean isDropoff = true;
    private Pickup pickup;
    private Dropoff dropoff;
    /**
     * A value of 1 shows the single combined row and 0 shows the two tabs; any other value runs
     * neither branch of initOtherEvent.
     */
    private int is_same;
    private LinearLayout lastorder_different_layout;
    private LinearLayout lastorder_same_layout;
    private TextView lastorder_same_text;
    private TextView lastorder_same_date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lastorder);
        // Order matters: the Intent is read first because initView hands pickup to the front card,
        // and initOtherEvent needs both the views and the order data.
        initGetIntent();
        initView(savedInstanceState);
        initOtherEvent();
    }

    /**
     * 初始化获取Intent传递数据
     */
    private void initGetIntent() {
        // The fields are filled only when the "toLastOrder" flag is true; the serializable
        // "lastOrderInfo" extra is cast to LastOrderInfo.
        if (getIntent().getBooleanExtra("toLastOrder", false)) {
            lastOrderInfo = (LastOrderInfo) getIntent().getSerializableExtra("lastOrderInfo");
            is_same = lastOrderInfo.getIs_same();
            pickup = lastOrderInfo.getPickup();
            dropoff = lastOrderInfo.getDropoff();
        }
    }

    /**
     * 初始化View
     */
    private void initView(Bundle savedInstanceState) {
        // On a fresh start, the front card is added without a back stack entry. After recreation
        // the FragmentManager restores the fragments itself, so only mShowingBack is rebuilt, from
        // the back stack count.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.lastorder_container, new CardFrontFragment(this, pickup)).commit();
        } else {
            mShowingBack = (getFragmentManager().getBackStackEntryCount() > 0);
        }

        // Registered before any flip, so each later push or pop reaches onBackStackChanged.
        getFragmentManager().addOnBackStackChangedListener(this);

        lastorder_different_layout = (LinearLayout) findViewById(R.id.lastorder_different_layout);
        lastorder_pickup_layout = (RelativeLayout) findViewById(R.id.lastorder_pickup_layout);
        lastorder_pickup_tx = (TextView) findViewById(R.id.lastorder_pickup_tx);
        lastorder_pickup_date = (TextView) findViewById(R.id.lastorder_pickup_date);
        lastorder_pickupline = (TextView) findViewById(R.id.lastorder_pickupline);
        lastorder_dropoff_layout = (RelativeLayout) findViewById(R.id.lastorder_dropoff_layout);
        lastorder_dropoff_tx = (TextView) findViewById(R.id.lastorder_dropoff_tx);
        lastorder_dropoff_date = (TextView) findViewById(R.id.lastorder_dropoff_date);
        lastorder_dropoffline = (TextView) findViewById(R.id.lastorder_dropoffline);
        lastorder_same_layout = (LinearLayout) findViewById(R.id.lastorder_same_layout);
        lastorder_same_text = (TextView) findViewById(R.id.lastorder_same_text);
        lastorder_same_date = (TextView) findViewById(R.id.lastorder_same_date);

        lastorder_return = (ImageView) findViewById(R.id.lastorder_return);

        lastorder_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                DisplayAnimUtils.activityExit(LastOrderActivity.this);
            }
        });

    }

    private void initOtherEvent() {
        // Only the pickup name is shown, with both dates joined by an arrow. No tab listeners are
        // set in this branch, so no flip can start.
        if (is_same == 1) {
            lastorder_different_layout.setVisibility(View.GONE);
            lastorder_same_layout.setVisibility(View.VISIBLE);
            lastorder_same_text.setText(pickup.getName());
            lastorder_same_date.setText(pickup.getData() + " → " + dropoff.getData());
            lastorder_same_text.setTextColor(getResources().getColor(R.color.lastordercheck));
            lastorder_same_date.setTextColor(getResources().getColor(R.color.lastordercheck));
        } else if (is_same == 0) {
            lastorder_different_layout.setVisibility(View.VISIBLE);
            lastorder_same_layout.setVisibility(View.GONE);

            lastorder_dropoff_layout.setOnClickListener(this);
            lastorder_pickup_layout.setOnClickListener(this);

            // Start state: pickup is highlighted with its line shown and drop-off is dimmed,
            // matching the front card.
            lastorder_pickup_tx.setText(pickup.getName());
            lastorder_pickup_date.setText(pickup.getData());
            lastorder_pickupline.setVisibility(View.VISIBLE);
            lastorder_pickup_tx.setTextColor(getResources().getColor(R.color.lastordercheck));
            lastorder_pickup_date.setTextColor(getResources().getColor(R.color.lastordercheck));

            lastorder_dropoff_tx.setText(dropoff.getName());
            lastorder_dropoff_date.setText(dropoff.getData());
            lastorder_dropoff_tx.setTextColor(getResources().getColor(R.color.lastordernocheck));
            lastorder_dropoff_date.setTextColor(getResources().getColor(R.color.lastordernocheck));
            lastorder_dropoffline.setVisibility(View.GONE);
            // Recreated while the drop-off card shows: its tab is selected, as its tap left it.
            if (mShowingBack) {
                selectTabOfCard();
            }
        }
    }

    /**
     * 翻牌动画
     */
    private void flipCard() {
        // With the back card shown, popping undoes the replace and plays the pop pair of
        // animations given below. mShowingBack is then cleared by onBackStackChanged rather than
        // here.
        if (mShowingBack) {
            getFragmentManager().popBackStack();
            return;
        }

        // Set at once because commit runs the transaction later; onBackStackChanged sets the same
        // value once it does.
        mShowingBack = true;

        // setCustomAnimations takes enter, exit, pop-enter and pop-exit, so the right pair plays
        // on this replace and the left pair plays when it is popped. addToBackStack(null) lets the
        // Back key or popBackStack bring the front card back.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                        R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                .replace(R.id.lastorder_container, new CardBackFragment(this, dropoff))
                .addToBackStack(null)
                .commit();

    }

    @Override
    public void onBackStackChanged() {
        // Example: after a flip the count is 1, so mShowingBack is true and the drop-off tab is
        // highlighted. After Back pops it, the count is 0 and the pickup tab is highlighted again.
        mShowingBack = (getFragmentManager().getBackStackEntryCount() > 0);
        // The Back key pops the flip without a tab tap, so the tabs follow the card shown.
        selectTabOfCard();
    }

    /**
     * Sets the tab flags and highlights for the card shown, as the tab taps in onClick set them.
     */
    private void selectTabOfCard() {
        // isPickup follows mShowingBack, so only the tab for the hidden card reacts to a tap.
        isPickup = mShowingBack;
        isDropoff = !mShowingBack;
        int pickupColor = getResources().getColor(mShowingBack ? R.color.lastordernocheck : R.color.lastordercheck);
        int dropoffColor = getResources().getColor(mShowingBack ? R.color.lastordercheck : R.color.lastordernocheck);
        lastorder_pickupline.setVisibility(mShowingBack ? View.GONE : View.VISIBLE);
        lastorder_pickup_tx.setTextColor(pickupColor);
        lastorder_pickup_date.setTextColor(pickupColor);
        lastorder_dropoff_tx.setTextColor(dropoffColor);
        lastorder_dropoff_date.setTextColor(dropoffColor);
        lastorder_dropoffline.setVisibility(mShowingBack ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lastorder_pickup_layout:
                // A tap on the pickup tab acts only while the back card shows. The highlight is
                // set before flipCard pops, and selectTabOfCard later sets the same state.
                if (isPickup) {
                    isPickup = false;
                    isDropoff = true;
                    lastorder_pickupline.setVisibility(View.VISIBLE);
                    lastorder_pickup_tx.setTextColor(getResources().getColor(R.color.lastordercheck));
                    lastorder_pickup_date.setTextColor(getResources().getColor(R.color.lastordercheck));
                    lastorder_dropoff_tx.setTextColor(getResources().getColor(R.color.lastordernocheck));
                    lastorder_dropoff_date.setTextColor(getResources().getColor(R.color.lastordernocheck));
                    lastorder_dropoffline.setVisibility(View.GONE);
                    flipCard();
                }
                break;
            case R.id.lastorder_dropoff_layout:
                // The drop-off tab acts only while the front card shows; after the highlight
                // changes, flipCard pushes the back card.
                if (isDropoff) {
                    isPickup = true;
                    isDropoff = false;
                    lastorder_pickupline.setVisibility(View.GONE);
                    lastorder_pickup_tx.setTextColor(getResources().getColor(R.color.lastordernocheck));
                    lastorder_pickup_date.setTextColor(getResources().getColor(R.color.lastordernocheck));
                    lastorder_dropoff_tx.setTextColor(getResources().getColor(R.color.lastordercheck));
                    lastorder_dropoff_date.setTextColor(getResources().getColor(R.color.lastordercheck));
                    lastorder_dropoffline.setVisibility(View.VISIBLE);
                    flipCard();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Drop-off side of the card. The lint suppression covers the two-argument constructor; the
     * framework recreates the fragment through the no-argument one.
     */
    @SuppressLint("ValidFragment")
    public static class CardBackFragment extends Fragment {
        /**
         * Static, so all instances share it, and it holds whatever the most recent two-arg
         * constructor or recreated fragment set. goToWebView depends on it.
         */
        private static Activity activity;
        /**
         * Null after framework recreation until onCreateView fills it from the activity.
         */
        private Dropoff dropoff;

        public CardBackFragment() {

        }

        public CardBackFragment(Activity activity, Dropoff dropoff) {
            // Assigning through this still writes the static field shared by every
            // CardBackFragment.
            this.activity = activity;
            this.dropoff = dropoff;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.last_order_gridview_layout, container, false);
            GridView gridView = (GridView) view.findViewById(R.id.last_order_gridview);

            // A fragment the framework recreates through the no-arg constructor takes the activity
            // and its dropoff from the activity it now belongs to. Its lists supply the grid cells.
            if (dropoff == null) {
                activity = getActivity();
                dropoff = ((LastOrderActivity) activity).dropoff;
            }
            // dropoff.getLists() is the data given to the grid adapter, which is built with the
            // application context.
            CardBackGridViewAdapter adapter = new CardBackGridViewAdapter(getActivity().getApplicationContext(), dropoff.getLists());

            // Cell taps arrive with a URL and go to the static goToWebView, which uses the shared
            // activity field.
            adapter.setOnUrlClickListener(new CardBackGridViewAdapter.OnUrlClickListener() {
                @Override
                public void onUrlClick(String url) {
                    ZZCDebug.v("Backurl", url);
                    goToWebView(url);
                }
            });
            gridView.setAdapter(adapter);
            return view;
        }

        /**
         * Appends the terminal_type and _version parameters, choosing the separator by whether a
         * query already exists. For example, "a/b" becomes "a/b?terminal_type=5&_version=" and
         * "a/b?x=1" becomes "a/b?x=1&terminal_type=5&_version=". No transition is requested after
         * the start.
         */
        private static void goToWebView(String url) {
            if (url.contains("?")) {
                url += "&terminal_type=5&_version=";
            } else {
                url += "?terminal_type=5&_version=";
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent intent = new Intent(activity.getApplicationContext(), MBrowserActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Pickup side of the card, built like CardBackFragment. Its static activity field is its own,
     * separate from the back card's.
     */
    @SuppressLint("ValidFragment")
    public static class CardFrontFragment extends Fragment {
        private static Activity activity;
        private Pickup pickup;

        public CardFrontFragment() {

        }

        public CardFrontFragment(Activity activity, Pickup pickup) {
            this.activity = activity;
            this.pickup = pickup;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.last_order_gridview_layout, container, false);
            GridView gridView = (GridView) view.findViewById(R.id.last_order_gridview);

            // A fragment the framework recreates through the no-arg constructor takes the activity
            // and its pickup from the activity it now belongs to. Its lists supply the grid cells.
            if (pickup == null) {
                activity = getActivity();
                pickup = ((LastOrderActivity) activity).pickup;
            }
            CardFrontGridViewAdapter adapter = new CardFrontGridViewAdapter(getActivity().getApplicationContext(), pickup.getLists());

            adapter.setOnUrlClickListener(new CardFrontGridViewAdapter.OnUrlClickListener() {
                @Override
                public void onUrlClick(String url) {
                    ZZCDebug.v("Cardurl", url);
                    goToWebView(url);
                }
            });
            gridView.setAdapter(adapter);
            return view;
        }

        /**
         * Same URL handling as CardBackFragment.goToWebView, started from this class's own static
         * activity.
         */
        private static void goToWebView(String url) {
            if (url.contains("?")) {
                url += "&terminal_type=5&_version=";
            } else {
                url += "?terminal_type=5&_version=";
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Intent intent = new Intent(activity.getApplicationContext(), MBrowserActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

}
