/*
 * Shows one bill's header lines and its detail rows, and lets the user approve, re-audit or cancel
 * approval of the bill on the server. onCreate reads the launching intent twice: initBill fills
 * the header panel and the audit state, and initDetial binds the detail list, whose taps open
 * VerifyStatus. Each server call runs on a new thread that builds Params, sends them through
 * Request, parses the XML with XMLUtils and reports back through handler, which dismisses the
 * shared progress dialog pd. Approve, re-audit and cancel first open a tips screen for a result,
 * and onActivityResult then sends the request using billType, billID and step. After any
 * successful change the approve flag makes leaving return result 21.
 */
package com.minoto.sdandroidcrm.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.AuditInfo;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.net.Request;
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
 * 查看单据明细 同时进行审核管理
 */
public class VerifyBillWithDetial extends Activity implements View.OnClickListener {
    private Button goback;
    private TextView title;
    private Button verify;
    private Button reVerify;
    private Button cancelVerify;
    private Button verifyState;
    /**
     * Audit state of the bill, first from the DATA extra and later reloaded by handler; its
     * IsAudit, IsReAudit and IsUnAudit flags decide whether the three action buttons open their
     * tips screens.
     */
    private AuditInfo ai;
    private String billID;
    /**
     * One progress dialog shared by every background request; each request path replaces it, and
     * handler dismisses whichever one is current when a message arrives.
     */
    private ProgressDialog pd;
    private ListView detiallv;
    private LinearLayout content;
    /**
     * Last completed audit step as text; verify sends it plus one, while reVerify and cancelVerify
     * send it unchanged.
     */
    private String step;
    /**
     * Request codes for the tips screens; VERIFY (10) is also compared with the returned result
     * code to choose the Determine value.
     */
    private static final int VERIFY = 10;
    private static final int REVERIFY = 11;
    private static final int CANCELREVIFY = 12;

    // 审批成功再返回时要刷新
    private boolean approve = false;
    /**
     * Bill type and ID from the launching intent, sent with every approve, re-audit, cancel,
     * status and detail request.
     */
    private String billType;
    /**
     * Detail list type from the intent; it picks the title and is handed back to the caller in the
     * result extra "type".
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifybillwithdetial);
        title = (TextView) findViewById(R.id.chart_tableName);
        goback = (Button) findViewById(R.id.goback);
        verify = (Button) findViewById(R.id.verify);
        reVerify = (Button) findViewById(R.id.reverify);
        cancelVerify = (Button) findViewById(R.id.cancelverify);
        verifyState = (Button) findViewById(R.id.verifyStatus);

        detiallv = (ListView) findViewById(R.id.detialLV);
        content = (LinearLayout) findViewById(R.id.chart_viewbill_content);

        goback.setOnClickListener(this);
        verify.setOnClickListener(this);
        reVerify.setOnClickListener(this);
        cancelVerify.setOnClickListener(this);
        verifyState.setOnClickListener(this);
        // Views must be looked up before both init calls, because initBill adds header rows to
        // content and initDetial may set the title text.
        Intent intent = getIntent();
        initBill(intent);
        initDetial(intent);
    }

    /**
     * Binds the detail rows from the DATA extra and wires each tap to a background request whose
     * answer opens VerifyStatus. For the types 103, 113 and 105 the title is replaced, with 103
     * taking TypeName from the intent; any other type keeps the layout's title.
     */
    @SuppressWarnings("deprecation")
    private void initDetial(Intent intent) {
        ResponseData respData = (ResponseData) intent.getParcelableExtra("DATA");
        type = intent.getStringExtra("Type");
        SimpleAdapter adapter = null;
        if ("103".equals(type)) {
            title.setText(intent.getStringExtra("TypeName"));
        } else if ("113".equals(type)) {
            title.setText("借款单");
        } else if ("105".equals(type)) {
            title.setText("未完成采购订单");
        }
        // Each record is a field map; the row shows only its Field2 value, while Field0 and Field1
        // are read on tap to build the request.
        List<? extends Map<String, ?>> record = respData.getRecord();
        adapter = new SimpleAdapter(this, record, R.layout.verifybillwithdetial_item,
                new String[] { "Field2" }, new int[] { R.id.text1 });
        detiallv.setAdapter(adapter);
        detiallv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // Shown on the UI thread before the worker starts; handler dismisses it when the
                // worker posts either message.
                pd = ProgressDialog.show(VerifyBillWithDetial.this, "请稍候!", "正在连接网络获取数据.");
                new Thread() {
                    public void run() {
                        super.run();
                        @SuppressWarnings("unchecked")
                        Map<String, String> map = (Map<String, String>) arg0.getItemAtPosition(arg2);
                        Params params = new Params();
                        params.setType(map.get("Field0"));
                        params.setBillType(map.get("Field1"));
                        // Two filters with an empty Condition limit the detail query to this bill:
                        // one on BillID and one on BillType.
                        List<HashMap<String, String>> filterConfig = new ArrayList<HashMap<String, String>>();
                        HashMap<String, String> filterBillID = new HashMap<String, String>();
                        filterBillID.put("FieldName", "BillID");
                        filterBillID.put("Condition", "");
                        filterBillID.put("Value", billID);
                        filterConfig.add(filterBillID);
                        HashMap<String, String> filterbBillType = new HashMap<String, String>();
                        filterbBillType.put("FieldName", "BillType");
                        filterbBillType.put("Condition", "");
                        filterbBillType.put("Value", billType);
                        filterConfig.add(filterbBillType);
                        params.setFilterConfig(filterConfig);
                        try {
                            // Blocking network call and XML parse, which is why this runs on the
                            // worker thread and not the UI thread.
                            String responseMSG = Request.sendRequestAndGetResponseXML(VerifyBillWithDetial.this, params);
                            ResponseData respData = XMLUtils.parseResponseXML(new ByteArrayInputStream(
                                    responseMSG.getBytes()));
                            // A non-empty error text is sent with arg1 0, so handler refreshes the
                            // audit info and toasts the text instead of opening the status screen.
                            if (respData.getErrorMSG() != null && !respData.getErrorMSG().equals("")) {
                                Message msg = handler.obtainMessage();
                                msg.arg1 = 0;
                                msg.obj = respData.getErrorMSG();
                                handler.sendMessage(msg);
                            } else {
                                Intent intent = new Intent(VerifyBillWithDetial.this, VerifyStatus.class);
                                intent.putExtra("DATA", respData);
                                intent.putExtra("TITLE", map.get("Field2"));
                                startActivity(intent);
                                // arg1 1 makes handler only dismiss the dialog; the status screen
                                // has already been started with the parsed data and the row's
                                // Field2 as title.
                                Message msg = handler.obtainMessage();
                                msg.arg1 = 1;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = handler.obtainMessage();
                            // A failure here sends arg1 0 with the exception text as the toast.
                            msg.arg1 = 0;
                            msg.obj = e.getMessage();
                            handler.sendMessage(msg);
                        }
                    }
                }.start();
            }
        });
    }

    private void initBill(Intent intent) {
        // Reads the same DATA extra as initDetial; its master text fills the header panel and its
        // audit info supplies the flags and step used later.
        ResponseData respData = (ResponseData) intent.getParcelableExtra("DATA");
        billType = intent.getStringExtra("BillType");
        billID = intent.getStringExtra("BillID");
        ai = respData.getAuditInfo();
        step = ai.getDoneStep();
        String master = respData.getMaster();
        if (respData.getMaster() != null && !master.equalsIgnoreCase("")) {
            // The master text is split on the two-character separator "`!" and every piece becomes
            // one row followed by a divider; for example "A`!B" yields two rows and two dividers.
            // A null or empty master adds nothing.
            String[] ms = master.split("`!");
            for (String string : ms) {
                addTextView(string);
                addDivide();
            }
        }
    }

    /**
     * Adds one styled header row to content; if the layout lacks the content container the row is
     * built but not shown.
     */
    private void addTextView(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        setViewStyle(tv);
        if (content != null) {
            content.addView(tv);
        }
    }

    /**
     * The divider is a TextView used only for its drawable background, sized by
     * setDivideLayoutParams.
     */
    private void addDivide() {
        TextView tvDivide = new TextView(this);
        tvDivide.setBackgroundResource(R.drawable.order_divide);
        setDivideLayoutParams(tvDivide);
        if (content != null) {
            content.addView(tvDivide);
        }
    }

    /**
     * Full-width, wrap-height row with a 15-unit left margin and 3-unit other margins, each
     * converted by ScreenUtils for the screen.
     */
    private void setViewStyle(TextView tv) {
        int top = ScreenUtils.getDIP2PXByResolution(3, this);
        int bottom = ScreenUtils.getDIP2PXByResolution(3, this);
        int right = ScreenUtils.getDIP2PXByResolution(3, this);
        int left = ScreenUtils.getDIP2PXByResolution(15, this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        tv.setLayoutParams(layoutParams);
        tv.setBackgroundColor(Color.TRANSPARENT);
        // Single line, so a long header piece is cut to one line and not wrapped.
        tv.setSingleLine();
        tv.setTextSize(ScreenUtils.getTextSizeByResolution(this, 16));
        tv.setTextColor(android.graphics.Color.BLACK);
    }

    private void setDivideLayoutParams(TextView tvDivide) {
        // Converts 2 dp to pixels with rounding; at density 1.5 that is (int)(2 × 1.5 + 0.5) = 3
        // px, used as the divider height and as its top and bottom margin.
        final float scale = getResources().getDisplayMetrics().density;
        int devider = (int) (2 * scale + 0.5f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                devider);
        layoutParams.setMargins(0, devider, 0, devider);
        tvDivide.setLayoutParams(layoutParams);
    }

    /**
     * Created in a field initializer while the activity is built on the UI thread, so
     * handleMessage runs there and may touch pd, ai and the toast. Worker threads post to it with
     * arg1 0 (show text), 1 or 10 (dismiss only).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                pd.dismiss();
            }
            // For arg1 0, after either a result or an error, the audit info is reloaded with
            // request type 7 so that ai and step match the server before the next button press. If
            // the reload throws, the exception is caught and ai and step keep their old values;
            // the toast still shows msg.obj.
            if (msg.arg1 == 0) {
                Params params = new Params();
                params.setType("7");
                params.setBillType(billType);
                params.setBillID(billID);
                try {
                    String responseMSG = Request.sendRequestAndGetResponseXML(VerifyBillWithDetial.this, params);
                    ResponseData respData = XMLUtils
                            .parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
                    ai = respData.getAuditInfo();
                    step = ai.getDoneStep();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (ConnectException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                Toast.makeText(VerifyBillWithDetial.this, (String) msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * VERIFY and REVERIFY go ahead for any result except RESULT_CANCELED, because the result code
     * itself carries the approve-or-reject decision; CANCELREVIFY goes ahead only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VERIFY) {
            if (resultCode != RESULT_CANCELED) {
                verify(resultCode, data);
            }
        } else if (requestCode == REVERIFY) {
            if (resultCode != RESULT_CANCELED) {
                reVerify(resultCode, data);
            }
        } else if (requestCode == CANCELREVIFY) {
            if (resultCode == RESULT_OK) {
                cancelVerify();
            }
        }
    }

    /**
     * Sends request type 5 with the current step unchanged; reached only after CancelVerifyTips
     * returned RESULT_OK.
     */
    private void cancelVerify() {
        pd = ProgressDialog.show(this, "请稍候!", "");
        new Thread() {
            @Override
            public void run() {
                super.run();
                Params params = new Params();
                params.setType("5");
                params.setBillType(billType);
                Map<String, String> vbd = new HashMap<String, String>();
                vbd.put("BillID", billID);
                vbd.put("Step", step);
                params.setVerifyBillID(vbd);
                try {
                    String responseMSG = Request.sendRequestAndGetResponseXML(VerifyBillWithDetial.this, params);
                    ResponseData respData = XMLUtils
                            .parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
                    if (respData.getErrorMSG() != null && !respData.getErrorMSG().equals("")) {
                        // Error text and success text both use arg1 0, so handler reloads the
                        // audit state and toasts in either case.
                        Message msg = handler.obtainMessage();
                        msg.obj = respData.getErrorMSG();
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.obj = "撤审成功!";
                        msg.arg1 = 0;
                        // A successful cancel changes the audit state too, so going back asks
                        // the caller to reload, as after approve and re-audit.
                        approve = true;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.obj = e.getMessage();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Sends request type 6 with the current step unchanged, the decision and the REMARK extra from
     * the tips screen.
     */
    private void reVerify(final int resultCode, final Intent data) {
        pd = ProgressDialog.show(this, "请稍候!", "");
        new Thread() {
            @Override
            public void run() {
                super.run();
                Params params = new Params();
                params.setType("6");
                params.setBillType(billType);
                Map<String, String> vbd = new HashMap<String, String>();
                vbd.put("BillID", billID);
                vbd.put("Step", step);
                // A result code equal to VERIFY (10) sends Determine "1"; any other non-cancel
                // code sends "0".
                vbd.put("Determine", resultCode == VERIFY ? "1" : "0");
                vbd.put("Remark", data.getStringExtra("REMARK"));
                params.setVerifyBillID(vbd);
                try {
                    String responseMSG = Request.sendRequestAndGetResponseXML(VerifyBillWithDetial.this, params);
                    ResponseData respData = XMLUtils
                            .parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
                    if (respData.getErrorMSG() != null && !respData.getErrorMSG().equals("")) {
                        Message msg = handler.obtainMessage();
                        msg.obj = respData.getErrorMSG();
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.obj = "重审成功!";
                        msg.arg1 = 0;
                        // Set on the worker thread before the message is posted, so by the time
                        // the success toast appears, leaving the screen already returns result 21.
                        approve = true;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.obj = e.getMessage();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Sends request type 4 for the next step with the decision and the REMARK extra from
     * VerifyTips.
     */
    private void verify(final int resultCode, final Intent data) {
        pd = ProgressDialog.show(this, "请稍候!", "");
        new Thread() {
            @Override
            public void run() {
                super.run();
                Params params = new Params();
                params.setType("4");
                params.setBillType(billType);
                Map<String, String> vbd = new HashMap<String, String>();
                vbd.put("BillID", billID);
                // The next step is the completed step plus one, so a done step of "2" sends "3";
                // step must hold an integer string or Integer.valueOf throws.
                vbd.put("Step", (Integer.valueOf(step) + 1) + "");
                vbd.put("Determine", resultCode == VERIFY ? "1" : "0");
                vbd.put("Remark", data.getStringExtra("REMARK"));
                params.setVerifyBillID(vbd);
                try {
                    String responseMSG = Request.sendRequestAndGetResponseXML(VerifyBillWithDetial.this, params);
                    ResponseData respData = XMLUtils
                            .parseResponseXML(new ByteArrayInputStream(responseMSG.getBytes()));
                    if (respData.getErrorMSG() != null && !respData.getErrorMSG().equals("")) {
                        Message msg = handler.obtainMessage();
                        msg.obj = respData.getErrorMSG();
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.obj = "审批成功!";
                        msg.arg1 = 0;
                        approve = true;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.obj = e.getMessage();
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: back, status lookup, and the three audit actions, which first
        // check ai before opening a tips screen.
        Intent intent;
        switch (v.getId()) {
        case R.id.goback:
            // Only after a successful approve, re-audit or cancel is result 21 set, carrying type;
            // type + "" gives the text "null" if the Type extra was absent.
            if (approve) {
                Intent data = new Intent();
                data.putExtra("type", type + "");
                setResult(21, data);
            }
            finish();
            break;
        case R.id.verifyStatus:
            // Fetches the audit history with the same type 7 request that handler uses for its
            // refresh and shows it in VerifyStatus under a fixed title.
            pd = ProgressDialog.show(VerifyBillWithDetial.this, "请稍候!", "正在连接网络获取数据");
            new Thread() {
                public void run() {
                    super.run();
                    Params params = new Params();
                    params.setType("7");
                    params.setBillType(billType);
                    params.setBillID(billID);
                    try {
                        String responseMSG = Request.sendRequestAndGetResponseXML(VerifyBillWithDetial.this, params);
                        ResponseData respData = XMLUtils.parseResponseXML(new ByteArrayInputStream(responseMSG
                                .getBytes()));
                        if (respData.getErrorMSG() != null && !respData.getErrorMSG().equals("")) {
                            Message msg = handler.obtainMessage();
                            msg.arg1 = 0;
                            msg.obj = respData.getErrorMSG();
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            // arg1 10 makes handler only dismiss the dialog; it is sent before the
                            // status screen starts.
                            msg.arg1 = 10;
                            handler.sendMessage(msg);
                            Intent intent = new Intent(VerifyBillWithDetial.this, VerifyStatus.class);
                            intent.putExtra("DATA", respData);
                            intent.putExtra("TITLE", "审批情况");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = handler.obtainMessage();
                        msg.arg1 = 0;
                        msg.obj = e.getMessage();
                        handler.sendMessage(msg);
                    }
                }
            }.start();
            break;
        case R.id.verify:
            // The button is refused when there is no audit info or its IsAudit flag is "0";
            // re-audit and cancel below use IsReAudit and IsUnAudit the same way.
            if (ai == null || ai.getIsAudit().equalsIgnoreCase("0")) {
                Toast.makeText(this, "该单据当前不能进行审批操作！", Toast.LENGTH_LONG).show();
            } else {
                intent = new Intent(this, VerifyTips.class);
                startActivityForResult(intent, VERIFY);
            }
            break;
        case R.id.reverify:
            if (ai == null || ai.getIsReAudit().equals("0")) {
                Toast.makeText(this, "该单据当前不能进行重审操作！", Toast.LENGTH_LONG).show();
            } else {
                intent = new Intent(this, VerifyTips.class);
                startActivityForResult(intent, REVERIFY);
            }
            break;
        case R.id.cancelverify:
            if (ai == null || ai.getIsUnAudit().equalsIgnoreCase("0")) {
                Toast.makeText(this, "该单据当前不能进行撤审操作！", Toast.LENGTH_LONG).show();
            } else {
                intent = new Intent(this, CancelVerifyTips.class);
                startActivityForResult(intent, CANCELREVIFY);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // Only the first back key event is handled, so a held key does not repeat; it sets the
        // same result as the back button before finishing, and other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 重载返回键
            if (approve) {
                Intent data = new Intent();
                data.putExtra("type", type + "");
                setResult(21, data);
            }
            finish();
            isBack = true;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }
}
