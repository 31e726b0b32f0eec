/*
 * Drives the answer and discussion panel of a dialog. It reads the mode from the hosting
 * AnswerDialog, shows a paged message list with pull-to-refresh and load-more, and passes text
 * typed in the input box back to that dialog as a question or a remark. Fetching goes through
 * AnswerDialog.getMsgList with a marker cursor and a limit. Results come back through setChatMsg,
 * which replaces or appends items depending on the page counter and then stores the next marker.
 * initWidget must run before the refresh and load-more callbacks, because it creates the adapter
 * and the load-more module they use.
 */
package com.cz.wakkaa.ui.widget.dialog.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.ListResp;
import com.cz.wakkaa.api.live.bean.PageInfo;
import com.cz.wakkaa.api.live.bean.VLiveMsg;
import com.cz.wakkaa.base.BaseDialog;
import com.cz.wakkaa.base.NoTitleBarDelegate;
import com.cz.wakkaa.ui.live.adapter.TeacherMsgAdapter;
import com.cz.wakkaa.ui.widget.dialog.AnswerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnswerDelegate extends NoTitleBarDelegate implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.answer_only_question)
    TextView onlyQText;
    @BindView(R.id.answer_title)
    TextView titleText;
    @BindView(R.id.answer_bottom_ll)
    LinearLayout bottomLayout;
    @BindView(R.id.answer_srl)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.answer_rv)
    RecyclerView recyclerView;
    @BindView(R.id.answer_edit)
    EditText answerEdit;


    private TeacherMsgAdapter mAdapter;
    private BaseLoadMoreModule loadMoreModule;

    // 0: answer area, 1: discussion area
    private int type = 0;
    /**
     * Count of loaded items: set to the first page's size and increased by each appended page. It
     * bounds the scroll buttons and feeds the discussion title count.
     */
    private int msgSize = 0;
    private PageInfo page = new PageInfo();
    /**
     * Cursor sent with each fetch; it is empty for a fresh request and is set back to empty once
     * the server reports no more items.
     */
    public String marker = "";
    public int limit = 20;
    /**
     * Trimmed text of the input box, kept current by textWatcher; the send buttons read this
     * field, not the EditText.
     */
    public String msg;
    private boolean onlyQuestion = false;

    @Override
    public void initWidget() {
        super.initWidget();
        initView();
    }

    private void initView() {
        type = ((AnswerDialog) getFragment()).getType();
        // In mode 0 the only-question toggle and the bottom bar are hidden; mode 1 shows both and
        // titles the panel as the discussion area.
        onlyQText.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        titleText.setText(type == 0 ? "解答区" : "讨论区");
        bottomLayout.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TeacherMsgAdapter(null, 1);
        mAdapter.setAnimationEnable(true);
        recyclerView.setAdapter(mAdapter);
        loadMoreModule = mAdapter.getLoadMoreModule();
        // Load-more listener and options are installed only when the adapter provides a module.
        if (loadMoreModule != null) {
            loadMoreModule.setOnLoadMoreListener(this);
            loadMoreModule.setAutoLoadMore(true);
            // With auto-load on, a list that does not fill the screen never triggers load-more;
            // preload 1 starts loading when the list is scrolled to within one item of its end.
            loadMoreModule.setEnableLoadMoreIfNotFullPage(false);
            loadMoreModule.isLoading();
            loadMoreModule.setPreLoadNumber(1);
        }
        onClickEvent();
        answerEdit.addTextChangedListener(textWatcher);
    }

    private void onClickEvent() {
        setOnClickListener(view -> {
            switch (view.getId()) {
                case R.id.answer_only_question://仅有问题 消息过滤
                    // The icon is picked from the state before toggling: point_selected when
                    // onlyQuestion was false. The flag is then flipped, so the icon matches the
                    // new value.
                    onlyQText.setCompoundDrawablesWithIntrinsicBounds(
                            onlyQuestion ? getResources().getDrawable(R.mipmap.point) : getResources().getDrawable(R.mipmap.point_selected),
                            null, null, null);
                    onlyQuestion = !onlyQuestion;
                    break;
                case R.id.answer_close://关闭提问框
                    ((BaseDialog) getFragment()).dismiss();
                    break;
                case R.id.answer_up://向上
                    // Scrolling to the top needs at least one loaded item.
                    if (msgSize > 0) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                    break;
                case R.id.answer_down://向下
                    // Jumps to the last loaded index, e.g. msgSize 25 scrolls to position 24; with
                    // one item there is nothing to scroll to.
                    if (msgSize > 1) {
                        recyclerView.scrollToPosition(msgSize - 1);
                    }
                    break;
                case R.id.answer_question://提问
                    // An empty or whitespace-only input leaves msg empty, so a toast is shown
                    // instead of sending.
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort("提问内容不能为空");
                    } else {
                        ((AnswerDialog) getFragment()).sendTextMsg(true, msg);
                    }
                    break;
                case R.id.answer_say://发言
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort("发言内容不能为空");
                    } else {
                        ((AnswerDialog) getFragment()).sendTextMsg(false, msg);
                    }
                    break;
            }
        }, R.id.answer_close, R.id.answer_only_question,
                R.id.answer_up, R.id.answer_down,
                R.id.answer_question, R.id.answer_say
        );
    }

    public void clearEdit() {
        answerEdit.setText("");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_answer;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Trimming means a box holding only spaces counts as empty. From 50 trimmed characters
            // upward a toast is shown, but the text itself is not changed.
            msg = editable.toString().trim();
            if (msg.length() >= 50) {
                ToastUtils.showShort("长度不能超过50个字");
            }
        }
    };


    @Override
    public void onRefresh() {
        // Old rows are cleared and load-more is switched off, so a scroll during the reload cannot
        // start a second fetch with a stale marker.
        mAdapter.replaceData(new ArrayList<>());
        loadMoreModule.setEnableLoadMore(false);
        refreshLayout.setRefreshing(true);
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The next page is fetched 500 ms later using the marker stored by the last setChatMsg.
        refreshLayout.postDelayed(() -> {
            getListData(true);
        }, 500);
    }

    private void requestData() {
        // A full reload resets both the page counter and the cursor, so the next setChatMsg treats
        // its result as the first page.
        page.reset();
        marker = "";
        getListData(true);
    }

    private void getListData(boolean defaultRequest) {
        ((AnswerDialog) getFragment()).getMsgList(defaultRequest, marker, limit);
    }

    public void setChatMsg(ListResp<VLiveMsg> data) {
        // The refresh spinner is stopped before the result is checked, so it also stops on an
        // empty result.
        stopRefreshing();
        List<VLiveMsg> list = data.list;
        if (list != null && !list.isEmpty()) {
            // The page counter decides replace versus append: after a reset the list is replaced,
            // and after nextPage further results are added.
            if (page.isFirstPage()) {//如果是首页，则替换数据
                msgSize = list.size();
                mAdapter.setNewData(list);
            } else {
                // E.g. a first page of 20 and then a page of 15 give msgSize 35, and the
                // discussion title then shows 35.
                msgSize += list.size();
                mAdapter.addData(list);
            }
            if (type == 1) {
                titleText.setText(String.format(Locale.CHINA, "讨论区（%d）", msgSize));
            }
            loadMoreModule.loadMoreComplete();
            // The cursor is kept only while hasMore is true, and load-more stays enabled just as
            // long.
            marker = data.hasMore ? data.marker : "";
            loadMoreModule.setEnableLoadMore(data.hasMore);
            page.nextPage();
        } else {
            // An empty page ends paging.
            loadMoreModule.loadMoreEnd();
            ToastUtils.showShort("暂无数据");
        }
    }

    public void setChatMsgs(List<VLiveMsg> data) {

    }


    public void addItemData() {
        // Reloads the whole list from the first page instead of inserting a single row.
        onRefresh();
    }

    public void stopRefreshing() {
        // The null check lets this run after the view fields have been cleared.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
