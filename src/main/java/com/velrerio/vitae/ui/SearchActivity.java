/*
 * Offers a keyword search over recruitment or job-seeker records, chosen by a radio group, plus
 * links to other screens. Submitting a keyword hands it to SearchResultActivity. This screen's own
 * list is fed by the footer row, which runs a RecruitSearchTask or SeekSearchTask through SyncTask
 * to fetch the next page. Results come back to onProgress, which reads whichever request matches
 * the radio button checked at that moment, and the isIdle flag keeps one page request in flight.
 * Each record type has its own adapter and page counter, and item clicks open the matching detail
 * screen.
 */
package com.velrerio.vitae.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrerio.vitae.R;
import com.velrerio.vitae.util.Logger;
import com.velrerio.vitae.interfaces.ProgressListener;
import com.velrerio.vitae.interfaces.SyncTask;
import com.velrerio.vitae.interfaces.search.RecruitSearchTask;
import com.velrerio.vitae.interfaces.search.SeekSearchTask;
import com.velrerio.vitae.model.TypeOneRecord;
import com.velrerio.vitae.model.TypeTwoRecord;
import com.velrerio.vitae.ui.adapter.ApplyAdapter;
import com.velrerio.vitae.ui.adapter.JobAdapter;

import java.util.ArrayList;

public class SearchActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ProgressListener {

    private JobAdapter recruitmentAdapter;
    private ApplyAdapter seekerAdapter;
    private RecruitSearchTask recruitmentRequest;
    private SeekSearchTask seekerRequest;
    private ListView resultList;
    private View titleBar;
    private TextView titleText;
    private EditText keyEdit;
    private Button keyButton;
    private RadioGroup userTypeGroup;
    private ProgressBar titleProgress;
    private SyncTask searchTask;
    private String userId;
    private View moreView;
    private ProgressBar moreProgress;
    private RelativeLayout moreLayout;
    private Button storyButton;
    private Button rankButton;
    private Button topicButton;
    /**
     * Last page loaded for each search type. Both start at 1 and are raised before a footer
     * request.
     */
    private int recruitmentPage;
    private int seekerPage;
    /**
     * The keyword used for later pages; the search button sets it and footer requests reuse it.
     */
    private String searchKey;
    /**
     * Tells onProgress whether a result replaces the list or is appended to it; the footer sets it
     * to false.
     */
    private boolean isFirstPage;

    private final String logTag = "SearchActivity";
    /**
     * False while a page request is running; hideLoading sets it back on results 1 and 2.
     */
    protected boolean isIdle = true;

    /**
     * Ends the loading state after both a finished and a failed request and allows the next footer
     * request.
     */
    private void hideLoading() {
        this.moreProgress.setVisibility(View.GONE);
        this.titleProgress.setVisibility(View.GONE);
        this.isIdle = true;
    }

    /**
     * The radio group's current choice, read each time, selects the adapter, the request and the
     * detail screen.
     */
    private boolean isRecruitmentChecked() {
        return this.userTypeGroup.getCheckedRadioButtonId() == R.id.search_vradio_recruitment;
    }

    /**
     * Removing before adding keeps the footer from appearing twice.
     */
    private void refreshMoreFooter() {
        this.resultList.removeFooterView(this.moreView);
        this.resultList.addFooterView(this.moreView);
    }

    /**
     * Code 3 shows the title spinner, 1 is a finished request and 2 a failed one; other codes are
     * ignored. On 1 the branch is picked first by isRecruitmentChecked at the time the result
     * arrives, then by isFirstPage.
     */
    @Override
    public final void onProgress(int progress) {
        ArrayList<TypeOneRecord> recruitResults;
        ArrayList<TypeTwoRecord> seekResults;

        switch (progress) {
            case 1:
                hideLoading();
                if (isRecruitmentChecked()) {
                    // A first page replaces the adapter and resets the page counter. It shows the
                    // footer only for at least 10 rows: 10 rows show it and 9 hide it. An empty
                    // result clears the list and shows a no-results notice.
                    if (this.isFirstPage) {
                        recruitResults = this.recruitmentRequest.getResults();
                        if (recruitResults != null && recruitResults.size() > 0) {
                            recruitmentAdapter = new JobAdapter(this, recruitResults);
                            if (recruitmentAdapter.getCount() >= 10) {
                                refreshMoreFooter();
                            } else {
                                this.resultList.removeFooterView(this.moreView);
                            }
                            this.resultList.setAdapter(this.recruitmentAdapter);
                            this.recruitmentPage = 1;
                        } else {
                            this.resultList.setAdapter(null);
                            Toast.makeText(this, R.string.search_no,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        recruitResults = this.recruitmentRequest.getResults();
                        if (recruitResults != null && recruitResults.size() > 0) {
                            recruitmentAdapter.addItems(recruitResults);
                            recruitmentAdapter.notifyDataSetChanged();
                        } else {
                            this.recruitmentPage--;
                            Toast.makeText(this, R.string.recruitment_nomore,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (this.isFirstPage) {
                        seekResults = this.seekerRequest.getResults();
                        if (seekResults != null && seekResults.size() > 0) {
                            seekerAdapter = new ApplyAdapter(this, seekResults);
                            if (seekerAdapter.getCount() >= 10) {
                                refreshMoreFooter();
                            } else {
                                this.resultList.removeFooterView(this.moreView);
                            }
                            this.resultList.setAdapter(this.seekerAdapter);
                            this.seekerPage = 1;
                        } else {
                            this.resultList.setAdapter(null);
                            Toast.makeText(this, R.string.search_no,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        seekResults = this.seekerRequest.getResults();
                        if (seekResults != null && seekResults.size() > 0) {
                            this.seekerAdapter.addItems(seekResults);
                            this.seekerAdapter.notifyDataSetChanged();
                        } else {
                            this.seekerPage--;
                            Toast.makeText(this, R.string.recruitment_nomore,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 2:
                hideLoading();
                Toast.makeText(this, R.string.login_catenation_error,
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                this.titleProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // An empty keyword only shows a hint. Otherwise the key and a boolean that is true for
            // the recruitment choice go to SearchResultActivity, and the field is cleared.
            case R.id.search_vbutton_key:
                this.searchKey = this.keyEdit.getText().toString();
                if (this.searchKey.equals("")) {
                    Toast.makeText(this, R.string.search_content_hint,
                            Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent();
                    intent.setClass(this, SearchResultActivity.class);

                    intent.putExtra("search_key", this.searchKey);
                    intent.putExtra("search_type", this.isRecruitmentChecked());

                    this.startActivity(intent);
                    this.keyEdit.setText("");
                }
                break;
            // Tapping the field itself opens SearchResultActivity with no extras.
            case R.id.search_vedit_key:
                intent = new Intent();
                intent.setClass(this, SearchResultActivity.class);
                this.startActivity(intent);
                break;
            // The pre-increment asks for the page after the last one loaded: with recruitmentPage
            // at 1 the request asks for "2". Only the chosen type's counter moves, and a tap while
            // a request is running starts nothing new.
            case R.id.more_lrelative_whole:
                this.moreProgress.setVisibility(View.VISIBLE);
                this.isFirstPage = false;
                if (this.isRecruitmentChecked()) {
                    if (this.isIdle) {
                        this.isIdle = false;
                        String szCurrentPageStr = String
                                .valueOf(++this.recruitmentPage);
                        Logger.log(logTag, "iCurrentRecrPage"
                                + this.recruitmentPage);
                        this.recruitmentRequest = new RecruitSearchTask(this.userId,
                                this.searchKey, "2",
                                szCurrentPageStr);
                        this.searchTask = new SyncTask(this.recruitmentRequest);
                        this.searchTask.setListener(this);
                        this.searchTask.execute();
                    }
                } else {
                    if (this.isIdle) {
                        this.isIdle = false;
                        String szCurrentPageStr = String
                                .valueOf(++this.seekerPage);
                        Logger.log(logTag, "iCurrentSeekPage" + this.seekerPage);
                        this.seekerRequest = new SeekSearchTask(this.userId,
                                this.searchKey, "2",
                                szCurrentPageStr);
                        this.searchTask = new SyncTask(this.seekerRequest);
                        this.searchTask.setListener(this);
                        this.searchTask.execute();
                    }
                }

                break;
            // The search_gushi button opens StroyActivity; search_bangdan and search_zhuanti only
            // show a notice toast.
            case R.id.search_gushi:
                intent = new Intent();
                intent.setClass(this, StroyActivity.class);
                this.startActivity(intent);
                break;
            case R.id.search_bangdan:
                Toast.makeText(this, "暂无此功能，敬请期待我们的更新！",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.search_zhuanti:
                Toast.makeText(this, "暂无此功能，敬请期待我们的更新！",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Wires up the title bar, footer row, keyword controls and list; onCreate starts no request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);

        this.titleBar = this.findViewById(R.id.search_vinclude_titlebar);
        this.titleText = (TextView) this.titleBar
                .findViewById(R.id.titlebar_vtext_title);
        this.titleText.setText(R.string.content_search_info);
        this.titleProgress = (ProgressBar) this.titleBar
                .findViewById(R.id.title_vprogress_load);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated once, and only refreshMoreFooter attaches it to the list.
        this.moreView = inflater.inflate(R.layout.more, null, false);
        this.moreLayout = (RelativeLayout) this.moreView
                .findViewById(R.id.more_lrelative_whole);
        this.moreLayout.setOnClickListener(this);
        this.moreProgress = (ProgressBar) this.moreView
                .findViewById(R.id.more_vprogress_more);
        this.keyButton = (Button) this.findViewById(R.id.search_vbutton_key);
        this.keyButton.setOnClickListener(this);
        this.userTypeGroup = (RadioGroup) this
                .findViewById(R.id.search_vradiogroup_usertype);
        this.keyEdit = (EditText) this.findViewById(R.id.search_vedit_key);
        this.keyEdit.setClickable(true);
        this.keyEdit.setOnClickListener(this);

        this.resultList = (ListView) this.findViewById(R.id.search_msglist);
        this.resultList.setOnItemClickListener(this);
        this.recruitmentPage = 1;
        this.seekerPage = 1;
        this.storyButton = (Button) this.findViewById(R.id.search_gushi);
        this.storyButton.setOnClickListener(this);
        this.rankButton = (Button) this.findViewById(R.id.search_bangdan);
        this.rankButton.setOnClickListener(this);
        this.topicButton = (Button) this.findViewById(R.id.search_zhuanti);
        this.topicButton.setOnClickListener(this);
    }

    /**
     * Asks the last started search task to cancel. Only the latest is tracked, since each request
     * overwrites searchTask.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
        }
    }

    /**
     * Both branches send the whole record plus the same detail_* keys, so DetailsRecrActivity and
     * DetailsSeekActivity get one set of extras. For seekers the self-assessment travels under
     * detail_position_desc. The adapter read is the one matching the current radio choice.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position,
                            long id) {
        Intent intent;
        TypeOneRecord companyInfo;
        TypeTwoRecord seekerInfo;
        if (this.isRecruitmentChecked()) {
            companyInfo = (TypeOneRecord) this.recruitmentAdapter.getItems().get(position);
            intent = new Intent();
            intent.setClass(this, DetailsRecrActivity.class);
            intent.putExtra("DATA_RecruitmentMessageInfo", companyInfo);
            intent.putExtra("detail_userid", companyInfo.getUserId());
            intent.putExtra("detail_recron", companyInfo.getRecrNo());
            intent.putExtra("detail_nickname", companyInfo.getNickname());
            intent.putExtra("detail_position", companyInfo.getPosition());
            intent.putExtra("detail_position_desc", companyInfo.getPositionDesc());
            intent.putExtra("detail_publishymd", companyInfo.getPublishYmd());
            intent.putExtra("detail_apply_num", companyInfo.getApplyNum());
            intent.putExtra("detail_picture", companyInfo.getPictureUrl());
            startActivity(intent);
        } else {
            seekerInfo = (TypeTwoRecord) this.seekerAdapter.getItems().get(position);
            intent = new Intent();
            intent.setClass(this, DetailsSeekActivity.class);
            intent.putExtra("DATA_SeekMessageInfo", seekerInfo);
            intent.putExtra("detail_userid", seekerInfo.getUserId());
            intent.putExtra("detail_recron", seekerInfo.getRecrNo());
            intent.putExtra("detail_nickname", seekerInfo.getNickname());
            intent.putExtra("detail_position", seekerInfo.getPosition());
            intent.putExtra("detail_position_desc", seekerInfo.getSelfAssessment());
            intent.putExtra("detail_publishymd", seekerInfo.getPublishYmd());
            intent.putExtra("detail_apply_num", seekerInfo.getApplyNum());
            intent.putExtra("detail_picture", seekerInfo.getPictureUrl());
            startActivity(intent);
        }

    }

}
