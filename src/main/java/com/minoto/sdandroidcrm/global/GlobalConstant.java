/*
 * Holds the app-wide constants shared by login, the home screen and the business screens: the app
 * code and service version sent on login, a default registration endpoint, a database version,
 * login verification modes, dialog widget sizes, allocation results and the request codes placed
 * in a request's type field. Request codes are strings grouped by their first digit: 1xx for home
 * reminders and lists, 2xx for lookup lists, 3xx for updates, 4xx for deletions and 5xx for
 * browsing single records. The login modes share that same type field, as HomeActivity sets login
 * as the type of its refresh request.
 */
package com.minoto.sdandroidcrm.global;

public interface GlobalConstant {

	public static final String AppCode="SMCRM"; //手机软件代码
	public static final String SERVICE_VERSION="1.20";  //手机软件版本
	public static final String REGISTER_ADDRESS = "http://ws.crm-service.example/delphi/sdphoneinterface.dll/soap/ISDPhoneInterfaceService";  //默认的注册地址
	public static final int DATABASE_VERSION = 1;  // 数据库版本号
	
	//登录选择的验证类型
	public static final String BrowseVerify="3";  //使用浏览员验证
	/**
	 * Mode codes are one-digit strings, login 1, GetVerifyList 2, BrowseVerify 3, DoVerify 4,
	 * CancelVerify 5, ReVerify 6 and VerifyState 7, so none of them collides with the three-digit
	 * request codes below.
	 */
	public static final String DoVerify="4";  //使用录入员验证
	public static final String CancelVerify="5";  //不使用验证
	public static final String ReVerify="6";  //手机有效性验证
	public static final String GetVerifyList="2";  //只查询验证员名单，用于登录之前的验证员选择
	public static final String VerifyState="7";  //只查询是否需要验证，用于登录之前的验证状态
	public static final String login="1";   //普通登录
	
	/**
	 * Sizes for the widgets in an AlertDialog row, a left label then a right-hand field; each kind
	 * of right-hand widget has its own constant even where values match, such as the 26 used for
	 * every height, so one kind can be resized without touching the others.
	 */
	public static final int RIGHT_TV_HEIGHT = 26;  //AlertDialog右侧的TextView高度
	public static final int RIGHT_TV_HEIGHT_HIBBEN = 26;  //AlertDialog右侧的TextView高度
	public static final int RIGHT_ET_HEIGHT_SELECTOR = 26;  //AlertDialog右侧的EditText高度
	public static final int RIGHT_ET_HEIGHT_NUMBER = 26;  //AlertDialog右侧的EditText高度
	public static final int RIGHT_TV_WIDTH = 133;  //AlertDialog右侧的TextView宽度
	public static final int RIGHT_TV_WIDTH_HIBBEN = 40;  //AlertDialog右侧的TextView宽度
	public static final int RIGHT_ET_WIDTH_NUMBER = 100;  //AlertDialog右侧的EditText宽度
	public static final int RIGHT_ET_WIDTH_SELECTOR = 138;  //AlertDialog右侧的EditText宽度
	public static final int RIGHT_ET_HEIGHT = 26;  //AlertDialog右侧的EditText高度
	public static final int RIGHT_ET_WIDTH = 133;  //AlertDialog右侧的EditText宽度
	public static final int RIGHT_CB_HEIGHT = 26;  //AlertDialog右侧的CheckBox高度
	public static final int RIGHT_CB_WIDTH = 26;  //AlertDialog右侧的CheckBox宽度
	public static final int LEFT_TV_HEIGHT = 26;  //AlertDialog左侧的TextView高度
	public static final int LEFT_TV_WIDTH=100;  //AlertDialog左侧的TextView宽度
	
	//同意分配
	//不同意分配
	public static final int AGREE=10;  //同意
	/**
	 * These are ints, unlike the string codes around them, so they cannot be passed where a
	 * request type string is expected.
	 */
	public static final int DISAGREE=11;  //不同意
	
	/**
	 * Lookup list codes 201 to 224, sent as the request type to fetch reference lists and trees
	 * such as users, departments, areas and products; 216 has no constant here.
	 */
	public static final String prtListOperator = "201"; //请求码（获取用户清单）
	public static final String prtListMayClient = "202"; //请求码（获取可能客户分类清单）
	public static final String prtListClient = "203"; //请求码（获取客户分类树）
	public static final String prtListContact = "204"; //请求码（获取联系人分类树）
	public static final String prtListDepartment = "205"; //请求码（获取部门列表）
	public static final String prtListClientSource = "206"; //请求码（获取客户来源清单）
	public static final String prtListTrade = "207"; //请求码（获取所属行业清单）
	public static final String prtListClientType = "208"; //请求码（获取客户类型清单）
	public static final String prtListArea = "209"; //请求码（获取地区分类树）
	public static final String prtListContactRole = "210"; //请求码（获取联系人角色清单）
	public static final String prtListPartnerType = "211"; //请求码（获取合作伙伴类型清单）
	public static final String prtListMarketActivityType = "212"; //请求码（获取营销活动类型清单）
	public static final String prtListCallType = "213"; //请求码（获取来电类型清单）
	public static final String prtListGoodsType = "214"; //请求码（获取产品类别清单）
	public static final String prtListGoods = "215"; //请求码（获取产品清单）
	public static final String prtListStore = "217"; //请求码（获取仓库清单）
	public static final String prtListItemType = "218"; //请求码（获取出纳帐户类别清单）
	public static final String prtListItem = "219"; //请求码（获取出纳科目清单）
	public static final String prtListPayType = "220"; //请求码（获取结算类型清单）
	public static final String prtListAccount = "221"; //请求码（获取出纳帐户清单）
	public static final String prtListView = "222"; //请求码（获取视图列表）
	public static final String prtRival = "223"; //请求码（竞争对手查询）
	public static final String prtListCallDefine = "224"; //请求码（获取App接口定义）
	
	/**
	 * Home and query codes; HomeActivity reads one from each home row's Field2, sends 110, 111 and
	 * 112 through DayCountTips to ask for a day count first, and maps the list codes 116 to 123 to
	 * the browse codes 503 to 510 for keyword searches.
	 */
	public static final String prtWaitEvent = "101"; //请求码（待办事项）
	public static final String prtWaitTask = "102"; //请求码（待办价格申请）
	public static final String prtWaitAudit = "103"; //请求码（待办合同审核）
	public static final String prtExpiryBargain = "104"; //请求码（即将到期合同）
	public static final String prtExpiryPOrder = "105"; //请求码（即将到期跟进记录）
	public static final String prtExpiryMayClient = "106"; //请求码（即将到期客户）
	public static final String prtExpiryNoBClient = "107"; //请求码（潜在客户不合格）
	public static final String prtExpiryNoConClient = "108"; //请求码（潜在未联系）
	public static final String prtExpiryChance = "109"; //请求码（即将到期销售机会）
	public static final String prtSleepClient = "110"; //请求码（沉睡客户）
	public static final String prtSnubContact = "111"; //请求码（冷淡联系人）
	public static final String prtContactBirthday = "112"; //请求码（联系人生日）
	public static final String prtExpiryDebit = "113"; //请求码（即将到期收款）
	public static final String prtEventList = "114"; //请求码（待办事项清单）
	public static final String prtTaskList = "115"; //请求码（待办价格申请清单）
	public static final String prtMayClientList = "116"; //请求码（可能客户清单）
	public static final String prtClientList = "117"; //请求码（客户清单）
	public static final String prtContactManList = "118"; //请求码（查询联系人清单）
	public static final String prtContactRecordList = "119"; //请求码（跟进记录清单）
	public static final String prtChanceList = "120"; //请求码（销售机会清单）
	public static final String prtBargainList = "121"; //请求码（待办合同清单）
	public static final String prtSChargeList = "122"; //请求码（待办收款清单）
	public static final String prtFApplyList = "123"; //请求码（待办费用申请清单）
	public static final String prtAchievementByDEPT = "124"; //请求码（部门业绩完成查询）
	public static final String prtBargainProgress = "125"; //请求码（合同进度查询）
	public static final String prtAccountTotal = "126"; //请求码（账户余额查询）
	public static final String prtStockByStore = "127"; //请求码（实时库存总表）
	public static final String prtFSpendTotal = "128"; //请求码（费用执行统计）
	public static final String prtToday = "129"; //请求码（今日记事）
	public static final String prtAchievementByEMPL = "136"; //请求码（人员业绩完成查询）
	
	/**
	 * Update codes 301 to 310 use the same order of record kinds as the delete codes 401 to 410
	 * and the browse codes 501 to 510, so the last two digits name the kind: 01 Event, 02 Task, 03
	 * MayClient, on to 10 FApply.
	 */
	public static final String prtUpdateEvent = "301"; //修改单据请求码（待办事项）
	public static final String prtUpdateTask = "302"; //修改单据请求码（待办价格申请）
	public static final String prtUpdateMayClient = "303"; //修改单据请求码（可能客户）
	public static final String prtUpdateClient = "304"; //修改单据请求码（客户）
	public static final String prtUpdateContactMan = "305"; //修改单据请求码（联系人）
	public static final String prtUpdateContactRecord = "306"; //修改单据请求码（跟进记录）
	public static final String prtUpdateChance = "307"; //修改单据请求码（销售机会）
	public static final String prtUpdateBargain = "308"; //修改单据请求码（合同）
	public static final String prtUpdateSCharge = "309"; //修改单据请求码（收款计划）
	public static final String prtUpdateFApply = "310"; //修改单据请求码（费用申请）
	
	/**
	 * Keep these in step with the update and browse groups, which share the same two-digit
	 * suffixes.
	 */
	public static final String prtDeleteEvent = "401"; //请求码（待办事项）
	public static final String prtDeleteTask = "402"; //请求码（待办价格申请）
	public static final String prtDeleteMayClient = "403"; //请求码（可能客户）
	public static final String prtDeleteClient = "404"; //请求码（客户）
	public static final String prtDeleteContactMan = "405"; //请求码（联系人）
	public static final String prtDeleteContactRecord = "406"; //请求码（跟进记录）
	public static final String prtDeleteChance = "407"; //请求码（销售机会）
	public static final String prtDeleteBargain = "408"; //请求码（合同）
	public static final String prtDeleteSCharge = "409"; //请求码（收款计划）
	public static final String prtDeleteFApply = "410"; //请求码（费用申请）
	
	/**
	 * These are the values HomeActivity passes as Businesstype after a keyword search, for example
	 * client list 117 becomes client browse 504.
	 */
	public static final String prtBrowseEvent = "501"; //请求码（查询代办事项）
	public static final String prtBrowseTask = "502"; //请求码（查询代办价格申请）
	public static final String prtBrowseMayClient = "503"; //请求码（查询可能客户）
	public static final String prtBrowseClient = "504"; //请求码（查询客户）
	public static final String prtBrowseContactMan = "505"; //请求码（查询联系人）
	public static final String prtBrowseContactRecord = "506"; //请求码（查询跟进记录）
	public static final String prtBrowseChance = "507"; //请求码（查询销售机会）
	public static final String prtBrowseBargain = "508"; //请求码（查询合同）
	public static final String prtBrowseSCharge = "509"; //请求码（查询收款计划）
	public static final String prtBrowseFApply = "510"; //请求码（查询费用申请）
}
