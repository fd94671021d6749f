/*
 * Gathers server addresses as public static final strings, each built by appending a path to
 * BASE_URL. Each is a compile-time constant, so Java copies its value into every class that reads
 * it, and a change to BASE_URL only reaches those classes once they are recompiled. Paths sit
 * under /service/user, /service/information, /service/student and /service/teacher, plus one .html
 * page, aboutUs. Most end in /0 or /1 and a few have no suffix; the suffix is part of the address,
 * so copy each one exactly. MyCourse_Details and courseDetail hold the same address. GoLogin
 * passes logout, with a parameter map, to MyInterfaceIml.requestData.
 */
package com.dalbetix.utils;

/**
 * 网络请求地址的基础类
 */
public class HttpBaseUrl {

    /**
     * 基地址
     */
    public static final String BASE_URL = "https://m.teachcloud.example";

    /**
     * These two teacher entries have no doc comment, and the path rather than the name decides
     * which service is reached: getStudentList goes under task and getCoursewareListByCourseNumId
     * under teaching.
     */
    public static final String getStudentList = BASE_URL + "/service/teacher/task/getStudentList/0";
    public static final String getCoursewareListByCourseNumId = BASE_URL + "/service/teacher/teaching/getCoursewareListByCourseNumId/0";
    /**
     * 登录
     */
    public static final String LOGIN_IN = BASE_URL + "/service/user/login/1";

    /**
     * 重置密码
     */
    public static final String resetPwd = BASE_URL + "/service/user/resetPwd/0";
    /**
     * 发送短信
     */
    public static final String sendVerificationCode = BASE_URL + "/service/user/sendVerificationCode/0";
    /**
     * 校验验证码
     */
    public static final String checkVerificationCode = BASE_URL + "/service/user/checkVerificationCode/0";
    /**
     * 修改密码
     */
    public static final String updatePwd = BASE_URL + "/service/user/updatePwd/0";
    /**
     * 查询账号登录授权模式
     */
    public static final String queryUserAccessMode = BASE_URL + "/service/user/queryUserAccessMode/0";
    /**
     * 退出登录
     */
    public static final String logout = BASE_URL + "/service/user/logout/0";

    /**
     * 账号授权
     */
    public static final String setUserAccessMode = BASE_URL + "/service/user/setUserAccessMode/0";

    /**
     * 发送站内记录
     */
    public static final String createInformation = BASE_URL + "/service/information/createInformation/0";

    /**
     * 获取信息列表
     */
    public static final String informationListByType = BASE_URL + "/service/information/informationListByType/0";

    /**
     * jiaowu消息列表
     */
    public static final String listTeacherMessge = BASE_URL + "/service/information/listTeacherMessge/0";

    /**
     * 获取课程总成绩
     */
    public static final String courseGrade = BASE_URL + "/service/student/course/getCourseTotalGrade/1";
    /**
     * 课程列表信息
     */
    public static final String MyCourse = BASE_URL + "/service/teacher/course/getCourseListInfo/0";
    /**
     * 课程信息
     */
    public static final String MyCourse_Details = BASE_URL + "/service/student/course/getCourseDetail/0";
    /**
     * 课表
     */
    public static final String classSchedule = BASE_URL + "/service/student/course/getCourseSchedule/1";
    /**
     * 获取课程目录
     */
    public static final String courseCatalog = BASE_URL + "/service/student/course/getCourseCatalogByCourseId/0";
    /**
     * 获取课程目录详情
     */
    public static final String courseDetail = BASE_URL + "/service/student/course/getCourseDetail/0";
    /**
     * 获取信息类型列表
     */
    public static final String userMessageInfo = BASE_URL + "/service/information/informationTypeList/0";
    /**
     * 获取信息接收者列表
     */
    public static final String teacherMessgeReceiverList = BASE_URL + "/service/information/teacherMessageReceiverList/0";
    /**
     * 任务列表信息
     */
    public static final String TaskListInfo = BASE_URL + "/service/student/task/getTaskListInfo/0";

    /**
     * 科目列表
     */
    public static final String subjectList = BASE_URL + "/service/teacher/Grades/subjectList/0";

    /**
     * 获取提交分数的信息
     */
    public static final String getTotalNames = BASE_URL + "/service/teacher/Grades/getTotalNames/0";


    /**
     * 获取未提交信息
     */
    public static final String uncommitted = BASE_URL + "/service/teacher/task//uncommitted/0";


    /**
     * 获取科目
     */
    public static final String getExamType = BASE_URL + "/service/teacher/task/getExamType/0";

    /**
     * 任务类型：（synchroClass 同步课堂，taskAssessment 任务考核）
     */
    public static final String getExamMode = BASE_URL + "/service/teacher/task//getExamMode/0";

    // 你的任务列表
    public static final String selectTaskList = BASE_URL + "/service/teacher/task/taskAssignment/0";

    /**
     * select_taskList targets the hyphenated path select-taskList, while selectTaskList just above
     * targets taskAssignment. The two names differ only by an underscore and letter case, so
     * choose between them by the path each one holds.
     */
    public static final String select_taskList = BASE_URL + "/service/teacher/task/select-taskList/0";

    /**
     * 课程领域和课程名称/service/teacher/teaching/course-select
     */
    public static final String course_select = BASE_URL + "/service/teacher/teaching/course-select/0";


    /**
     * taskList is a plain task list path under /service/teacher/task. It is separate from
     * taskAssignment and select-taskList above and from the student TaskListInfo address.
     */
    public static final String taskList = BASE_URL + "/service/teacher/task/taskList/0";

    /**
     * Like course_select and classes_select around it, coursenum_select turns the underscore of
     * its name into a hyphen in the path, giving coursenum-select under /service/teacher/teaching.
     */
    public static final String coursenum_select = BASE_URL + "/service/teacher/teaching/coursenum-select/0";

    /**
     * 班级名称/service/teacher/teaching/classes-select
     */
    public static final String classes_select = BASE_URL + "/service/teacher/teaching/classes-select/0";

    // 查询云备课问题列表
    public static final String selectCloudCourseQuestionlist = BASE_URL + "/service/teacher/course/selectCloudCourseQuestionlist";

    /**
     * 数字资源/service/teacher/teaching/selectCourseBackUpInfo
     */
    public static final String selectCourseBackUpInfo = BASE_URL + "/service/teacher/teaching/selectCourseBackUpInfo/0";


    /**
     * The Grades segment is written with a capital G in every Grades constant here, and each
     * copies that spelling. findGradesDetail and findStudentsGradesDetail are separate paths
     * despite their similar names.
     */
    public static final String findGradesDetail = BASE_URL + "/service/teacher/Grades/findGradesDetail/0";

    /**
     * 考试信息/service/teacher/teaching/selectTeachingConsequenctInfo
     */
    public static final String selectTeachingConsequenctInfo = BASE_URL + "/service/teacher/teaching/selectTeachingConsequenctInfo/0";

    /**
	 * 首页信息
	 */

	public static final String indexInfo = BASE_URL + "/service/teacher/indexInfo/getIndexInfo/0";
	/**
	 * 教师个人/service/teacher/indexInfo/teacherInfo
	 */
	public static final String teacherInfo = BASE_URL + "/service/teacher/indexInfo/teacherInfo/0";

	/**
	 * 修改个人基本信息/service/teacher/indexInfo/updateTeacherBaseInfo
	 */
	public static final String updateTeacherBaseInfo = BASE_URL + "/service/teacher/indexInfo/updateTeacherBaseInfo/0";

	/**
	 * 修改信息
	 */
	public static final String updateInfo = BASE_URL + "/service/teacher/indexInfo/updateInfo/0";

	/**
	 * 关闭任务/service/teacher/task/closeTask
	 */
	public static final String closeTask = BASE_URL + "/service/teacher/task/closeTask/0";
	/**
	 * 获取成绩列表
	 */
	public static final String getGradesList = BASE_URL + "/service/teacher/Grades/getGradesList/0";
	// 私有资源列表 /service/teacher/resource/privateResourcelist
	public static final String privateResourcelist = BASE_URL + "/service/teacher/resource/privateResourcelist";
	/**
	 * getQuestionList ends in /0, while privateResourcelist just above and privateKnowledgeList
	 * and selectPrivateQuestionList below have no suffix. Keep each as written, since adding or
	 * dropping the suffix yields a different address.
	 */
	public static final String getQuestionList = BASE_URL + "/service/teacher/resource/getQuestionList/0";

	// 查询云备课知识点列表
	public static final String privateKnowledgeList = BASE_URL + "/service/teacher/course/privateKnowledgeList";
	/**
	 * 云题库 搜索查询私有资源列表 /service/teacher/resource/selectPrivateQuestionList
	 */
	public static final String selectPrivateQuestionList = BASE_URL + "/service/teacher/resource/selectPrivateQuestionList";

	/**
	 * getCloudQuestionList is under /service/teacher/course and ends in /0.
	 * selectCloudCourseQuestionlist, with its lowercase "list" and no suffix, is a separate
	 * address.
	 */
	public static final String getCloudQuestionList = BASE_URL + "/service/teacher/course/getCloudQuestionList/0";
	// 查询云知识库的查询右侧列表
	public static final String courseKnowledgePont = BASE_URL + "/service/teacher/course/courseKnowledgePont";
	// 查询云知识库的查询左侧列表
	public static final String courseResource = BASE_URL + "/service/teacher/course/courseResource";

	/**
	 * 查询课时信息
	 */
	public static final String getCoursewareList = BASE_URL + "/service/teacher/resource/getCoursewareList/0";
	/**
	 * getCoursewareList2 holds exactly the same string as getCoursewareList, so both reach the
	 * same address. They are still separate fields, so editing one leaves the other unchanged.
	 */
	public static final String getCoursewareList2 = BASE_URL + "/service/teacher/resource/getCoursewareList/0";

	/**
	 * 查询试卷列表
	 */
	public static final String getTextPaperList = BASE_URL + "/service/teacher/resource/getTextPaperList/0";

	/**
	 * previewCourseware shares the /service/teacher/resource prefix and the /0 suffix with the
	 * courseware and paper list entries around it; only the final segment differs.
	 */
	public static final String previewCourseware = BASE_URL + "/service/teacher/resource/previewCourseware/0";

	/**
	 * 试卷类型接口
	 */
	public static final String selectDictionarys =BASE_URL + "/service/teacher/Comment/selectDictionarys/0";

	/**
	 * 获取是非题的信息
	 */
	public static final String getPaperQuestionDetail = BASE_URL + "/service/teacher/resource/getPaperQuestionDetail/0";

	/**
	 *查看学生成绩详情
	 */
	public static final String findStudentsGradesDetail  = BASE_URL + "/service/teacher/Grades/findStudentsGradesDetail/0";

	/**
	 * 根据查询条件获取作业发布
	 */
	public static final String findWorkList   = BASE_URL + "/service/teacher/Grades/findWorkList/0";

	/**
	 * 获取评语标签
	 */
	public static final String getCategory  = BASE_URL + "/service/teacher/Comment/getCategory/0";
	/**
	 * 获取知识点
	 */
	public static final String getKnowledges  = BASE_URL + "/service/teacher/Comment/getKnowledges/0";
	/**
	 *获取课时班级
	 */
	public static final String getClassList  = BASE_URL + "/service/teacher/teaching/getClassList/0";

	/**
	 *关于我们连接
	 */
	public static final String aboutUs  = BASE_URL + "/html/teacher/about.html";

	/**
	 * 保存得分
	 */
	public static final String save  = BASE_URL + "/service/teacher/Grades/playevaluate/save";

	/**
	 * 查询课程信息列表
	 */
	public static final String selectClassList  = BASE_URL + "/service/teacher/course/selectClassList";

	/**
	 * 获取学生成绩信息
	 */
	public static final String getTotalDetial  = BASE_URL + "/service/teacher/Grades/getTotalDetial/0";
	/**
	 * 根据卷列ID查询试题集合
	 */
	public static final String viewQuestion  = BASE_URL + "/service/teacher/resource/viewQuestion/0";
}
