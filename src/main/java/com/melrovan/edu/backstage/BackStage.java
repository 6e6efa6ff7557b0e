/*
 * Keeps a local database copy of an organization's users, discussion posts, agrees and replies in
 * step with the server, and serves discussion pages from that copy. getBackStage fetches the
 * organization, caches its id and cover image, then starts the four sync methods. Each sync reads
 * the cached organization id, builds a filter from its saved sync row, stores a batch of up to 100
 * rows, updates the row's markers and calls itself again until the server reports no more data.
 * myDiscuss and discussStudy either read the local database directly, or first start all four
 * syncs and read once the first discussion batch has been stored. The local readers assemble
 * DiscussItem objects with resolved user names, serialize them into a JSON response string, and
 * pass it through parseResponse and judgeRetCode, so callers receive the same ResponseEntity shape
 * a network reply gives.
 */
package com.melrovan.edu.backstage;

import android.content.Context;
import android.text.TextUtils;

import com.melrovan.edu.Bean.User;
import com.melrovan.edu.Bean.discuss.CompOrg;
import com.melrovan.edu.Bean.discuss.DataSynch;
import com.melrovan.edu.Bean.discuss.Discuss;
import com.melrovan.edu.Bean.discuss.DiscussAgree;
import com.melrovan.edu.Bean.discuss.DiscussReply;
import com.melrovan.edu.callback.CommonCallBack;
import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.http.api.MelrovanAPI;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.utils.GsonUtil;
import com.quasavan.mmkv.MmkvCacheUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BackStage {
    /**
     * Keys that parseResponse reads from a response object; hasMore counts as true only when its
     * text is exactly 1.
     */
    private static final String KEY_RESCODE = "rescode";
    private static final String KEY_RESDATA = "data";
    private static final String KEY_RESMSG = "resmsg";
    private static final String KEY_HAS_MORE = "hasMore";

    /**
     * judgeRetCode groups these codes as session expiry, and like every code other than
     * RES_CODE_SUCCESS they make it return false; the logged-out replies built in myDiscuss and
     * discussStudy use 99.
     */
    private static final int RES_CODE_SESSION_EXPIRE = -1;
    private static final int RES_CODE_SESSION_EXPIRE_99 = 99;

    private static final int RES_CODE_SUCCESS = 0;
    /**
     * Page size for reads from the local database, and the divisor in the totalPage arithmetic of
     * the local readers.
     */
    private static int pageOfSizeApp = 20;
    /**
     * Batch size asked of the server on every sync request. Each sync always asks for page 1 and
     * moves forward through its saved markers rather than through the page number.
     */
    private static int pageOfSizeBackStage = 100;

    /**
     * parseResponse stores this value when rescode is missing or empty; it matches no case in
     * judgeRetCode, so such a response counts as a failure.
     */
    private static int RESULT_CODE_DEFAULT = -300000001;

    /**
     * The organization id must be in the cache before the four sync calls, because each of them
     * reads COMP_ORG_ID from the cache instead of taking it as an argument. The four calls are
     * started one after another without waiting, so their batches arrive and are stored in any
     * order. If the organization request fails, errors or yields a null object, nothing is synced.
     */
    public static void getBackStage(final Context context) {
        MelrovanAPI.getCompOrgId(new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                CompOrg compOrg = GsonUtil.fromJson(response.getData(), CompOrg.class);

                if (compOrg != null) {
                    // The organization's own id doubles as its local row id, widened from int to
                    // long.
                    compOrg.setId((long) compOrg.getCompOrgId());

                    MmkvCacheUtil.saveIntegerValue("DICKEY_LOGIN", "COMP_ORG_ID", compOrg.getCompOrgId());
                    MmkvCacheUtil.saveStringValue("DICKEY_LOGIN", "COMP_ORG_COVERIMAGE", compOrg.getPic());

                    getOrgUser(context);
                    getDiscussData(context, 0, null);
                    getDiscussAgreeData(context);
                    getDiscussReplyData(context);
                }
            }

            @Override
            public void onFailure(ResponseEntity response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Wraps the user id in a JSON parameter object and hands the caller's callback straight to the
     * request; a JSON failure is only printed, and the request still goes out.
     */
    public static void getUser(Context context, int userId, CommonCallBack callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MelrovanAPI.getUser(params, callback);
    }

    /**
     * Pulls the organization's users in batches and stores them. The sync row for model User holds
     * the markers from the previous run, and with no row the first request carries only the
     * ordering. Each successful batch writes the row back and, while the server says more remains,
     * calls this method again, so the next request is built from the updated markers. A null or
     * empty batch ends the chain without touching the row.
     */
    public static void getOrgUser(final Context context) {
        final int compOrgId = MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "COMP_ORG_ID");

        final DataSynch dataSynch = new DataSynch();
        dataSynch.setCompOrgId(compOrgId);
        dataSynch.setModelName("User");
        // Looked up with the organization id and model name set on the probe object; null means
        // this model has never synced for the organization.
        DataSynch dataSynchNew = DBInterfaceDao.queryDataSynch(context, dataSynch);

        JSONObject params = new JSONObject();
        try {
            params.put("page", 1);
            params.put("sizeOfPage", pageOfSizeBackStage);

            if (dataSynchNew != null) {
                int lastUpdated = dataSynchNew.getLastUpdated(); //第一次同步最大值
                int previousUpdate = dataSynchNew.getPreviousUpdate(); //本次同步最小值
                int isPreviousFinish = dataSynchNew.getIsPreviousFinish(); //是否完成第一次同步

                // While the earlier pass is unfinished, the filter carries both markers; once it
                // is finished, only lastUpdated is sent.
                if (isPreviousFinish == 0) {
                    params.put("filter", new JSONObject("{order:'operDate desc', or:{operDate:{dlt:" + String.valueOf(lastUpdated) + "}, or:{operDate:{dgt:" + String.valueOf(previousUpdate) + "}}}}"));
                } else {
                    params.put("filter", new JSONObject("{order:'operDate desc', operDate:{dlt:" + String.valueOf(lastUpdated) + "}}"));
                }
            } else {
                params.put("filter", new JSONObject("{order:'operDate desc'}"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MelrovanAPI.myCompOrgUsers(params, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                List<User> users = GsonUtil.fromJsonToList(response.getData(), User.class);
                if (users != null && users.size() > 0) {
                    DBInterfaceDao.batchInsertOrUpdateUser(context, users);

                    // Scans the batch for its newest and oldest operDate: for dates 500, 300 and
                    // 420, max becomes 500 and min becomes 300. min starts at Integer.MAX_VALUE
                    // but always gets a real value because the batch is non-empty here, while max
                    // stays 0 if every date is 0 or less.
                    int isPreviousFinish = 0;
                    int max = 0;
                    int min = Integer.MAX_VALUE;
                    for(User u : users) {
                        if (u.getOperDate() > max) {
                            max = u.getOperDate();
                        }

                        if (u.getOperDate() < min) {
                            min = u.getOperDate();
                        }
                    }

                    // The server's hasMore flag alone decides whether the pass is complete; a
                    // batch of fewer than 100 rows with hasMore set still triggers another
                    // request.
                    if (!response.isHasMore()) {
                        isPreviousFinish = 1;
                    }

                    // lastUpdated keeps the newest operDate seen so far and previousUpdate takes
                    // this batch's oldest, so the next request asks for rows on either side.
                    if (dataSynchNew != null) {
                        // Math.max keeps lastUpdated from moving backwards: with a stored 450 and
                        // a batch max of 500 it becomes 500, and with a stored 600 it stays 600.
                        // previousUpdate is overwritten with this batch's min whatever its earlier
                        // value.
                        dataSynchNew.setLastUpdated(Math.max(max, dataSynchNew.getLastUpdated()));
                        dataSynchNew.setPreviousUpdate(min);
                        dataSynchNew.setIsPreviousFinish(isPreviousFinish);
                        DBInterfaceDao.insertOrUpdateDataSync(context, dataSynchNew);
                    } else {
                        // On the first run for this model, the probe object, which already has the
                        // organization id and model name set, becomes the new sync row.
                        dataSynch.setLastUpdated(max);
                        dataSynch.setPreviousUpdate(min);
                        dataSynch.setIsPreviousFinish(isPreviousFinish);
                        DBInterfaceDao.insertOrUpdateDataSync(context, dataSynch);
                    }

                    // Recursion takes the place of paging: the next call reads back the row saved
                    // just above and builds its filter from those markers.
                    if (isPreviousFinish == 0) {
                        getOrgUser(context);
                    }
                }
            }

            @Override
            public void onFailure(ResponseEntity response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * @param type 1: 同步完成后回调 queryCb; 0: 仅同步
     */
    public static void getDiscussData(final Context context, final int type, final QueryCallback queryCb) {
        // Follows the same batch chain as getOrgUser, keyed on createAt and model Discuss. When
        // type is 1, queryCb hears onSuccess once the first batch is stored. The self-calls pass
        // type 0 and null, so the callback fires at most once per chain. When queryCb is given, a
        // null or empty batch also reports onSuccess whatever the type, and with type 1 failures
        // and errors report onSuccess too.
        final int compOrgId = MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "COMP_ORG_ID");

        final DataSynch dataSynch = new DataSynch();
        dataSynch.setCompOrgId(compOrgId);
        dataSynch.setModelName("Discuss");
        DataSynch dataSynchNew = DBInterfaceDao.queryDataSynch(context, dataSynch);

        JSONObject params = new JSONObject();
        try {
            params.put("page", 1);
            params.put("sizeOfPage", pageOfSizeBackStage);

            if (dataSynchNew != null) {
                int lastUpdated = dataSynchNew.getLastUpdated(); //第一次同步最大值
                int previousUpdate = dataSynchNew.getPreviousUpdate(); //本次同步最小值
                int isPreviousFinish = dataSynchNew.getIsPreviousFinish(); //是否完成第一次同步

                if (isPreviousFinish == 0) {
                    params.put("filter", new JSONObject("{order:'createAt desc', or:{createAt:{dlt:" + String.valueOf(lastUpdated) + "}, or:{createAt:{dgt:" + String.valueOf(previousUpdate) + "}}}}"));
                } else {
                    params.put("filter", new JSONObject("{order:'createAt desc', createAt:{dlt:" + String.valueOf(lastUpdated) + "}}"));
                }
            } else {
                params.put("filter", new JSONObject("{order:'createAt desc'}"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MelrovanAPI.discussBackstage(params, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                List<Discuss> discusses = GsonUtil.fromJsonToList(response.getData(), Discuss.class);
                if (discusses != null && discusses.size() > 0) {
                    List<Discuss> dbDiscusses = new ArrayList<>();
                    int isPreviousFinish = 0;
                    int max = 0;
                    int min = Integer.MAX_VALUE;
                    for(Discuss dd: discusses) {
                        // An empty picture field is stored as the JSON text [], so the local
                        // readers parse it as an empty list.
                        if (TextUtils.isEmpty(dd.getPicUrl())) {
                            dd.setPicUrl("[]");
                        }
                        dbDiscusses.add(dd);

                        if (dd.getCreateAt() > max) {
                            max = dd.getCreateAt();
                        }

                        if (dd.getCreateAt() < min) {
                            min = dd.getCreateAt();
                        }
                    }


                    // Rows are stored before queryCb fires, so a read triggered by the callback
                    // sees this batch; the sync row is written only afterwards.
                    DBInterfaceDao.batchInsertOrUpdateDiscuss(context, dbDiscusses);
                    if (1 == type) {
                        if (queryCb != null) {
                            // Passes null, so the callback must not read its argument; the
                            // callbacks in myDiscuss and discussStudy ignore it.
                            queryCb.onSuccess(null);
                        }
                    }


                    if (!response.isHasMore()) {
                        isPreviousFinish = 1;
                    }

                    if (dataSynchNew != null) {
                        dataSynchNew.setLastUpdated(Math.max(max, dataSynchNew.getLastUpdated()));
                        dataSynchNew.setPreviousUpdate(min);
                        dataSynchNew.setIsPreviousFinish(isPreviousFinish);
                        DBInterfaceDao.insertOrUpdateDataSync(context, dataSynchNew);
                    } else {
                        dataSynch.setLastUpdated(max);
                        dataSynch.setPreviousUpdate(min);
                        dataSynch.setIsPreviousFinish(isPreviousFinish);
                        DBInterfaceDao.insertOrUpdateDataSync(context, dataSynch);
                    }

                    if (isPreviousFinish == 0) {
                        getDiscussData(context, 0, null);
                    }
                } else {
                    // Reached on a null or empty batch. The sync row is left as it was and no
                    // further request is made.
                    if (queryCb != null) {
                        queryCb.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(ResponseEntity response) {
                if (queryCb != null) {
                    // Type 1 turns a failure into onSuccess, so the caller still goes on to read
                    // local data; type 0 forwards it as onFailure with null rather than the server
                    // response.
                    if (1 == type) {
                        try {
                            queryCb.onSuccess(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        queryCb.onFailure(null);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (queryCb != null) {
                    // Same rule as onFailure; for type 0 the error text is forwarded unchanged.
                    if (1 == type) {
                        try {
                            queryCb.onSuccess(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        queryCb.onError(error);
                    }
                }
            }
        });
    }

    /**
     * Batch chain for model DiscussAgree, keyed on createAt, with the same markers, recursion and
     * stop conditions as getOrgUser; network failures and errors end the chain silently.
     */
    public static void getDiscussAgreeData(final Context context) {
        final int compOrgId = MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "COMP_ORG_ID");

        final DataSynch dataSynch = new DataSynch();
        dataSynch.setCompOrgId(compOrgId);
        dataSynch.setModelName("DiscussAgree");
        DataSynch dataSynchNew = DBInterfaceDao.queryDataSynch(context, dataSynch);

        JSONObject params = new JSONObject();
        try {
            params.put("page", 1);
            params.put("sizeOfPage", pageOfSizeBackStage);

            if (dataSynchNew != null) {
                int lastUpdated = dataSynchNew.getLastUpdated(); //第一次同步最大值
                int previousUpdate = dataSynchNew.getPreviousUpdate(); //本次同步最小值
                int isPreviousFinish = dataSynchNew.getIsPreviousFinish(); //是否完成第一次同步

                if (isPreviousFinish == 0) {
                    params.put("filter", new JSONObject("{order:'createAt desc', or:{createAt:{dlt:" + String.valueOf(lastUpdated) + "}, or:{createAt:{dgt:" + String.valueOf(previousUpdate) + "}}}}"));
                } else {
                    params.put("filter", new JSONObject("{order:'createAt desc', createAt:{dlt:" + String.valueOf(lastUpdated) + "}}"));
                }
            } else {
                params.put("filter", new JSONObject("{order:'createAt desc'}"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MelrovanAPI.discussAgreeBackstage(params, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                List<DiscussAgree> discussAgrees = GsonUtil.fromJsonToList(response.getData(), DiscussAgree.class);
                if (discussAgrees != null && discussAgrees.size() > 0) {
                    DBInterfaceDao.batchInsertOrUpdateDiscussAgree(context, discussAgrees);

                    int isPreviousFinish = 0;
                    int max = 0;
                    int min = Integer.MAX_VALUE;
                    for(DiscussAgree dd : discussAgrees) {

                        if (dd.getCreateAt() > max) {
                            max = dd.getCreateAt();
                        }

                        if (dd.getCreateAt() < min) {
                            min = dd.getCreateAt();
                        }
                    }

                    if (!response.isHasMore()) {
                        isPreviousFinish = 1;
                    }

                    if (dataSynchNew != null) {
                        // Same marker rule as for users: lastUpdated only grows, and
                        // previousUpdate takes this batch's oldest createAt.
                        dataSynchNew.setLastUpdated(Math.max(max, dataSynchNew.getLastUpdated()));
                        dataSynchNew.setPreviousUpdate(min);
                        dataSynchNew.setIsPreviousFinish(isPreviousFinish);
                        DBInterfaceDao.insertOrUpdateDataSync(context, dataSynchNew);
                    } else {
                        dataSynch.setLastUpdated(max);
                        dataSynch.setPreviousUpdate(min);
                        dataSynch.setIsPreviousFinish(isPreviousFinish);
                        DBInterfaceDao.insertOrUpdateDataSync(context, dataSynch);
                    }

                    if (isPreviousFinish == 0) {
                        getDiscussAgreeData(context);
                    }
                }
            }

            @Override
            public void onFailure(ResponseEntity response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Batch chain for model DiscussReply, keyed on operDate like the user chain rather than on
     * createAt like posts and agrees; otherwise it follows getOrgUser step for step.
     */
    public static void getDiscussReplyData(final Context context) {
        final int compOrgId = MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "COMP_ORG_ID");

        final DataSynch dataSynch = new DataSynch();
        dataSynch.setCompOrgId(compOrgId);
        dataSynch.setModelName("DiscussReply");
        DataSynch dataSynchNew = DBInterfaceDao.queryDataSynch(context, dataSynch);

        JSONObject params = new JSONObject();
        try {
            params.put("page", 1);
            params.put("sizeOfPage", pageOfSizeBackStage);

            if (dataSynchNew != null) {
                int lastUpdated = dataSynchNew.getLastUpdated(); //第一次同步最大值
                int previousUpdate = dataSynchNew.getPreviousUpdate(); //本次同步最小值
                int isPreviousFinish = dataSynchNew.getIsPreviousFinish(); //是否完成第一次同步

                if (isPreviousFinish == 0) {
                    params.put("filter", new JSONObject("{order:'operDate desc', or:{operDate:{dlt:" + String.valueOf(lastUpdated) + "}, or:{operDate:{dgt:" + String.valueOf(previousUpdate) + "}}}}"));
                } else {
                    params.put("filter", new JSONObject("{order:'operDate desc', operDate:{dlt:" + String.valueOf(lastUpdated) + "}}"));
                }
            } else {
                params.put("filter", new JSONObject("{order:'operDate desc'}"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MelrovanAPI.discussReplyBackstage(params, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity response) throws Exception {
                List<DiscussReply> discussReplies = GsonUtil.fromJsonToList(response.getData(), DiscussReply.class);
                if (discussReplies != null && discussReplies.size() > 0) {
                    DBInterfaceDao.batchInsertOrUpdateDiscussReply(context, discussReplies);

                    int isPreviousFinish = 0;
                    int max = 0;
                    int min = Integer.MAX_VALUE;
                    for(DiscussReply dd : discussReplies) {

                        if (dd.getOperDate() > max) {
                            max = dd.getOperDate();
                        }

                        if (dd.getOperDate() < min) {
                            min = dd.getOperDate();
                        }
                    }

                    // A reply batch with hasMore unset marks the pass finished, so the next run
                    // sends only the lastUpdated filter.
                    if (!response.isHasMore()) {
                        isPreviousFinish = 1;
                    }

                    if (dataSynchNew != null) {
                        dataSynchNew.setLastUpdated(Math.max(max, dataSynchNew.getLastUpdated()));
                        dataSynchNew.setPreviousUpdate(min);
                        dataSynchNew.setIsPreviousFinish(isPreviousFinish);
                        DBInterfaceDao.insertOrUpdateDataSync(context, dataSynchNew);
                    } else {
                        dataSynch.setLastUpdated(max);
                        dataSynch.setPreviousUpdate(min);
                        dataSynch.setIsPreviousFinish(isPreviousFinish);
                        DBInterfaceDao.insertOrUpdateDataSync(context, dataSynch);
                    }

                    if (isPreviousFinish == 0) {
                        getDiscussReplyData(context);
                    }
                }
            }

            @Override
            public void onFailure(ResponseEntity response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     *
     * @param context
     * @param page
     * @param sync 0: 只读取本地数据; 其他: 先同步再读取本地数据
     * @param callback
     */
    public static void myDiscuss(final Context context, final int page, final int sync, final QueryCallback callback) {
        // Returns one page of the organization's discussion feed to callback. The login id and the
        // organization id both come from the cache. If either is 0, the method answers at once and
        // touches neither the network nor the database.
        final int userId = MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "LOGIN_ID");
        final int compOrgId = MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "COMP_ORG_ID");//机构ID
        if (userId == 0 || compOrgId == 0) {
            //当前用户还没有的登录, 不能查看分享的数据!
            try {
                // Builds a rescode 99 reply through the same parser as real data. judgeRetCode
                // rejects 99, so the callback gets onFailure with this response, and it gets
                // onError only if the parsing itself throws.
                ResponseEntity response = parseResponse("{'rescode':99,'resmsg':'用户还没有的登录, 不能查看分享的数据!'}");

                if (judgeRetCode(response)) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (callback != null) {
                    callback.onError("{'rescode':99,'resmsg':'用户还没有的登录, 不能查看分享的数据!'}");
                }
            }

            return;
        }

        if (sync == 0) {
            myDiscussFromLocal(context, page, compOrgId, callback);
        } else {
            // The user, agree and reply syncs are started but not awaited, and only the discussion
            // sync gates the read. Author and reply names may therefore fall back to the
            // placeholder until the user sync has stored them.
            getOrgUser(context);
            getDiscussAgreeData(context);
            getDiscussReplyData(context);
            // Type 1 makes the discussion sync call onSuccess after its first batch, after an
            // empty batch, and on network failure or error, so the local read runs in each of
            // these cases; this callback's onFailure and onError are not reached through that
            // path.
            getDiscussData(context, 1, new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity response) throws Exception {
                    myDiscussFromLocal(context, page, compOrgId, callback);
                }

                @Override
                public void onFailure(ResponseEntity response) {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Builds one page of the feed from the database: up to pageOfSizeApp posts for the
     * organization, each turned into a DiscussItem. Each item carries the author's nick, avatar
     * and cover image, its agrees and its replies, with every user id resolved through the local
     * user table.
     */
    private static void myDiscussFromLocal(Context context, int page, int compOrgId, QueryCallback callback) {
        List<Discuss> discusses = DBInterfaceDao.queryDiscussPaging(context, pageOfSizeApp, page, compOrgId);

        List<DiscussItem> discussItems = new ArrayList<>();
        for(Discuss discuss: discusses) {
            DiscussItem item = new DiscussItem();

            item.setId(discuss.getId());
            item.setContent(discuss.getContent());
            // Empty text becomes an empty list; anything else is parsed by Gson as a JSON list,
            // including the [] the sync stores for posts without pictures.
            item.setPicUrl(("".equals(discuss.getPicUrl()) ? new ArrayList() : GsonUtil.fromJson(discuss.getPicUrl(), List.class)));
            item.setAuthor(discuss.getAuthor());
            item.setType(discuss.getType());
            item.setOrgId(discuss.getOrgId());
            item.setStatus(discuss.getStatus());
            item.setCreateAt(discuss.getCreateAt());

            User user = DBInterfaceDao.queryUserById(context, discuss.getAuthor());
            if (user != null) {
                item.setAuthorName(user.getNick());
                item.setAvatar(user.getAvatar());
                item.setCoverImage(user.getCoverImage());
            } else {
                // Authors missing from the local user table get a fixed placeholder name and no
                // avatar or cover image.
                item.setAuthorName("非机构用户");
            }

            List<DiscussAgree> dargrees = DBInterfaceDao.queryDiscussAgreePaging(context, discuss.getId());
            for(DiscussAgree da : dargrees) {
                User u = DBInterfaceDao.queryUserById(context, da.getUserId());
                if (u != null) {
                    da.setUserName(u.getNick());
                } else {
                    da.setUserName("非机构用户");
                }
            }
            item.setAgreeList(dargrees);

            List<DiscussReply> dReplys = DBInterfaceDao.queryDiscussReplyPaging(context, discuss.getId());
            for(DiscussReply dr : dReplys) {
                User u = DBInterfaceDao.queryUserById(context, dr.getUserId());
                if (u != null) {
                    dr.setUserName(u.getNick());

                    // A reply-to id of 0 means a plain reply, so no second name is looked up; the
                    // reply-to lookup runs the same way whether or not the replier was found.
                    if (dr.getReplyUserId() != 0) {
                        User tmp = DBInterfaceDao.queryUserById(context, dr.getReplyUserId());
                        if (tmp != null) {
                            dr.setReplyUserName(tmp.getNick());
                        } else {
                            dr.setReplyUserName("非机构用户");
                        }
                    }
                } else {
                    dr.setUserName("非机构用户");

                    if (dr.getReplyUserId() != 0) {
                        User tmp = DBInterfaceDao.queryUserById(context, dr.getReplyUserId());
                        if (tmp != null) {
                            dr.setReplyUserName(tmp.getNick());
                        } else {
                            dr.setReplyUserName("非机构用户");
                        }
                    }
                }
            }
            item.setReplyList(dReplys);

            discussItems.add(item);
        }

        // The items are serialized and spliced into a response string, so the result goes through
        // parseResponse like a server reply.
        Gson gson = new Gson();
        String returnData = gson.toJson(discussItems);
        long total = DBInterfaceDao.queryDiscussCount(context, compOrgId);
        // Rounds up: with 45 posts and pages of 20, 45/20 is 2.25 and totalPage is 3, so page 3
        // reports hasMore 0 and page 2 reports 1. With no posts, totalPage is 0 and any page
        // reports hasMore 0.
        int totalPage = (int)Math.ceil((float)total/pageOfSizeApp);
        // The single-quoted string is accepted by the lenient org.json parser in parseResponse;
        // the data value is inserted as the raw JSON array that Gson produced.
        String responseStr = "{'rescode':" + RES_CODE_SUCCESS + ",'resmsg':'success','hasMore':" + String.valueOf(page >= totalPage ? 0 : 1) + ",'current':" + String.valueOf(page) + ",'total':" + String.valueOf(total) + ",'totalPage':" + String.valueOf(totalPage) + ",'data':" + returnData + "}";

        try {
            ResponseEntity response = parseResponse(responseStr);

            // The code here is RES_CODE_SUCCESS, so onSuccess is the expected path; onError gets
            // the raw string only if it fails to parse.
            if (judgeRetCode(response)) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (callback != null) {
                callback.onError(responseStr);
            }
        }
    }

    /**
     * Uses the same login gate and sync-then-read flow as myDiscuss, ending in
     * discussStudyFromLocal instead.
     */
    public static void discussStudy(final Context context, final int page, final int userId, final int sync, final QueryCallback callback) {
        final int loginId = MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "LOGIN_ID");
        final int compOrgId = MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "COMP_ORG_ID");//机构ID
        if (loginId == 0 || compOrgId == 0) {
            //当前用户还没有的登录, 不能查看分享的数据!
            try {
                ResponseEntity response = parseResponse("{'rescode':99,'resmsg':'用户还没有的登录, 不能查看分享的数据!'}");

                if (judgeRetCode(response)) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (callback != null) {
                    callback.onError("{'rescode':99,'resmsg':'用户还没有的登录, 不能查看分享的数据!'}");
                }
            }

            return;
        }

        if (sync == 0) {
            discussStudyFromLocal(context, page, compOrgId, userId, callback);
        } else {
            getOrgUser(context);
            getDiscussAgreeData(context);
            getDiscussReplyData(context);
            getDiscussData(context, 1, new QueryCallback() {
                @Override
                public void onSuccess(ResponseEntity response) throws Exception {
                    discussStudyFromLocal(context, page, compOrgId, userId, callback);
                }

                @Override
                public void onFailure(ResponseEntity response) {

                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Differs from myDiscussFromLocal in two ways: posts are chosen with queryDiscussPagingByUser,
     * using the login id read from the cache, and each item also carries the post's audit status.
     * Names, placeholders, picture parsing and the response envelope follow the same rules.
     */
    private static void discussStudyFromLocal(Context context, int page, int compOrgId, int userId, QueryCallback callback) {
        int loginId = MmkvCacheUtil.getIntegerValue("DICKEY_LOGIN", "LOGIN_ID");

        List<Discuss> discusses = DBInterfaceDao.queryDiscussPagingByUser(context, pageOfSizeApp, page, loginId);

        List<DiscussItem> discussItems = new ArrayList<>();
        for(Discuss discuss: discusses) {
            DiscussItem item = new DiscussItem();

            item.setId(discuss.getId());
            item.setContent(discuss.getContent());
            item.setPicUrl(("".equals(discuss.getPicUrl()) ? new ArrayList() : GsonUtil.fromJson(discuss.getPicUrl(), List.class)));
            item.setAuthor(discuss.getAuthor());
            item.setType(discuss.getType());
            item.setOrgId(discuss.getOrgId());
            item.setStatus(discuss.getStatus());
            item.setAuditStatus(discuss.getAuditStatus());
            item.setCreateAt(discuss.getCreateAt());

            User user = DBInterfaceDao.queryUserById(context, discuss.getAuthor());
            if (user != null) {
                item.setAuthorName(user.getNick());
                item.setAvatar(user.getAvatar());
                item.setCoverImage(user.getCoverImage());
            } else {
                item.setAuthorName("非机构用户");
            }

            List<DiscussAgree> dargrees = DBInterfaceDao.queryDiscussAgreePaging(context, discuss.getId());
            for(DiscussAgree da : dargrees) {
                User u = DBInterfaceDao.queryUserById(context, da.getUserId());
                if (u != null) {
                    da.setUserName(u.getNick());
                } else {
                    da.setUserName("非机构用户");
                }
            }
            item.setAgreeList(dargrees);

            List<DiscussReply> dReplys = DBInterfaceDao.queryDiscussReplyPaging(context, discuss.getId());
            for(DiscussReply dr : dReplys) {
                User u = DBInterfaceDao.queryUserById(context, dr.getUserId());
                if (u != null) {
                    dr.setUserName(u.getNick());

                    if (dr.getReplyUserId() != 0) {
                        User tmp = DBInterfaceDao.queryUserById(context, dr.getReplyUserId());
                        if (tmp != null) {
                            dr.setReplyUserName(tmp.getNick());
                        } else {
                            dr.setReplyUserName("非机构用户");
                        }
                    }
                } else {
                    dr.setUserName("非机构用户");

                    if (dr.getReplyUserId() != 0) {
                        User tmp = DBInterfaceDao.queryUserById(context, dr.getReplyUserId());
                        if (tmp != null) {
                            dr.setReplyUserName(tmp.getNick());
                        } else {
                            dr.setReplyUserName("非机构用户");
                        }
                    }
                }
            }
            item.setReplyList(dReplys);

            discussItems.add(item);
        }

        Gson gson = new Gson();
        String returnData = gson.toJson(discussItems);
        long total = DBInterfaceDao.queryDiscussCount(context, compOrgId);
        // Same ceiling rule as the organization feed: with 41 counted rows and pages of 20, 41/20
        // is 2.05 and totalPage is 3.
        int totalPage = (int)Math.ceil((float)total/pageOfSizeApp);
        String responseStr = "{'rescode':" + RES_CODE_SUCCESS + ",'resmsg':'success','hasMore':" + String.valueOf(page >= totalPage ? 0 : 1) + ",'current':" + String.valueOf(page) + ",'total':" + String.valueOf(total) + ",'totalPage':" + String.valueOf(totalPage) + ",'data':" + returnData + "}";

        try {
            ResponseEntity response = parseResponse(responseStr);

            if (judgeRetCode(response)) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (callback != null) {
                callback.onError(responseStr);
            }
        }
    }


    /**
     * 解析响应数据
     */
    private static ResponseEntity parseResponse(String response) throws Exception {
        // Turns a response string into a ResponseEntity holding the original text, the integer
        // rescode, data and resmsg as strings, and hasMore as a boolean.
        JSONObject jsonObject = new JSONObject(response);
        // A missing or empty rescode is replaced by RESULT_CODE_DEFAULT before getInt. A
        // non-numeric rescode still makes getInt throw, and the local readers report that through
        // onError.
        if (!jsonObject.has(KEY_RESCODE)
                || TextUtils.isEmpty(jsonObject.getString(KEY_RESCODE))) {
            //缺少rescode时使用默认值
            jsonObject.put(KEY_RESCODE, RESULT_CODE_DEFAULT);
        }

        int rescode = jsonObject.getInt(KEY_RESCODE);
        String hasMore = jsonObject.optString(KEY_HAS_MORE);
        // optString on a JSON array returns its text, so data holds the serialized item list for
        // callers to parse again; an absent key gives an empty string.
        String data = jsonObject.optString(KEY_RESDATA);
        String resmsg = jsonObject.optString(KEY_RESMSG);

        boolean bHasMore = false;
        // hasMore is true only for the text 1 after trimming; 0, an absent key or any other value
        // gives false.
        if (!TextUtils.isEmpty(hasMore) && hasMore.trim().equals("1")) {
            bHasMore = true;
        }

        ResponseEntity entity = new ResponseEntity();
        entity.setResponse(response);
        entity.setCode(rescode);
        entity.setData(data);
        entity.setMsg(resmsg);
        entity.setHasMore(bHasMore);

        return entity;
    }

    /**
     * 解析返回状态，并分开正确、错误提示
     * @param response
     * @return 仅当状态码为成功时返回 true
     * @throws JSONException
     */
    private static boolean judgeRetCode(ResponseEntity response) throws JSONException {
        // Only RES_CODE_SUCCESS yields true. The session-expiry cases and the default branch both
        // leave result false, so the callers treat every other code as a failure.
        boolean result = false;

        int code = response.getCode();
        switch (code) {
            case RES_CODE_SUCCESS:
                result = true;
                break;
            case RES_CODE_SESSION_EXPIRE:
            case RES_CODE_SESSION_EXPIRE_99:
                break;
            default:
                break;
        }

        return result;
    }
}
