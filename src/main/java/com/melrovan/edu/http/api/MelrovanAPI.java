/*
 * Turns app actions into HTTP requests against two backends and returns nothing itself; replies
 * reach the caller only through the QueryCallback or CommonCallBack it passes in. Most methods
 * build a URL from a shared base string (APP_URL, APP_CONFIG_URL or X3APP_URL), optionally fill a
 * JSONObject or JSON string body, and hand both to an OkHttpUtil method that runs the request
 * asynchronously. Host choice is shared static state: class initialisation picks a random HOST_ARR
 * entry into SERVER_HOST and APP_URL, and switchNextAd rotates it, so later calls that read
 * APP_URL go to the new host. The main service is called through asyncGet and the
 * asyncJsonObjectPost variants, while the x3 service uses the x3-prefixed OkHttpUtil calls, whose
 * post bodies are strings.
 */
package com.melrovan.edu.http.api;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.melrovan.edu.Bean.Account;
import com.melrovan.edu.callback.CommonCallBack;
import com.melrovan.edu.http.bean.ResponseEntity;
import com.melrovan.edu.http.callback.QueryCallback;
import com.melrovan.edu.http.util.OkHttpUtil;
import com.melrovan.edu.utils.CacheUtil;
import com.melrovan.edu.utils.GsonUtil;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.MD5Util;
import com.melrovan.edu.utils.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every field and method is static, so host changes and lastAutoLoginTime
 * are seen by the whole process.
 */
public class MelrovanAPI {
	
	
	/**
	 * Stays 0 until an auto login succeeds; autoLoginWidthCache then stores
	 * System.currentTimeMillis(), milliseconds since the epoch, for other code to read.
	 */
	public static long lastAutoLoginTime ; //上次自动登录的时间
	
	
	
	/**
	 * Both entries come from the same system property lookup with the same fallback. Index 0 seeds
	 * SERVER_HOST, which ranAd then replaces, and index 1 seeds SERVER_CONFIG_HOST.
	 */
	private static final String HOST_ARR[] = { System.getProperty("melrovan.host", "http://main-service.example:9408"),
		System.getProperty("melrovan.host", "http://main-service.example:9408") };
    
    /**
     * Number of candidate hosts, 2 for this array; switchNextAd wraps its index by the array
     * length.
     */
    public static final int HOST_COUNT = HOST_ARR.length;
    /**
     * Reassigned by ranAd and switchNextAd. APP_URL must be rebuilt after every change, because it
     * is a cached concatenation and does not follow this field by itself.
     */
    public static String SERVER_HOST = HOST_ARR[0];
    /**
     * Fixed at HOST_ARR[1] and left alone by ranAd and switchNextAd, so requests built on
     * APP_CONFIG_URL stay on one host.
     */
    public static String SERVER_CONFIG_HOST = HOST_ARR[1];
    private static String TAG = "MelrovanAPI";

    /**
     * Ends with a slash, so endpoint names are appended with no separator, e.g. APP_URL + "login"
     * gives host + "/app/Index/login".
     */
    private static final String APP_INDEX = "/app/Index/";
    /**
     * Has no trailing slash, so every x3 path added to X3APP_URL starts with "/".
     */
    private static final String X3APP_INDEX = "/dongle-3.x/api";
    /**
     * Computed here from HOST_ARR[0], then overwritten by the static block and by switchNextAd
     * whenever SERVER_HOST changes.
     */
    public static String APP_URL = SERVER_HOST + APP_INDEX;
    /**
     * Built once when the class is initialised and never rebuilt, matching the fixed
     * SERVER_CONFIG_HOST.
     */
    public static String APP_CONFIG_URL = SERVER_CONFIG_HOST + APP_INDEX;

    public static final String ACTIVITY_HOST_URL ="http://www.promo-site.example";

    /**
     * x3 base host, read from the "melrovan.x3host" system property with a fallback.
     */
    private static final String X3HOST_URL = System.getProperty("melrovan.x3host", "http://x3-service.example:9080");
    /**
     * Base URL for all x3 calls: the x3 host plus X3APP_INDEX.
     */
    public static String X3APP_URL = X3HOST_URL + X3APP_INDEX;
    /** x3 的网页（线下活动、问卷） */
    public static final String X3PAGE_URL = System.getProperty("melrovan.x3host", "https://www.app.example") + "/x3/";

    // 放在所有字段初始化之后，保证 HOST_ARR 已赋值且随机主机不被覆盖
    static {
    	// ranAd updates only SERVER_HOST and APP_URL; SERVER_CONFIG_HOST and APP_CONFIG_URL keep
    	// the HOST_ARR[1] value set above.
    	ranAd();
    }

    /**
	 * 随机选择一个主机
	 */
	private static void ranAd(){
		// The array length is the exclusive bound for nextInt. With 2 entries the result is 0 or
		// 1.
		int arrLen = HOST_ARR.length;
		Random random = new Random();
		// Random.nextInt(n) returns a value in 0..n-1, so the index is always within HOST_ARR.
		int ranIndex = random.nextInt(arrLen);
		SERVER_HOST = HOST_ARR[ranIndex];
		// Rebuilds APP_URL so requests issued after this point use the chosen host.
		APP_URL = SERVER_HOST + APP_INDEX;
	}
	
	
	
	/**
	 * 切换到下一个主机
	 */
	public static void switchNextAd() {
		// Locks on the class object so two concurrent switches cannot both read the same
		// SERVER_HOST and then write APP_URL out of step with it.
		synchronized (MelrovanAPI.class) {
			// TextUtils.isEmpty is true for both null and "", and both fall through to a fresh
			// random pick.
			if (!TextUtils.isEmpty(SERVER_HOST)) {
				LogUtil.log4j(TAG, "change host", "pre = " + SERVER_HOST);
				int len = HOST_ARR.length;
				// Finds the index of the current host and moves to the next one, wrapping around.
				// Example with 2 hosts: a match at i = 1 gives (1 + 1) % 2 = 0, the first host. If
				// no entry matches, the loop ends and nothing changes.
				for (int i = 0; i < len; i++) {
					if (SERVER_HOST.equals(HOST_ARR[i])) {
						SERVER_HOST = HOST_ARR[(i + 1) % len];
						APP_URL = SERVER_HOST + APP_INDEX;
						// Returns right after the first match, so a single call advances the host
						// by only one step.
						return;
					}
				}
			} else {
				ranAd();
			}
		}
	}
    
    
    /**
     * 获取最新版本号，用于检测是否有新的可用app版本信息
     */
    public static void getAppVersion(QueryCallback queryCallback) {
        // Plain GET; the platform name "android" is part of the path rather than a parameter.
        OkHttpUtil.asyncGet(APP_URL + "appversion/android", queryCallback);
    }

    /**
     * 获取APP配置
     *
     * @param callback
     */
    public static void getConfig(QueryCallback callback) {
        // Body fields: compId 1, appType, mobileModel as "brand|model|release" (e.g. "X|Y|13") and
        // a fixed version string.
        JSONObject req = new JSONObject();
        try {
            req.put("compId", 1).put("appType", "android")
                    .put("mobileModel", Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE)
                    .put("version", "4.1.4");
        } catch (JSONException e) {
            // If a put throws, the keys after it in the chain are missing, but the post below is
            // still sent with what was added.
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "getConfig", req, callback);
    }

    /**
     * GET with no parameters; the server returns the upload configuration.
     */
    public static void getUploadFileConfig(QueryCallback queryCallback){
        OkHttpUtil.asyncGet(APP_URL + "getUploadFileConfig", queryCallback);
    }

    public static void getUploadAccessData(String bucketCode, QueryCallback queryCallback) {
        JSONObject req = new JSONObject();
        try {
            req.put("code", bucketCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the bucket code under the key "code" to APP_CONFIG_URL, the host that host
        // rotation does not move.
        OkHttpUtil.asyncJsonObjectPost(APP_CONFIG_URL + "getUploadAccessData", req, queryCallback);
    }

    public static void getCompOrgId(QueryCallback queryCallback){
        // GET with no parameters on the current APP_URL host.
        OkHttpUtil.asyncGet(APP_URL + "myCompOrgId", queryCallback);
    }

    public static void myCompOrgUsers(JSONObject req, QueryCallback queryCallback){
        // The caller builds the body. The third argument, 1, is a timeout whose unit is defined by
        // OkHttpUtil; getUser passes 5.
        OkHttpUtil.asyncJsonObjectPostWithTimeout(APP_URL + "myCompOrgUsers",req, 1, queryCallback);
    }

	/**
	 * 在线获取userId的信息，也可获取其他userId的信息，可用作个人信息显示
	 *
	 * @param req
	 * @param callback
	 */
	public static void getUser(JSONObject req, CommonCallBack callback) {
		// Takes a CommonCallBack instead of a QueryCallback, passed to the same timeout post that
		// other methods use.
		OkHttpUtil.asyncJsonObjectPostWithTimeout(APP_URL + "getUser", req, 5, callback);
	}

    /**
     * 发送验证码 注册/忘记密码
     *
     * @param type 注册或者忘记密码
     * @param phone  手机号码
     * @param callback
     */
    public static void sendValidCodeMsg(String type, String phone, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            req.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The type becomes a path segment and the phone goes in the body, e.g. type "t" posts
        // {mobile} to APP_URL + "sendVerify/t".
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "sendVerify/" + type, req, callback);
    }


    /**
     * 修改密码获取邮箱验证码
     * @param account 手机号
     * @param email 邮箱地址
     * @param callback
     */
    public static void sendEmailValidCodeMsg(String account,String email, QueryCallback callback) {
        OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/user/send/editpwd/email/code/?account="+Uri.encode(account)+"&email="+Uri.encode(email), callback);
    }

    /**
     * 注册
     *
     * @param account  电话号码
     * @param password 密码
     * @param validcode 验证码
     * @param callback
     */
    public static void register(String account, String password, String validcode, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // The password is MD5-hashed once and the verification code twice (MD5 of the MD5), so
            // the server has to compare the same forms.
            req.put("account", account).put("password", MD5Util.getMd5(password)).put
                    ("validcode", MD5Util.getMd5(MD5Util.getMd5(validcode)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "signup", req, callback);
    }

    /**
     * 忘记密码
     *
     * @param account  邮箱账号
     * @param password 重置密码
     * @param validCode 验证码
     * @param callback
     */
    public static void forgotPassword(String account, String password, String validCode,QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // Uses the same hashing as register: one MD5 for the new password and two for the
            // code.
            req.put("account", account).put("password", MD5Util.getMd5(password)).put
                    ("validcode", MD5Util.getMd5(MD5Util.getMd5(validCode)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "forgot", req, callback);
    }


    /**
     * 通过邮箱验证码 找回账号密码
     * @param account 手机号
     * @param code 验证码
     * @param email 邮箱
     * @param pwd 密码
     * @param callback
     */
    public static void savePasswordWithEmailValidCode(String account, String code, String email,String pwd, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // Unlike forgotPassword, the password and code go into the body exactly as passed,
            // with no hashing.
            req.put("account", account);
            req.put("code", code);
            req.put("email", email);
            req.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reqStr = req.toString();
        // The x3 post takes a string body, so the object is serialised with toString first.
        OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/user/edit/pwd/byEmail", reqStr, callback);
    }

    /**
     * 修改绑定的手机号码
     *
     * @param mobile    新手机号码
     * @param validcode 新号码短信验证码
     * @param callback
     */
    public static void alterPhoneNum(String mobile, String validcode, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // Reuses the modifyInfo endpoint with only mobile and validcode; the code is sent as
            // given, not hashed as in register.
            req.put("mobile", mobile).put("validcode", validcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "modifyInfo", req, callback);
    }


    /**
     * 修改用户信息
     * @param req
     * @param callback
     */
    public static void modifyInfo(JSONObject req, QueryCallback callback) {
        // The caller supplies the whole body, so the fields sent depend entirely on what the
        // caller put in it.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "modifyInfo", req, callback);
    }

    /**
     * 登录
     *
     * @param account  电话号码
     * @param password 密码
     * @param callback
     */
    public static void login(String account, String password, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
        	@SuppressWarnings("unused")
			String noise = StringUtil.getRandomString(4);
        	// Hashes the password with MD5 before it is put, so the plain password is not placed
        	// in the body.
        	password = MD5Util.getMd5(password);
        	
            req.put("account", account).put("password", password);
            // Adds fixed client platform and version fields that autoLogin also sends.
            req.put("clientPlatform","android").put("clientVersion","4.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "login", req, callback);

    }

    /**
     * Does nothing if CacheUtil has no cached Account; otherwise it starts an auto login with the
     * stored credentials.
     */
    public static void autoLoginWidthCache(){
    	Account account = CacheUtil.getAccount();
    	if(account!=null){
    		// autoLogin hashes pwd itself, so the cached value must be in the same unhashed form
    		// that login receives; otherwise the hash sent will differ.
    		autoLogin(account.getAccount(),account.getPwd(), new QueryCallback() {
				
				@Override
				public void onSuccess(ResponseEntity data) throws Exception {
				    // Only a successful reply records the time; failures and errors leave
				    // lastAutoLoginTime unchanged.
				    lastAutoLoginTime = System.currentTimeMillis();
				}
				
				@Override
				public void onFailure(ResponseEntity responseEntity) {
					
				}
				
				@Override
				public void onError(String error) {
					
				}
			});
    	}
    }
    
    /**
     * Builds the same body as login, with an MD5-hashed password and client fields, but posts it
     * to "autologin".
     */
    public static void autoLogin(String account, String pwd, QueryCallback callback) {
        JSONObject temp = new JSONObject();
        try {
        	@SuppressWarnings("unused")
			String noise = StringUtil.getRandomString(4);
        	pwd = MD5Util.getMd5(pwd);
        	
        	temp.put("account", account).put("password", pwd);
        	temp.put("clientPlatform","android").put("clientVersion","4.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "autologin", temp, callback);
    }


    /**
     * 退出登录
     */
    public static void logout() {
        // Both the body and the callback are null, so the result of the logout request is not
        // reported to anyone.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "logout", null, null);
    }



    /**
     * 是否老师
     *
     * @param callback
     */
    public static void isTeacher(QueryCallback callback) {
        // A null body is passed; the server decides from the session alone.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "isTeacher", null, callback);
    }


    /**
     * 推荐课程
     *
     * @param callback
     */
    public static void getSuggestCourse(QueryCallback callback) {
        // GET of the suggestion list; getAllowSubSuggestCourse posts to the same path with a type
        // segment added.
        OkHttpUtil.asyncGet(APP_URL + "suggestlist", callback);
    }

    /**
     * 获取内部公开课
     *
     * @param callback
     */
    public static void getInnerPubCourse(QueryCallback callback) {
        // Plain GET with no parameters.
        OkHttpUtil.asyncGet(APP_URL + "innerPubCourseList", callback);
    }


    /**
     * 公开课程列表查询 categoryId没有值则获取全部
     *
     * @param categoryId
     * @param callback
     */
    public static void getDisplayCourseList(int categoryId, QueryCallback callback) {
    	// A categoryId of 0 requests the full list with no segment; any other value is appended,
    	// e.g. 7 gives "displayCourse/7".
    	String URL = APP_URL + "displayCourse";
 
		if (categoryId == 0) {
		} else {
			URL = URL + "/" + categoryId;
		}
      
        OkHttpUtil.asyncGet(URL, callback);
    }
    
    
    /**
     * 平台发布消息
     */
    public static void getcmsContent(String cmsId, QueryCallback callback){
    	// The cmsId itself is the path appended to APP_URL, so it must be relative, without a
    	// leading slash; APP_URL already ends in one.
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + cmsId,null , callback);
    }
    
    /**
     * 个性化发布消息
     * 
     * @param page
     * @param callback
     */   
    public static void getMyCms(int page, QueryCallback callback){
    	JSONObject jsonObject = new JSONObject();
    	try {
			// The page number is the only field in the body.
			jsonObject.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + "myCms",jsonObject , callback);
    }
    
    /**
     * 给推荐消息发送评论（消息）
     * @param cmsId
     * @param replyContent
     * @param callback
     */
    public static void sendCmsComment(String cmsId, String replyContent, QueryCallback callback){
    	JSONObject jsonObject = new JSONObject();
    	try {
			// Posts to cmsPublish with cmsId and content; sendCmsCommentReply uses the same
			// endpoint with replyUserId instead of cmsId.
			jsonObject.put("cmsId", cmsId).put("content", replyContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + "cmsPublish", jsonObject, callback);
    }
    
    /**
     * 推荐消息点赞
     * @param cmsId
     * @param callback
     */
    public static void cmsAgree(String cmsId, QueryCallback callback){
    	JSONObject jsonObject = new JSONObject();
    	try {
			// The message id is sent under the key "id", not "cmsId".
			jsonObject.put("id", cmsId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + "cmsAgree", jsonObject, callback);
    }
    
    /**
     * 消息列表评论
     * @param cmsId
     * @param page 页码
     */
    public static void getCmsCommentList(String cmsId,int page ,QueryCallback callback){
    	JSONObject jsonObject = new JSONObject();
    	JSONObject filter = new JSONObject();
    	try {
			filter.put("cmsId", cmsId);
			// The server expects the cmsId nested inside a "filter" object next to "page", e.g.
			// {"filter":{"cmsId":"c1"},"page":2}.
			jsonObject.put("filter", filter).put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + "cmsReplyList", jsonObject, callback);
    }
    
    /**
     * 回复他人的评论
     * @param content
     * @param replyId
     * @param callback
     */
    public static void sendCmsCommentReply(String content,String replyId, QueryCallback callback){
    	JSONObject jsonObject = new JSONObject();
    	try {
    		// Same endpoint as sendCmsComment; the two requests differ only in carrying
    		// replyUserId rather than cmsId.
    		jsonObject.put("replyUserId", replyId).put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + "cmsPublish", jsonObject, callback);
    }
    
    /**
     * 消息评论详情
     * @param referenceId
     * @param page
     * @param callback
     */
    public static void getCmsCommentReplyList(String referenceId,int page,QueryCallback callback){
    	JSONObject jsonObject = new JSONObject();
    	JSONObject filter = new JSONObject();
    	try {
    		filter.put("referenceId", referenceId);
			// Same endpoint and shape as getCmsCommentList, but the filter holds referenceId
			// instead of cmsId.
			jsonObject.put("filter", filter).put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + "cmsReplyList", jsonObject, callback);
    }

    /**
     * 获取课程组信息以及组内的课程
     *
     * @param callback
     */
    public static void getCourseGroup(QueryCallback callback) {
        // Posts with a null body; the server returns the groups and their courses.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "courseGroup", null, callback);

    }

    /**
     * 获取课程详情
     *
     * @param courseId 课程id
     * @param callback
     */
    public static void queryCourseInfo(String courseId, QueryCallback callback) {
        // The course id is a path segment of a GET, e.g. "courseinfo/42".
        OkHttpUtil.asyncGet(APP_URL + "courseinfo/" + courseId, callback);
    }


    /**
     * 根据条码获取对应的课程id
     *
     * @param productCode 条码值
     * @param callback
     */
    public static void queryCourseByBarCode(String productCode, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // The scanned code is sent under "productCode"; the server maps it to a course.
            req.put("productCode", productCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "scanProduct", req, callback);
    }

    /**
     * 课程列表
     *
     * @param courseId
     * @param callback
     */
    public static void queryLessonList(String courseId, QueryCallback callback) {
        // The course id is a path segment of a GET.
        OkHttpUtil.asyncGet(APP_URL + "lessonlist/" + courseId, callback);
    }

    /**
     * 课程主题评论列表
     *
     * @param chatId
     * @param callback
     */
    public static void getThemeComment(String chatId, int page, QueryCallback callback) {
        JSONObject req = new JSONObject();
        JSONObject filter = new JSONObject();
        try {
            filter.put("chatId", chatId);
            // Nests chatId in "filter" beside "page", the same shape the cms reply lists use.
            req.put("filter", filter).put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "courseLessonReplyList", req, callback);
    }


    /**
     * 课程主题评论发表
     *
     * @param chatId
     * @param replyUrl 回复的内容，文字时是文字内容，否则是图片或语音的url
     * @param replyType 0：文字  1：图片  其他:语音
     * @param callback
     */
    public static void sendThemeComment(String chatId, String replyUrl, String replyType, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
        	String contnet="";
        	// replyType must not be null, since equals is called on it. A value of "0" is text:
        	// replyUrl is sent as the content and no replyUrl key is added.
        	if(replyType.equals("0")){
        		contnet = replyUrl;
        		req.put("chatId", chatId).put("replyType", replyType).put("content", contnet);
        	}else{
        		// Media replies send replyUrl plus a fixed label as content: "1" gets the picture
        		// label and any other value the voice label. Example: replyType "2" with url u
        		// gives {chatId, replyType:"2", replyUrl:u, content: voice label}.
        		if(replyType.equals("1")){
        		   contnet = "图片";
        		}else{
        		   contnet = "语音";
        		}
        		req.put("chatId", chatId).put("replyType", replyType).put("replyUrl", replyUrl).put("content", contnet);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "courseLessonPublish", req, callback);
    }

    /**
     * 开始上课
     *
     * @param lessonId 课程lesson的id
     * @param callback
     */
    public static void startLesson(String lessonId, QueryCallback callback) {
        // The lesson id is in the path and the body is empty; endLesson follows the same pattern.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "startLesson/" + lessonId, null, callback);
    }

    /**
     * 结束上课
     *
     * @param lessonId 课程lesson的id
     * @param callback
     */
    public static void endLesson(String lessonId, QueryCallback callback) {
        // Posts the end of the lesson with the id in the path and no body.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "endLesson/" + lessonId, null, callback);
    }

    /**
     * 获取考试试卷
     *
     * @param examId 考试ID
     * @param callback
     */
    public static void getExamPaper(String examId, QueryCallback callback) {
        // Fetched by POST with a null body, unlike the GET used for course info.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "exam/" + examId, null, callback);
    }

    /**
     * 提交考试试卷
     *
     * @param examId  考试ID
     * @param content 答案json字符串
     * @param callback
     */
    public static void handInExamPaper(String examId, String content, QueryCallback callback) {
        // The content string is already JSON and is posted as it is through asyncJsonStrPost,
        // without being wrapped in another object.
        OkHttpUtil.asyncJsonStrPost(APP_URL + "subExam/" + examId, content, callback);
    }


    /**
     * 取得用户可以拿学习码的公开课
     *
     * @param courseId
     * @param type
     * @param callback
     */
    public static void getAllowSubPubCourse(String courseId, int type, QueryCallback callback) {
        // Both values become path segments, e.g. course "12" and type 1 give
        // "allowSubCourse/12/1".
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "allowSubCourse/" + courseId + "/" + type, null, callback);
    }


    /**
     * 取得用户可以拿学习码的内部课程
     *
     * @param courseId
     * @param type
     * @param callback
     */
    public static void getAllowSubInnerPubCourse(String courseId, int type, QueryCallback callback) {
        // Same path layout as getAllowSubPubCourse but on the inner-course endpoint.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "allowInnerPubCourse/" + courseId + "/" + type, null, callback);
    }

    public static void getAllowSubSuggestCourse(int type, QueryCallback callback) {
    	// Adds the type as a segment to the suggestlist path, e.g. type 2 gives "suggestlist/2",
    	// and sends it as a POST.
    	String URL = APP_URL + "suggestlist";
        URL += "/" + type;
        OkHttpUtil.asyncJsonObjectPost(URL, null, callback);
    }


    /**
     * 获取讨论区列表中的分组下的详情信息
     *
     * @param groupId  分组id
     * @param callback
     */
    public static void getGroupDetail(String groupId, int page, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // Sends the group id and page in the body rather than the path.
            req.put("groupId", groupId).put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "groupDetail", req, callback);
    }


    /**
     * 拿课前检查
     *
     * @param courseId 课程ID
     * @param callback 返回课程扣费信息
     */
    public static void subscribeCourseCheck(String courseId, QueryCallback callback) {
        // The course id goes in the path; per its doc the reply carries fee information, and
        // subscribeCoursePay sends the actual subscription.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "SubscribeWithCheck/" + courseId, null, callback);
    }

    /**
     * 拿课
     *
     * @param courseId 课程ID
     * @param type
     * @param callback
     */
    public static void subscribeCoursePay(String courseId, int type, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            req.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The course id is in the path and the payment type in the body, e.g. "pay/12" with
        // {"type":1}.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "pay/" + courseId, req, callback);
    }


    /**
     * 退课
     *
     * @param courseId 课程ID
     * @param callback
     */
    public static void unSubscribeCourse(String courseId, QueryCallback callback) {
        // Withdraws from the course named in the path; there is no body.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "unsubscribe/" + courseId, null, callback);
    }

    /**
     * 丢弃消息
     *
     * @param cmsID
     * @param reason
     * @param callback
     */
    public static void refuseCms(String cmsID, int reason, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // Sends the message id and an integer reason code.
            req.put("id", cmsID).put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "refuseCms", req, callback);
    }


    /**
     * 恢复丢弃的课程
     *
     * @param courseId 课程id
     * @param callback
     */
    public static void recoverCourse(String courseId, QueryCallback callback) {
        // The course id goes in the path; there is no body.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "recover/" + courseId, null, callback);
    }

    /**
     * 查询用户拿的到课程
     *
     * @param callback
     */
    public static void getMySubscribeCourses(QueryCallback callback) {
        // Posts with a null body; the server works out the user itself.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "myCourse", null, callback);

    }

    /**
     * 课程搜索
     *
     * @param keyword
     * @param callback
     */
    public static void courseSearch(String keyword, QueryCallback callback) {
        // Uri.encode also escapes '/', so the keyword stays in one path segment; e.g. "a b"
        // becomes "a%20b".
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "searchCourse/" + Uri.encode(keyword), null, callback);
    }

    /**
     * 按课程名字搜索课程
     *
     * @param courseName
     * @param callback
     */
    public static void searchCourse(String courseName, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // Same body as searchCourseWithTeacherName; only the endpoint differs.
            req.put("name", courseName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "courseSearch", req, callback);
    }

    public static void searchCourseWithTeacherName(String courseName, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // Sends the same {name} body to the endpoint that also matches teacher names.
            req.put("name", courseName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "courseSearchwithteacher", req, callback);
    }


    /**
     * 读取讨论区
     *
     * @param courseId
     * @param callback
     */
    public static void getCourseDiscussList(String courseId, int page, QueryCallback callback) {
        String URL = APP_URL + "discusslist/" + courseId;
        // Page 0 leaves the page segment off; e.g. course "c" with page 2 gives "discusslist/c/2".
        if (page != 0)
            URL += "/" + page;
        OkHttpUtil.asyncGet(URL, callback);
    }


    /**
     * 发表评论
     *
     * @param courseId 课程id
     * @param content  内容
     * @param callback
     */
    public static void sendDiscussion(String courseId, String content, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // The star rating is fixed at the string "5"; only the content varies.
            req.put("star", "5").put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "discuss/" + courseId, req, callback);
    }


    /**
     * 历史课程
     *
     * @param callback
     */
    public static void myFinishCourse(QueryCallback callback) {
        // Posts with a null body; the server works out the user itself.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "myFinishCourse", null, callback);
    }


    /**
     * 初始化自动轮播消息
     *
     * @param callback
     */
    public static void queryMarquee(QueryCallback callback) {
        // Posts with a null body to load the scrolling messages.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "queryMarquee", null, callback);
    }

    /**
     * 课程完成上报
     *
     * @param content   评价内容
     * @param guideSore 指导老师评分
     * @param star      课程评分
     * @param disignSco 设计评分
     * @param courseId
     * @param ringCallback
     */
    public static void commentCourse(String content, String guideSore, float star, String disignSco, String courseId, QueryCallback ringCallback) {
        JSONObject req = new JSONObject();
        try {
            // star is sent as a number while the two other scores are strings. The server keys are
            // guideScore and disignScore, spelled as written here.
            req.put("content", content).put("guideScore", guideSore).put
                    ("star", star).put("disignScore", disignSco).put("courseId", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "doCompleteEvaluate", req, ringCallback);
    }


    /**
     * 个人学习报告
     *
     * @param callback
     */
    public static void personalStudy(QueryCallback callback) {
        // Posts with a null body to fetch the personal study report.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "personalStudy", null, callback);
    }

    /**
     * 推荐列表
     *
     * @param callback
     */
    public static void recommendList(QueryCallback callback) {
        // Plain GET with no parameters.
        OkHttpUtil.asyncGet(APP_URL + "recommendList", callback);
    }


    /**
     * 课程组中取得更多地址的请求接口，入参为请求路径的uri
     *
     * @param fullUri  Uri的格式为/一级/二级
     * @param callback
     */
    public static void moreUriInterface(String fullUri, QueryCallback callback) {
        // APP_URL already ends with "/", so one leading slash is removed to avoid "//". Example:
        // "/a/b" becomes "a/b" and the request goes to APP_URL + "a/b".
        String temp = fullUri;
        //去掉首字符"/"
        if (!TextUtils.isEmpty(temp) && temp.startsWith("/")) {
            temp = temp.substring(1, temp.length());
        }
        OkHttpUtil.asyncGet(APP_URL + temp, callback);
    }


    /**
     * 搜索学院
     *
     * @param oname    -学院名字
     * @param callback
     */
    public static void queryEduOrg(String oname, QueryCallback callback) {
        JSONObject req = new JSONObject();
        try {
            // The search text is sent under "oname".
            req.put("oname", oname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "organization", req, callback);
    }


    /**
     * 学院列表
     *
     * @param callback
     */
    public static void getEduList(QueryCallback callback) {
        // Posts with a null body to list the user's organisations.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "myOrganization", null, callback);
    }


    /**
     * 加入组织
     *
     * @param organid
     * @param callback
     */
    public static void joinOrg(String organid, QueryCallback callback) {
        // The organisation id is a path segment; there is no body.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "joinOrgan/" + organid, null, callback);
    }


    /**
     * 教学资源管理
     *
     * @param callback
     */
    public static void teachManagement(QueryCallback callback) {
        // Posts with a null body to the teacherSource endpoint.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "teacherSource", null, callback);
    }


    /**
     * 通过课程id获取老师信息
     *
     * @param courseId 课程id
     * @param callback
     */
    public static void getTeacherInfoByCourseId(String courseId, QueryCallback callback) {
        // GET with the course id as a path segment.
        OkHttpUtil.asyncGet(APP_URL + "teacherinfo/" + courseId, callback);
    }


    /**
     * 根据群的id查询群名称
     *
     * @param imGroupId
     * @param queryCallback
     */
    public static void queryImGroupName(int imGroupId, QueryCallback queryCallback) {
        // The integer group id is appended to the path as decimal text.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "queryImGroup/" + imGroupId, null, queryCallback);
    }


    /**
     * 获取同学群列表
     *
     * @param queryCallback
     */
    public static void getClassmateGroupList(QueryCallback queryCallback) {
        // Posts with a null body to list the classmate groups.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "myClassmate", null, queryCallback);
    }


    /**
     * 请求倒计时显示时长
     */
    public static void reqCountdownTimeConfig() {
        // The reply is used internally rather than passed on: on success the value is stored in
        // CacheUtil, and errors and failures are ignored.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "allowCount", null, new QueryCallback() {
            @Override
            public void onSuccess(ResponseEntity data) throws Exception {
                // Parses the response message as a JSON object. If it is not JSON or has no
                // integer "value", a JSONException leaves onSuccess and nothing is cached.
                JSONObject jsonObject = new JSONObject(data.getMsg());
                int value = jsonObject.getInt("value");
                CacheUtil.savaCountdownTime(value);
            }

            @Override
            public void onError(String s) {
            }

            @Override
            public void onFailure(ResponseEntity responseEntity) {

            }
        });
    }


    /**
     * 社区动态
     *
     * @param queryCallback
     */
    public static void myDiscuss(QueryCallback queryCallback) {
        // The category segment "3" is fixed in the path; the overload below sends a caller-built
        // body to the same URL.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "myDiscuss/3", null, queryCallback);
    }

    public static void myDiscuss(JSONObject req, QueryCallback callback) {
        // Same URL as the no-body overload, with the caller's body for filtering or paging.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "myDiscuss/3", req, callback);
    }

    /**
     * 删贴
     *
     * @param discussId
     * @param queryCallback
     */
    public static void discussDel(String discussId, QueryCallback queryCallback) {
        // The post id is in the path and there is no body; the agree and unagree calls below
        // follow the same pattern.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "discussDel/" + discussId, null, queryCallback);
    }

    /**
     * 点赞
     *
     * @param discussId
     * @param queryCallback
     */
    public static void discussAgree(String discussId, QueryCallback queryCallback) {
        // Likes the post named in the path; there is no body.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "discussAgree/" + discussId, null, queryCallback);
    }

    /**
     * 取消点赞
     *
     * @param discussId
     * @param queryCallback
     */
    public static void discussAgreeDel(String discussId, QueryCallback queryCallback) {
        // Removes the like from the post named in the path; there is no body.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "discussAgreeDel/" + discussId, null, queryCallback);
    }


    /**
     * 回复帖子
     *
     * @param discussId
     * @param parentId      不为空代表回复某个评论下的回复
     * @param parentUserId  不为空代表回复给@人
     * @param content
     * @param queryCallback
     */
    public static void discussReply(String discussId, String parentId, String parentUserId, String content, QueryCallback queryCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // content is always added. replyId and replyUserId are added only when non-empty, so
            // with both empty the body is just {content}, a reply to the post itself.
            jsonObject.put("content", content);
            if (!StringUtil.isTextEmpty(parentId))
                jsonObject.put("replyId", parentId);
            if (!StringUtil.isTextEmpty(parentUserId))
                jsonObject.put("replyUserId", parentUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post id is in the path, while the reply targets are in the body.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "discussReply/" + discussId, jsonObject, queryCallback);
    }

    /**
     * 删除回复
     *
     * @param replyId
     * @param queryCallback
     */
    public static void discussDeleteReply(String replyId, QueryCallback queryCallback) {
        // The reply id is a path segment; there is no body.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "discussReplyDel/" + replyId, null, queryCallback);
    }


    /**
     * 云后台 列表
     *
     * @param reqJson
     * @param queryCallback
     */
    public static void discussBackstage(JSONObject reqJson, QueryCallback queryCallback) {
        // Same short timeout of 1 as myCompOrgUsers, with the fixed category segment "3" in the
        // path.
        OkHttpUtil.asyncJsonObjectPostWithTimeout(APP_URL + "discussBackstage/3", reqJson, 1, queryCallback);
    }

    /**
     * 云后台 点赞
     *
     * @param reqJson
     * @param queryCallback
     */
    public static void discussAgreeBackstage(JSONObject reqJson, QueryCallback queryCallback) {
        // The caller builds the body and the same short timeout of 1 is used.
        OkHttpUtil.asyncJsonObjectPostWithTimeout(APP_URL + "discussAgreeBackstage", reqJson, 1, queryCallback);
    }

    /**
     * 云后台 回复
     *
     * @param reqJson
     * @param queryCallback
     */
    public static void discussReplyBackstage(JSONObject reqJson, QueryCallback queryCallback) {
        // The caller builds the body and the same short timeout of 1 is used.
        OkHttpUtil.asyncJsonObjectPostWithTimeout(APP_URL + "discussReplyBackstage", reqJson, 1, queryCallback);
    }


    /**
     * 发帖
     *
     * @param content
     * @param type          文字 or 图片
     * @param auditStatus
     * @param picUrlArray
     * @param queryCallback
     */
    public static void discussPublish(String content, int type, int auditStatus, List<String> picUrlArray, QueryCallback queryCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // catId is fixed at 3, the same category as the "/3" path segment used by myDiscuss
            // and discussStudy.
            jsonObject.put("catId", 3);
            jsonObject.put("type", type);
            jsonObject.put("auditStatus", auditStatus);

            // An empty or null content leaves out the content key, so a post with only pictures
            // carries no text field.
            if (!TextUtils.isEmpty(content))
                jsonObject.put("content", content);
            // A null or empty list leaves out picUrl; otherwise the URLs are copied in order into
            // a JSON array, e.g. ["u1","u2"].
            if (null != picUrlArray && picUrlArray.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String temp : picUrlArray) {
                    jsonArray.put(temp);
                }
                jsonObject.put("picUrl", jsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "discussPublish", jsonObject, queryCallback);
    }

    /**
     * 社区 个人信息
     *
     * @param queryCallback
     */
    public static void discussStudy(QueryCallback queryCallback) {
        // Uses the same fixed category segment "3" as the other community calls.
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "discussStudy/3", null, queryCallback);
    }

    /**
     * 取当前用户的积分值
     */
    public static void getUserIntergralValue(QueryCallback callback) {
        // x3 GET with no parameters; the server identifies the user.
        OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/integral/userGrade/userGrade", callback);
    }
    
    /**
     * 取用户积分规则
     */
    public static void getIntergralRegular(QueryCallback callback) {
    	// x3 GET of the points rules.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/integral/rule/userIntegralRule", callback);
    }
    
    /**
     * 取当前用户积分详细
     */
    public static void getUserIntergralDetail(QueryCallback callback) {
    	// x3 GET of the monthly points detail.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/integral/userGrade/userGradeMonth", callback);
    }
    
    /**
     * 电子书栏目列表
     */
    public static void getColumnList(QueryCallback callback) {
    	// x3 GET of the user's e-book column list.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/edu/dataCategory/list/ofUser", callback);
    }
    
    /**
     * 电子书栏目编辑列表
     */
    public static void getColumnEditList(QueryCallback callback) {
    	// x3 GET of the columns the user can choose from when editing.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/edu/dataCategory/choosingList/ofUser", callback);
    }
    
    /**
     * 保存用户自定义的电子书栏目编辑列表
     */
    public static void saveColumnEditList(List<Map> req, QueryCallback callback) {
    	// Gson turns the list of maps into a JSON array string, which is the x3 post body.
    	OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/edu/dataCategory/update/ofUser", GsonUtil.toJson(req), callback);
    }
    
    /**
     * 根据起始段categoryCode取下一层的课程分类
     * @param categoryCode categoryCode起始段
     */
    public static void getCourseType(String categoryCode, QueryCallback callback) {
    	// Posts the category code to displayCategory to get the next level of categories.
    	String URL = APP_URL + "displayCategory";
    	
    	JSONObject req = new JSONObject();
    	try {
    		req.put("categoryCode", categoryCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	OkHttpUtil.asyncJsonObjectPost(URL, req, callback);
    }
    
    /**
     * 根据起始段categoryCode取下一层的课程
     * @param uri Uri的格式为/一级/二级
     * @param categoryCode categoryCode起始段
     */
    public static void getCourseListWithmoreUri(String uri, String categoryCode, QueryCallback callback) {

    	// Trims one leading slash for the same reason as moreUriInterface, but sends a POST with
    	// categoryCode instead of a GET.
    	String temp = uri;
        //去掉首字符"/"
        if (!TextUtils.isEmpty(temp) && temp.startsWith("/")) {
            temp = temp.substring(1, temp.length());
        }
    	
    	JSONObject req = new JSONObject();
    	try {
    		req.put("categoryCode", categoryCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	// The trimmed relative path is appended straight to APP_URL, e.g. "/x/y" gives APP_URL +
    	// "x/y".
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + temp, req, callback);
    }
    
    /**
     * 做练习 取主试卷类型列表
     */
    public static void getDoExerciseMainTypeList(QueryCallback callback) {
    	// x3 GET of the main paper categories.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/brush/questions/category/org/queryUserOrgCategory", callback);
    }
    
    /**
     * 做练习 取规则列表
     */
    public static void getDoExerciseRuleList(String categoryId, String activityId, QueryCallback callback) {
    	// Only categoryId is placed in the path, e.g. "c1" gives ".../queryRule/c1".
    	String temp = "/v1/brush/question/rule/user/queryRule/"+categoryId;
    	
    	OkHttpUtil.x3asyncGet(X3APP_URL + temp, callback);
    }
    
    /**
     * 做练习 根据规则重组试卷,得到试卷题目列表
     */
    public static void getDoExercisePaper(String ruleId, QueryCallback callback) {
    	// The rule id is the last path segment of the x3 GET.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/question/rule/"+ruleId, callback);
    }
    
    /**
     * 做练习 获取某次答题pid的答案
     */
    public static void getDoExercisePaperAnswerDetail(String pid, QueryCallback callback) {
    	// pid is concatenated into the query as given, unlike sendEmailValidCodeMsg, which encodes
    	// its values.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/brush/question/records/queryByPId?pid="+pid, callback);
    }
    
    /**
     * 做练习 重做重组试卷,获取试卷题目列表(入参为上次练习提交总答案)
     */
    public static void getDoExerciseRedoPaper(String req, QueryCallback callback) {
    	// req is the JSON string of the previous total answer, posted unchanged to rebuild a
    	// paper.
    	OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/question/rule/questions", req, callback);
    }
    
    /**
     * 做练习 拿oss文件的下载链接
     */
    public static void getOssSignUrl(String fileKey, QueryCallback callback) {
    	// The file key is concatenated into the query as given.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/oss/download?fileKey="+fileKey, callback);
    }
    
    /**
     * 做练习 提交本次练习的答案
     */
    public static void commitDoExerciseAnswer(String req, QueryCallback callback) {
    	// First-attempt answers go to records/save, while commitRedoExerciseAnswer posts to
    	// records/saveError.
    	OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/brush/question/records/save", req, callback);
    }

    /**
     * 做练习 再做一遍时,提交本次练习的答案
     */
    public static void commitRedoExerciseAnswer(String req, QueryCallback callback) {
    	// Answers from a repeated attempt go to the saveError endpoint.
    	OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/brush/question/records/saveError", req, callback);
    }
    
    /**
     * 做练习 我的练习答题历史分组列表
     */
    public static void getMyDoExerciseHistory(Integer pageNum, Integer pageSize, QueryCallback callback) {
    	// The paging values go into the query string, e.g. 1 and 20 give "?pageNum=1&pageSize=20".
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/brush/question/records/query?pageNum="+pageNum+"&pageSize="+pageSize, callback);
    }
    
    /**
     * 做练习 (我的练习答题历史分组下的)我的某一次练习答题历史分组
     */
    public static void getMyDoExerciseOneHistory(String id, QueryCallback callback) {
    	// The record id is concatenated into the query.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/brush/question/records/queryById?id="+id, callback);
    }

    //==============线下活动==============================
    
    /**
     * 课程模块中的【线下活动】,取出本模块希望看到的活动分区板块 idset
     */
    public static void getOfflineActivityIds(QueryCallback callback) {
    	// x3 GET of the category ids that the offline activity module shows.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/edu/dataCategory/code/ids", callback);
    }
    
    /**
     * 获取分类 线下活动 列表
     */
    public static void getOfflineActivityList(String categoryId, Integer pageNum, Integer pageSize, QueryCallback callback) {
    	// Query order is pageNum, pageSize, then categoryId.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/teaching/user/list?pageNum="+pageNum+"&pageSize="+pageSize+"&categoryId="+categoryId, callback);
    }
    
    /**
     * 获取某一条 活动详情
     */
    public static void getOfflineActivityDetail(String activityId, QueryCallback callback) {
    	// The activity id is concatenated into the query.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/teaching/activity/user/info?activityId="+activityId, callback);
    }
    
    /**
     * 更新某一条 活动签到信息 
     */
    public static void updateOfflineActivitySigni(String activityId, QueryCallback callback) {
		JSONObject req = new JSONObject();
    	try {
    		// The body holds only the activity id and is serialised to a string for the x3 post.
    		req.put("activityId", activityId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	String reqStr = req.toString();
    	
    	OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/teaching/sign/signin", reqStr, callback);
    }
    
    /**
     * 更新某一条 活动报名信息 
     */
    public static void updateOfflineActivitySignup(String activityId, String signupIdentityNum, String signupUserName, 
    		String signupPhone, String signupOrgName, QueryCallback callback) {
    	JSONObject req = new JSONObject();
    	try {
    		// Sends the five sign-up fields under their parameter names, then serialises the
    		// object for the x3 string post.
    		req.put("activityId", activityId);
    		req.put("signupIdentityNum", signupIdentityNum);
    		req.put("signupUserName", signupUserName);
    		req.put("signupPhone", signupPhone);
    		req.put("signupOrgName", signupOrgName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	String reqStr = req.toString();
    	OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/teaching/sign/signup", reqStr, callback);
    }
    
    
    
    
    //===============学习行为处理==接口==============
    
    /**
     * 通知课程开始时间
     */
    public static void startCourseTime(String courseId, QueryCallback callback) {
		JSONObject req = new JSONObject();
		try {
			// Posts the course id to mark when study starts; endCourseTime later reports the
			// length.
			req.put("courseId", courseId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtil.asyncJsonObjectPost(APP_URL + "startCourseStudy", req, callback);
    }
    
    /**
     * 通知学习的课程时间，仅统计课
     */
    public static void endCourseTime(String courseId, String time, QueryCallback callback) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("courseId", courseId);
			// The time is sent as the caller's string, not converted to a number here.
			jsonObject.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtil.asyncJsonObjectPost(APP_URL + "courseStudyTime", jsonObject, callback);
	}
    
    /**
     * 通知学习的消息时间
     */
    public static void endCmsTime(String cmsId, String time, QueryCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmsId", cmsId);
            // Same shape as endCourseTime, keyed by cmsId and posted to cmsStudyTime.
            jsonObject.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.asyncJsonObjectPost(APP_URL + "cmsStudyTime", jsonObject, callback);
    }
    
    //===============意见建议==接口==============
    
    /**
     * 取意见建议会话 列表
     */
    public static void getAdviceSessionList(int currentPage, int pageSize, QueryCallback callback) {
        // currentPage is sent under the query name pageNum.
        OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/feedback/message/content/appQuery?pageNum="+currentPage+"&pageSize="+pageSize, callback);
    }

    /**
     * 发送意见建议(当前用户-已有会话)
     */
    public static void sendAdvice(String fmId, String createTime, String messageContent, String contentType, QueryCallback callback) {
		JSONObject req = new JSONObject();
    	try {
    		// Adds the conversation id, message, content type and caller-supplied creation time,
    		// then serialises them for the x3 post.
    		req.put("fmId", fmId);
    		req.put("messageContent", messageContent);
    		req.put("contentType", contentType);
    		req.put("createTime", createTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	String reqStr = req.toString();
        OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/feedback/message/content/appCreate", reqStr, callback);
    }
    
    /**
     * 结束意见会话
     */
    public static void endAdviceSession(String id, QueryCallback callback) {
        // Closes a session with a GET whose last path segment is the session id.
        OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/feedback/manage/update/" + id, callback);
    }
    
    //===============考试升级==接口==============
    
    /**
     * 拿考试题目
     */
    public static void getX3PaperQuetion(String lessonId, String paperId, QueryCallback callback) {
        // Both ids are concatenated into the query string.
        OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/exam/paper/questions?lessonId="+lessonId+"&paperId="+paperId, callback);
    }
    
    /**
     * 获取考试记录详情
     */
    public static void getX3PaperDetailQuetion(String id, QueryCallback callback) {
        // The record id is concatenated into the query.
        OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/exam/user/detial?id="+id, callback);
    }
    
    /**
     * 开始考试
     */
    public static void startX3Exam(String lessonId, String paperId, QueryCallback callback) {
		JSONObject req = new JSONObject();
    	try {
    		// The lesson id is sent under the key examId, the same pairing getExamRecordList uses
    		// in its query.
    		req.put("examId", lessonId);
    		req.put("paperId", paperId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        String reqStr = req.toString();
        OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/exam/begin", reqStr, callback);
    }
    
    /**
     * 提交答案,结束考试
     */
    public static void endExamAndCommitAnswer(String req, QueryCallback callback) {
    	// req is the caller's prepared answer JSON, posted as it is.
    	OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/exam/end", req, callback);
    }
    
    /**
     * 获取我的考试记录表
     */
    public static void getMyDoExamHistory(Integer pageNum, Integer pageSize, QueryCallback callback) {
    	// Paging parameters go into the query string, as in getMyDoExerciseHistory.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/exam/user/list?pageNum="+pageNum+"&pageSize="+pageSize, callback);
    }
    
    /**
     * 终端下回复
     */
    public static void endReplyExam(String req, QueryCallback callback) {
        // req is a prepared JSON string, posted unchanged.
        OkHttpUtil.x3AsyncJsonObjectPost(X3APP_URL + "/v1/exam/user/terminal", req, callback);
    }
    
    /**
     * 用户查询考前查看记录
     */
    public static void getExamRecordList(String lessonId, QueryCallback callback) {
    	// The lesson id is passed as the examId query value.
    	OkHttpUtil.x3asyncGet(X3APP_URL + "/v1/exam/user/record/before?examId="+lessonId, callback);
    }
    
    //========================================
    
    //云临时用
    public static void retryTest(QueryCallback callback) {
    	// Posts with a null body to the "temp" endpoint.
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + "temp", null, callback);
    }
    
    //撤回动态
    public static void discussRecall(String discussId,  QueryCallback queryCallback) {
    	// The post id is in the path and there is no body.
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + "discussRecall/" + discussId, null, queryCallback);
    }
    
    //正式分享动态
    public static void shareDiscuss(String discussId, QueryCallback queryCallback) {
    	// Posts to "discussPublish/" + id with no body, while discussPublish creates a new post
    	// from a full body at the bare path.
    	OkHttpUtil.asyncJsonObjectPost(APP_URL + "discussPublish/" + discussId, null, queryCallback);
    }
}
