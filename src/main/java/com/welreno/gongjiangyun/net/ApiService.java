/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Each method describes one
 * request by its verb, path, query values, path variables, multipart parts or body, and Retrofit
 * generates the code that builds and sends it. Every method returns an RxJava Observable, so the
 * request goes out when that Observable is subscribed, and its result or failure arrives through
 * the Observable's callbacks. Apart from downLoad, each response is decoded into BaseResponse
 * wrapping the declared data type: an entity, a list, a Gson JsonObject, a fastjson JSONObject or
 * an untyped Object.
 */
package com.welreno.gongjiangyun.net;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.entity.ActivateResult;
import com.welreno.gongjiangyun.entity.AttendaceResult;
import com.welreno.gongjiangyun.entity.AttendanceClassStatistics;
import com.welreno.gongjiangyun.entity.AttendanceRecordData;
import com.welreno.gongjiangyun.entity.AttendanceRecordDetails;
import com.welreno.gongjiangyun.entity.AttendanceStudentStatistics;
import com.welreno.gongjiangyun.entity.Banner;
import com.welreno.gongjiangyun.entity.Bill;
import com.welreno.gongjiangyun.entity.BillDetails;
import com.welreno.gongjiangyun.entity.BillRecords;
import com.welreno.gongjiangyun.entity.BuildingFloor;
import com.welreno.gongjiangyun.entity.CardInfo;
import com.welreno.gongjiangyun.entity.Category;
import com.welreno.gongjiangyun.entity.CheckTheBedInfo;
import com.welreno.gongjiangyun.entity.ClassInfo;
import com.welreno.gongjiangyun.entity.ClassManage;
import com.welreno.gongjiangyun.entity.ClassMember;
import com.welreno.gongjiangyun.entity.CollegeInfo;
import com.welreno.gongjiangyun.entity.ColumnCourseDetails;
import com.welreno.gongjiangyun.entity.CommentResult;
import com.welreno.gongjiangyun.entity.Course;
import com.welreno.gongjiangyun.entity.CourseAndClass;
import com.welreno.gongjiangyun.entity.CourseDetails;
import com.welreno.gongjiangyun.entity.CourseItemResult;
import com.welreno.gongjiangyun.entity.DhElectric;
import com.welreno.gongjiangyun.entity.Electric;
import com.welreno.gongjiangyun.entity.ExamInfo;
import com.welreno.gongjiangyun.entity.FlowDetails;
import com.welreno.gongjiangyun.entity.FunctionInfo;
import com.welreno.gongjiangyun.entity.GradeList;
import com.welreno.gongjiangyun.entity.IndentityList;
import com.welreno.gongjiangyun.entity.Internship;
import com.welreno.gongjiangyun.entity.KqCreateDetails;
import com.welreno.gongjiangyun.entity.KqSignClassList;
import com.welreno.gongjiangyun.entity.KqStuDetails;
import com.welreno.gongjiangyun.entity.KqStuStatistics;
import com.welreno.gongjiangyun.entity.LeaveDict;
import com.welreno.gongjiangyun.entity.LeaveRecord;
import com.welreno.gongjiangyun.entity.LeaveTeacher;
import com.welreno.gongjiangyun.entity.LiveInfo;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.entity.MajorInfo;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.entity.PracticalTaskDetails;
import com.welreno.gongjiangyun.entity.PracticeList;
import com.welreno.gongjiangyun.entity.PracticeTaskCommitList;
import com.welreno.gongjiangyun.entity.PracticeTaskResult;
import com.welreno.gongjiangyun.entity.RedBookInfo;
import com.welreno.gongjiangyun.entity.RepariRecord;
import com.welreno.gongjiangyun.entity.SchoolCourse;
import com.welreno.gongjiangyun.entity.SchoolInfo;
import com.welreno.gongjiangyun.entity.SchoolOrg;
import com.welreno.gongjiangyun.entity.SignList;
import com.welreno.gongjiangyun.entity.StatisticsBill;
import com.welreno.gongjiangyun.entity.StatisticsCollegeInfo;
import com.welreno.gongjiangyun.entity.StatisticsStuClass;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.welreno.gongjiangyun.entity.StuLeaveDetails;
import com.welreno.gongjiangyun.entity.StudentAttendaceDetails;
import com.welreno.gongjiangyun.entity.StudentInfo;
import com.welreno.gongjiangyun.entity.StudentRegistratInfo;
import com.welreno.gongjiangyun.entity.StudentStatusList;
import com.welreno.gongjiangyun.entity.StudyGroup;
import com.welreno.gongjiangyun.entity.StudyList;
import com.welreno.gongjiangyun.entity.StudyTask;
import com.welreno.gongjiangyun.entity.StudyTaskGroup;
import com.welreno.gongjiangyun.entity.TaskGroupDetails;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Instances come from Retrofit.create on this interface, so the base URL, OkHttp client,
 * converters and RxJava call adapter all come from that Retrofit setup. Several names are
 * overloaded: getStudentInfo, getBanner and getClassList. Java picks the overload from the
 * argument types, and each overload sends a request to a different path and decodes a different
 * type.
 */
public interface ApiService {

    /**
     * Interface fields are implicitly public, static and final, so this is read as
     * ApiService.BASR_URL and holds the value Constants.BASE_URL had when the interface was
     * initialised.
     */
    String BASR_URL = Constants.BASE_URL;


    /**
     * This path has no leading slash, so it resolves under the base URL's own path. For a base URL
     * whose path is /x/, this becomes /x/app/api/login. Paths that start with a slash, such as the
     * next one, resolve from the host root as /app/api/....
     */
    @POST("app/api/login")
    Observable<BaseResponse<LoginInfo>> login(@Body Map<String, Object> map);


    /**
     * The data is typed Object, so callers get whatever untyped form the converter produces
     * instead of an entity.
     */
    @POST("/app/api/smsVerifyCode")
    Observable<BaseResponse<Object>> smsVerifyCode(@Body Map<String, Object> map);


    /**
     * majorId is a String and gradeId is an int. A null majorId leaves that parameter out of the
     * query, while gradeId is always sent, so 0 goes out as gradeId=0 rather than being omitted.
     */
    @GET("/app/api/classStudentStatistics")
    Observable<BaseResponse<List<StatisticsStuClass>>> getClassStudentStatistics(@Query("majorId") String majorId, @Query("gradeId") int gradeId);


    /**
     * schoolId is a primitive int, so it is always present in the query, even when it is 0.
     */
    @GET("/app/api/gradeList")
    Observable<BaseResponse<List<GradeList>>> getGradeList(@Query("schoolId") int schoolId);

    @GET("/app/api/user/classStudentRegistratWaitCheck")
    Observable<BaseResponse<List<CourseAndClass>>> getClassStudentRegistratWaitCheck(
            @Query("teacherId") int teacherId);

    @GET("/app/api/user/classStudentRegistratList")
    Observable<BaseResponse<StudentStatusList>> getClassStudentRegistratList(@Query("classId") int classId, @Query("status") int status);

    /**
     * Each map entry becomes a query parameter, named by its key and holding the string form of
     * its value; an Integer 2 under key k adds k=2. A null map, key or value makes the request
     * fail with IllegalArgumentException, so an absent filter must be left out of the map rather
     * than stored as null.
     */
    @GET("/app/api/stuSearchFilter")
    Observable<BaseResponse<JsonObject>> stuSearchFilter(@QueryMap Map<String, Object> map);

    /**
     * Takes a ready-made OkHttp RequestBody, which is sent unchanged with whatever content type
     * its builder gave it. Unlike the Map bodies elsewhere, no converter serialises it.
     */
    @POST("/app/api/user/studentRegistratUpdate")
    Observable<BaseResponse<Object>> studentRegistratUpdate(@Body RequestBody body);

    /**
     * Decodes into the same type as getSchoolCollegeList further down, but this one uses the
     * /user/ path; both take a schoolId.
     */
    @GET("/app/api/user/collegeList")
    Observable<BaseResponse<List<CollegeInfo>>> getCollegeList(@Query("schoolId") int schoolId);

    /**
     * This path has no leading slash, so, like login, it resolves under the base URL's path rather
     * than from the host root.
     */
    @GET("app/api/user/schoolOrgList")
    Observable<BaseResponse<List<SchoolOrg>>> getSchoolOrgList(@Query("userId") String userId);

    /**
     * Majors, the classes in the next call and the nations below are all decoded as CollegeInfo
     * lists. The same entity therefore holds every level, and only the call that produced a list
     * tells what its entries represent.
     */
    @GET("/app/api/user/majorList")
    Observable<BaseResponse<List<CollegeInfo>>> getMajorList(@Query("collegeId") int collegeId, @Query("schoolYear") int schoolYear);

    @GET("/app/api/user/classList")
    Observable<BaseResponse<List<CollegeInfo>>> getRegistrClassList(@Query("majorId") int majorId, @Query("schoolYear") int schoolYear);

    @GET("/app/api/user/nationList")
    Observable<BaseResponse<List<CollegeInfo>>> getNationList();

    /**
     * Like the two lookups below, this decodes into LoginInfo, the same type that login returns,
     * so these results and the login result share one structure.
     */
    @GET("/app/api/getUserById")
    Observable<BaseResponse<LoginInfo>> getUserById(@Query("userId") String userId);
    /**
     * Java picks this overload for an int argument: it queries /user/studentInfo and yields
     * LoginInfo. The String overload further down calls /class/user and yields StudentInfo, so
     * passing the id as a String changes both the endpoint and the result type.
     */
    @GET("/app/api/user/studentInfo")
    Observable<BaseResponse<LoginInfo>> getStudentInfo(@Query("studentId") int studentId);
    @GET("/app/api/user/teacherInfo")
    Observable<BaseResponse<LoginInfo>> getTeacherInfo(@Query("teacherId") int teacherId);

    /**
     * Both ids are primitive ints, so both are always sent.
     */
    @GET("/app/api/user/studentRegistratConfirm")
    Observable<BaseResponse<StudentRegistratInfo>> studentRegistratConfirm(@Query("id") int id,@Query("teacherId") int teacherId);

    @GET("/app/api/user/studentRegistratJudgeUpdate")
    Observable<BaseResponse<Object>> studentRegistratJudgeUpdate(@Query("studentId") int studentId);

    /**
     * A null studentNo is left out of the query, while schoolId is always sent.
     */
    @GET("/app/api/user/studentRegistratInfo")
    Observable<BaseResponse<StudentRegistratInfo>> getStudentRegistratInfo(@Query("studentNo") String studentNo, @Query("schoolId") int schoolId);

    @POST("/app/api/register")
    Observable<BaseResponse<LoginInfo>> register(@Body Map<String, Object> map);

    /**
     * Returns the raw Gson JsonObject rather than an entity, so callers read members by name.
     * JsonObject.get returns null for any member the reply lacks.
     */
    @GET("/app/api/stuList")
    Observable<BaseResponse<JsonObject>> getStuList(@QueryMap Map<String, Object> map);


    /**
     * classId is a String here, while many other class lookups take an int. A null value drops the
     * parameter entirely.
     */
    @GET("/app/api/class/users")
    Observable<BaseResponse<List<ClassMember>>> getClassStudent(@Query("classId") String classId);

    /**
     * This is the String overload of getStudentInfo. It sends a different path and query key from
     * the int version and decodes into StudentInfo instead of LoginInfo.
     */
    @GET("/app/api/class/user")
    Observable<BaseResponse<StudentInfo>> getStudentInfo(@Query("studentId") String studentId);
    /**
     * The dorm number is sent as text next to the int schoolId. getDHSCElectric below looks up by
     * userId instead and decodes into DhElectric.
     */
    @GET("/app/api/electric")
    Observable<BaseResponse<Electric>> getElectric(@Query("dormNumber") String dormNumber, @Query("schoolId") int schoolId);


    /**
     * The index call and the charts call below share the CheckTheBedInfo result type. Which of its
     * fields are filled depends on what each endpoint replies.
     */
    @GET("/app/api/attendance/index")
    Observable<BaseResponse<CheckTheBedInfo>> checkTheBed(@QueryMap Map<String, Object> map);


    @GET("/app/api/attendance/charts")
    Observable<BaseResponse<CheckTheBedInfo>> getChart(@QueryMap Map<String, Object> map);

    @GET("/app/api/attendance/groupByDorm")
    Observable<BaseResponse<AttendanceRecordData>> groupByDorm(@QueryMap Map<String, Object> map);

    /**
     * A null id leaves the query parameter out, so the request reaches the endpoint with no id at
     * all.
     */
    @GET("/app/api/attendance/detail")
    Observable<BaseResponse<AttendanceRecordDetails>> getAttendanceDetails(@Query("id") String id);

    /**
     * The Map is serialised as the request body by the converter. A null map fails the request
     * with IllegalArgumentException before anything is sent.
     */
    @POST("/app/api/attendance/updateStatus")
    Observable<BaseResponse<Object>> updataRecordInfo(@Body Map<String, Object> map);


    /**
     * 上传文件
     *
     * @param file 文件
     * @return 地址
     */
    @Multipart
    @POST("/app/api/upload/file")
    Observable<BaseResponse<Object>> upload(@Part MultipartBody.Part file);


    /**
     * 上传文件
     *
     * @return 地址
     */
    @Multipart
    @POST("/app/api/upload/file")
    Observable<BaseResponse<Object>> uploadImages(@Part List<MultipartBody.Part> map);


    /**
     * The request has no parameters, so every subscription sends the same request; each
     * subscription still makes a new network call.
     */
    @GET("/app/api/category/list")
    Observable<BaseResponse<List<Category>>> getCategory();

    @GET("/app/api/ecardInfo/walletInfo")
    Observable<BaseResponse<CardInfo>> getWalletInfo(@QueryMap Map<String, Object> map);

    @GET("/app/api/ecardInfo/walletInfoDetail")
    Observable<BaseResponse<CardInfo>> getWalletInfoDetail(@QueryMap Map<String, Object> map);

    /**
     * This overload takes a query map. The no-argument getBanner below requests a separate
     * endpoint and decodes into List<String> instead of List<Banner>.
     */
    @GET("/app/api/banner/list")
    Observable<BaseResponse<List<Banner>>> getBanner(@QueryMap Map<String, Object> map);

    @GET("/app/api/getChildToken")
    Observable<BaseResponse<Object>> getChildToken();

    /**
     * A GET whose inputs all travel in the query string, so every map value must be non-null and
     * turn into text.
     */
    @GET("/app/api/ecardInfo/cardOper")
    Observable<BaseResponse<Object>> cardOper(@QueryMap Map<String, Object> map);


    /**
     * This path has no leading slash and a query string written into the path, so it resolves
     * under the base URL's path with cmd and limit always sent. The Cache-Control header goes on
     * the request: if the OkHttp client has a cache, a stored response up to 3600 seconds (one
     * hour) old may answer instead of the network.
     */
    @GET("appapi/index/banner/id/1?cmd=home_slider_top&limit=5")
    @Headers("Cache-Control: public, max-age=3600")
    Observable<BaseResponse<List<String>>> getBanner();


    @GET
    @Streaming
    Observable<ResponseBody> downLoad(@Url String url);

    ///////////////////////////////////////////////////////////////////////////
    // 校园
    ///////////////////////////////////////////////////////////////////////////
    @GET("/app/api/bills/flowDetails")
    Observable<BaseResponse<BillRecords>> getBillRecordList(@QueryMap Map<String, Object> params);

    /**
     * Bill lists take their filters from the map and decode into the Bill wrapper, while the
     * detail calls below take a single id.
     */
    @GET("/app/api/bills/list")
    Observable<BaseResponse<Bill>> getBillList(@QueryMap Map<String, Object> params);

    /**
     * The id replaces the {id} segment of the path and is percent-encoded where needed; a null id
     * fails the request. The record call below uses the same scheme and decodes into the same
     * BillDetails type.
     */
    @GET("/app/api/bills/detail/{id}")
    Observable<BaseResponse<BillDetails>> getBillDetails(@Path("id") String id);

    @GET("/app/api/bills/record/{id}")
    Observable<BaseResponse<BillDetails>> getRecordDetails(@Path("id") String id);

    /**
     * The flow, recharge and balance lists all come back as raw JsonObject pages. Each has a
     * matching detail call that takes the int id of one entry and returns FlowDetails.
     */
    @GET("/app/api/flow/list")
    Observable<BaseResponse<JsonObject>> getFlowList(@QueryMap Map<String, Object> map);

    @GET("/app/api/flow/detail")
    Observable<BaseResponse<FlowDetails>> getFlowDetails(@Query("id") int id);

    @GET("/app/api/flow/rechargeList")
    Observable<BaseResponse<JsonObject>> getRechargeList(@QueryMap Map<String, Object> map);

    @GET("/app/api/flow/recharge/detail")
    Observable<BaseResponse<FlowDetails>> getRechargeDetails(@Query("id") int id);

    @GET("/app/api/flow/balanceList")
    Observable<BaseResponse<JsonObject>> getBalanceList(@QueryMap Map<String, Object> map);

    @GET("/app/api/flow//balance/detail")
    Observable<BaseResponse<FlowDetails>> getBalanceDetails(@Query("id") int id);

    /**
     * year is a String, matching the List<String> that getYearList returns for a school.
     */
    @GET("/app/api/bills/statistics")
    Observable<BaseResponse<JsonObject>> getStatisticsBill(@Query("year") String year, @Query("schoolId") int schoolId);

    @GET("/app/api/bills/billList")
    Observable<BaseResponse<JsonObject>> getStatisticsBillbillList(@QueryMap Map<String, Object> map);

    /**
     * Unlike getStatisticsBill above, this returns typed StatisticsBill entries instead of a raw
     * JsonObject.
     */
    @GET("/app/api/bills/statisticsList")
    Observable<BaseResponse<List<StatisticsBill>>> getStatisticsBillList(@QueryMap Map<String, Object> map);

    @GET("/app/api/billOfSelectYearList")
    Observable<BaseResponse<List<String>>> getYearList(@Query("schoolId") int schoolId);

    @GET("/app/api/repair/record/list")
    Observable<BaseResponse<JsonObject>> getRepairRecord(@QueryMap Map<String, Object> map);

    /**
     * The Java parameter is called recordId, but the query key is id, and the fixed path itself
     * ends in /id. The long is written in decimal, so record 42 requests
     * /app/api/repair/record/id?id=42.
     */
    @GET("/app/api/repair/record/id")
    Observable<BaseResponse<RepariRecord>> getRepairDetails(@Query("id") long recordId);

    @POST("/app/api/repair/record/add")
    Observable<BaseResponse<Object>> addRepair(@Body Map<String, Object> map);

    /**
     * Uses PUT with the Map serialised as its body, whereas addRepair above uses POST.
     */
    @PUT("/app/api/repair/record/circula")
    Observable<BaseResponse<Object>> circulaRepair(@Body Map<String, Object> map);

    /**
     * The student-side list and the approval-side list below both decode into LeaveRecord; only
     * the path and the caller's map differ.
     */
    @GET("/app/api/leave/applyRecordList")
    Observable<BaseResponse<LeaveRecord>> getStuLeaveRecord(@QueryMap Map<String, Object> map);

    @GET("/app/api/leave/approvalRecordList")
    Observable<BaseResponse<LeaveRecord>> getApprovalRecordList(@QueryMap Map<String, Object> map);

    @GET("/app/api/leave/studentReportLeave")
    Observable<BaseResponse<Object>> studentReportLeave(@QueryMap Map<String, Object> map);

    /**
     * This call and the next both take an int leaveRecordId and decode into StuLeaveDetails, so
     * one detail screen type serves both sides.
     */
    @GET("/app/api/leave/approvalRecordDetail")
    Observable<BaseResponse<StuLeaveDetails>> getapprovalRecordDetail(@Query("leaveRecordId") int leaveRecordId);

    @GET("/app/api/leave/applyRecordDetail")
    Observable<BaseResponse<StuLeaveDetails>> getStuLeaveDetails(@Query("leaveRecordId") int leaveRecordId);

    /**
     * 申请请假
     */
    @POST("/app/api/leave/apply")
    Observable<BaseResponse<Object>> applyLeave(@Body Map<String, Object> map);

    @GET("/app/api/dict/tree")
    Observable<BaseResponse<IndentityList>> getDictTree(@QueryMap Map<String, Object> map);

    @GET("/app/api/dict/constants")
    Observable<BaseResponse<LeaveDict>> getLeaveType(@QueryMap Map<String, Object> map);

    /**
     * studentId is a String here, while the leave detail and cancel calls take int record ids.
     */
    @GET("/app/api/leave/teachers")
    Observable<BaseResponse<List<LeaveTeacher>>>  getLeaveTeacher(@Query("studentId") String studentId);

    @POST("/app/api/leave/teacherApproval")
    Observable<BaseResponse<Object>> teacherApproval(@Body Map<String, Object> map);

    @POST("/app/api/leave/canNotBackSchoolReason")
    Observable<BaseResponse<Object>> canNotBackSchoolReason(@Body Map<String, Object> map);

    @GET("/app/api/leave/location")
    Observable<BaseResponse<Object>> location(@QueryMap Map<String, Object> map);

    /**
     * Cancels through a GET with the id in the query; the primitive int is always sent.
     */
    @GET("/app/api/leave/cancelLeave")
    Observable<BaseResponse<Object>> cancelLeave(@Query("leaveRecordId") int leaveRecordId);

    /**
     * 个人基本信息修改
     */
    @POST("/app/api/userUpdate")
    Observable<BaseResponse<Object>> userUpdate(@Body Map<String, Object> map);


    /**
     * 老师个人基本信息修改
     */
    @POST("/app/api/user/teacherInfoUpdate")
    Observable<BaseResponse<Object>> teacherInfoUpdate(@Body Map<String, Object> map);


    /**
     * 教务账号关联
     */
    @POST("/app/api/userAuth")
    Observable<BaseResponse<Object>> userAuth(@Body Map<String, Object> map);


    /**
     * 更新name
     */

    @POST("/app/api/updateUserName")
    Observable<BaseResponse<Object>> updateUserName(@Body Map<String, Object> map);


    /**
     * 找回密码
     */
    @POST("/app/api/retrievePassword")
    Observable<BaseResponse<Object>> retrievePassword(@Body Map<String, Object> map);

    /**
     * 通过身份证找回密码
     */
    @POST("/app/api/findPassByIDCrad")
    Observable<BaseResponse<Object>> findMobileByIDCrad(@Body Map<String, Object> map);


    /**
     * 通过身份证修改密码
     */
    @POST("/app/api/updatePass")
    Observable<BaseResponse<Object>> updatePassByIDCard(@Body Map<String, Object> map);

    /**
     * Like getUserById, this decodes into LoginInfo, here looked up by userId.
     */
    @GET("/app/api/user/authInfo")
    Observable<BaseResponse<LoginInfo>> getAuthInfo(@Query("userId") String userId);

    /*
     * 人脸识别上传个人头像
     */
    @GET("/app/api/user/updatePic")
    Observable<BaseResponse<Object>> updatePic(@QueryMap Map<String, Object> map);


    /*
     * 人脸识别获取头像地址
     */
    @GET("/app/api/user/detailPic")
    Observable<BaseResponse<String>> getFacePic(@Query("appUserId") String appUserId);


    /**
     * The reply is decoded straight into a list of FunctionInfo built from the map's query values.
     */
    @GET("/app/api/application/tree")
    Observable<BaseResponse<List<FunctionInfo>>> getFunctionDictTree(@QueryMap Map<String, Object> map);


    /*
     * 课程学习
     */
    @GET("/app/api/live/studyGroupDetail")
    Observable<BaseResponse<TaskGroupDetails>> getStudyGroupDetails(@Query("groupId") int groupId);

    /**
     * searchStatus is text; a null value omits it, so the server sees only userId.
     */
    @GET("/app/api/live/groupRecords")
    Observable<BaseResponse<List<StudyTask>>> getGroupRecords(@Query("userId") String userId, @Query("searchStatus") String searchStatus);

    /**
     * Paging takes pageNum and then pageSize in that argument order. getMyStudy below takes them
     * the other way round, and because both are ints a swapped call still compiles and asks for
     * the wrong page.
     */
    @GET("/app/api/live/studyGroupDetail/courseList")
    Observable<BaseResponse<StudyList>> getStudyCourse(@Query("userId") String userId, @Query("groupId") int groupId, @Query("type") int type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/app/api/live/studyGroups")
    Observable<BaseResponse<List<StudyTaskGroup>>> getStudyGroup(@Query("userId") String userId);

    /**
     * Decodes into the same StudyList type as getStudyCourse, with no group or type filter.
     */
    @GET("/app/api/live/records")
    Observable<BaseResponse<StudyList>> getMyStudy(@Query("userId") String userId, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * Returns every group for the user as a list, whereas searchGroup near the end returns a
     * single StudyGroup for a group card.
     */
    @GET("/app/api/group/groups")
    Observable<BaseResponse<List<StudyGroup>>> getMyGroup(@Query("userId") String userId);


    @POST("/app/api/group/joinGroup")
    Observable<BaseResponse<Object>> joinGroup(@Body Map<String, Object> map);


    /**
     * Uses DELETE with the id in the query string rather than in the path; the request carries no
     * body.
     */
    @DELETE("/app/api/studyAttendance/removeAttendanceRecord")
    Observable<BaseResponse<Object>> removeAttendanceRecord(@Query("id") int id);

    @GET("/app/api/studyAttendance/attendanceRecordList")
    Observable<BaseResponse<JsonObject>> attendanceRecordList(@QueryMap Map<String, Object> map);

    @GET("/app/api/studyAttendance/attendanceStatistics")
    Observable<BaseResponse<JsonObject>> attendanceStatistics(@QueryMap Map<String, Object> map);


    /**
     * The statistics call above returns a raw JsonObject, while this per-student variant decodes
     * into KqStuStatistics.
     */
    @GET("/app/api/studyAttendance/stuAttendanceStatistics")
    Observable<BaseResponse<KqStuStatistics>> stuAttendanceStatistics(@QueryMap Map<String, Object> map);

    @GET("/app/api/studyAttendance/recordDetail")
    Observable<BaseResponse<KqStuDetails>> recordDetail(@Query("recordId") int recordId);

    @GET("/app/api/course/list")
    Observable<BaseResponse<Course>> getCourse(@QueryMap Map<String, Object> map);


    @GET("/app/api/course/liveCourse")
    Observable<BaseResponse<List<LiveInfo>>> getLiveList(@QueryMap Map<String, Object> map);

    @GET("/app/api/course/detail")
    Observable<BaseResponse<CourseDetails>> getOldCourseDetails(@QueryMap Map<String, Object> map);

    /**
     * getCourseDetails and the next method request the same endpoint and decode into the same
     * ColumnCourseDetails, so they differ only in the map the caller builds.
     */
    @GET("/app/api/allCourse/getDetail")
    Observable<BaseResponse<ColumnCourseDetails>> getCourseDetails(@QueryMap Map<String, Object> map);

    @GET("/app/api/allCourse/getDetail")
    Observable<BaseResponse<ColumnCourseDetails>> getOfflineCourseDetails(@QueryMap Map<String, Object> map);

    @GET("/app/api/columnCourse/courseItemList")
    Observable<BaseResponse<CourseItemResult>> getCourseItemList(@QueryMap Map<String, Object> map);

    @GET("/app/api/columnCourse/getById")
    Observable<BaseResponse<ColumnCourseDetails>> getColumnCourseDetails(@QueryMap Map<String, Object> map);

    /**
     * The created order comes back as OrderInfo, the same type that getOrderDetails returns for an
     * orderNo.
     */
    @POST("/app/api/liveOrder/save")
    Observable<BaseResponse<OrderInfo>> createOrder(@Body Map<String, Object> map);

    /**
     * Decodes into fastjson's JSONObject rather than the Gson JsonObject used by lists such as
     * getFlowList, so code reading this result uses fastjson accessors.
     */
    @GET("/app/api/liveOrder/list")
    Observable<BaseResponse<JSONObject>> getOrderList(@QueryMap Map<String, Object> map);

    @GET("/app/api/liveOrder/getByOrderNo")
    Observable<BaseResponse<OrderInfo>> getOrderDetails(@Query("orderNo") String orderNo);

    @GET("/app/api/liveOrder/cancel")
    Observable<BaseResponse<Object>> cancelOrder(@Query("orderNo") String orderNo);

    @GET("/app/api/liveOrder/getCourseUrl")
    Observable<BaseResponse<Object>> getCourseUrl(@QueryMap Map<String, Object> map);

    /**
     * A PUT whose progress values travel in the serialised Map body.
     */
    @PUT("/app/api/live/updateLiveRecord")
    Observable<BaseResponse<Object>> updateLiveRecordProgress(@Body Map<String, Object> map);

    @GET("/app/api/like/save")
    Observable<BaseResponse<Object>> saveLike(@QueryMap Map<String, Object> map);

    @POST("/app/api/courseComment/save")
    Observable<BaseResponse<Object>> addCourseComment(@Body Map<String, Object> map);

    @GET("/app/api/courseComment/list")
    Observable<BaseResponse<CommentResult>> getCourseComment(@QueryMap Map<String, Object> map);

    @GET("/app/api/internship/judgeEnterprise")
    Observable<BaseResponse<Object>> judgeEnterprise(@QueryMap Map<String, Object> map);

    @POST("/app/api/internship/saveApplyEnterprise")
    Observable<BaseResponse<Object>> saveApplyEnterprise(@Body Map<String, Object> map);

    @GET("/app/api/internship/getInternshipBy")
    Observable<BaseResponse<Internship>> getInternshipBy(@QueryMap Map<String, Object> map);

    @GET("/app/api/internship/summaryList")
    Observable<BaseResponse<PracticeList>> summaryList(@QueryMap Map<String, Object> map);

    /**
     * All three values go in the query string: a null userId or courseName is omitted, while
     * groupId is always sent.
     */
    @GET("/app/api/live/updateLastRecord")
    Observable<BaseResponse<Object>> updateLastRecord(@Query("userId") String userId, @Query("groupId") int groupId, @Query("courseName") String courseName);

    /**
     * Both values are Strings, so either is dropped from the query when null.
     */
    @GET("/app/api/live/updateCourseStudyCount")
    Observable<BaseResponse<Object>> updateStudyCount(@Query("courseType") String courseType, @Query("courseId") String courseId);

    @POST("/app/api/internship/saveSignIn")
    Observable<BaseResponse<Object>> saveSignIn(@Body Map<String, Object> map);

    @POST("/app/api/internship/saveSummary")
    Observable<BaseResponse<Object>> saveSummary(@Body Map<String, Object> map);

    /**
     * checkDate is passed as a String, and nothing here checks its format. teacherId and courseId
     * are ints and are always sent.
     */
    @GET("/app/api/studyCheck/statisticsClassList")
    Observable<BaseResponse<List<ClassInfo>>> getStatisticsClassList(@Query("teacherId") int teacherId, @Query("courseId") int courseId, @Query("checkDate") String checkDate);

    @GET("/app/api/studyCheck/classStatisticsDetail")
    Observable<BaseResponse<AttendanceClassStatistics>> getClassStatisticsDetail(@Query("classId") int classId, @Query("courseId") int courseId, @Query("checkDate") String checkDate);

    @GET("/app/api/internship/signInList")
    Observable<BaseResponse<SignList>> signInList(@QueryMap Map<String, Object> map);

    @GET("/app/api/leave/pageList")
    Observable<BaseResponse<JsonObject>> getStatisticsLeave(@QueryMap Map<String, Object> map);

    @GET("/app/api/leave/statistics")
    Observable<BaseResponse<JsonObject>> getStatisticsLeaveCount(@QueryMap Map<String, Object> map);

    @GET("/app/api/studentStatistics")
    Observable<BaseResponse<JsonObject>> getStatisticsStudentCount(@QueryMap Map<String, Object> map);

    /**
     * Takes no parameters and returns the full school list in one response.
     */
    @GET("/app/api/schoolList")
    Observable<BaseResponse<List<SchoolInfo>>> getSchoolList();

    /**
     * Uses the /app/api/collegeList path, outside /user/, and decodes into the same type as
     * getCollegeList.
     */
    @GET("/app/api/collegeList")
    Observable<BaseResponse<List<CollegeInfo>>> getSchoolCollegeList(@Query("schoolId")int schoolId);

    @GET("/app/api/practiceTask")
    Observable<BaseResponse<PracticeTaskResult>> getpracticeTask(@QueryMap Map<String, Object> map);

    @GET("/app/api/practiceTask/subTaskList")
    Observable<BaseResponse<List<PracticalTaskDetails>>> getSubTaskList(@QueryMap Map<String, Object> map);

    /**
     * Decodes into the nested RecordsBean type of PracticeTaskCommitList, the wrapper that
     * getTaskContentList returns.
     */
    @GET("/app/api/practiceTask/detailTaskContent")
    Observable<BaseResponse<PracticeTaskCommitList.RecordsBean>> getDetailTaskContent(@Query("id") int id);

    @GET("/app/api/practiceTask/detailPractice")
    Observable<BaseResponse<PracticalTaskDetails>> getpracticeTaskDetails(@QueryMap Map<String, Object> map);

    @GET("/app/api/practiceTask/getTaskContentList")
    Observable<BaseResponse<PracticeTaskCommitList>> getTaskContentList(@QueryMap Map<String, Object> map);

    @POST("/app/api/liveOfflineCourse/signUp")
    Observable<BaseResponse<Object>> offlineCourseSignUp(@Body Map<String, Object> map);

    /**
     * Uses the same path as getpracticeTask but with POST and a body, so the verb alone tells the
     * two requests apart.
     */
    @POST("/app/api/practiceTask")
    Observable<BaseResponse<Object>> practiceTask(@Body Map<String, Object> map);

    /**
     * Like getOrderList, this returns a fastjson JSONObject, as does the course list call just
     * below.
     */
    @GET("/app/api/liveOfflineCourse/list")
    Observable<BaseResponse<JSONObject>> getLiveOfflineCourse(@QueryMap Map<String, Object> map);

    @GET(" /app/api/allCourse/getList")
    Observable<BaseResponse<JSONObject>> getColumnCourse(@QueryMap Map<String, Object> map);

    @GET("/app/api/testPaper/getTestPaperList")
    Observable<BaseResponse<List<ExamInfo>>> getExamData(@Query("userId") String userId, @Query("groupId") int groupId);

    /**
     * Both parameters are Strings, so a null userId or shortId is left out of the query.
     */
    @GET("/app/api/testPaper/getAnswerUrl")
    Observable<BaseResponse<Object>> getExamUrl(@Query("userId") String userId, @Query("shortId") String shortId);

    @GET("/app/api/studyAttendance/attendanceList")
    Observable<BaseResponse<JsonObject>> getAttendanceList(@QueryMap Map<String, Object> map);
    /**
     * The saved attendance comes back as KqCreateDetails, the same type getAttendanceDetail
     * returns for an int id.
     */
    @POST("/app/api/studyAttendance/save")
    Observable<BaseResponse<KqCreateDetails>> saveStudyAttendance(@Body Map<String, Object> map);
    @POST("/app/api/studyAttendance/registerAttendance")
    Observable<BaseResponse<Object>> registerAttendance(@Body Map<String, Object> map);
    /**
     * Unlike the other attendance saves, which return Object or KqCreateDetails, this one decodes
     * its reply into AttendaceResult.
     */
    @POST("/app/api/studyCheck/addStudyCheck")
    Observable<BaseResponse<AttendaceResult>> addStudyCheck(@Body Map<String, Object> map);
    @POST("/app/api/studyAttendance/updateAttendanceRecord")
    Observable<BaseResponse<Object>> updateAttendanceRecord(@Body Map<String, Object> map);
    @GET("/app/api/studyAttendance/attendanceDetail")
    Observable<BaseResponse<KqCreateDetails>> getAttendanceDetail(@Query("id") int id);
    @GET("/app/api/studyCheck/studentList")
    Observable<BaseResponse<List<StuInfo>>> getStudentList(@Query("classId") int classId);
    @GET("/app/api/studyCheck/studentStatistics")
    Observable<BaseResponse<AttendanceStudentStatistics>> getStudentStatistics(@QueryMap Map<String, Object> map);
    @GET("/app/api/studyCheck/studentStudyCheckDetail")
    Observable<BaseResponse<StudentAttendaceDetails>> getStudentStudyCheckDetail(@Query("studyCheckId") int  studyCheckId);
    /**
     * The building-floor selector and the major-class selector below both decode into
     * BuildingFloor lists for a teacherId.
     */
    @GET("/app/api/attendance/buildingFloorSelector")
    Observable<BaseResponse<List<BuildingFloor>>> buildingFloorSelector(@Query("teacherId") int teacherId);
    @GET("/app/api/attendance/majorClassSelector")
    Observable<BaseResponse<List<BuildingFloor>>> majorClassSelector(@Query("teacherId") int teacherId);
    /**
     * POST and GET share the /app/api/jdPay path. This POST sends a Map body, while the GET below
     * only passes a phone number in the query.
     */
    @POST("/app/api/jdPay")
    Observable<BaseResponse<Object>> jdPay(@Body Map<String, Object> map);
    @GET("/app/api/jdPay")
    Observable<BaseResponse<Object>> getJdBalance(@Query("phone") String phone);
    /**
     * The Java parameter is called id, but it is sent as teacherId; the student variant below
     * sends it as studentId.
     */
    @GET("/app/api/notification/teacher/list")
    Observable<BaseResponse<JsonObject>> geTeaNotice(@Query("teacherId") int id);
    @GET("/app/api/notification/student/list")
    Observable<BaseResponse<JsonObject>> getStuNotice(@Query("studentId") int id);
    /**
     * The element type is Object, so each list entry stays in the converter's untyped form.
     */
    @GET("/app/api/open/entranceIntentionStudent/getPlanList")
    Observable<BaseResponse<List<Object>>> getEntranceIntentionStudent(@Query("schoolUserId")int id);
    @GET("/app/api/classList")
    Observable<BaseResponse<List<ClassInfo>>> getClassListForGrade(@QueryMap Map<String, Object> map);
    /**
     * Grade-level statistics decode into StatisticsCollegeInfo per college; the major-level call
     * below decodes into MajorInfo.
     */
    @GET("/app/api/gradeStudentStatistics")
    Observable<BaseResponse<List<StatisticsCollegeInfo>>> getGradeStudentStatistics(@Query("schoolId")int schoolId, @Query("gradeId") int gradeId);
    @GET("/app/api/majorStudentStatistics")
    Observable<BaseResponse<List<MajorInfo>>> getMajorStudentStatistics(@Query("collegeId")int collegeId, @Query("gradeId")int gradeId);

    /**
     * getClassList(int, int) and getClassList(String) below are overloads on different paths with
     * different element types: ClassInfo here, ClassManage there.
     */
    @GET("/app/api/studyCheck/classList")
    Observable<BaseResponse<List<ClassInfo>>> getClassList(@Query("teacherId")int teacherId, @Query("courseId") int courseId);
    @GET("/app/api/studyCheck/courseList")
    Observable<BaseResponse<List<SchoolCourse>>> getCourseList(@Query("teacherId") int teacherId);
    @GET("/app/api/application/eshangxue/url")
    Observable<BaseResponse<Object>> getEshangxueUrl(@Query("studentId")String studentId);
    @GET("/app/api/liveCourse/getSemesterContentList")
    Observable<BaseResponse<List<RedBookInfo>>> getSemesterContentList(@QueryMap Map<String, Object> map);
    @GET("/app/api/class/list")
    Observable<BaseResponse<List<ClassManage>>> getClassList(@Query("userId")String userId);
    /**
     * Returns a fastjson JSONObject, like getOrderList.
     */
    @GET("/app/api/courseComment/averageScore")
    Observable<BaseResponse<JSONObject>> averageScore(@QueryMap Map<String, Object> map);
    @POST("/app/api/sendSms")
    Observable<BaseResponse<Object>> sendSms(@Body Map<String, Object> map);

    /**
     * Posts the Map body and decodes the reply into ActivateResult rather than a bare Object.
     */
    @POST("/app/api/live/inviteCode/activate")
    Observable<BaseResponse<ActivateResult>> activate(@Body Map<String, Object> map);

    @GET("/app/api/electric/DHSCElectric")
    Observable<BaseResponse<DhElectric>> getDHSCElectric(@Query("userId")String userId);



    /**
     * Returns one KqSignClassList entry per element of the decoded list, filtered by the map's
     * query values.
     */
    @GET("/app/api/studyAttendance/classAttendanceRecordStatisticsList")
    Observable<BaseResponse<List<KqSignClassList>>> classAttendanceRecordStatisticsList(@QueryMap Map<String, Object> map);
    @GET("/app/api/group/searchGroup")
    Observable<BaseResponse<StudyGroup>> searchGroup(@Query("groupCard")String groupCard);
    /**
     * Posts the Map body to the attendance endpoint; as with the other Map bodies, a null map
     * fails the request before it is sent.
     */
    @POST("/app/api/studyAttendance/attendance")
    Observable<BaseResponse<Object>> scanAttendance(@Body Map<String, Object> map);



}
