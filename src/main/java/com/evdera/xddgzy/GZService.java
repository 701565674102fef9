/*
 * Three REST clients share one server root and one error handler, and each screen request becomes
 * a background call whose outcome is posted as an event. Most methods hand a lambda to send, which
 * passes it through request and posts what comes back. request runs the lambda, replaces a
 * missing, empty or thrown reply with a failure object and tags it. A few methods act between the
 * reply and the post: the config call fills GZ.Config, stores the version and caches its reply,
 * and the job-state condition call saves its lists. postInformation uploads its pictures one by
 * one, each through form, before it sends the post.
 */
package com.evdera.xddgzy;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.evdera.xddgzy.api.ApiBetaService;
import com.evdera.xddgzy.api.ApiErrorHandle;
import com.evdera.xddgzy.api.ApiImgService;
import com.evdera.xddgzy.api.ApiService;
import com.evdera.xddgzy.api.EventCache;
import com.evdera.xddgzy.api.ListenerFileSystemResource;
import com.evdera.xddgzy.entity.DataConfig;
import com.evdera.xddgzy.entity.Result;
import com.evdera.xddgzy.entity.ResultImg;
import com.evdera.xddgzy.entity.ResultImgUpload;
import com.evdera.xddgzy.entity.ResultStatue;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.entity.Vo_Version;
import com.evdera.xddgzy.gzy.GZPersistent;
import com.evdera.xddgzy.gzy.ui.student.entity.JobCondition;
import com.evdera.xddgzy.ui.picshow.bean.ImgBaseInfo;
import com.evdera.xddgzy.ui.picshow.bean.ImgStateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.rest.RestService;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import de.greenrobot.event.EventBus;

/**
 * Every server call of the screens. Each method runs in the background and posts its reply on
 * EventBus, tagged (setReq) with the very String the caller passed, so the caller can match it.
 * A call that fails (no reply, an unreadable reply, an exception) posts a reply of the same kind
 * with succeed 0 and a text to show. onBindDevice alone posts nothing: no screen waits for it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class GZService {
    /**
     * Log tag for the exceptions request swallows and for the upload progress lines.
     */
    private static final String TAG = "GZService";
    /**
     * The text put on every failure status built by fail, so any failed call carries the same
     * message for the screen to show.
     */
    private static final String FAIL_TEXT = "网络连接失败，请检查网络后重试";

    /**
     * Command names sent as the first argument of each call, or as the command part of an upload
     * form; the server picks the action from this string.
     */
    public static final String CMD_CONFIG = "System.GetConfig";
    public static final String CMD_VERSION = "System.GetVersion";
    public static final String CMD_REGISTER = "User.Register";
    public static final String CMD_LOGIN = "User.Login";
    public static final String CMD_PROFILE = "User.GetProfile";
    public static final String CMD_SIGN = "User.Sign";
    public static final String CMD_BIND_USER = "User.BindDevice";
    public static final String CMD_BIND_GZ = "GZ.BindDevice";
    public static final String CMD_MODIFY_PSW = "User.ModifyPassword";
    public static final String CMD_VERIFY = "User.Verify";
    public static final String CMD_RESET_PSW = "User.ResetPassword";
    public static final String CMD_UPDATE_PROFILE = "User.UpdateProfile";
    public static final String CMD_NOTICES = "User.GetNotices";
    public static final String CMD_INFORMATION = "Information.GetList";
    public static final String CMD_JOB_NEWS = "Information.GetJobNews";
    public static final String CMD_INDEX = "Information.GetIndex";
    public static final String CMD_BANNER = "Information.GetBanner";
    public static final String CMD_MODULE = "Information.GetModule";
    public static final String CMD_COMMENTS = "Information.GetComments";
    public static final String CMD_POST_COMMENT = "Information.PostComment";
    public static final String CMD_POST_INFORMATION = "Information.PostInformation";
    public static final String CMD_COLLECTION = "Information.Collection";
    public static final String CMD_INFORMATION_IMAGE = "UpdateImage.PostInformationImage";
    public static final String CMD_AVATAR = "UpdateImage.PostAvatar";
    public static final String CMD_LOGIN_STUDENT = "Student.Login";
    public static final String CMD_LOGIN_ENTP = "Enterprise.Login";
    public static final String CMD_LOGIN_ADM = "Admin.Login";
    public static final String CMD_JOBSTATE_CONDITION = "Student.GetJobStateCondition";
    public static final String CMD_JOBSTATE = "Student.GetJobState";
    public static final String CMD_EDIT_JOBSTATE = "Student.EditJobState";
    public static final String CMD_MSG_LIST = "Student.GetMsgList";
    public static final String CMD_JOB_CLASSES = "Student.GetJobClasses";
    public static final String CMD_JOB_SUBCLASSES = "Student.GetJobSubclasses";
    public static final String CMD_SEARCH_JOBS = "Student.SearchJobs";
    public static final String CMD_SUBMIT_RESUME = "Student.SubmitResume";
    public static final String CMD_REG_INFO = "Enterprise.GetRegInfo";
    public static final String CMD_CHECK_NAME = "Enterprise.CheckName";
    public static final String CMD_REG_ENTP = "Enterprise.Register";
    public static final String CMD_ENTP_INFO = "Enterprise.GetInfo";
    public static final String CMD_NOTICE_STUDENTS = "Enterprise.NoticeStudents";
    public static final String CMD_ENTP_LIST = "Admin.GetEnterpriseList";
    public static final String CMD_JUDGE_ENTP = "Admin.JudgeEnterprise";
    public static final String CMD_SEARCH_STUDENTS = "Admin.SearchStudents";
    public static final String CMD_YEARS = "Admin.GetYears";
    public static final String CMD_DEPS = "Admin.GetDeps";
    public static final String CMD_MAJORS = "Admin.GetMajors";
    public static final String CMD_CLASSES = "Admin.GetClasses";
    public static final String CMD_RECOMMEND_STUDENTS = "Admin.RecommendStudents";

    /**
     * Used here only to read the server root string in init.
     */
    @RootContext
    Context context;
    @RestService
    ApiService api;
    @RestService
    ApiImgService imgApi;
    @RestService
    ApiBetaService betaApi;
    /**
     * Holds the first successful config reply, which getSysConfigByCache answers from afterwards.
     */
    @Bean
    EventCache cache;
    /**
     * Receives the latest version info fetched together with the config.
     */
    @Bean
    Persistent persistent;
    /**
     * Receives the job-state condition lists from jobStateCondition.
     */
    @Bean
    GZPersistent gzPersistent;

    /**
     * Used only by postInformation, to turn the session and the post fields into the JSON info
     * strings.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Runs after the three clients are injected and before any call, so every call goes to the
     * resource root and its HTTP errors reach one shared handler.
     */
    @AfterInject
    void init() {
        String root = context.getString(R.string.server_root);
        ApiErrorHandle errorHandle = new ApiErrorHandle();
        api.setRootUrl(root);
        api.setRestErrorHandler(errorHandle);
        imgApi.setRootUrl(root);
        imgApi.setRestErrorHandler(errorHandle);
        betaApi.setRootUrl(root);
        betaApi.setRestErrorHandler(errorHandle);
    }

    /**
     * One server call wrapped as a lambda, so request can run it inside its own try and failure
     * handling.
     */
    private interface Call {
        Result run();
    }

    /**
     * Runs the call and tags its reply with req; a missing or unreadable reply, or an exception
     * the client lets through (a malformed URL is not a NestedRuntimeException), becomes a failure
     * of the given kind.
     */
    private Result request(String req, boolean tmp, Call call) {
        // Stays null if the call throws, which the check below turns into a failure.
        Result result = null;
        try {
            result = call.run();
        } catch (RuntimeException e) {
            Log.e(TAG, "" + e);
        }
        // tmp picks the failure's class so subscribers still get the type they wait for: ResultTmp
        // for data calls, plain Result for postComment, verifyAccount and the final post. Example:
        // getIndex times out, result stays null, and a ResultTmp with the failed state and
        // FAIL_TEXT is posted.
        if (result == null || result.isEmpty()) result = fail(tmp ? new ResultTmp() : new Result());
        // A null req becomes an empty tag, so a subscriber comparing tags never meets null.
        return result.setReq(req == null ? "" : req);
    }

    /**
     * Overwrites whatever status the result had, so the failed state and FAIL_TEXT always go
     * together.
     */
    private static Result fail(Result result) {
        result.setStatus(new ResultStatue(Result.RESULT_STATE_FAILED, FAIL_TEXT));
        return result;
    }

    /**
     * Success means only the succeed code equals RESULT_STATE_OK; any other code counts as
     * failure.
     */
    private static boolean ok(Result result) {
        return result.getStatus().getSucceed() == Result.RESULT_STATE_OK;
    }

    /**
     * EventBus hands the event to every subscriber registered for its class, which is why the
     * reply's class and its req tag both matter to the receiver.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /** A call whose reply is a ResultTmp. */
    private void send(String req, Call call) {
        // Always asks request for a ResultTmp on failure.
        post(request(req, true, call));
    }

    /** The multipart body of an upload: command, info and the file. */
    private static MultiValueMap<String, Object> form(String command, String info, String path) {
        // LinkedMultiValueMap keeps insertion order, so the parts go out as command, info, then
        // file.
        MultiValueMap<String, Object> vars = new LinkedMultiValueMap<String, Object>();
        vars.add("command", command);
        vars.add("info", info);
        // The file part streams from disk through the wrapper, whose listener only logs the counts
        // it reports.
        vars.add("file", new ListenerFileSystemResource(new File(path),
                new ListenerFileSystemResource.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        Log.d(TAG, "uploaded " + num);
                    }
                }));
        return vars;
    }

    /**
     * The config is fetched once and then answered from the cache. GZ.Config is set and the
     * latest version info stored before the reply is posted.
     */
    @Background
    public void getSysConfigByCache(final String info) {
        // A hit re-tags the cached object itself with the new info and posts it without any
        // network call.
        Result cached = cache.get(EventCache.EventKey.Event_Config, Result.class);
        if (cached != null) {
            post(cached.setReq(info));
            return;
        }
        // Only a successful config is cached, so after a failure the next call fetches again.
        Result result = request(info, true, () -> betaApi.getSysConfig(CMD_CONFIG, info));
        if (ok(result)) {
            GZ.Config = ((ResultTmp<DataConfig>) result).getData();
            // Fetched with the same tag but never posted; a failed version fetch leaves the stored
            // version as it was and still lets the config be cached and posted.
            Result version = request(info, true, () -> betaApi.getNewVersion(CMD_VERSION, info));
            if (ok(version)) persistent.setVersion(((ResultTmp<Vo_Version>) version).getData());
            cache.put(EventCache.EventKey.Event_Config, result);
        }
        // Posted after GZ.Config is set, so a subscriber that reads GZ.Config on this event sees
        // the new value.
        post(result);
    }

    @Background
    public void getEduModules(final String info) {
        send(info, () -> api.getModule(CMD_MODULE, info));
    }

    @Background
    public void getIndex(final String info) {
        send(info, () -> api.getIndex(CMD_INDEX, info));
    }

    @Background
    public void getBanner(final String info) {
        send(info, () -> api.getBanner(CMD_BANNER, info));
    }

    @Background
    public void getInformation(final String info) {
        send(info, () -> api.getInformation(CMD_INFORMATION, info));
    }

    @Background
    public void getJobNews(final String info) {
        send(info, () -> api.getJobNews(CMD_JOB_NEWS, info));
    }

    /** command is the caller's, e.g. Information.MyCollection. */
    @Background
    public void getMy(final String info, final String command) {
        send(info, () -> api.getMy(command, info));
    }

    @Background
    public void getMyComment(final String info, final String command) {
        send(info, () -> api.getMyComment(command, info));
    }

    @Background
    public void getComment(final String info) {
        send(info, () -> api.getComments(CMD_COMMENTS, info));
    }

    /** Posts a plain Result, which CommentActivity tells from the comment list by its class. */
    @Background
    public void postComment(final String info) {
        post(request(info, false, () -> api.postComment(CMD_POST_COMMENT, info)));
    }

    @Background
    public void collection(final String info) {
        send(info, () -> api.collection(CMD_COLLECTION, info));
    }

    @Background
    public void getNotices(final String info) {
        send(info, () -> api.getNotices(CMD_NOTICES, info));
    }

    @Background
    public void getProfile(final String info) {
        send(info, () -> api.getProfile(CMD_PROFILE, info));
    }

    @Background
    public void sign(final String info) {
        send(info, () -> api.sign(CMD_SIGN, info));
    }

    @Background
    public void getDeviceId(final String info) {
        // Same client method as onBindDevice but with the plain user's bind command, and its reply
        // is posted.
        send(info, () -> api.getDeviceId(CMD_BIND_USER, info));
    }

    /** Binds the push channel of an employment account; nobody waits for the reply. */
    @Background
    public void onBindDevice(final String info) {
        // Still goes through request, so a failing bind only logs and never throws on the
        // background thread.
        request(info, true, () -> api.getDeviceId(CMD_BIND_GZ, info));
    }

    /** type 1 student, 2 enterprise, 3 staff; anything else the plain user. */
    @Background
    public void login(int type, final String info) {
        // Each case calls a different client method with its own command; 0 and any unlisted value
        // take the plain user login.
        switch (type) {
            case 1:
                send(info, () -> api.loginStudent(CMD_LOGIN_STUDENT, info));
                break;
            case 2:
                send(info, () -> api.loginEntp(CMD_LOGIN_ENTP, info));
                break;
            case 3:
                send(info, () -> api.loginAdm(CMD_LOGIN_ADM, info));
                break;
            default:
                send(info, () -> api.login(CMD_LOGIN, info));
        }
    }

    @Background
    public void register(final String info) {
        send(info, () -> api.register(CMD_REGISTER, info));
    }

    @Background
    public void modifyPsw(final String info) {
        send(info, () -> api.modifyPsw(CMD_MODIFY_PSW, info));
    }

    @Background
    public void resetPsw(final String info) {
        send(info, () -> api.resetPsw(CMD_RESET_PSW, info));
    }

    @Background
    public void verifyAccount(final String info) {
        // Failure arrives as a plain Result, not a ResultTmp.
        post(request(info, false, () -> api.verify(CMD_VERIFY, info)));
    }

    @Background
    public void uploadProfile(final String info) {
        send(info, () -> api.uploadProfile(CMD_UPDATE_PROFILE, info));
    }

    @Background
    public void uploadAvatar(final String path, final String info) {
        // The avatar file is the file part of the form, and info also goes inside the form as its
        // info part.
        send(info, () -> imgApi.uploadAvatar(form(CMD_AVATAR, info, path)));
    }

    /**
     * Uploads the pictures not uploaded yet (and the cover), writing each URL and size back into
     * its ImgStateInfo, with a ResultImgUpload event for each; then sends the post. The final
     * Result, or the first upload failure, is tagged with timestamp.
     */
    @Background
    public void postInformation(String session, String casekey, int type, String title,
            String description, List<ImgStateInfo> imgs, ImgStateInfo cover, String timestamp) {
        // The cover goes last, so it is uploaded after all the pictures.
        List<ImgStateInfo> all = new ArrayList<ImgStateInfo>();
        if (imgs != null) all.addAll(imgs);
        if (cover != null) all.add(cover);
        try {
            Map<String, Object> sessionInfo = new LinkedHashMap<String, Object>();
            sessionInfo.put("session", session);
            // Each picture upload carries only the session, as JSON of the form session to its
            // value.
            final String upInfo = objectMapper.writeValueAsString(sessionInfo);
            for (ImgStateInfo img : all) {
                // Pictures already marked uploaded are skipped; since marks are written on the
                // passed objects, a retry after a failure uploads only the pictures that had not
                // gone through.
                if (img.getUploaded() == 1) continue;
                // A cropped copy, when there is one, is uploaded instead of the original.
                final String path = TextUtils.isEmpty(img.getCropPath()) ? img.getAbsPath() : img.getCropPath();
                post(new ResultImgUpload(ResultImgUpload.State.START, path));
                // Tagged with timestamp so its failure status can be re-posted under the same tag
                // as the final reply.
                Result result = request(timestamp, true,
                        () -> imgApi.uploadImg(form(CMD_INFORMATION_IMAGE, upInfo, path)));
                if (!ok(result)) {
                    post(new ResultImgUpload(ResultImgUpload.State.FAILED, path));
                    // The upload's own ResultTmp is not posted; its status is copied into a plain
                    // Result, the class the post's caller waits for, and nothing more is sent.
                    Result failed = new Result();
                    failed.setStatus(result.getStatus());
                    post(failed.setReq(timestamp));
                    return;
                }
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // Reads only the picture's dimensions from its file header without decoding the
                // pixels, giving the width and height sent with the post.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                img.setUrl(((ResultTmp<ResultImg>) result).getData().getImg());
                img.setWidth(bounds.outWidth);
                img.setHeight(bounds.outHeight);
                img.setUploaded(1);
                post(new ResultImgUpload(ResultImgUpload.State.SUCCE, path));
            }
            List<ImgBaseInfo> bases = new ArrayList<ImgBaseInfo>();
            // Only the pictures go into the imgs list; the cover appears only in the cover field.
            if (imgs != null) for (ImgStateInfo img : imgs) bases.add(img.getBase());
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("session", session);
            data.put("casekey", casekey);
            data.put("type", type);
            data.put("title", title);
            data.put("description", description);
            data.put("imgs", bases);
            // Without a cover of its own, the post shows its first picture.
            data.put("cover", cover != null ? cover.getUrl() : bases.isEmpty() ? null : bases.get(0).getUrl());
            final String info = objectMapper.writeValueAsString(data);
            // A plain Result, since the post's reply is a status only.
            post(request(timestamp, false, () -> api.postInformation(CMD_POST_INFORMATION, info)));
        } catch (java.io.IOException e) {
            // Reached only when Jackson cannot write one of the info strings; the failure goes out
            // under the same tag as every other outcome.
            post(fail(new Result()).setReq(timestamp));
        }
    }

    /**
     * command is the caller's (UpdateImage.PostServerImage or PostEnterpriseImage); the reply is
     * tagged with info.
     */
    @Background
    public void uploadGZImage(final String path, final String command, final String info) {
        // The caller's command names the upload target, and info is both the form's info part and
        // the reply's tag.
        send(info, () -> imgApi.uploadImg(form(command, info, path)));
    }

    @Background
    public void getRegInfo(final String info) {
        send(info, () -> api.getRegInfo(CMD_REG_INFO, info));
    }

    @Background
    public void checkEnterpriseNm(final String info) {
        send(info, () -> api.checkEnterpriseNm(CMD_CHECK_NAME, info));
    }

    @Background
    public void regEnterprise(final String info) {
        send(info, () -> api.regEnterprise(CMD_REG_ENTP, info));
    }

    @Background
    public void getEnterprise(final String info) {
        send(info, () -> api.getEnterprise(CMD_ENTP_INFO, info));
    }

    @Background
    public void getEnterpriseList(final String info) {
        send(info, () -> api.getEnterpriseList(CMD_ENTP_LIST, info));
    }

    @Background
    public void judgeEnterprise(final String info) {
        send(info, () -> api.judgeEnterprise(CMD_JUDGE_ENTP, info));
    }

    @Background
    public void searchStudentAdm(final String info) {
        send(info, () -> api.searchStudentAdm(CMD_SEARCH_STUDENTS, info));
    }

    /** type 0 years, 1 departments, 2 majors, 3 classes. */
    @Background
    public void searchStudentAdmCondition(final String info, int type) {
        // 0, 1 and 2 each have a case; 3 and every other value fetch the classes.
        switch (type) {
            case 0:
                send(info, () -> api.searchYears(CMD_YEARS, info));
                break;
            case 1:
                send(info, () -> api.searchDeps(CMD_DEPS, info));
                break;
            case 2:
                send(info, () -> api.searchMajors(CMD_MAJORS, info));
                break;
            default:
                send(info, () -> api.searchClasses(CMD_CLASSES, info));
        }
    }

    /** organizationType 0 job classes, 1 their sub-classes. */
    @Background
    public void searchEnterpriseStudentCondition(final String info, int organizationType) {
        // Any value other than 0 fetches the sub-classes.
        if (organizationType == 0) send(info, () -> api.searchJobType1Student(CMD_JOB_CLASSES, info));
        else send(info, () -> api.searchJobType2Student(CMD_JOB_SUBCLASSES, info));
    }

    @Background
    public void recommendStudents(final String info) {
        send(info, () -> api.recommendStudents(CMD_RECOMMEND_STUDENTS, info));
    }

    @Background
    public void noticeStudents(final String info) {
        send(info, () -> api.noticeStudents(CMD_NOTICE_STUDENTS, info));
    }

    @Background
    public void searchJobsStudent(final String info) {
        send(info, () -> api.searchJobsStudent(CMD_SEARCH_JOBS, info));
    }

    @Background
    public void selfrecStudents(final String info) {
        send(info, () -> api.selfrecStudents(CMD_SUBMIT_RESUME, info));
    }

    @Background
    public void getStudentMsgList(final String info) {
        send(info, () -> api.getStudentMsgList(CMD_MSG_LIST, info));
    }

    /** The condition lists are saved in GZPersistent, where the job-state form reads them. */
    @Background
    public void jobStateCondition(final String info) {
        Result result = request(info, true, () -> api.jobStateCondition(CMD_JOBSTATE_CONDITION, info));
        // Saved only on success, so a failed fetch keeps the lists saved before; the reply is
        // posted either way.
        if (ok(result)) gzPersistent.saveJobStateCondition(((ResultTmp<JobCondition>) result).getData());
        post(result);
    }

    @Background
    public void getStudentJobstate(final String info) {
        send(info, () -> api.getStudentJobstate(CMD_JOBSTATE, info));
    }

    @Background
    public void editStudentJobstate(final String info) {
        send(info, () -> api.editStudentJobstate(CMD_EDIT_JOBSTATE, info));
    }
}
