/*
 * Runs local push-message database work inside RxJava Observables and passes each one to
 * sendRequest with its own resource id, so the result reaches the target under that id. When
 * subscribed, each Observable gets the PushMsgDao through DatabaseManager and makes one or two DAO
 * calls. It then emits a single InfoResult with errcode "0" and completes. Paging is the only
 * processing done here; threading and delivery are left to WKBaseLogic.sendRequest.
 */
package com.cz.wakkaa.logic;

import com.cz.wakkaa.R;
import com.cz.wakkaa.base.InfoResult;
import com.cz.wakkaa.base.WKBaseLogic;
import com.cz.wakkaa.db.DatabaseManager;
import com.cz.wakkaa.db.msg.MsgAllItem;
import com.cz.wakkaa.db.msg.MsgsInfo;
import com.cz.wakkaa.db.msg.PushMsg;
import com.cz.wakkaa.db.msg.PushMsgDao;
import com.cz.wakkaa.utils.CommonUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: MsgLogic
 * @Description: (消息相关的Logic)
 */
public class MsgLogic extends WKBaseLogic {

    public MsgLogic(Object target) {
        super(target);
    }

    //根据Type查消息
    public void findAll(final List<String> types) {
        // Builds one MsgAllItem per type, in the order of the input list. Each item holds the page
        // that findMsgs returns for the current time as marker, with a limit of 10, plus that
        // type's unread count. An empty types list emits an empty list.
        Observable<InfoResult<List<MsgAllItem>>> observable = Observable.create(e -> {
            List<MsgAllItem> dataList = new ArrayList<>();
            MsgAllItem msg;
            List<PushMsg> msgs;
            int num;
            for (String type : types) {
                msg = new MsgAllItem();
                msgs = DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao().findMsgs(type, System.currentTimeMillis(), 10);
                num = DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao().unreadMsgNum(type);
                msg.msgs = msgs;
                msg.type = type;
                msg.unread = num;
                dataList.add(msg);
            }

            InfoResult<List<MsgAllItem>> resultInfo = new InfoResult<>(dataList, "0");
            e.onNext(resultInfo);
            e.onComplete();
        });

        // The whole list arrives as one result under msg_find_all, not one result per type.
        sendRequest(observable, R.id.msg_find_all);
    }


    //查消息
    public void findMsgs(final String type, final long marker, final int count) {

        // Asks for count + 1 rows, so the extra row shows whether another page exists without a
        // separate count query. For example, with count 20, 21 rows give hasMore true and the
        // first 20 are kept; 15 rows give hasMore false and all 15 are kept.
        Observable<InfoResult<MsgsInfo>> observable = Observable.create(e -> {
            PushMsgDao msgDao = DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao();
            List<PushMsg> msgs = msgDao.findMsgs(type, marker, count + 1);
            MsgsInfo msgsInfo = new MsgsInfo();
            msgsInfo.msgs = msgs;
            msgsInfo.hasMore = msgs.size() == (count + 1);
            int length = msgsInfo.hasMore == true ? msgs.size() - 1 : msgs.size();
            List<PushMsg> msgList = new ArrayList<>();
            // Stays "" when no row is kept. This happens on an empty result, or when count is 0
            // and one row comes back (hasMore true, length 0).
            String markerStr = "";
            for (int i = 0; i < length; i++) {
                msgList.add(msgs.get(i));
                // Overwritten on each pass, so it ends as the time of the last kept message. The
                // caller passes that back as the marker for the next page.
                markerStr = "" + msgs.get(i).time;
            }

            // Replaces the count + 1 list, so the extra probe row never reaches the caller.
            msgsInfo.msgs = msgList;
            msgsInfo.marker = markerStr;

            InfoResult<MsgsInfo> resultInfo = new InfoResult<>(msgsInfo, "0");
            e.onNext(resultInfo);
            e.onComplete();
        });

        sendRequest(observable, R.id.msg_find_msgs);
    }

    //获取未读数
    public void unreadMsgNum(final String type) {

        Observable<InfoResult<Integer>> observable = Observable.create(e -> {
            // The int unread count is boxed into an InfoResult<Integer> and delivered under
            // msg_unread_msgs.
            int num = DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao().unreadMsgNum(type);

            InfoResult<Integer> resultInfo = new InfoResult<>(num, "0");
            e.onNext(resultInfo);
            e.onComplete();
        });

        sendRequest(observable, R.id.msg_unread_msgs);
    }

    //添加推送消息
    public void addMsg(final List<PushMsg> msgLs) {
        Observable<InfoResult<String>> observable = Observable.create(e -> {
            // If the DAO throws, Observable.create routes the exception to onError, so the fixed
            // "success" result is never emitted.
            DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao().addMsg(msgLs);

            InfoResult<String> resultInfo = new InfoResult<>("success", "0");
            e.onNext(resultInfo);
            e.onComplete();
        });

        // Uses the same msg_add id as the single-message overload, so the target cannot tell the
        // two apart by id.
        sendRequest(observable, R.id.msg_add);
    }

    //添加消息
    public void addMsg(final PushMsg msg) {
        Observable<InfoResult<String>> observable = Observable.create(e -> {
            DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao().addMsg(msg);

            InfoResult<String> resultInfo = new InfoResult<>("success", "0");
            e.onNext(resultInfo);
            e.onComplete();
        });

        sendRequest(observable, R.id.msg_add);
    }

    //将未读消息设置成已读
    public void readMsg(final String type, final int read) {
        Observable<InfoResult<String>> observable = Observable.create(e -> {
            List<PushMsg> msgs = DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao().findMsgs(type);
            // The read value is passed to the DAO unchanged, along with the type.
            DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao().readMsg(type, read);

            InfoResult<String> resultInfo = new InfoResult<>("success", "0");
            e.onNext(resultInfo);
            e.onComplete();
        });

        sendRequest(observable, R.id.msg_read);
    }

    //清除本地某类型的消息
    public void clearMsg(final String type) {
        Observable<InfoResult<String>> observable = Observable.create(e -> {
            List<PushMsg> msgs = DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao().findMsgs(type);
            // Only the given type is passed to clearMsg; other types are left to the DAO.
            DatabaseManager.getInstance(CommonUtil.getContext()).getPushMsgDao().clearMsg(type);

            InfoResult<String> resultInfo = new InfoResult<>("success", "0");
            e.onNext(resultInfo);
            e.onComplete();
        });

        sendRequest(observable, R.id.msg_clear);
    }
}
