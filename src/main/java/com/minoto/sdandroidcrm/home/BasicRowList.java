/*
 * Shows one CRM work list (categories coded 101 to 113) as a table whose column headers and rows
 * come from the ResponseData passed in the launching Intent. onCreate reads the TYPE extra, sets
 * the title and builds the header row and adapter. Taps, long presses, the category picker and
 * returning screens each send a Params request through Request on a worker thread and parse the
 * XML reply with XMLUtils. Results travel back to the main-thread handler as arg1 codes, which
 * then opens an edit or verify screen, switches to another list, removes a row or rebuilds the
 * adapter. The click handlers save parent and position into fields, and later steps read those
 * fields to find the chosen row, so a click must happen before any item request.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.business.Business_Chance_Edit;
import com.minoto.sdandroidcrm.business.Business_Contact_Edit;
import com.minoto.sdandroidcrm.business.Business_Contract_Edit;
import com.minoto.sdandroidcrm.business.Business_Customer_Edit;
import com.minoto.sdandroidcrm.business.Business_Latentclient_Edit;
import com.minoto.sdandroidcrm.business.Business_Schedule_Edit;
import com.minoto.sdandroidcrm.business.Business_Task_Edit;
import com.minoto.sdandroidcrm.business.VerifyBillActivity;
import com.minoto.sdandroidcrm.business.VerifyBillWithDetial;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalConstant;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.One_Dimension_Picker_Activity;
import com.minoto.sdandroidcrm.schedule.OptionDialog;
import com.minoto.sdandroidcrm.utils.ScreenUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own listener for the two buttons, row taps and row long presses. Subclasses must
 * supply the three abstract methods below, but no code in this class calls them.
 */
public abstract class BasicRowList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,GlobalConstant {

    // 请求每类业务列表后台服务请求码
    protected final static int REQUESTCODEBROSE = 55;

    // 请求每类业务列表后台服务返回码
    protected final static int RESULTCODEBROSE = -1;


    /**
     * Closes this screen through onClick.
     */
    private Button gobackBTN; // 返回按钮

    /**
     * Opens the category picker through onClick.
     */
    private Button selectBTN; // 选择按钮

    /**
     * Current category code, parsed from the TYPE extra in onCreate. Both click handlers switch on
     * it, and getRequestListParams overwrites it when a new category is picked from the picker.
     */
    private int type = 0; // 判断显示那个布局的list

    /**
     * Category name returned by the picker. Handler code 1 reads it again to choose the next list
     * screen.
     */
    private String select = "";

    /**
     * Table body; this activity receives its tap and long-press events.
     */
    private ListView list;

    /**
     * Adapter over listValue; the handler replaces it on code 100.
     */
    private BasicRowAdapter basicRowAdapter;

    /**
     * Row maps keyed "Field0", "Field1" and so on, with Field0 holding the row id. The adapter
     * holds this same list object, so removing an entry here and then notifying the adapter
     * redraws the table.
     */
    private List<HashMap<String, String>> listValue;

    /**
     * Shows the title chosen by distinguishSelectedModelType.
     */
    private TextView tvtitle;

    /**
     * Container that the header row of column captions is added to.
     */
    private LinearLayout ll;

    /**
     * Category names handed to the picker as the D1 extra.
     */
    private ArrayList<String> model;

    /**
     * Last parsed server reply, written by worker threads and read by the handler. Each request
     * sets it to null first, so a failed request leaves it null and handler codes 0, 1 and 2 then
     * do nothing but close the dialog.
     */
    private ResponseData data;

    /**
     * Progress dialog of the running request. Each request replaces it, and the handler dismisses
     * whichever one is current.
     */
    private ProgressDialog dialog;

    /**
     * Code of the category picked in the picker, computed in handler code 1.
     */
    private String currentType;

    /**
     * Request type sent with the item parameters. onItemClick sets it for opening a row and
     * onItemLongClick sets it for deleting one, so the last gesture decides what
     * getRequestItemParams sends.
     */
    private String currentClickDisplayType = ""; // 这个要根据不同的功能显示发不同的请求

    // 列表标题
    private String title="";

    // 请求审批后台服务请求码
    private int requestApproveCode = 20;
    // 请求审批后台服务返回码
    private int resultApproveCode = 21;

    /**
     * Request code for the delete confirmation dialog; onActivityResult runs the delete only when
     * resultItemPosition comes back with it.
     */
    final private int requestItemPosition = 80;
    final private int resultItemPosition = 77;

    // 代表是否删除
    private boolean isDelete = false;

    // 点击行之后详细信息请求数据
    private Params params = null;

    /**
     * Edit screen picked by onItemClick. request() does nothing while this is null, and handler
     * code 0 adds the extras and starts it.
     */
    private Intent intent = null;

    /**
     * Row index saved by the click handlers. The delete result uses it to drop the row from
     * listValue.
     */
    private int position;

    /**
     * List view of the last click; getItemAtPosition on it returns the row map for the saved
     * position.
     */
    private AdapterView parent;

    // 标题中显示的列数
    int count = 0;

    /**
     * init must run first, because displayUnVerifyBusinessCulosnmus writes into the views that
     * init looks up. The TYPE extra must be a numeric string; Integer.valueOf throws
     * NumberFormatException on a null or non-numeric value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化
        init();
        Intent i = getIntent();
        // This local shadows the data field, so the field stays null after onCreate.
        ResponseData data = i.getParcelableExtra("DATA");
        type =Integer.valueOf(i.getStringExtra("TYPE"));
        // Called only to set title, and its return value is dropped. For example, type 104 becomes
        // "104", which sets the title to 未完成销售合同 before the header is drawn.
        distinguishSelectedModelType(type + "");
        displayUnVerifyBusinessCulosnmus(data);
    }

    // 初始化
    private void init() {
        // The layout is fixed here for every category.
        setContentView(R.layout.home_item_cross);

        gobackBTN = (Button) findViewById(R.id.goback);
        selectBTN = (Button) findViewById(R.id.select);
        tvtitle = (TextView) findViewById(R.id.titletext);

        ll = (LinearLayout) findViewById(R.id.listTitle);
        // Horizontal, so that the column captions line up left to right above the rows.
        ll.setOrientation(LinearLayout.HORIZONTAL);
        list = (ListView) findViewById(R.id.data);

        gobackBTN.setOnClickListener(this);
        selectBTN.setOnClickListener(this);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);

        // Filled here so that the picker list is ready before any button press.
        model = new ArrayList<String>();
        initModelData(); // 初始化数据
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Category 103 gets no delete dialog. Returning false reports the long press as not
        // handled.
        if (103 == type) {// 没有删除功能
            return false;
        }
        // Saved here so that the delete request sent from onActivityResult can find this row
        // again.
        this.position = position;
        this.parent = parent;
        // Chooses the delete request type for the category; for example, category 104 sends "408".
        // An unlisted type keeps the previous value.
        switch (type) {
            case 101:
                currentClickDisplayType = "401";
                break;
            case 102:
                currentClickDisplayType = "402";
                break;
            case 103:
                currentClickDisplayType = "401";
                break;
            case 104:
                currentClickDisplayType = "408";
                break;
            case 105:
                currentClickDisplayType = "401";
                break;
            case 106:
                currentClickDisplayType = "403";
                break;
            case 107:
                currentClickDisplayType = "404";
                break;
            case 108:
                currentClickDisplayType = "404";
                break;
            case 109:
                currentClickDisplayType = "407";
                break;
            case 110:
                currentClickDisplayType = "404";
                break;
            case 111:
                currentClickDisplayType = "405";
                break;
            case 112:
                currentClickDisplayType = "405";
                break;
            case 113:
                currentClickDisplayType = "409";
                break;
            default:
                break;
        }
        // Only asks for confirmation. The delete itself waits for onActivityResult to receive the
        // matching request and result codes.
        isActionDialog();
        return true;
    }

    /**
     * Opens OptionDialog with two option labels, delete and back, under a warning title. Its
     * result decides whether the delete runs.
     */
    private void isActionDialog() {
        Intent intent = new Intent(this, OptionDialog.class);
        intent.putExtra("T1", "删除");
        intent.putExtra("T2", "返回");
        intent.putExtra("TITLE", "删除提示");
        startActivityForResult(intent, requestItemPosition);
    }

    /**
     * Categories 103, 105 and 113 go to the approval path through requestVerifyData. Every other
     * known category picks an edit screen and a request type, then calls request(). For example,
     * tapping a row in category 109 opens Business_Chance_Edit with type "507".
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view,
                            final int position, long id) {
        this.parent = parent;
        this.position = position;
        switch (type) {
            case 101:
                intent = new Intent(this, Business_Schedule_Edit.class);
                currentClickDisplayType = "501";
                request();
                break;
            case 102:
                intent = new Intent(this, Business_Task_Edit.class);
                currentClickDisplayType = "502";
                request();
                break;
            case 103:
                requestVerifyData(type+"");
                break;
            case 104:
                intent = new Intent(this, Business_Contract_Edit.class);
                currentClickDisplayType = "508";
                request();
                break;
            case 105:
                requestVerifyData(type+"");
                break;
            case 106:
                intent = new Intent(this, Business_Latentclient_Edit.class);
                currentClickDisplayType = "503";
                request();
                break;
            case 107:
                intent = new Intent(this, Business_Customer_Edit.class);
                currentClickDisplayType = "504";
                request();
                break;
            case 108:
                intent = new Intent(this, Business_Customer_Edit.class);
                currentClickDisplayType = "504";
                request();
                break;
            case 109:
                intent = new Intent(this, Business_Chance_Edit.class);
                currentClickDisplayType = "507";
                request();
                break;
            case 110:
                intent = new Intent(this, Business_Customer_Edit.class);
                currentClickDisplayType = "504";
                request();
                break;
            case 111:
                intent = new Intent(this, Business_Contact_Edit.class);
                currentClickDisplayType = "505";
                request();
                break;
            case 112:
                intent = new Intent(this, Business_Contact_Edit.class);
                currentClickDisplayType = "505";
                request();
                break;
            case 113:
                requestVerifyData(type+"");
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the bill behind the tapped row with request type "3", using Field0 as BillID and
     * Field1 as the bill type. ProgressDialog.show runs on the UI thread before the worker starts.
     */
    private void requestVerifyData(final String type) {
        dialog = ProgressDialog.show(BasicRowList.this, "请稍候!", "正在连接网络获取数据.");
        new Thread(){
            @Override
            public void run() {
                // Looper.prepare lets this thread create Toasts and dialogs. It makes none (the
                // dialog belongs to the UI thread), so the looper is quit before loop and the
                // thread ends.
                Looper.prepare();
                super.run();
                Params params = new Params();
                params.setType("3");
                HashMap<String , String> billLocate = new HashMap<String , String>();
                // Reads the row through the parent and position fields that onItemClick set just
                // before this call.
                HashMap<String , String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
                billLocate.put("BillID", item.get("Field0"));
                params.setBillType(item.get("Field1"));
                params.setBillLocate(billLocate);
                try {
                    String responseMSG = Request.sendRequestAndGetResponseXML(BasicRowList.this, params);
                    ResponseData data = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
                    // A non-empty error text goes to the handler as code 11, which closes the
                    // dialog and toasts the text.
                    if(data.getErrorMSG()!=null&&!data.getErrorMSG().equals("")){
                        Message msg = handler.obtainMessage();
                        msg.obj = data.getErrorMSG();
                        msg.arg1 = 11;
                        handler.sendMessage(msg);
                    }
                    else{
                        // A reply that carries records opens VerifyBillWithDetial; otherwise
                        // VerifyBillActivity opens. The row's Field6 goes along as Step and Field2
                        // as TypeName, and the screen returns through requestApproveCode.
                        Intent intent = new Intent(BasicRowList.this, data.getRecord()!=null?VerifyBillWithDetial.class:VerifyBillActivity.class);
                        intent.putExtra("DATA", data);
                        intent.putExtra("BillType", item.get("Field1"));
                        intent.putExtra("BillID", item.get("Field0"));
                        intent.putExtra("Step", item.get("Field6"));
                        intent.putExtra("TypeName", item.get("Field2"));
                        intent.putExtra("Type", type);
                        startActivityForResult(intent, requestApproveCode);
                        // Code 12 only closes the progress dialog.
                        Message msg = handler.obtainMessage();
                        msg.arg1 = 12;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.obj = e.getMessage();
                    msg.arg1 = 11;
                    handler.sendMessage(msg);
                }
                dialog.dismiss();
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Sends the detail request for the row saved by onItemClick. The params are built here on the
     * UI thread, before the worker thread starts.
     */
    private void request() {
        // 处理点击条目
        if (intent == null)
            return;
        // Marks the edit screen as read-only browsing; the handler sets this extra again before
        // starting it.
        intent.putExtra("ACTION", "BROWSE");
        params = getRequestItemParams(); // 获得请求参数
        new Thread() {
            public void run() {

                try {
                    // A Looper is needed because this worker thread creates and shows the
                    // ProgressDialog, whose construction requires one. Looper.loop at the end
                    // keeps the thread serving it.
                    Looper.prepare();
                    dialog = new ProgressDialog(BasicRowList.this);
                    dialog.setTitle("请求数据");
                    dialog.setMessage("正在请求服务器数据");
                    dialog.show();
                    // Cleared first, so on a null response or a caught exception the data field
                    // stays null. The message is still sent from finally, so the handler always
                    // runs and then only closes the dialog.
                    data = null;
                    String responseMSG = Request.sendRequestAndGetResponseXML(
                            BasicRowList.this, params);
                    if (responseMSG != null) {
                        data = XMLUtils.parseResponseXML(new ByteArrayInputStream(
                                responseMSG.getBytes()));
                    }
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (ConnectException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    //跳转到新的Activity
                    Message msg = new Message();
                    msg.arg1 = 0; //请求数据结束
                    handler.sendMessage(msg);
                }
                Looper.loop();
                super.run();
            }
        }.start();
    }

    /**
     * Four independent checks, each matching one request and result code pair; more than one can
     * never match the same call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the category picker. On this pair the DATA extra holds the chosen category
        // name.
        if (requestCode == 100 && resultCode == 210) {
            select = data.getStringExtra("DATA");// 通过datas获得传递过来的值
            if (select != null) {
                // Shown on the UI thread, since onActivityResult runs there.
                dialog = new ProgressDialog(this);
                dialog.setTitle("请求数据");
                dialog.setMessage("正在请求服务器数据");
                dialog.show();
                // Besides building the list request, this switches this.type to the chosen code.
                // For example, picking 未成交客户 gives "107" and type 107.
                final Params params = getRequestListParams(select);
                new Thread() {
                    public void run() {
                        try {
                            // Prepared so that Toast.makeText can run on this worker thread in the
                            // catch blocks.
                            Looper.prepare();
                            BasicRowList.this.data = null;
                            String responseMSG = Request.sendRequestAndGetResponseXML(
                                    BasicRowList.this, params);
                            if (responseMSG != null) {
                                BasicRowList.this.data = XMLUtils.parseResponseXML(new ByteArrayInputStream(
                                        responseMSG.getBytes()));
                            }
                        } catch (SocketTimeoutException e) {
                            Toast.makeText(BasicRowList.this, "连接超时", Toast.LENGTH_LONG)
                                    .show();
                            e.printStackTrace();
                        } catch (ConnectException e) {
                            Toast.makeText(BasicRowList.this, "连接异常", Toast.LENGTH_LONG)
                                    .show();
                            e.printStackTrace();
                        } catch (IOException e) {
                            Toast.makeText(BasicRowList.this, "数据输入输出异常",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        } catch (XmlPullParserException e) {
                            Toast.makeText(BasicRowList.this, "数据解析异常", Toast.LENGTH_LONG)
                                    .show();
                            e.printStackTrace();
                        } finally {
                            Message msg = new Message();
                            // Code 1 makes the handler open a list screen for the new category and
                            // finish this one.
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        }
                        Looper.loop();
                        super.run();
                    }

                }.start();
            }

        }

        // Delete confirmed. The params are rebuilt from the long-pressed row, using the type set
        // in onItemLongClick.
        if (requestItemPosition == requestCode && resultItemPosition == resultCode) {
            isDelete = true;
            if (isDelete) {
                params = getRequestItemParams(); // 获得请求参数
                new Thread() {
                    public void run() {
                        try {
                            Looper.prepare();
                            dialog = new ProgressDialog(BasicRowList.this);
                            dialog.setTitle("请求数据");
                            dialog.setMessage("正在请求服务器数据");
                            dialog.show();
                            // The row id is sent again as master data, next to the BillLocate
                            // entry.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("BillID", params.getBillLocate().get("BillID"));
                            params.setMasterData(map);
                            BasicRowList.this.data = null;
                            String responseMSG = Request.sendRequestAndGetResponseXML(
                                    BasicRowList.this, params);
                            if (responseMSG != null) {
                                BasicRowList.this.data = XMLUtils.parseResponseXML(new ByteArrayInputStream(
                                        responseMSG.getBytes()));
                            }
                        } catch (SocketTimeoutException e) {
                            Toast.makeText(BasicRowList.this, "连接超时", Toast.LENGTH_LONG)
                                    .show();
                            e.printStackTrace();
                        } catch (ConnectException e) {
                            Toast.makeText(BasicRowList.this, "连接异常", Toast.LENGTH_LONG)
                                    .show();
                            e.printStackTrace();
                        } catch (IOException e) {
                            Toast.makeText(BasicRowList.this, "数据输入输出异常",
                                    Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        } catch (XmlPullParserException e) {
                            Toast.makeText(BasicRowList.this, "数据解析异常", Toast.LENGTH_LONG)
                                    .show();
                            e.printStackTrace();
                        } finally {
                            Message msg = new Message();
                            // Code 2 makes the handler remove the row at position if the reply
                            // carries no error.
                            msg.arg1 = 2;
                            handler.sendMessage(msg);
                            isDelete = false;
                        }
                        Looper.loop();
                        super.run();
                    }

                }.start();
            }
        }

        // The approval screen came back with result 21, so the list is fetched again. Inside this
        // thread, data is the Intent parameter, not the field, and its "type" extra names the list
        // request.
        if(requestApproveCode == requestCode && resultApproveCode == resultCode){
            new Thread(){
                public void run() {
                    // Looper.prepare lets this thread show the toasts below.
                    Looper.prepare();
                    Params params = new Params();
                    params.setType(data.getStringExtra("type"));
                    params.setAccCode(GlobalValue.getAccCode());
                    try{
                        String responseMSG = Request.sendRequestAndGetResponseXML(BasicRowList.this, params);
                        ResponseData responseData =  XMLUtils.parseResponseXML(
                                new ByteArrayInputStream(responseMSG.getBytes()));
                        // An error is toasted directly on this thread. Otherwise code 100 hands
                        // the reply to the handler, which rebuilds the adapter.
                        if(responseData.getErrorMSG() != null && !"".equals(responseData.getErrorMSG())){
                            Toast.makeText(BasicRowList.this, responseData.getErrorMSG(), Toast.LENGTH_LONG).show();
                        }else{
                            Message msg = new Message();
                            msg.arg1 = 100;
                            msg.obj = responseData;
                            handler.sendMessage(msg);
                        }
                    }catch (SocketTimeoutException e) {
                        Toast.makeText(BasicRowList.this, "连接超时", Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    } catch (ConnectException e) {
                        Toast.makeText(BasicRowList.this, "连接异常", Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    } catch (IOException e) {
                        Toast.makeText(BasicRowList.this, "数据输入输出异常",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        Toast.makeText(BasicRowList.this, "数据解析异常", Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    }
                    Looper.loop();
                    super.run();
                }
            }.start();

        }

        // The browse screen returned RESULT_OK, so the current category is reloaded.
        if(REQUESTCODEBROSE == requestCode && RESULTCODEBROSE==resultCode){
            new Thread(){
                public void run() {
                    // Looper.prepare lets this thread show the toasts below.
                    Looper.prepare();
                    Params params = new Params();
                    // The category code as text, for example 104 becomes "104", the same form
                    // getRequestListParams sends.
                    params.setType(type+"");
                    params.setAccCode(GlobalValue.getAccCode());
                    try{
                        String responseMSG = Request.sendRequestAndGetResponseXML(BasicRowList.this, params);
                        ResponseData responseData =  XMLUtils.parseResponseXML(
                                new ByteArrayInputStream(responseMSG.getBytes()));
                        if(responseData.getErrorMSG() != null && !"".equals(responseData.getErrorMSG())){
                            Toast.makeText(BasicRowList.this, responseData.getErrorMSG(), Toast.LENGTH_LONG).show();
                        }else{
                            Message msg = new Message();
                            msg.arg1 = 100;
                            msg.obj = responseData;
                            handler.sendMessage(msg);
                        }
                    }catch (SocketTimeoutException e) {
                        Toast.makeText(BasicRowList.this, "连接超时", Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    } catch (ConnectException e) {
                        Toast.makeText(BasicRowList.this, "连接异常", Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    } catch (IOException e) {
                        Toast.makeText(BasicRowList.this, "数据输入输出异常",
                                Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        Toast.makeText(BasicRowList.this, "数据解析异常", Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    }
                    Looper.loop();
                    super.run();
                }
            }.start();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back button finishes this screen. The select button opens the picker with the category
     * names and the current title, and the picker answers through request code 100.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.select:
                Intent intent = new Intent(this,
                        One_Dimension_Picker_Activity.class);
                intent.putExtra("BUSINESSTYPE", title);
                intent.putExtra("TITLE", "选择业务列表");
                intent.putStringArrayListExtra("D1", model);
                startActivityForResult(intent, 100);
                break;

        }
    }

    /**
     * Declared for subclasses; no code in this class calls it.
     */
    public abstract int getLayout();

    /**
     * Declared for subclasses; no code in this class calls it.
     */
    public abstract String[] getFrom();

    /**
     * Declared for subclasses; no code in this class calls it.
     */
    public abstract int[] getTo();

    // 进行茶看每个业务类型
    private String distinguishSelectedModelType(String flag) {
        // Accepts either a category name (compared ignoring case) or its numeric code, sets title
        // as a side effect and returns the code. For example, 冷落联系人 or "111" both give "111".
        // Anything else returns null and leaves title unchanged. The flags are all distinct, so at
        // most one branch matches.
        String type=null;
        if ("待办日程".equalsIgnoreCase(flag)||"101".equals(flag)) {
            type = "101";
            title="待办日程";
        }

        if ("待办任务".equalsIgnoreCase(flag)||"102".equals(flag)) {
            type = "102";
            title="待办任务";
        }

        if ("待审批业务".equalsIgnoreCase(flag)||"103".equals(flag)) {
            type = "103";
            title="待审批业务";
        }
        if ("未完成销售合同".equalsIgnoreCase(flag)||"104".equals(flag)) {
            type = "104";
            title="未完成销售合同";
        }
        if ("未完成采购订单".equalsIgnoreCase(flag)||"105".equals(flag)) {
            type = "105";
            title="未完成采购订单";
        }
        if ("未转换潜在客户".equalsIgnoreCase(flag)||"106".equals(flag)) {
            type = "106";
            title="未转换潜在客户";
        }
        if ("未成交客户".equalsIgnoreCase(flag)||"107".equals(flag)) {
            type = "107";
            title="未成交客户";
        }
        if ("未联系客户".equalsIgnoreCase(flag)||"108".equals(flag)) {
            type = "108";
            title="未联系客户";
        }
        if ("未成交机会".equalsIgnoreCase(flag)||"109".equals(flag)) {
            type = "109";
            title="未成交机会";
        }
        if ("休眠客户".equalsIgnoreCase(flag)||"110".equals(flag)) {
            type = "110";
            title="休眠客户";
        }
        if ("冷落联系人".equalsIgnoreCase(flag)||"111".equals(flag)) {
            type = "111";
            title="冷落联系人";
        }
        if ("联系人生日".equalsIgnoreCase(flag)||"112".equals(flag)) {
            type = "112";
            title="联系人生日";
        }
        if ("到期未归还借款".equalsIgnoreCase(flag)||"113".equals(flag)) {
            type = "113";
            title="到期未归还借款";
        }
        return type;
    }

    /**
     * Ten names in the order the picker shows them. The picked name comes back through DATA and is
     * mapped by distinguishSelectedModelType.
     */
    private void initModelData() {
        model.add("待办日程");
        model.add("待办任务");
        model.add("待审批业务");
        model.add("未完成销售合同");
        model.add("未完成采购订单");
        model.add("未转换潜在客户");
        model.add("未成交客户");
        model.add("未联系客户");
        model.add("未成交机会");
        model.add("到期未归还借款");
    }

    /**
     * Created during field initialisation, which runs on the main thread, so this Handler is bound
     * to the main looper. Worker threads send their results here so the view and list updates run
     * on the UI thread. The arg1 codes are: 0 for the browse data being ready, 1 for the switched
     * list being ready, 2 for the delete being done (these three act only when data holds a parsed
     * reply), 11 for an error text in obj, 12 for the verify screen being started, and 100 for a
     * refreshed ResponseData in obj.
     */
    private Handler handler = new Handler() {
        // Any message first closes the current dialog. The arg1 value then chooses the action
        // described above.
        public void handleMessage(final Message msg) {
            if (msg != null)
                if (dialog != null) {
                    dialog.dismiss();
                }

            if (msg.arg1 == 0 && data != null) {
                dialog.dismiss();
                if(data.getErrorMSG()!=null&&!"".equals(data.getErrorMSG())){
                    Toast.makeText(BasicRowList.this, data.getErrorMSG(),
                            Toast.LENGTH_SHORT).show();
                }else{
                    // The edit screen gets the category, the request type that was used, browse
                    // mode and the parsed reply.
                    intent.putExtra("TYPE", type);
                    intent.putExtra("Businesstype", currentClickDisplayType);
                    intent.putExtra("ACTION", "BROWSE");
                    intent.putExtra("OBJECT", data);
                    // Started for a result, so a RESULT_OK return reloads this list.
                    startActivityForResult(intent, REQUESTCODEBROSE);
                }

            }

            if (msg.arg1 == 1 && data != null) {
                dialog.dismiss();
                if(data.getErrorMSG()!=null&&!"".equals(data.getErrorMSG())){
                    Toast.makeText(BasicRowList.this, data.getErrorMSG(),
                            Toast.LENGTH_SHORT).show();
                }else{
                    // Maps the picked name to its code; for example, 待办日程 gives "101".
                    currentType = distinguishSelectedModelType(select); // 根据TYPE与页面上的数据进行匹配
                    // Codes 101, 102, 107 and 108 open ThreeRowList, and every other code opens
                    // FourRowList. TYPE is passed as a String, which matches how onCreate reads
                    // it.
                    if (currentType.equals("101") ||currentType.equals("102")|| currentType.equals("107") || currentType.equals("108")) {
                       intent = new Intent(BasicRowList.this,
                               ThreeRowList.class);
                    }else {
                        intent = new Intent(BasicRowList.this,
                                FourRowList.class);
                    }
                    intent.putExtra("DATA", data);
                    intent.putExtra("TYPE", currentType);
                    startActivity(intent);
                    // The new list replaces this screen rather than stacking above it.
                    finish(); // 被激活的Activity被销毁，并且让它的生命周期直接结束
                }
            }
            if (msg.arg1 == 2 && data != null) {
                dialog.dismiss();
                if(data.getErrorMSG()!=null&&!"".equals(data.getErrorMSG())){
                    Toast.makeText(BasicRowList.this, data.getErrorMSG(),
                            Toast.LENGTH_SHORT).show();
                }else{
                    // position is the long-pressed row saved in onItemLongClick. Because the
                    // adapter holds this same list, notifying it is enough to redraw.
                    listValue.remove(position); // 删除条目
                    basicRowAdapter.notifyDataSetChanged(); // 更新列表
                }
            }
            if (msg.arg1 == 11) {
                dialog.dismiss();
                Toast.makeText(BasicRowList.this, msg.obj+"", Toast.LENGTH_SHORT).show();
            }
            if (msg.arg1 == 12) {
                dialog.dismiss();
            }

            if(msg.arg1 == 100){
                ResponseData responseData = (ResponseData) msg.obj;
                // The adapter is rebuilt with the new records and columns. The header row is not
                // rebuilt, and count keeps its value from onCreate.
                listValue = responseData.getRecord();
                basicRowAdapter = new BasicRowAdapter(BasicRowList.this,listValue,responseData.getColumns(),count);
                list.setAdapter(basicRowAdapter);
            }

            super.handleMessage(msg);
        }

        ;
    };


    /**
     * Shows each row map as a line of TextViews, one per column of non-zero width. getCount and
     * getItem read the given list, which is the same object as listValue.
     */
    class BasicRowAdapter extends BaseAdapter {
        private List<HashMap<String, String>> list;
        /**
         * Column descriptors with the keys "Width", "Align" and "Capion".
         */
        private List<HashMap<String, String>> columns;// 抬头

        private LayoutInflater inflater;

        public BasicRowAdapter(Context context,
                               List<HashMap<String, String>> listValue,
                               List<HashMap<String, String>> columns, int count) {
            super();
            this.list = listValue;
            this.columns = columns;
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 每次都重新生成行视图
            View convert = inflater.inflate(R.layout.baserowlistinflator_content,
                    null);
            // The inflated layout's tag is read as a screen-size string such as "800x480". A
            // missing tag becomes "null", which falls to the default size of 14.
            int size = getTextSizeAjustScreen(convert.getTag() + "");
            LinearLayout rowContent = (LinearLayout) convert
                    .findViewById(R.id.row_content);

            // Column i shows the key "Field" + i. A column of width 0 is skipped, but later
            // columns keep their own index. For example, if column 0 has width 0, Field0 stays
            // hidden and the first cell shows Field1.
            for (int i = 0; i < columns.size(); i++) {
                // A missing or non-numeric Width or Align throws NumberFormatException.
                int Width = Integer.valueOf(columns.get(i).get("Width"));
                int Align = Integer.valueOf(columns.get(i).get("Align"));
                if(Width==0)
                    continue;
                TextView tvContent = new TextView(BasicRowList.this);
                // Uses the same scaling as the header, so cells line up under captions. For
                // example, Width 100 becomes floor(110.0), which is 110.
                tvContent.setWidth((int) Math.floor(1.1 * Width));
                tvContent.setHeight(ScreenUtils.getDIP2PXByResolution(70,BasicRowList.this));
                // Align 0 is left, 1 is centre and 2 is right; any other value keeps the TextView
                // default gravity.
                if(Align==0)
                    tvContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                if(1==Align)
                    tvContent.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
                if(2==Align)
                    tvContent.setGravity( Gravity.RIGHT| Gravity.CENTER_VERTICAL);
                tvContent.setTextColor(Color.BLACK);
                tvContent.setSingleLine();
                tvContent.setEllipsize(TextUtils.TruncateAt.END);
                tvContent.setTextSize(size);
                // A missing field gives null, which leaves the cell empty.
                tvContent.setText(list.get(position).get(
                        "Field" + i));
                rowContent.addView(tvContent);

            }
            // The row view and its content are both tagged with the row id from Field0.
            convert.setTag(list.get(position).get("Field0"));

            rowContent.setTag(list.get(position).get("Field0"));

            return convert;
        }
    }

    /*
     * 根据不同的点击请求不同的数据 点击时显示条目的ID
     * */
    private Params getRequestItemParams() {
        // 获得itemID
        Params params = null;
        // Reads the saved row through parent and position, so one of the click handlers must run
        // first. Field0 becomes BillID, BillNav is always "0" and BillCode is empty.
        HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
        String itemID = item.get("Field0");
        String itemType = item.get("Field1");

        params = new Params();
        HashMap<String, String> billLocate = new HashMap<String, String>();
        billLocate.put("BillID", itemID);
        billLocate.put("BillNav", "0");
        billLocate.put("BillCode", "");

        params.setBillLocate(billLocate);
        // 这是点击条目才会有的值,这个地方的类型是我点击条目上要做事类型
        params.setType(currentClickDisplayType);

        return params;
    }


    /*
    * 根据屏幕分辨率大小适配textsize
    * */
    private int getTextSizeAjustScreen(String s) {
        // Exact string match on the layout tag, falling back to 14 for anything unlisted. For
        // example, "1024x768" gives 25 and "1280x720" gives 12.
        int textSize = 14;
        if ("800x480".equals(s)) {
            textSize = 14;
        }
        if ("1024x600".equals(s)) {
            textSize = 20;
        }
        if ("1024x768".equals(s)) {
            textSize = 25;
        }
        if ("1280x720".equals(s)) {
            textSize = 12;
        }
        if ("1280x800".equals(s)) {
            textSize = 30;
        }
        if ("480x320".equals(s)) {
            textSize = 15;
        }
        if ("854x480".equals(s)) {
            textSize = 13;
        }
        if ("960x640".equals(s)) {
            textSize = 12;
        }
        return textSize;
    }

    /*
    * @param data 这个是返回值
    * */
    private void displayUnVerifyBusinessCulosnmus(ResponseData data) {
        // Builds the header captions, counting each visible column in count, then binds the rows.
        // Any exception, such as a null data when the DATA extra is missing or an unparsable
        // Width, shows a toast and leaves the table empty.
        try {
            tvtitle.setText(title);
            LinearLayout linearLayoutTitle = (LinearLayout) LayoutInflater
                    .from(BasicRowList.this).inflate(
                            R.layout.baserowlistinflator_title, null);
            int textSize = getTextSizeAjustScreen(linearLayoutTitle.getTag()
                    + "");
            // The header and the rows both skip width-0 columns and use the same 1.1 scaling, so
            // captions sit over their cells.
            List<HashMap<String, String>> columns = data.getColumns();
            for (int i = 0; i < columns.size(); i++) {
                int Width = Integer.valueOf(columns.get(i).get("Width"));
                if(Width==0)
                    continue;
                TextView tvColumn = new TextView(BasicRowList.this);
                tvColumn.setWidth((int) Math.floor(1.1 * Width));
                tvColumn.setHeight(ScreenUtils.getDIP2PXByResolution(40,BasicRowList.this));
                tvColumn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tvColumn.setTextColor(Color.BLACK);
                // Header text is one point larger than the row text.
                tvColumn.setTextSize(textSize + 1);
                linearLayoutTitle.addView(tvColumn);
                tvColumn.setText(columns.get(i).get("Capion"));
                count++;
            }
            // The finished caption row goes into the header container found in init.
            ll.addView(linearLayoutTitle);

            // listValue and the adapter share this list, which the delete path relies on.
            listValue = data.getRecord();
            basicRowAdapter = new BasicRowAdapter(this, listValue, columns,
                    count);
            list.setAdapter(basicRowAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(BasicRowList.this, "数据显示出现异常", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /*
    * 每个getparams有得type
    * */
    private Params getRequestListParams(String select) {

        // Maps the picked name to its code and also stores it in type. A name that matches no
        // category gives null, and new Integer(null) throws NumberFormatException.
        Params params = null;
        String type = distinguishSelectedModelType(select);
        // From here on the click handlers and reloads use the new category, even before the new
        // list screen opens.
        this.type = new Integer(type);

        params = new Params();
        // 这是点击获取列表的返回标头类型，这个地方只需要返回标头就可以
        params.setType(type);
        // 说明该用户请求数据来源服务器的哪个账套
        params.setAccCode(GlobalValue.getAccCode());

        return params;
    }

}
