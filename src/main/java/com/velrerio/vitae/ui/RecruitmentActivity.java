/*
 * Shows a paged list of recruitment records for the user's stored location, loaded by
 * RecruitmentListFetcher requests that SyncTask runs. Pull-to-refresh, the reload button, a
 * changed city and onCreate all go through loadFirstPage, while tapping the footer row asks for
 * the next page. Both kinds of request report to onProgress, which passes every result to both
 * result handlers. The moreReporting flag, set only while the footer's listener is reporting, lets
 * exactly one handler act. isRefreshIdle and isMoreIdle keep each kind to one request in flight,
 * and currentPage records the last page merged into the adapter.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.recruitment.RecruitmentListFetcher;
import com.velrerio.vitae.model.TypeOneRecord;
import com.velrerio.vitae.ui.adapter.DefaultListView;
import com.velrerio.vitae.ui.adapter.JobAdapter;
import com.velrerio.vitae.ui.adapter.RefreshListener;

import java.util.ArrayList;

public class RecruitmentActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ProgressListener, RefreshListener {

    private View titleBar;
    private TextView titleText;
    private Button sendButton;
    private ImageView reloadButton;
    private ProgressBar titleProgress;

    private DefaultListView recruitmentList;
    private JobAdapter recruitmentAdapter;

    private View moreView;
    private ProgressBar moreProgress;
    private RelativeLayout moreLayout;

    private SyncTask firstPageTask;
    private SyncTask moreTask;
    private RecruitmentListFetcher firstPageRequest;
    private RecruitmentListFetcher moreRequest;
    /**
     * Last page shown in the list. It starts at 1 and goes up before each footer request. It goes
     * back down when that request brings nothing, so the next tap asks for the same page again.
     */
    private int currentPage;

    private RelativeLayout cityLayout;
    private TextView cityText;

    private final String logTag = "RecruitmentActivity";
    /**
     * Boxed flags that are false while a first-page or footer request is running and are set back
     * to true once its result is handled.
     */
    protected Boolean isRefreshIdle = true;
    protected Boolean isMoreIdle = true;

    /**
     * Request code for the city chooser; onActivityResult reloads only for this code.
     */
    private int cityRequestCode = 31;

    /** The footer's task reports here, so its result reaches only the footer handler. */
    private final ProgressListener moreListener = new ProgressListener() {
        @Override
        public void onProgress(int progress) {
            moreReporting = true;
            RecruitmentActivity.this.onProgress(progress);
            moreReporting = false;
        }
    };
    /**
     * True only for the duration of moreListener's call. Both result handlers read it to tell the
     * footer's result from the first page's.
     */
    private boolean moreReporting;

    /**
     * Starts a first-page request unless one is already running. Until the result arrives, the
     * title bar swaps the reload button for a spinner and the list scrolls to the top and shows
     * its refreshing header. The user id and location id come from stored preferences, with empty
     * strings when unset. The last argument is the page, since the footer passes currentPage in
     * that place.
     */
    private void loadFirstPage() {
        if (isRefreshIdle) {
            isRefreshIdle = false;
            reloadButton.setVisibility(View.GONE);
            titleProgress.setVisibility(View.VISIBLE);
            recruitmentList.setSelection(0);
            recruitmentList.startRefreshing();
            String myLocationIdStr = Logger.getPreference(
                    "my_location_id", "", this);
            firstPageRequest = new RecruitmentListFetcher(Logger.getPreference(
                    "UserId", "", this), myLocationIdStr,
                    "0", "0", "1", this);
            firstPageTask = new SyncTask(firstPageRequest);
            firstPageTask.setListener(this);
            firstPageTask.execute();
        }
    }

    /**
     * Acts only on a first-page result: it skips when no refresh is pending or when the footer's
     * listener is reporting. On code 1 with a non-empty list it builds a new adapter, which drops
     * earlier pages, and resets currentPage to 1. An empty or null list only shows a notice and
     * keeps the current adapter. Whatever the code, the title bar, refresh header, city label and
     * idle flag are restored.
     */
    private void handleFirstPageResult(int progress) {
        if (!isRefreshIdle && !moreReporting) {

            if (progress == 1) {
                this.recruitmentList.completeRefresh();
                if (firstPageRequest != null) {
                    ArrayList<TypeOneRecord> recruitmentInfoList = firstPageRequest.getItems();

                    if (recruitmentInfoList != null
                            && recruitmentInfoList.size() > 0) {
                        recruitmentAdapter = new JobAdapter(this,
                                recruitmentInfoList);
                        // The footer appears only when the first page holds at least 10 rows: 10
                        // rows show it and 7 hide it. Removing it first keeps it from being added
                        // twice.
                        if (recruitmentAdapter.getCount() >= 10) {
                            this.recruitmentList.removeFooterView(moreView);
                            this.recruitmentList.addFooterView(moreView);
                        } else {
                            this.recruitmentList.removeFooterView(moreView);
                        }
                        this.recruitmentList.loadAdapter(recruitmentAdapter);

                        currentPage = 1;
                        // A footer request still running was for the list just replaced.
                        if (!isMoreIdle) {
                            moreTask.cancel(true);
                            isMoreIdle = true;
                            moreProgress.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(this, R.string.recruitment_no,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            reloadButton.setVisibility(View.VISIBLE);
            titleProgress.setVisibility(View.GONE);
            this.recruitmentList.cancelRefresh();
            cityText.setText(Logger.getPreference("my_location",
                    getString(R.string.citychoose_all), this));
            isRefreshIdle = true;
        }
    }

    /**
     * Acts only on a footer result, the mirror of the first-page check. New rows are appended to
     * the existing adapter. An empty page means there are no more, so currentPage steps back, for
     * example from 3 to 2, and the next tap asks for page 3 again.
     */
    private void handleMorePageResult(int progress) {
        if (!isMoreIdle && moreReporting) {
            if (progress == 1
                    && RecruitmentListFetcher.online && moreRequest != null) {
                ArrayList<TypeOneRecord> trainingCourseInfoList = moreRequest.getItems();
                if (trainingCourseInfoList != null
                        && trainingCourseInfoList.size() > 0) {
                    recruitmentAdapter.addItems(trainingCourseInfoList);
                    recruitmentAdapter.notifyDataSetChanged();
                } else {
                    currentPage--;
                    Toast.makeText(this, R.string.recruitment_nomore,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // A failed or offline request steps back too, so that page is asked for again.
                currentPage--;
            }

            reloadButton.setVisibility(View.VISIBLE);
            titleProgress.setVisibility(View.GONE);
            moreProgress.setVisibility(View.GONE);
            this.cityText.setText(Logger.getPreference(
                    "my_location",
                    getString(R.string.citychoose_all), this));
            isMoreIdle = true;
        }
    }

    @Override
    public final void onRefresh() {
        this.loadFirstPage();
    }

    /**
     * Code 1 is handled as a finished request and 2 as a failed one; other codes are ignored here.
     * Each call goes to both handlers, and their own guards pick the one that applies. A finished
     * request with the fetcher's static online flag cleared still gets the connection-error
     * notice.
     */
    @Override
    public final void onProgress(int progress) {
        switch (progress) {
            case 1:
                handleFirstPageResult(progress);
                handleMorePageResult(progress);
                if (!RecruitmentListFetcher.online) {
                    Toast.makeText(this, R.string.login_catenation_error,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                handleFirstPageResult(progress);
                handleMorePageResult(progress);
                Toast.makeText(this, R.string.login_catenation_error,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads from page one when the city chooser reports a changed city. Any other result leaves
     * the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.cityRequestCode
                && resultCode == Dialog_CitysChoose.resultChanged) {
            loadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_vbutton_update:
                // 重载
                this.loadFirstPage();
                break;
            case R.id.titlebar_vbutton_first:
                // 发布招聘信息
                Intent intent = new Intent(this, SendRecrActivity.class);
                startActivity(intent);
                break;
            // Loads the next page unless a footer request is already running. currentPage is
            // raised before the request, so a list showing page 1 asks for page 2. The footer's
            // task reports through moreListener rather than to this activity directly.
            case R.id.more_lrelative_whole:
                if (isMoreIdle) {
                    isMoreIdle = false;
                    reloadButton.setVisibility(View.GONE);
                    titleProgress.setVisibility(View.VISIBLE);
                    moreProgress.setVisibility(View.VISIBLE);
                    String locationIdStr = Logger
                            .getPreference("my_location_id", "", this);
                    currentPage++;
                    String szCurrentPageStr = String.valueOf(currentPage);
                    Logger.log(logTag, "iCurrentPage" + currentPage);
                    moreRequest = new RecruitmentListFetcher(Logger.getPreference(
                            "UserId", "", this),
                            locationIdStr, "0", "2", szCurrentPageStr, this);

                    moreTask = new SyncTask(moreRequest);
                    moreTask.setListener(moreListener);
                    moreTask.execute();
                }
                break;
            case R.id.titlebar_layout_city:
                Intent cityIntent = new Intent(this, Dialog_CitysChoose.class);
                this.startActivityForResult(cityIntent, this.cityRequestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the title bar and list, then starts the first load. The send button is made visible
     * only when the stored user type is "E", the value RegisterActivity stores for the recruiter
     * choice. Otherwise its visibility is left as the layout sets it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defaultlist);
        this.titleBar = this.findViewById(R.id.defaultlist_vincludev_titlebar);
        this.titleText = (TextView) this.titleBar
                .findViewById(R.id.titlebar_vtext_title);
        this.titleText.setText(R.string.content_recruitment_info);

        //发布招聘
        this.sendButton = (Button) this.titleBar
                .findViewById(R.id.titlebar_vbutton_first);
        this.sendButton.setBackgroundResource(R.drawable.button_title);
        this.sendButton.setText(R.string.send_sent);
        this.sendButton.setOnClickListener(this);

        boolean isStaff = Logger.getPreference("UserType",
                "P", this).equals("E");
        if (isStaff) {
            this.sendButton.setVisibility(View.VISIBLE);
        }

        this.reloadButton = (ImageView) this.titleBar
                .findViewById(R.id.titlebar_vbutton_update);
        this.reloadButton.setBackgroundResource(R.drawable.title_reload);
        this.reloadButton.setOnClickListener(this);
        this.reloadButton.setVisibility(View.VISIBLE);

        this.titleProgress = (ProgressBar) this.titleBar
                .findViewById(R.id.title_vprogress_load);
        this.cityLayout = (RelativeLayout) this.titleBar
                .findViewById(R.id.titlebar_layout_city);
        this.cityLayout.setOnClickListener(this);
        this.cityLayout.setVisibility(View.VISIBLE);
        this.cityText = (TextView) this.titleBar
                .findViewById(R.id.titlebar_vtext_city);
        this.cityText.setText(Logger.getPreference("my_location",
                getString(R.string.citychoose_all), this));

        this.recruitmentList = (DefaultListView) this
                .findViewById(R.id.delaultlist_msglist);
        this.recruitmentList.setOnRefreshListener(this);
        this.recruitmentList.setOnItemClickListener(this);
        // The list starts with no adapter until the first page arrives.
        this.recruitmentList.loadAdapter((BaseAdapter) null);

        this.currentPage = 1;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer row is inflated once here and reused; only handleFirstPageResult adds it to
        // or removes it from the list.
        this.moreView = inflater.inflate(R.layout.more, null, false);
        this.moreLayout = (RelativeLayout) this.moreView
                .findViewById(R.id.more_lrelative_whole);
        this.moreLayout.setOnClickListener(this);
        this.moreProgress = (ProgressBar) this.moreView
                .findViewById(R.id.more_vprogress_more);

        loadFirstPage();
    }

    /**
     * Asks each request that was started to cancel when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.firstPageTask != null) {
            this.firstPageTask.cancel(true);
        }

        if (this.moreTask != null) {
            this.moreTask.cancel(true);
        }

        Logger.log(logTag, "onDestory");
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position,
                            long id) {
        TypeOneRecord companyInfo;
        // the list's first row is the refresh header
        companyInfo = (TypeOneRecord) this.recruitmentAdapter.getItems().get(position - 1);
        Intent intent = new Intent();
        intent.setClass(this, DetailsRecrActivity.class);
        intent.putExtra("DATA_RecruitmentMessageInfo", companyInfo);
        startActivity(intent);
    }

    /**
     * Re-reads the stored city name on return, since another screen may have changed it. With none
     * stored, the all-cities string is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cityText.setText(Logger.getPreference("my_location",
                getString(R.string.citychoose_all), this));
    }

}
