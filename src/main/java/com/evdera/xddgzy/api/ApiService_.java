/*
 * Implements ApiService as one RestTemplate client in which every call method posts to the same
 * communicate.php path under a configurable root URL. Calls differ only in the command and info
 * values placed in the query string and in the result class the response is read into. The
 * constructor installs message converters and an ApiInterceptor on the template. Each call method
 * expands the URL template, sends a POST with no body, and casts the decoded body to its declared
 * return type. A NestedRuntimeException is either rethrown or passed to an optional
 * RestErrorHandler, in which case the method returns null.
 */
package com.evdera.xddgzy.api;

import android.content.Context;

import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_AdmAccount;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_ArrayList_SearchClassItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_ArrayList_SearchDepItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_ArrayList_SearchJobMainItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_ArrayList_SearchJobSubItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_ArrayList_SearchMajorItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_ArrayList_SearchYearItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_ArrayList_StudentInfoItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_DataCollect;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_DataConfig;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_DataProfile;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_DataSession;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_DataSign;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_EnterpriseCheckName;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_EnterpriseInfo;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_EntpAccount;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_JobCondition;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_JobStateInfo;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_ADItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_DataComment;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_DataIndex;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_DataInforItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_DataMyComment;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_DataNoticeItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_EduModule;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_EntpDetail;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_JobInfoItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_MsgItem;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_List_Trade;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_StudentAccount;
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
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ApiService_
  implements ApiService
{
  /**
   * Replaced as a whole by setHttpBasicAuth, setBearerAuth or setAuthentication, so whichever of
   * these ran last wins. It is null until one of them runs.
   */
  private HttpAuthentication authentication;
  /**
   * Cookie values keyed by name. setCookie overwrites any entry with the same name, and getCookie
   * returns null for a name that was never stored.
   */
  private HashMap<String, String> availableCookies;
  /**
   * Header values keyed by name. They follow the same overwrite and null-lookup rules as
   * availableCookies.
   */
  private HashMap<String, String> availableHeaders;
  /**
   * Performs every exchange in this class. It is configured once in the constructor and can be
   * swapped through setRestTemplate.
   */
  private RestTemplate restTemplate;
  /**
   * Optional sink for request failures. While it is null, each call method rethrows the caught
   * exception instead of returning null.
   */
  private RestErrorHandler restErrorHandler;
  /**
   * Prefix joined in front of the fixed endpoint path. It starts empty, so until setRootUrl runs,
   * a request URL holds only the path and query with no scheme or host.
   */
  private String rootUrl;

  /**
   * Builds a fresh template and configures it here only; a later setRestTemplate call drops this
   * setup.
   */
  public ApiService_(Context context)
  {
    // A new template per service instance, so converters and interceptors added below do not leak
    // into other instances.
    this.restTemplate = new RestTemplate();
    this.availableCookies = new HashMap();
    this.availableHeaders = new HashMap();
    // Empty rather than null, so the concat calls in the request methods never throw a
    // NullPointerException before setRootUrl is called.
    this.rootUrl = "";

    // Appended after any converters the new template already holds, and the template tries them in
    // list order. The String converter only takes String targets, so ResultTmp and Result bodies
    // go past it to a later converter such as ApiConverter.
    this.restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    this.restTemplate.getMessageConverters().add(new ApiConverter());
    // Installs a new empty mutable list before adding. ApiInterceptor is then the only interceptor
    // applied to requests made through this template.
    this.restTemplate.setInterceptors(new ArrayList());
    this.restTemplate.getInterceptors().add(new ApiInterceptor());
  }

  public void setRootUrl(String rootUrl) { this.rootUrl = rootUrl; }
  /**
   * Returns the live template, so converters or interceptors added through it affect every later
   * call made by this service.
   */
  public RestTemplate getRestTemplate()
  {
    return this.restTemplate;
  }

  /**
   * All later calls use the replacement. It does not receive the converters or interceptor the
   * constructor installed, so the caller must configure it.
   */
  public void setRestTemplate(RestTemplate restTemplate)
  {
    this.restTemplate = restTemplate;
  }

  /**
   * Overwrites any bearer or custom authentication set earlier.
   */
  public void setHttpBasicAuth(String username, String password)
  {
    this.authentication = new HttpBasicAuthentication(username, password);
  }

  /**
   * The anonymous object captures the final token and builds the header value on each
   * getHeaderValue call. For example, token "abc" yields "Bearer abc".
   */
  public void setBearerAuth(final String token)
  {
    this.authentication = new HttpAuthentication() {
      public String getHeaderValue() {
        return "Bearer " + token;
      }
    };
  }

  /**
   * Accepts any HttpAuthentication. Passing null clears the one set before.
   */
  public void setAuthentication(HttpAuthentication authentication)
  {
    this.authentication = authentication;
  }

  /**
   * Plain map lookup that returns null when no cookie of that name was stored.
   */
  public String getCookie(String name)
  {
    return this.availableCookies.get(name);
  }

  /**
   * Plain map lookup that returns null when no header of that name was stored.
   */
  public String getHeader(String name)
  {
    return this.availableHeaders.get(name);
  }

  /**
   * HashMap accepts null values, so a null value is stored as an entry rather than removing the
   * name.
   */
  public void setCookie(String name, String value)
  {
    this.availableCookies.put(name, value);
  }

  /**
   * Same storage rule as setCookie: the last value for a name wins, and null is kept as a value.
   */
  public void setHeader(String name, String value)
  {
    this.availableHeaders.put(name, value);
  }

  /**
   * Passing null brings back the rethrow behaviour in every call method.
   */
  public void setRestErrorHandler(RestErrorHandler restErrorHandler)
  {
    this.restErrorHandler = restErrorHandler;
  }

  /**
   * Requests the first-level job search list. Every call method below repeats this flow step for
   * step; only the result class and the declared return type change.
   */
  public ResultTmp<ArrayList<SearchJobMainItem>> searchJobType1Student(String command, String info)
  {
    // Stays null when the error handler absorbs a failure, and also when the response has no body.
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      // The keys must match the placeholder names exactly, because expansion looks each one up by
      // name in this map.
      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      // The request entity is null, so no body and no per-call headers are passed here; all data
      // travels in the query string. A Class literal cannot name
      // ResultTmp<ArrayList<SearchJobMainItem>>, so the dedicated
      // ResultTmp_ArrayList_SearchJobMainItem type is passed as the conversion target instead.
      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_ArrayList_SearchJobMainItem.class, urlVariables);

      // Unchecked cast to the raw ResultTmp. The generic return type is not checked at runtime, so
      // an element type mismatch would surface only when the caller reads the items.
      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      // Only NestedRuntimeException and its subclasses, which include Spring's
      // RestClientException, are caught here. Any other runtime exception escapes unchanged.
      if (this.restErrorHandler == null) {
        throw e;
      }
      // Once the handler returns, control falls through and the method returns null, so callers
      // that install a handler must test the result for null.
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_DataProfile. The server action depends only on the command value
   * the caller passes, never on which of these methods is called.
   */
  public ResultTmp<DataProfile> uploadProfile(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_DataProfile.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_DataSign. A null body or a handled failure gives null.
   */
  public ResultTmp<DataSign> sign(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_DataSign.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Asks for the raw ResultTmp class, so neither the signature nor the conversion target names a
   * payload type.
   */
  public ResultTmp selfrecStudents(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Reads the ResultTmp_DataProfile shape, as uploadProfile, login, resetPsw and getProfile also
   * do. These five methods send identical requests for identical arguments.
   */
  public ResultTmp<DataProfile> modifyPsw(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_DataProfile.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. A list-of-comments result is read through ResultTmp_List_DataComment because the
   * generic type cannot be passed as a Class.
   */
  public ResultTmp<List<DataComment>> getComments(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_DataComment.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Raw ResultTmp target, like selfrecStudents, recommendStudents, regEnterprise, judgeEnterprise
   * and editStudentJobstate.
   */
  public ResultTmp noticeStudents(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_DataSession. No returned value is stored on this service; the
   * caller keeps whatever it needs.
   */
  public ResultTmp<DataSession> register(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_DataSession.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_EnterpriseCheckName. As in every call, a handled failure yields
   * null rather than a result object.
   */
  public ResultTmp<EnterpriseCheckName> checkEnterpriseNm(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_EnterpriseCheckName.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Nothing is read from the device here: only command and info are sent, and a raw ResultTmp
   * comes back.
   */
  public ResultTmp getDeviceId(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Raw ResultTmp target. The caller's command value alone decides what the server does.
   */
  public ResultTmp recommendStudents(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_DataCollect.
   */
  public ResultTmp<DataCollect> collection(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      // The concrete result class decides the type handed to the converters for this response.
      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_DataCollect.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_List_DataIndex.
   */
  public ResultTmp<List<DataIndex>> getIndex(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_DataIndex.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_List_JobInfoItem.
   */
  public ResultTmp<List<JobInfoItem>> searchJobsStudent(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_JobInfoItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow and result class as the other DataProfile calls. Only the two query values are sent
   * by this method itself.
   */
  public ResultTmp<DataProfile> login(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_DataProfile.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Reads ResultTmp_List_DataInforItem, the same target used by getMy and getInformation.
   */
  public ResultTmp<List<DataInforItem>> getJobNews(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_DataInforItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Raw ResultTmp target. The result is null when the error handler absorbs a failure.
   */
  public ResultTmp regEnterprise(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_ArrayList_SearchMajorItem.
   */
  public ResultTmp<ArrayList<SearchMajorItem>> searchMajors(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_ArrayList_SearchMajorItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_EntpAccount.
   */
  public ResultTmp<EntpAccount> loginEntp(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_EntpAccount.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Raw ResultTmp target, with the same catch-and-handle rules as the other calls.
   */
  public ResultTmp judgeEnterprise(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_DataConfig.
   */
  public ResultTmp<DataConfig> getSysConfig(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_DataConfig.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Reads the plain Result class rather than ResultTmp, as postInformation and verify also do.
   */
  public Result postComment(String command, String info)
  {
    Result result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, Result.class, urlVariables);

      // Cast to Result to match the Result.class target passed to exchange above.
      result = (Result)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_List_DataMyComment.
   */
  public ResultTmp<List<DataMyComment>> getMyComment(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_DataMyComment.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_JobStateInfo.
   */
  public ResultTmp<JobStateInfo> getStudentJobstate(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_JobStateInfo.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_ArrayList_SearchYearItem.
   */
  public ResultTmp<ArrayList<SearchYearItem>> searchYears(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_ArrayList_SearchYearItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_EnterpriseInfo.
   */
  public ResultTmp<EnterpriseInfo> getEnterprise(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_EnterpriseInfo.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Counterpart of searchJobType1Student with the same request, read as
   * ResultTmp_ArrayList_SearchJobSubItem instead.
   */
  public ResultTmp<ArrayList<SearchJobSubItem>> searchJobType2Student(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_ArrayList_SearchJobSubItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_StudentAccount.
   */
  public ResultTmp<StudentAccount> loginStudent(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_StudentAccount.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_JobCondition.
   */
  public ResultTmp<JobCondition> jobStateCondition(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_JobCondition.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_ArrayList_SearchDepItem.
   */
  public ResultTmp<ArrayList<SearchDepItem>> searchDeps(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_ArrayList_SearchDepItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Raw ResultTmp target. The request itself matches every other call apart from the argument
   * values.
   */
  public ResultTmp editStudentJobstate(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_ArrayList_SearchClassItem.
   */
  public ResultTmp<ArrayList<SearchClassItem>> searchClasses(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_ArrayList_SearchClassItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same request and result class as getJobNews and getInformation. Only the command and info the
   * caller passes tell them apart.
   */
  public ResultTmp<List<DataInforItem>> getMy(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_DataInforItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_List_MsgItem.
   */
  public ResultTmp<List<MsgItem>> getStudentMsgList(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_MsgItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_List_EntpDetail.
   */
  public ResultTmp<List<EntpDetail>> getEnterpriseList(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_EntpDetail.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Third method reading ResultTmp_List_DataInforItem. It sends the same request as getJobNews and
   * getMy for equal arguments.
   */
  public ResultTmp<List<DataInforItem>> getInformation(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_DataInforItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow, read as ResultTmp_AdmAccount.
   */
  public ResultTmp<AdmAccount> loginAdm(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_AdmAccount.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Plain Result target, like postComment and verify.
   */
  public Result postInformation(String command, String info)
  {
    Result result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, Result.class, urlVariables);

      result = (Result)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow and DataProfile result class as login and modifyPsw.
   */
  public ResultTmp<DataProfile> resetPsw(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_DataProfile.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_List_EduModule.
   */
  public ResultTmp<List<EduModule>> getModule(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_EduModule.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow and DataProfile result class as login, modifyPsw, uploadProfile and resetPsw.
   */
  public ResultTmp<DataProfile> getProfile(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_DataProfile.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_ArrayList_StudentInfoItem.
   */
  public ResultTmp<ArrayList<StudentInfoItem>> searchStudentAdm(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_ArrayList_StudentInfoItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_List_Trade.
   */
  public ResultTmp<List<Trade>> getRegInfo(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_Trade.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_List_DataNoticeItem.
   */
  public ResultTmp<List<DataNoticeItem>> getNotices(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_DataNoticeItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Plain Result target. Without a handler, a failure surfaces as the thrown exception instead of
   * a Result.
   */
  public Result verify(String command, String info)
  {
    Result result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, Result.class, urlVariables);

      result = (Result)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    return result;
  }

  /**
   * Same flow. The list payload is requested through ResultTmp_List_ADItem.
   */
  public ResultTmp<List<ADItem>> getBanner(String command, String info)
  {
    ResultTmp result = null;
    try {
      String url = this.rootUrl.concat("/communicate.php?command={command}&info={info}");

      HashMap urlVariables = new HashMap();
      urlVariables.put("command", command);
      urlVariables.put("info", info);

      ResponseEntity responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, null, ResultTmp_List_ADItem.class, urlVariables);

      result = (ResultTmp)responseEntity.getBody();
    } catch (NestedRuntimeException e) {
      if (this.restErrorHandler == null) {
        throw e;
      }
      this.restErrorHandler.onRestClientExceptionThrown(e);
    }
    // Null here means either a failure absorbed by restErrorHandler or a response without a body.
    return result;
  }
}
