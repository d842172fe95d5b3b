/*
 * Base screen for adding a business record. onCreate reads the "VALUE" group and the
 * "Businesstype" code from the launching intent, builds the module list, creates a UI-thread
 * Handler and then builds the view through initView. initView fills the shared add_base layout,
 * puts the subclass's LinearLayout in the centre container and calls the subclass hooks. Pickers
 * and dialogs are started with startActivityForResult; onActivityResult stores each choice in a
 * field and posts a Handler message so the subclass can redraw. The save buttons send params to
 * the server on a worker thread, and the Handler either resets the form or finishes with result
 * 300. Helper methods read option lists from the local SQLite database.
 */
package com.minoto.sdandroidcrm.schedule;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalConstant;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.PayActivity;
import com.minoto.sdandroidcrm.home.TrialEditionTips;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.utils.EncryptUtils;
import com.minoto.sdandroidcrm.utils.STC;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseAddActivity extends Activity implements
    View.OnClickListener, View.OnTouchListener, GlobalConstant {
  /**
   * Guard against double taps: onClick does nothing while it is true. It is set when an action
   * starts, cleared by every onActivityResult, and cleared at the end of the two save cases.
   */
  protected boolean isClicked = false;

  // 上下文环境
  protected Context context;

  public String text = "";

  public String DEFAULT = "";

  // 后台返回的ResponseData对象
  protected ResponseData data;

  // 下面的数据由具体的业务类传过来是为了初用一个Base_Activity界面而传递用的
  protected int layout;

  /**
   * Created in initView, so it is null until onCreate has run.
   */
  protected LayoutInflater layoutInflater;

  /**
   * Shown in the title bar by initView; it is only assigned through setMyContentView.
   */
  protected String title;

  /**
   * Supplies the current date and time strings for getCurrentDate and getCurrentTime.
   */
  protected STC stc;

  /**
   * Centre slot of add_base into which inflaterView adds linearLayout.
   */
  private LinearLayout center_container;

  private TextView tv_title;

  private Button save_edit_Btn;

  private Button save_back_Btn;

  private Button select_Btn;

  private Button back_Btn;

  private ImageButton btn_privious;

  private ImageButton btn_next;

  // 本地数据库
  private SQLiteDatabase db;

  /**
   * One cursor shared by every query helper; each helper reassigns it and closeDB closes it in its
   * finally block.
   */
  private Cursor c;

  // 保存从本地数据库查出的值
  private ArrayList<String> list;

  // 添加到center_container容器中的布局
  private LinearLayout linearLayout;

  // 布局中把从主表获得的值封装放到params属性，这个属性传递到后台
  protected com.minoto.sdandroidcrm.domain.Params params;

  // 布局中把从子表获得的值封装放到List<HashMap>集合中
  protected List<HashMap<String, String>> listAddDet;

  protected List<HashMap<String, String>> listDelDet;

  // 配置文件东西
  protected SharedPreferences preference;

  /**
   * Used only for the device ID sent with the agent-info request before PayActivity opens.
   */
  private TelephonyManager tm;

  /**
   * Starts as the launching intent; moduleSwitch and the click handlers replace it with the next
   * screen's intent.
   */
  private Intent intent;

  /**
   * Kept so that reductionView can run onCreate again with the same bundle.
   */
  private Bundle savedInstanceState;

  /**
   * Reused for each result message that onActivityResult posts; a new Message is made each time
   * before sending.
   */
  private Message message;

  /**
   * Built with the no-argument constructor inside onCreate, so it is bound to the main looper and
   * every branch runs on the UI thread, even when the message comes from a worker thread.
   */
  private Handler mHandler;

  /**
   * Progress dialog for a save or an agent-info lookup; the Handler dismisses it when the reply
   * arrives.
   */
  private ProgressDialog dialog;

  public int viewflag;

  /**
   * The "VALUE" extra: "1" picks the two-entry schedule group and "2" picks the eight-entry
   * customer group; any other value leaves listModule null.
   */
  private String value = null;

  /**
   * The "Businesstype" extra, one of the codes 501 to 510 that distinguishBusinessType and
   * moduleSwitch compare against.
   */
  private String currentBusinessType;

  /**
   * Display name of the current module, passed to the module picker as BUSINESSTYPE so it can mark
   * the current entry.
   */
  private String currentBusinessTypeName;

  private ArrayList<String> listModule;

  /**
   * Last date or date-time chosen (request 10), or "" after a cancel.
   */
  private String select_date;

  /**
   * Last single picker choice (request 11), or "" after a cancel.
   */
  private String select_one_dimension_data;

  /**
   * Last left and right choice from the two-level picker (request 12), or {"", ""} after a cancel.
   */
  private String[] select_two_dimension_data;

  /**
   * Result codes the picker activities return; onActivityResult tests them against request codes
   * 10, 11 and 12.
   */
  private final int RESULTCODE_TIME = 20;
  private final int RESULTCODE_OEN_DIMENSION = 21;
  private final int RESULTCODE_TWO_DIMENSION = 22;
  private final int RESULTCODE_ONE_MODULE_SWITCH = 210;
  /**
   * Result code YesAndNODialog returns when the leave-page prompt is confirmed.
   */
  private final int RSCYES = 77;

  /**
   * Module display names. The order in which initListModuleSwitch adds them fixes the indexes that
   * distinguishBusinessType and moduleSwitch use.
   */
  private final String SCHEDULE = "\u65e5\u7a0b";
  private final String TASK = "\u4efb\u52a1";
  private final String CLIENT = "\u5ba2\u6237";
  private final String PROSPECTS = "\u6f5c\u5728\u5ba2\u6237";
  private final String OPPORTUNITY = "\u9500\u552e\u673a\u4f1a";
  private final String CONTRACT = "\u9500\u552e\u5408\u540c";
  private final String RECEIPT = "\u6536\u6b3e\u5355";
  private final String CONTACT = "\u8054\u7cfb\u4eba";
  private final String FILLINGCOST = "\u8d39\u7528\u7533\u8bf7";
  private final String CONTACTRECORD = "\u8054\u7cfb\u8bb0\u5f55";

  /**
   * Sets up every field before initView, because initView calls initDataViewLayout and the
   * subclass may already use params, stc or the detail lists there. super.onCreate is called last.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    stc = new STC();
    params = new com.minoto.sdandroidcrm.domain.Params();
    listAddDet = new ArrayList<HashMap<String, String>>();
    listDelDet = new ArrayList<HashMap<String, String>>();
    intent = getIntent();
    value = intent.getStringExtra("VALUE");
    // Must run before distinguishBusinessType, which indexes listModule.
    initListModuleSwitch();

    // The name stays null when no code is passed, and becomes "" when the code is not in the
    // current group.
    currentBusinessType = getCurrentBusinessType();
    if (!isEmpty(currentBusinessType))
      currentBusinessTypeName = distinguishBusinessType(currentBusinessType,
          listModule);

    // 以下代码是从后台获取数据，无则重做这个布局的业务类的动作，相封装集合给该业务布局填充
    mHandler = new Handler() {
      // The checks are separate ifs, so one message can hit several branches. A save-and-back
      // reply (what 300) also goes through the obj branch below: on success that branch runs
      // reductionView before setResult and finish.
      @Override
      public void handleMessage(Message msg) {

        // arg1 3 comes from the agent-info thread in onActivityResult and only closes its dialog.
        if (msg.arg1 == 3) {
          if (dialog != null)
            dialog.dismiss();
        }

        // 新增明细回调刷新view
        if (msg.what == 1) {
          // Sent after a picker returns, so the subclass can show the new selection.
          refreshView();
        }
        // 业务选择模块，相互切换
        if (msg.what == 2) {
          moduleSwitch();
        }
        // 显示错误提示
        if (msg.what == 4) {
          // what 4 comes from a save thread's catch, and that path creates dialog before starting
          // the thread.
          dialog.dismiss();
          if (msg.obj != null)
            shortToastTip((String) msg.obj);
        }
        // Catches the save-and-add reply, which has what 0. An empty or null ErrorMSG counts as
        // success and resets the form; otherwise the error text is shown. A String obj (what 4)
        // only dismisses the dialog here.
        if (msg.obj != null) {
          dialog.dismiss();
          if (msg.obj instanceof ResponseData) {
            data = (ResponseData) msg.obj;

            // 提交成功
            if (data.getErrorMSG() == null
                || "".equals(data.getErrorMSG().toString())) {
              reductionView();

            }
            // 提交后，刷数据，保存失败
            else {
              shortToastTip(data.getErrorMSG());
            }
          }
        }
        // Save-and-back reply: on success the caller gets result code 300 and this screen closes.
        if (msg.what == 300) {
          if (msg.obj != null) {
            dialog.dismiss();
            if (msg.obj instanceof ResponseData) {
              data = (ResponseData) msg.obj;
              // 保存返回
              if (data.getErrorMSG() == null
                  || "".equals(data.getErrorMSG().toString())) {
                setResult(300);
                finish();
              }
              // 提交后，刷数据，保存失败
              else {
                shortToastTip(data.getErrorMSG());
              }
            }
          }
        }
        super.handleMessage(msg);
      }

    };
    // 初始化view
    initView();
    // Stored after initView, so on the first run the bundle is saved only once the view is built.
    this.savedInstanceState = savedInstanceState;
    super.onCreate(savedInstanceState);
  }

  /**
   * Read from the intent each time rather than cached.
   */
  private String getCurrentBusinessType() {
    return getIntent().getStringExtra("Businesstype");
  }

  /**
   * 得到当前用户名称此方法用于从XML中获取当前用户
   */
  protected String getPreferenceUserName() {
    // preference is assigned in initView, so this only works once onCreate has reached that step.
    return preference.getString("UserName", "");
  }

  /**
   * 得到当前系统时间
   */
  protected String getCurrentTime() {
    return stc.getCurrentTimeString();
  }

  /**
   * 得到当前系统的日期
   * 
   * @return String
   */
  protected String getCurrentDate() {
    return stc.getCurrentDate();

  }

  /**
   * 此方法用来初始化布局文件的参数
   */
  public void setMyContentView(int layout, Context context, String title,
      LinearLayout linearLayout) {

    this.layout = layout;
    this.context = context;
    this.title = title;
    this.linearLayout = linearLayout;

  }

  /**
   * 初始化业务切换模块列表
   */
  private void initListModuleSwitch() {

    if ("1".equals(value)) {
      listModule = new ArrayList<String>();
      listModule.add(SCHEDULE);
      listModule.add(TASK);
    }
    if ("2".equals(value)) {
      listModule = new ArrayList<String>();
      listModule.add(CLIENT);
      listModule.add(PROSPECTS);
      listModule.add(OPPORTUNITY);
      listModule.add(CONTRACT);
      listModule.add(RECEIPT);
      listModule.add(CONTACT);
      listModule.add(FILLINGCOST);
      listModule.add(CONTACTRECORD);
    }

  }

  /**
   * 区分当前业务的种类
   */
  private String distinguishBusinessType(String businessType,
      ArrayList<String> list) {
    String businessName = "";
    if ("1".equals(value)) {
      if ("501".equals(businessType)) {
        businessName = list.get(0);
      }
      if ("502".equals(businessType)) {
        businessName = list.get(1);
      }
    }
    if ("2".equals(value)) {
      if ("503".equals(businessType)) {
        businessName = list.get(1);
      }
      if ("504".equals(businessType)) {
        businessName = list.get(0);
      }
      if ("505".equals(businessType)) {
        businessName = list.get(5);
      }
      if ("506".equals(businessType)) {
        businessName = list.get(7);
      }
      if ("507".equals(businessType)) {
        businessName = list.get(2);
      }
      if ("508".equals(businessType)) {
        businessName = list.get(3);
      }
      if ("509".equals(businessType)) {
        businessName = list.get(4);
      }
      if ("510".equals(businessType)) {
        businessName = list.get(6);
      }
    }
    return businessName;
  }

  /**
   * 此方法用来处理业务选择模块之间的切换
   */
  protected void moduleSwitch() {

    try {
      String data = get_one_dimension_data();

      if ("1".equals(value)) {
        // 日程切换
        if (listModule.get(0).equalsIgnoreCase(data)) {
          intent = new Intent(BaseAddActivity.this, ScheduleAddAcitivity.class);
          currentBusinessTypeName = listModule.get(0);
          intent.putExtra("Businesstype", "501");
          intent.putExtra("VALUE", "1");
        }
        // 任务切换
        if (listModule.get(1).equalsIgnoreCase(get_one_dimension_data())) {
          intent = new Intent(BaseAddActivity.this, TaskAddActivity.class);
          currentBusinessTypeName = listModule.get(1);
          intent.putExtra("Businesstype", "502");
          intent.putExtra("VALUE", "1");
        }

      }
      if ("2".equals(value)) {
        // 潜在客户
        if (listModule.get(1).equalsIgnoreCase(data)) {
          intent = new Intent(this, ProspectsAddActivity.class);
          intent.putExtra("Businesstype", "503");
          intent.putExtra("VALUE", "2");
        }

        // 客户
        if (listModule.get(0).equalsIgnoreCase(data)) {
          intent = new Intent(this, ClientAddActivity.class);
          intent.putExtra("Businesstype", "504");
          intent.putExtra("VALUE", "2");
        }
        // 联系人
        if (listModule.get(5).equalsIgnoreCase(data)) {
          intent = new Intent(this, ContactAddActivity.class);
          intent.putExtra("Businesstype", "505");
          intent.putExtra("VALUE", "2");
        }
        // 联系记录
        if (listModule.get(7).equalsIgnoreCase(data)) {
          intent = new Intent(this, ContactRecordAddActivity.class);
          intent.putExtra("Businesstype", "506");
          intent.putExtra("VALUE", "2");
        }
        // 销售机会
        if (listModule.get(2).equalsIgnoreCase(data)) {
          intent = new Intent(this, OpportunityAddActivity.class);
          intent.putExtra("Businesstype", "507");
          intent.putExtra("VALUE", "2");
        }
        // 销售合同
        if (listModule.get(3).equalsIgnoreCase(data)) {
          intent = new Intent(this, ContractAddActivity.class);
          intent.putExtra("Businesstype", "508");
          intent.putExtra("VALUE", "2");
        }
        // 收款单
        if (listModule.get(4).equalsIgnoreCase(data)) {
          intent = new Intent(this, ReceiptAddActivity.class);
          intent.putExtra("Businesstype", "509");
          intent.putExtra("VALUE", "2");
        }
        // 费用申请
        if (listModule.get(6).equalsIgnoreCase(data)) {
          intent = new Intent(this, FillingCostAddActivity.class);
          intent.putExtra("Businesstype", "510");
          intent.putExtra("VALUE", "2");
        }
      }

      // 启动新的业务界面并销毁当前界面
      if (intent != null) {
        startActivity(intent);
        finish();
      }
    } catch (ExceptionInInitializerError e) {
      shortToastTip("业务选择异常");
    }
  }

  /**
   * Sorts results by request code: 78 for the overdue notice, 50 for the leave prompt, 10 for
   * dates, 11 for single and module pickers, 12 for two-level pickers. isClicked is cleared
   * whatever result arrives.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 过期提示返回后跳转到支付界面
    if (resultCode == RESULT_OK && requestCode == 78) {
      dialog = ProgressDialog.show(this, "请稍等!", "正在获取运营商信息!");
      dialog.setCancelable(true);
      new Thread() {// 获取运营商信息后打开支付界面
        @Override
        public void run() {
          super.run();
          Message msg = mHandler.obtainMessage();
          msg.arg1 = 3;
          String agentinfo = null;
          try {
            agentinfo = AccessWS.getAgentInfo("SMCRM", tm.getDeviceId());
          } catch (IOException e) {
            e.printStackTrace();
            // A copy is sent because msg itself is sent again below, and a Message cannot be
            // queued twice.
            mHandler.sendMessage(Message.obtain(msg));
          } catch (XmlPullParserException e) {
            e.printStackTrace();
            mHandler.sendMessage(Message.obtain(msg));
          }
          mHandler.sendMessage(msg);
          Intent intent = new Intent(BaseAddActivity.this, PayActivity.class);
          try {
            intent.putExtra(
                "AuthorCode",
                EncryptUtils.decode(getSharedPreferences("LoginPrefreferences",
                    MODE_PRIVATE).getString("VerifyCode", "")));
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          intent.putExtra("AgentInfo", agentinfo);
          startActivity(intent);
        }
      }.start();
    }
    /*
     * 确认离开提示框点击确定之后的返回值
     */
    if (requestCode == 50 && resultCode == RSCYES) {
      Intent intent = new Intent();
      setResult(300, intent);
      finish();
    }
    // Request 10 serves both selectDate and selectDateAndTime, so both write select_date.
    if (requestCode == 10) {
      if (resultCode == RESULTCODE_TIME) {

        select_date = data.getStringExtra("DATE");
        message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
      } else {
        select_date = "";

      }
    }
    // The module picker also uses request 11. A result of 210 first falls into the else and clears
    // the field, then the next if sets it to the picked name and posts what 2 so moduleSwitch
    // runs.
    if (requestCode == 11) {
      if (resultCode == RESULTCODE_OEN_DIMENSION) {

        select_one_dimension_data = data.getStringExtra("DATA");
        message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
      } else {
        select_one_dimension_data = "";

      }
      if (resultCode == RESULTCODE_ONE_MODULE_SWITCH) {
        select_one_dimension_data = data.getStringExtra("DATA");
        // 调用业务切换方法

        message = new Message();
        message.what = 2;
        mHandler.sendMessage(message);

      }
    }
    // getStringArrayExtra gives the picker's left and right choices; a cancel resets them to two
    // empty strings.
    if (requestCode == 12) {
      if (resultCode == RESULTCODE_TWO_DIMENSION) {
        select_two_dimension_data = data.getStringArrayExtra("DATA");
        message = new Message();
        message.what = 1;
        mHandler.sendMessage(message);
      } else {
        select_two_dimension_data = new String[] { "", "" };
      }
    }
    isClicked = false;
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * 获取布局中的一些控件对象
   * 
   */
  public void initView() {
    setContentView(R.layout.add_base);
    layoutInflater = LayoutInflater.from(this);

    // Pans the window instead of resizing it when the keyboard opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    setMyContentView(layout, context, title, linearLayout);
    center_container = ((LinearLayout) super.findViewById(R.id.layoutcenter));
    tv_title = ((TextView) super.findViewById(R.id.tv_title));
    save_edit_Btn = ((Button) super.findViewById(R.id.save_edit));
    save_back_Btn = ((Button) super.findViewById(R.id.save_back));
    select_Btn = ((Button) super.findViewById(R.id.btn_select));

    back_Btn = ((Button) super.findViewById(R.id.btn_back));

    btn_privious = (ImageButton) super.findViewById(R.id.img_previous);

    btn_next = (ImageButton) super.findViewById(R.id.img_next);

    save_back_Btn.setOnClickListener(this);
    save_edit_Btn.setOnClickListener(this);
    select_Btn.setOnClickListener(this);
    back_Btn.setOnClickListener(this);
    btn_next.setOnClickListener(this);
    btn_privious.setOnClickListener(this);

    tv_title.setText(title);
    tv_title.requestFocus();
    // 把指定布局添加到center_container这个容器中
    inflaterView(center_container, linearLayout);
    preference = this.getSharedPreferences("LoginPrefreferences", MODE_PRIVATE);
    initDataViewLayout();
    initTabHost();
  }

  // 把指定的linearLayout组件添加到container中
  private void inflaterView(LinearLayout container, LinearLayout linearLayout) {
    LinearLayout.LayoutParams layoutParameter = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT);
    container.addView(linearLayout, layoutParameter);
  }

  /**
   * Sends params through Request and parses the XML reply into a ResponseData. The reply string is
   * turned into bytes with the platform default charset. The timeout and connect handlers come
   * before the IOException handler because both exceptions are subclasses of it.
   */
  private ResponseData requestDataFromServer(
      com.minoto.sdandroidcrm.domain.Params params) {
    // Starts as an empty ResponseData, so a null reply yields that object rather than null. A
    // caught failure puts its message in ErrorMSG, which the handler shows as a failed save.
    ResponseData data = new ResponseData();
    try {

      String responseMSG = Request.sendRequestAndGetResponseXML(this, params);
      if (responseMSG != null) {
        data = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMSG
            .getBytes()));
      }

    }

    catch (SocketTimeoutException e) {
      e.printStackTrace();
      data.setErrorMSG("请求超时");
    } catch (ConnectException e) {
      e.printStackTrace();
      data.setErrorMSG("连接服务器异常");

    } catch (IOException e) {
      e.printStackTrace();
      data.setErrorMSG("输入输出流异常");

    } catch (XmlPullParserException e) {
      e.printStackTrace();
      data.setErrorMSG("数据解析异常");

    }

    return data;
  }

  /**
   * Ignored while isClicked is set. The two save cases differ only in the reply code: save-and-add
   * posts what 0, which resets the form, and save-and-back posts what 300, which finishes with
   * 300.
   */
  @Override
  public void onClick(View v) {
    // Starts as true and stays true only if reading the TrialEdition parameter throws; a null
    // value parses as false.
    boolean isTrailEdtion = true;
    if (!isClicked) {
      switch (v.getId()) {
        case R.id.btn_back:// 返回，提示是否离开当前页面
          isSaveDialog();
          isClicked = true;
          break;
        // Opens the module picker with a title that depends on the group.
        case R.id.btn_select:// 选择方法，只在业务选择时候供前台调用，如任务和日程的切换

          isClicked = true;
          String title;
          if ("1".equals(value)) {
            title = "新增日程安排";
          } else {
            title = "新增业务选择";
          }
          this.select_one_dimension_data_module(listModule, title);
          break;
        case R.id.img_previous:// 左箭头：获取前一条
          isClicked = true;
          requestSeverDataPrevious();
          break;
        case R.id.img_next:// 右箭头：获取下一条
          isClicked = true;
          requestSeverDataNext();
          break;
        case R.id.save_edit:// 保存后添加按钮

          isClicked = true;
          try {
            isTrailEdtion = Boolean.parseBoolean((String) (GlobalValue
                .getParams().get("TrialEdition")));

          } catch (Exception e) {
            e.printStackTrace();
          }
          if (!isTrailEdtion) {
            // An overdue value of 2 sends the user to the overdue notice (request 78) instead of
            // saving.
            if (GlobalValue.getIsOverDue() == 2) {
              intent = new Intent(BaseAddActivity.this, OverDeadLineTips.class);
              startActivityForResult(intent, 78);
            } else {
              // The && means getAddObjectFromView is only called after validation passes. The base
              // version returns null, so nothing is saved unless a subclass overrides it.
              if (isDataIntegrited()
                  && getAddObjectFromView() != null) {
                dialog = new ProgressDialog(this);
                dialog.setTitle("保存单据");
                dialog.setMessage("正在保存当前的单据");
                dialog.show();
                new Thread() {

                  public void run() {
                    // A Looper is prepared so that a Toast could be made on this worker thread.
                    // requestDataFromServer returns its failures in ErrorMSG, which the handler
                    // shows on the UI thread, so the looper is quit before loop and the thread
                    // ends once the reply is handed on.
                    Looper.prepare();
                    try {
                      data = requestDataFromServer(params);
                      if (data != null) {

                        Message dataMSG = new Message();
                        dataMSG.obj = data;
                        mHandler.sendMessage(dataMSG);
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                      Message errMSG = new Message();
                      errMSG.what = 4;
                      errMSG.obj = "连接超时,请检查网络连接或服务器状态!";
                      mHandler.sendMessage(errMSG);
                    }
                    Looper.myLooper().quit();
                    Looper.loop();
                    super.run();
                  };

                }.start();
              }
            }
          } else {
            intent = new Intent(this, TrialEditionTips.class);
            startActivity(intent);
          }
          // Cleared as soon as the save thread starts, not when its reply arrives.
          isClicked = false;
          break;
        case R.id.save_back:// 保存后返回按钮

          isClicked = true;
          try {
            isTrailEdtion = Boolean.parseBoolean((String) (GlobalValue
                .getParams().get("TrialEdition")));
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (!isTrailEdtion) {
            if (GlobalValue.getIsOverDue() == 2) {
              intent = new Intent(this, OverDeadLineTips.class);
              startActivityForResult(intent, 78);
            } else {
              if (isDataIntegrited()
                  && getAddObjectFromView() != null) {
                dialog = new ProgressDialog(this);
                dialog.setTitle("保存单据");
                dialog.setMessage("正在保存当前的单据");
                dialog.show();
                new Thread() {

                  public void run() {
                    Looper.prepare();
                    try {
                      data = requestDataFromServer(params);
                      if (data != null) {
                        Message dataMSG = new Message();
                        dataMSG.obj = data;
                        dataMSG.what = 300;
                        mHandler.sendMessage(dataMSG);
                      }
                    } catch (Exception e) {
                      e.printStackTrace();
                      Message errMSG = new Message();
                      errMSG.what = 4;
                      errMSG.obj = "连接超时,请检查网络连接或服务器状态!";
                      mHandler.sendMessage(errMSG);
                    }
                    Looper.myLooper().quit();
                    Looper.loop();
                    super.run();
                  };

                }.start();
              }
            }
          } else {
            intent = new Intent(this, TrialEditionTips.class);
            startActivity(intent);
          }
          isClicked = false;
          break;
      }
    }
  }

  // 提示是否离开当前页面
  private void isSaveDialog() {
    Intent intent = new Intent(this, YesAndNODialog.class);
    intent.putExtra("LEFT", "确定");
    intent.putExtra("RIGHT", "取消");
    intent.putExtra("TITLE", "返回提示");
    intent.putExtra("CONTENT", "填写的数据可能未提交，您是否离开此页面？");
    startActivityForResult(intent, 50);
  }

  /**
   * 是否确认删除明细
   */
  protected void isDeleteDialog() {
    Intent intent = new Intent(this, YesAndNODialog.class);
    intent.putExtra("LEFT", "删除");
    intent.putExtra("RIGHT", "取消");
    intent.putExtra("TITLE", "删除提示");
    intent.putExtra("CONTENT", "您是否要删除该明细选项？");
    startActivityForResult(intent, 55);
  }

  /**
   * The back key is consumed and goes through the leave prompt, so leaving always asks first.
   */
  @Override
  public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      isSaveDialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  // 获取上一条，默认返回当前data对象，由子类重写
  public Object requestSeverDataPrevious() {
    return data;
  }

  // 获取下一条，默认返回当前data对象，由子类重写
  public Object requestSeverDataNext() {
    return data;
  }

  // 获取浏览类型，默认返回null，由子类重写
  protected String getBrowseType() {
    return null;
  }

  protected void displayMasterData() {

  }

  protected void displayDetailData() {
  }

  /**
   * startActivityForResult does not wait, so the value returned is the previous selection (null
   * before any pick). The new date arrives later through onActivityResult, which posts what 1;
   * refreshView can then read it with getDate.
   */
  public String selectDate(String title, String time) {

    Intent intent = new Intent(this, DatePickerActivity.class);
    intent.putExtra("TITLE", title);
    intent.putExtra("TIME", time);
    startActivityForResult(intent, 10);
    return select_date;
  }

  public String getDate() {
    return select_date;
  }

  /**
   * Same request code and field as selectDate, so it also returns the earlier value at once;
   * getDateAndTime gives the new one after refreshView is called.
   */
  public String selectDateAndTime(String title, String time) {

    Intent intent = new Intent(this, DateAndTimeSelectActivity.class);
    intent.putExtra("TITLE", title);
    intent.putExtra("TIME", time);
    startActivityForResult(intent, 10);
    return select_date;
  }

  public String getDateAndTime() {
    return select_date;
  }

  /**
   * list_right needs at least as many entries as list_left, because entry i is sent as
   * "LIST_RIGHT" + i. For example, two left items send LIST_RIGHT0 and LIST_RIGHT1. The returned
   * array is the earlier selection, not the new one.
   */
  public String[] select_two_dimension_data(ArrayList<String> list_left,
      ArrayList<ArrayList<String>> list_right, String title) {

    Intent pickerIntent = new Intent(this, Base_TwoDimension_Picker.class);
    pickerIntent.putExtra("TITLE", title);
    pickerIntent.putStringArrayListExtra("LIST_LEFT", list_left);
    for (int i = 0; i < list_left.size(); i++) {
      ArrayList<String> list_convert = list_right.get(i);
      pickerIntent.putStringArrayListExtra("LIST_RIGHT" + i, list_convert);
    }
    startActivityForResult(pickerIntent, 12);
    return select_two_dimension_data;
  }

  public String[] get_select_two_dimension_data() {

    return select_two_dimension_data;
  }

  /**
   * A plain pick comes back with result code 21, stores DATA and triggers refreshView.
   */
  public void select_one_dimension_data(ArrayList<String> list, String title) {

    Intent intent = new Intent(this, Base_OneDimension_Picker.class);
    intent.putExtra("TITLE", title);
    intent.putStringArrayListExtra("D1", list);
    startActivityForResult(intent, 11);

  }

  // Base_Activity 提供一个接口给前面程序，可以把默认的编号传进来提供编辑用
  public void select_one_dimension_data(ArrayList<String> list, String title,
      String textvalue) {

    Intent intent = new Intent(this, Base_OneDimension_Picker.class);
    intent.putExtra("TITLE", title);
    intent.putExtra("TEXTVALUE", textvalue);
    intent.putStringArrayListExtra("D1", list);
    startActivityForResult(intent, 11);

  }

  /**
   * 此方法仅供模块切换
   */
  public void select_one_dimension_data_module(ArrayList<String> list,
      String title) {

    Intent intent = new Intent(this, One_Dimension_Picker_Activity.class);
    intent.putExtra("TITLE", title);
    intent.putExtra("BUSINESSTYPE", currentBusinessTypeName);
    intent.putStringArrayListExtra("D1", list);
    startActivityForResult(intent, 11);
  }

  public String get_one_dimension_data() {
    return select_one_dimension_data;
  }

  /**
   * Whitespace-only strings count as empty.
   */
  public boolean isEmpty(String str) {

    return str == null || str.trim().equals("");
  }

  /**
   * 重新初始化界面
   */
  private void reductionView() {
    onCreate(savedInstanceState);

  }

  /**
   * Subclasses return a non-null object to allow a save; the save thread sends whatever is in
   * params at that point.
   */
  public Object getAddObjectFromView() {
    return null;
  }

  public void displayResponseData() {
    setDataToView();
  }

  public void initTabHost() {

  }

  /**
   * Returns the trimmed non-empty values of one column for rows with closed=0. The comparison with
   * "" also leaves out NULL values, because SQL NULL comparisons are never true. On error the rows
   * read so far are returned and a toast is shown; the database is closed on every path.
   */
  public ArrayList<String> selector(String table, String field) {
    list = new ArrayList<String>();
    try {
      initDB();
      if (db != null) {
        c = db.query(table, new String[] { field }, field + "<>? "
            + " and closed=0", new String[] { "" }, null, null, null);
        if (c.moveToFirst()) {
          do {

            String str = c.getString(c.getColumnIndex(field)).trim();
            list.add(str);

          } while (c.moveToNext());
        }
      }
    }

    catch (Exception e) {
      e.printStackTrace();
      shortToastTip("查找数据异常");

    } finally {
      closeDB();
    }
    return list;

  }

  // 查询有关联的表，返回以冒号分隔的结果，前面显示代号后面显示内容
  public ArrayList<String> queryNameWithID(String table, String field,
      String field2) {
    list = new ArrayList<String>();
    try {
      initDB();
      if (db != null) {
        c = db.query(table, new String[] { field, field2 }, field + "<>?"
            + " and closed=0", new String[] { "" }, null, null, null);
        if (c.moveToFirst()) {
          do {
            String str = c.getString(c.getColumnIndex(field)).trim();
            String str2 = c.getString(c.getColumnIndex(field2)).trim();
            list.add(str + ":" + str2);
          } while (c.moveToNext());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      shortToastTip("查找数据异常");
    } finally {
      closeDB();
    }
    return list;
  }

  /**
   * Like queryNameWithID, but the rows are filtered by isSale=1 instead of a non-empty first
   * column.
   */
  public ArrayList<String> queryNameWithIDOnType(String table, String field,
      String field2) {
    list = new ArrayList<String>();
    try {
      initDB();
      if (db != null) {
        c = db.query(table, new String[] { field, field2 }, "isSale=?"
                + " and closed=0", new String[] { "1" }, null, null, null);
        if (c.moveToFirst()) {
          do {
            String str = c.getString(c.getColumnIndex(field)).trim();
            String str2 = c.getString(c.getColumnIndex(field2)).trim();
            list.add(str + ":" + str2);
          } while (c.moveToNext());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      shortToastTip("查找数据异常");
    } finally {
      closeDB();
    }
    return list;
  }

  // 查询有关联的表，返回以冒号分隔的结果，前面显示代号后面显示内容
  public ArrayList<String> queryNameWithID(String table, String field,
      String field2, String key, String keyvalue) {
    list = new ArrayList<String>();
    try {
      initDB();
      if (db != null) {
        c = db.query(table, new String[] { field, field2 }, key + "=?"
            + " and closed=0", new String[] { keyvalue }, null, null, null);
        if (c.moveToFirst()) {
          do {
            String str = c.getString(c.getColumnIndex(field)).trim();
            String str2 = c.getString(c.getColumnIndex(field2)).trim();
            list.add(str + ":" + str2);
          } while (c.moveToNext());
        }
      }
    }

    catch (Exception e) {
      e.printStackTrace();
      shortToastTip("查找数据异常");

    } finally {
      closeDB();
    }
    return list;
  }

  // 查询有关联的表，返回以冒号分隔的结果，前面显示代号后面显示内容
  public ArrayList<String> queryNameWithID(String table, String field,
      String field2, String kind) {
    list = new ArrayList<String>();
    try {
      initDB();
      if (db != null) {
        c = db.query(table, new String[] { field, field2 }, "kind=?"
            + " and closed=0", new String[] { kind }, null, null, null);
        if (c.moveToFirst()) {
          do {
            String str = c.getString(c.getColumnIndex(field)).trim();
            String str2 = c.getString(c.getColumnIndex(field2)).trim();
            list.add(str + ":" + str2);
          } while (c.moveToNext());
        }
      }
    }

    catch (Exception e) {
      e.printStackTrace();
      shortToastTip("查找数据异常");

    } finally {
      closeDB();
    }
    return list;
  }

  /**
   * With several rows of the same name, the loop keeps the last one. It returns null when there is
   * no match or on error, and the finally block still closes the database after the early return.
   */
  protected String qureyOperatorID(String table, String field, String name) {
    String _id = null;
    try {
      initDB();
      if (db != null) {
        c = db.query(table, new String[] { field }, "name=?"
            + " and closed=0", new String[] { name }, null, null, null);
        if (c.moveToFirst()) {
          do {
             _id = c.getString(c.getColumnIndex(field)).trim();
          } while (c.moveToNext());
        }
      }
    }

    catch (Exception e) {
      e.printStackTrace();
      shortToastTip("查找数据异常");
      return null;
    } finally {
      closeDB();
    }
    return _id;
  }

  // 使用游标sql查询
  public ArrayList<String> selectorSQL(String table, String field) {
    list = new ArrayList<String>();
    try {
      initDB();
      String sql;
      if (db != null) {
        // Only the name column is selected, so field must be "name" for getColumnIndex to find it.
        sql = "select [Name] from " + table + " where Name<>'' and closed=0";

        c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
          do {
            String str = c.getString(c.getColumnIndex(field)).trim();

            list.add(str);
          } while (c.moveToNext());
        }

      }
    }

    catch (Exception e) {
      e.printStackTrace();
      shortToastTip("查找数据异常");
    } finally {
      closeDB();
    }

    return list;

  }

  /**
   * Each object is checked before it is closed, so a second call, or one made before any query,
   * closes nothing.
   */
  public void closeDB() {
    if (c != null) {
      if (!c.isClosed()) {
        c.close();
      }
    }
    if (db != null) {
      if (db.isOpen()) {
        db.close();
      }
    }
  }

  /**
   * Both branches open a fresh readable database from a new DBHelper, so each query helper gets
   * its own handle and closes it in closeDB.
   */
  public void initDB() {
    if (db == null || !db.isOpen()) {

      db = new DBHelper(this).getReadableDatabase();
    } else {

      db = new DBHelper(this).getReadableDatabase();
    }
  }

  /**
   * Toast.makeText needs a thread with a Looper; on the paths here it is called from the UI
   * thread.
   */
  public void shortToastTip(String context) {
    Toast.makeText(this, context, Toast.LENGTH_SHORT).show();
  }

  public void longToastTip(String context) {
    Toast.makeText(this, context, Toast.LENGTH_LONG).show();
  }

  /**
   * These abstract methods have package access, so subclasses must be in this package.
   * initDataViewLayout runs from initView, refreshView on a what-1 message, isDataIntegrited
   * before each save and setDataToView through displayResponseData.
   */
  abstract void initDataViewLayout();

  abstract boolean isDataIntegrited();

  abstract void refreshView();

  abstract void setDataToView();

  abstract void setItemNOToList();

  /**
   * 在后台发送请求的异步任务
   */
  public class SendRequestAsyncTask extends
      AsyncTask<com.minoto.sdandroidcrm.domain.Params, Void, String> {
    // A failure's tip, shown by onPostExecute on the UI thread; a Toast cannot be made on the
    // background thread.
    private String errorTip;

    // 线程执行的操作
    @Override
    protected String doInBackground(
        com.minoto.sdandroidcrm.domain.Params... params) {
      String responseMSG = null;
      try {
        responseMSG = Request.sendRequestAndGetResponseXML(BaseAddActivity.this,
            params[0]);
      } catch (SocketTimeoutException e) {

        e.printStackTrace();
        errorTip = "连接超时";
      } catch (ConnectException e) {
        errorTip = "连接异常";
        e.printStackTrace();
      } catch (IOException e) {
        errorTip = "数据异常";
        e.printStackTrace();
      }

      return responseMSG;
    }

    @Override
    protected void onPreExecute() {

      super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
      if (errorTip != null) {
        shortToastTip(errorTip);
      }
      super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
      super.onProgressUpdate(values);
    }
  }
  
}
