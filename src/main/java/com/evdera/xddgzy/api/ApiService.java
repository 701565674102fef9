/*
 * Declares the client for one HTTP endpoint, and AndroidAnnotations generates a Spring
 * RestTemplate implementation from it. Every request method POSTs to /communicate.php under the
 * configured root URL. Each sends two strings, command and info, as query parameters rather than
 * as a body, so the command value is what selects the server operation. Requests pass through
 * ApiInterceptor. Replies are converted by StringHttpMessageConverter or ApiConverter into a
 * Result or a ResultTmp holding the typed payload. Header, cookie, authentication and RestTemplate
 * accessors come from the three extended AndroidAnnotations interfaces.
 */
package com.evdera.xddgzy.api;

import com.evdera.xddgzy.entity.DataComment;
import com.evdera.xddgzy.entity.DataConfig;
import com.evdera.xddgzy.entity.Result;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.gzy.entity.ADItem;
import com.evdera.xddgzy.gzy.entity.SearchClassItem;
import com.evdera.xddgzy.gzy.entity.SearchDepItem;
import com.evdera.xddgzy.gzy.entity.SearchJobMainItem;
import com.evdera.xddgzy.gzy.entity.SearchJobSubItem;
import com.evdera.xddgzy.gzy.entity.SearchMajorItem;
import com.evdera.xddgzy.gzy.entity.SearchYearItem;
import com.evdera.xddgzy.gzy.entity.test.Trade;
import com.evdera.xddgzy.gzy.ui.admin.entity.AdmAccount;
import com.evdera.xddgzy.gzy.ui.admin.entity.EntpDetail;
import com.evdera.xddgzy.gzy.ui.admin.entity.JobInfoItem;
import com.evdera.xddgzy.gzy.ui.admin.entity.StudentInfoItem;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseCheckName;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EnterpriseInfo;
import com.evdera.xddgzy.gzy.ui.enterprise.entity.EntpAccount;
import com.evdera.xddgzy.gzy.ui.student.entity.JobCondition;
import com.evdera.xddgzy.gzy.ui.student.entity.JobStateInfo;
import com.evdera.xddgzy.gzy.ui.student.entity.MsgItem;
import com.evdera.xddgzy.gzy.ui.student.entity.StudentAccount;
import com.evdera.xddgzy.ui.account.entity.DataMyComment;
import com.evdera.xddgzy.ui.account.entity.DataNoticeItem;
import com.evdera.xddgzy.ui.account.entity.DataProfile;
import com.evdera.xddgzy.ui.account.entity.DataSession;
import com.evdera.xddgzy.ui.account.entity.DataSign;
import com.evdera.xddgzy.ui.edu.entity.EduModule;
import com.evdera.xddgzy.ui.home.entity.DataIndex;
import com.evdera.xddgzy.ui.info.entity.DataCollect;
import com.evdera.xddgzy.ui.info.entity.DataInforItem;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.androidannotations.api.rest.RestClientHeaders;
import org.androidannotations.api.rest.RestClientSupport;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Spring's RestTemplate asks its converters in list order and uses the first that can read or
 * write a type, so StringHttpMessageConverter takes plain String bodies before ApiConverter sees
 * them. No rootUrl is given here, so the base address must come from setRootUrl.
 */
@Rest(converters = {StringHttpMessageConverter.class, ApiConverter.class}, interceptors = ApiInterceptor.class)
public interface ApiService extends RestClientErrorHandling, RestClientSupport, RestClientHeaders {

    // The generated code fills {command} and {info} from the parameters of the same names and
    // encodes them into the query string. For example, getDeviceId("a", "b") posts to the root URL
    // plus /communicate.php?command=a&info=b with no request body. The same template repeats on
    // every method below.
    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp getDeviceId(String command, String info);

    // The URL is identical across methods; the declared return type alone decides which payload
    // type the reply is converted into.
    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataSession> register(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataProfile> login(String command, String info);
    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataProfile> getProfile(String command, String info);


    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataProfile> modifyPsw(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataProfile> resetPsw(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataSign> sign(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataProfile> uploadProfile(String command, String info);


    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<DataNoticeItem>> getNotices(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<DataInforItem>> getInformation(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<DataInforItem>> getJobNews(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<DataIndex>> getIndex(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<EduModule>> getModule(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<ADItem>> getBanner(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<DataInforItem>> getMy(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<DataComment>> getComments(String command, String info);

    // Declared as Result rather than ResultTmp, as are postInformation and verify, so no payload
    // type is requested for the reply.
    @Post("/communicate.php?command={command}&info={info}")
    Result postComment(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<DataMyComment>> getMyComment(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataCollect> collection(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<Trade>> getRegInfo(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataConfig> getSysConfig(String command, String info);

    // The student, enterprise and administrator logins differ only in the account type the reply
    // is converted into.
    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<StudentAccount> loginStudent(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<EntpAccount> loginEntp(String command, String info);


    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<AdmAccount> loginAdm(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<MsgItem>> getStudentMsgList(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<JobStateInfo> getStudentJobstate(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp editStudentJobstate(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<EnterpriseInfo> getEnterprise(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp regEnterprise(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<JobCondition> jobStateCondition(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp judgeEnterprise(String command, String info);

    // These search methods declare ArrayList rather than List, so the converted payload must be
    // that concrete class.
    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<ArrayList<SearchClassItem>> searchClasses(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<ArrayList<SearchDepItem>> searchDeps(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<ArrayList<SearchMajorItem>> searchMajors(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<ArrayList<SearchYearItem>> searchYears(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<ArrayList<StudentInfoItem>> searchStudentAdm(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp noticeStudents(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp recommendStudents(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<EntpDetail>> getEnterpriseList(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<EnterpriseCheckName> checkEnterpriseNm(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<List<JobInfoItem>> searchJobsStudent(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    Result postInformation(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<ArrayList<SearchJobMainItem>> searchJobType1Student(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<ArrayList<SearchJobSubItem>> searchJobType2Student(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp selfrecStudents(String command, String info);

    @Post("/communicate.php?command={command}&info={info}")
    Result verify(String command, String info);

    // Inherited from RestClientHeaders; the generated client keeps cookie and header values and
    // returns them by name.
    @Override
    String getCookie(String name);

    @Override
    String getHeader(String name);

    // getRestTemplate and setRestTemplate, from RestClientSupport, expose the underlying Spring
    // client, for example to change its request factory.
    @Override
    RestTemplate getRestTemplate();

    @Override
    void setCookie(String name, String value);

    @Override
    void setHeader(String name, String value);

    // From RestClientHeaders; stores HTTP Basic credentials on the generated client.
    @Override
    void setHttpBasicAuth(String username, String password);

    @Override
    void setRestTemplate(RestTemplate restTemplate);
    // Not declared by any extended interface: AndroidAnnotations recognises this signature and
    // puts the given address in front of every path above, such as /communicate.php.
    void setRootUrl(String rootUrl);
}
