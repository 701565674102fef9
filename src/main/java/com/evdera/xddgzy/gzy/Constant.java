package com.evdera.xddgzy.gzy;

public class Constant {

    /**
     * android请求webview-->参数内容---变量字符串-
     */
    public static final String PATH_JOB = "job/position-review.php?job_id=%s"; //        岗位详情
    public static final String PATH_ENTP_INFO = "job/company-review.php?com_regid=%s";//       单位详情
    /**
     * This is PATH_ENTP_INFO formatted with an empty id, so it works as a prefix for finding
     * company pages by indexOf.
     */
    public static final String PATH_ENTP_INFO_REX = "job/company-review.php?com_regid=";//       表达式 String.format(PATH_ENTP_INFO, "").indexof()
    public static final String PATH_JOB_STUDENT_RECOMMEND = "job/recommend.php?userid=%s";//        学生推荐岗位
    public static final String PATH_JOB_ENTP_RECOMMEND = "job/recommend-company.php?job_id=%s";//         岗位推荐学生
    public static final String PATH_JOB_Interview = "job/interview-company.php?job_id=%s";//        招聘面试
    public static final String PATH_JOB_Submit = "job/employment-company.php?job_id=%s";//        录用上报
    public static final String PATH_STUDENT_MESSAGE = "job/jobmessage.php?id=%s";//                学生信息
    public static final String PATH_NOTICE = "job/interview-notice.php?userid=%s";// 学生通知
    public static final String PATH_RECORD = "job/employment-record.php?userid=%s";//        就业记录
    public static final String PATH_PROFILE = "job/archives-review.php?userid=%s";//            档案
    /**
     * This path has no placeholder, so its parameters are added by string concatenation, not by
     * String.format.
     */
    public static final String PATH_REPORT = "job/report_student.php";// 帐户报道参数拼接
    public static final String PATH_WORK_HISTORY = "job/work-history.php?userid=%s";
    public static final String PATH_RESUME = "job/resume.php?userid=%s";


    public static final String PATH_PROTOCOL = "privacy-policy.html";

    /**
     * It ends with a slash and the paths above have no leading slash, so joining them gives
     * exactly one separator.
     */
    public static final String PATH_HOST = "http://jobs.example/";


    /**
     * 用户类别
     */
    public static final int ACCOUNT_STUDENT = 0; //毕业生
    /**
     * These codes are the values that GZPersistent stores as the account type. An unset type reads
     * back as 0, which is ACCOUNT_STUDENT.
     */
    public static final int ACCOUNT_ENTP = 1;    //单位
    public static final int ACCOUNT_ADM = 2;     //教务处


}
