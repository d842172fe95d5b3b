/*
 * Logs a user into the CRM server from a form whose values are kept in the "LoginPrefreferences"
 * shared preferences. onCreate restores that form, and it starts a login at once when both
 * remember-password and auto-login were saved as checked. The commit button and auto-login both go
 * through newLogin, which uses a valid IP address directly and otherwise lets login resolve the
 * host name. On a worker thread, login saves the form, sends the Params built by buildParams,
 * parses the XML reply and checks the authorization code with AccessWS.verifyAuthorCode before it
 * fills GlobalValue and opens HomeMenuActivity. The handler dismisses the progress dialog on each
 * message it gets, and for arg1 -1 it reports which required field is empty.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.tool.Help;
import com.minoto.sdandroidcrm.utils.EncryptUtils;
import com.minoto.sdandroidcrm.utils.IPUtils;
import com.minoto.sdandroidcrm.utils.MessageUtils;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

public class NewLoginAct extends Activity implements OnClickListener {
    private EditText addressEdit;
    private EditText portEdit;
    private EditText acccodeEdit;
    private EditText userEdit;
    private EditText pwdEdit;
    private EditText phonePasswrodEdit;
    private EditText verifyCodeEdit;
    /**
     * Created once in onCreate and then written and committed from the login worker thread.
     */
    private Editor editor;
    private TextView linkTextView;
    private CheckBox rememberPass;
    private CheckBox autoLogin;
    private Button commitBtn;
    private Button resetBtn;
    private Button gobackBtn;
    private Button helpBTN;
    private Button payBTN;
    /**
     * Shown while a login or an agent lookup runs; the worker threads post to handler, which
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Supplies the device id and line number that are sent to the servers.
     */
    private TelephonyManager tm;
    /**
     * Read for versionName during login; it stays null if the package lookup in onCreate fails.
     */
    private PackageInfo info;

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity me;
    /**
     * Built as a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread even when worker threads send to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null)
                progressDialog.dismiss();
            // Only login sends arg1 -1, when a required field is empty; sendEmptyMessage(0) leaves
            // arg1 at 0, so those messages only dismiss the dialog.
            switch (msg.arg1) {
                case -1:
                    // Fields are checked in the same order login tests them (address, port,
                    // verification code, account code, user name), and only the first empty one is
                    // reported; the password is not required.
                    if (!isNOTNULL(addressEdit.getText().toString())) {
                        Toast.makeText(NewLoginAct.this, "请输入登录服务器的域名或IP地址!", Toast.LENGTH_LONG)
                                .show();
                    } else if (!isNOTNULL(portEdit.getText().toString())) {
                        Toast.makeText(NewLoginAct.this, "请输入登录服务器的移动服务端口!", Toast.LENGTH_LONG)
                                .show();
                    } else if (!isNOTNULL(verifyCodeEdit.getText().toString())) {//验证码为空时候的处理
                        // An empty verification code opens a dialog that offers registration
                        // instead of a toast; setContentView comes after show() so that it
                        // replaces the content the AlertDialog installs when shown.
                        final AlertDialog dialog = new AlertDialog.Builder(NewLoginAct.this).create();
                        dialog.show();
                        dialog.setContentView(R.layout.overduetips);
                        TextView content = (TextView) dialog.findViewById(R.id.tipsContent);
                        Button submmitBTN = (Button) dialog.findViewById(R.id.submmit);
                        Button cancelBTN = (Button) dialog.findViewById(R.id.cancel);
                        submmitBTN.setText("注册");
                        content.setText("请输入授权验证码,如果您尚未获得或已忘记该码,请通过注册获取,是否现在注册?");
                        cancelBTN.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Confirming closes the dialog and opens RegisterActivity, the same screen
                        // the reg button opens.
                        submmitBTN.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent intent = new Intent(NewLoginAct.this, RegisterActivity.class);
                                startActivity(intent);
                            }
                        });


                    } else if (!isNOTNULL(acccodeEdit.getText().toString())) {
                        Toast.makeText(NewLoginAct.this, "请输入账套代号!", Toast.LENGTH_LONG)
                                .show();
                    } else if (!isNOTNULL(userEdit.getText().toString())) {
                        Toast.makeText(NewLoginAct.this, "请输入用户名称!", Toast.LENGTH_LONG)
                                .show();
                    }
                default:

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        me = this;
        helpBTN = (Button) findViewById(R.id.help);
        linkTextView = (TextView) findViewById(R.id.linkTextView);
        // Turns a fixed character range of the string resource into a clickable link; setSpan
        // throws if the resource is shorter than the end offset.
        SpannableString sp = new SpannableString(getResources().getString(R.string.superdataZipCode));
        sp.setSpan(new URLSpan("http://www.vendor.example"), 13, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTextView.setText(sp);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // On failure info stays null and the rest of onCreate still runs.
            info = getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }

        SharedPreferences preferences = getSharedPreferences("LoginPrefreferences",
                Context.MODE_PRIVATE);
        editor = preferences.edit();

        addressEdit = (EditText) findViewById(R.id.address);
        portEdit = (EditText) findViewById(R.id.port);
        acccodeEdit = (EditText) findViewById(R.id.accCode);
        userEdit = (EditText) findViewById(R.id.username);
        pwdEdit = (EditText) findViewById(R.id.password);
        phonePasswrodEdit = (EditText) findViewById(R.id.phonePassword);
        verifyCodeEdit = (EditText) findViewById(R.id.verifyCode);
        rememberPass = (CheckBox) findViewById(R.id.rememberPass);
        autoLogin = (CheckBox) findViewById(R.id.autoLogin);
        // The response count comes from a separate "Global_Setting" file and defaults to 30 when
        // it was never saved.
        GlobalValue.setRespCount(getSharedPreferences("Global_Setting",
                Context.MODE_PRIVATE).getInt("ResponseCount", 30));
        rememberPass.setChecked(preferences.getBoolean("RemPass", false));
        autoLogin.setChecked(preferences.getBoolean("AutoLogin", false));
        // Auto-login can only be enabled when remember-password was saved, the same rule the
        // listener below enforces.
        autoLogin.setEnabled(preferences.getBoolean("RemPass", false));
        addressEdit.setText(preferences.getString("Address", ""));
        portEdit.setText(preferences.getString("Port", ""));
        // When nothing has been saved, the account code and user name fall back to these defaults.
        acccodeEdit.setText(preferences.getString("AccCode", "sample"));
        userEdit.setText(preferences.getString("UserName", "系统管理员"));
        // login stores Password and VerifyCode through EncryptUtils.encode, so they are decoded
        // here, while PhonePassword is stored and read as plain text.
        try {
            pwdEdit.setText(EncryptUtils.decode(preferences.getString("Password",
                    "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        phonePasswrodEdit.setText(preferences.getString("PhonePassword", ""));
        try {
            verifyCodeEdit.setText(EncryptUtils.decode(preferences.getString("VerifyCode", "")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        payBTN = (Button) findViewById(R.id.pay);
        commitBtn = (Button) findViewById(R.id.commit);
        resetBtn = (Button) findViewById(R.id.reg);
        gobackBtn = (Button) findViewById(R.id.goback);
        payBTN.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        gobackBtn.setOnClickListener(this);
        helpBTN.setOnClickListener(this);


        // Unchecking remember-password also clears and disables auto-login, so a saved auto-login
        // never exists without a remembered password.
        rememberPass.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (!isChecked) {
                    autoLogin.setEnabled(false);
                    autoLogin.setChecked(false);
                } else {
                    autoLogin.setEnabled(true);
                }
            }
        });
        // Both flags must hold, so a login starts from onCreate only for a user who saved a
        // remembered password.
        if (autoLogin.isChecked() && rememberPass.isChecked()) {
            newLogin();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.commit:
                newLogin();
                break;
            case R.id.reg:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.pay:
                // Fetches the agent info on a background thread and hands it to PayActivity; the
                // progress dialog can be cancelled by the user.
                progressDialog = ProgressDialog.show(this, "请稍等!", "正在获取运营商信息!");
                progressDialog.setCancelable(true);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String agentinfo = null;
                        try {
                            // If this call throws, agentinfo stays null and PayActivity is still
                            // started with a null "AgentInfo" extra.
                            agentinfo = AccessWS.getAgentInfo("SMCRM", tm.getDeviceId());
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(0);

                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(0);
                        }
                        // Posting to handler dismisses the progress dialog on the UI thread before
                        // the next screen opens.
                        handler.sendEmptyMessage(0);
                        Intent intent = new Intent(NewLoginAct.this, PayActivity.class);
                        // 把返回数据存入Intent
                        intent.putExtra("AgentInfo", agentinfo);
                        startActivity(intent);
                    }
                }.start();
                break;
            case R.id.help:
                Intent help_intent = new Intent(this, Help.class);
                startActivity(help_intent);
            default:
                break;
        }
    }

    private void newLogin() {
        String address = addressEdit.getText().toString().trim();
        if (!IPUtils.isValidIPAddress(address)) {
            login(address, false);
        } else {
            GlobalValue.setAddress(address);
            login(address, true);
        }
    }

    /**
     * Shows the timeout text in the given dialog with a close button; login calls it from its
     * worker thread after Looper.prepare().
     */
    private void showDialog(final AlertDialog dialog) {
        dialog.show();
        dialog.setContentView(R.layout.traileditiontips);
        TextView content = (TextView) dialog.findViewById(R.id.tipsContent);
        content.setText(getResources().getString(R.string.timeout_exception));
        Button closeBTN = (Button) dialog.findViewById(R.id.close);
        closeBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs the whole login on a new thread when every required field is filled, and otherwise
     * posts arg1 -1 so the handler reports the first empty field.
     */
    private void login(final String address, final boolean isIP) {

        // These checks use the untrimmed text, while address has been trimmed by newLogin.
        if (isNOTNULL(addressEdit.getText().toString())
                && isNOTNULL(portEdit.getText().toString()) && isNOTNULL(verifyCodeEdit.getText().toString()) && isNOTNULL(acccodeEdit.getText().toString()) && isNOTNULL(userEdit.getText().toString())) {
            progressDialog = ProgressDialog.show(this, "请稍等!", "正在登陆!");
            progressDialog.setCancelable(true);
            // Created here on the UI thread so the worker's error paths can pass it to showDialog.
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        String ip = null;
                        try {
                            if (!isIP) {
                                // Resolves a host name to an IP through the web service; if it
                                // throws XmlPullParserException, ip stays null and that null is
                                // stored and used below.
                                ip = AccessWS.getIP(address);
                            } else {
                                ip = address;
                            }
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                            //do nothing
                        }catch(ClassCastException e){
                            // A Toast needs a Looper on this worker thread; Looper.loop() then
                            // keeps the thread inside its message loop, so the login steps after
                            // it do not run while the loop lasts.
                            Looper.prepare();
                            e.printStackTrace();
                            Toast.makeText(NewLoginAct.this, "动态域名解析出错!",Toast.LENGTH_SHORT).show();
                            handler.sendEmptyMessage(0);
                            Looper.loop();
                        }
                        // The resolved IP replaces any address stored by newLogin, and the request
                        // parameters are built from it.
                        GlobalValue.setAddress(ip);
                        Params params = buildParams(ip);
                        // The form is saved before the request is sent, so it is kept whether or
                        // not the login succeeds.
                        editor.putString("Address", addressEdit.getText()
                                .toString());
                        editor.putString("Port", portEdit.getText().toString());
                        editor.putString("AccCode", acccodeEdit.getText().toString());
                        editor.putString("UserName", userEdit.getText().toString());
                        editor.putString("PhonePassword", phonePasswrodEdit.getText().toString());
                        editor.putString("VerifyCode", EncryptUtils.encode(verifyCodeEdit.getText().toString()));
                        editor.putBoolean("RemPass", rememberPass.isChecked());
                        editor.putBoolean("AutoLogin", autoLogin.isChecked());
                        // The password is kept, encoded, only while remember-password is checked;
                        // otherwise Password and AutoLogin are removed in this same edit.
                        if (rememberPass.isChecked()) {
                            editor.putString("Password", EncryptUtils
                                    .encode(pwdEdit.getText().toString()));
                        } else if (editor != null) {
                            editor.remove("Password");
                            editor.remove("AutoLogin");
                        }
                        editor.putString("PhonePassword", phonePasswrodEdit.getText().toString());
                        // commit() writes synchronously, which is acceptable here because this
                        // runs off the UI thread.
                        editor.commit();
                        // A null response leaves data null, and neither branch below runs, so only
                        // the final dismiss message is sent.
                        String responseMSG = Request.sendRequestAndGetResponseXML(NewLoginAct.this, params);
                        ResponseData data = null;
                        if (responseMSG != null) {
                            try {
                                data = XMLUtils
                                        .parseResponseXML(new ByteArrayInputStream(
                                                responseMSG.getBytes()));
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            }
                        }

                        // A parsed reply without an error message means the server accepted the
                        // credentials; the authorization code is then checked with a second
                        // service before entering the app.
                        if (data != null && data.getErrorMSG() == null) {
                            GlobalValue.setAccCode(acccodeEdit.getText()
                                    .toString());
                            GlobalValue.setPassword(pwdEdit.getText().toString());
                            GlobalValue.setPort(portEdit.getText().toString());
                            GlobalValue.setUserName(userEdit.getText()
                                    .toString());
                            String AppCode = "SMCRM";
                            String AppVersion = info.versionName;
                            String SerialNo = tm.getDeviceId();
                            String PhoneNo = tm.getLine1Number();
                            String AuthorCode = verifyCodeEdit.getText().toString();
                            String ProductCode = null;
                            String ProductSerialNo = null;
                            // ProductCode and ProductSerialNo come from the reply's params map and
                            // stay null when it has none.
                            if (data.getParams() != null) {
                                ProductCode = (String) data.getParams().get(
                                        "ProductCode");
                                ProductSerialNo = (String) data.getParams()
                                        .get("ProductSerialNo");
                            }
                            String MobileOS = "Android";
                            String MobileOSVersion = Build.VERSION.RELEASE;
                            String ServerName = addressEdit.getText().toString();
                            String AccCode = acccodeEdit.getText().toString();
                            String LoginUserName = userEdit.getText().toString();
                            String verfyCodeMSG = null;
                            try {
                                verfyCodeMSG = AccessWS.verifyAuthorCode(AppCode, AppVersion, SerialNo, PhoneNo, AuthorCode, ProductCode, ProductSerialNo, MobileOS, MobileOSVersion, ServerName, AccCode, LoginUserName);
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(0);
                                Looper.prepare();
                                Toast.makeText(NewLoginAct.this, "无法连接验证服务器。", Toast.LENGTH_SHORT).show();
                                Looper.loop();
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(0);
                                Looper.prepare();
                                Toast.makeText(NewLoginAct.this, "无法连接验证服务器。", Toast.LENGTH_SHORT).show();
                                Looper.loop();
                            }
                            // The reply is split by MessageUtils.spliteMSG and its first element
                            // is parsed as an integer: zero or more accepts and stores elements 0
                            // to 3 in GlobalValue, while a negative value shows element 1 as a
                            // toast; for example, a list of "0", date, name, phone sets the
                            // overdue value to 0.
                            if (verfyCodeMSG != null && Integer.parseInt((String) MessageUtils.spliteMSG(verfyCodeMSG).getMessageList().get(0)) >= 0) {
                                com.minoto.sdandroidcrm.domain.Message msg = MessageUtils.spliteMSG(verfyCodeMSG);
                                GlobalValue.setIsOverDue(Integer.parseInt((String) msg.getMessageList().get(0)));
                                GlobalValue.setEndDate((String) msg.getMessageList().get(1));
                                GlobalValue.setLinkMan((String) msg.getMessageList().get(2));
                                GlobalValue.setPhoneNumber((String) msg.getMessageList().get(3));
                                handler.sendEmptyMessage(0);
                                // Passes the parsed response and the account and user to
                                // HomeMenuActivity, after copying its params, filter config and
                                // bill types into GlobalValue.
                                Intent intent = new Intent(NewLoginAct.this, HomeMenuActivity.class);
                                // 把返回数据存入Intent
                                intent.putExtra("DATA", data);
                                GlobalValue.setParams(data.getParams());
                                GlobalValue.setFilterConfig(data.getFilterConfig());
                                GlobalValue.setBillTypes(data.getBillTypes());
                                intent.putExtra("AccCode", acccodeEdit.getText().toString());
                                intent.putExtra("User", userEdit.getText().toString());
                                startActivity(intent);
                            } else if (verfyCodeMSG != null && Integer.parseInt((String) MessageUtils.spliteMSG(verfyCodeMSG).getMessageList().get(0)) < 0) {
                                handler.sendEmptyMessage(0);
                                Looper.prepare();
                                Toast.makeText(NewLoginAct.this, (CharSequence) MessageUtils.spliteMSG(verfyCodeMSG).getMessageList().get(1), Toast.LENGTH_LONG).show();
                                Looper.loop();
                            }
                        } else if (data != null && data.getErrorMSG() != null) {
                            // The server's own error message is shown as a long toast.
                            handler.sendEmptyMessage(0);
                            Looper.prepare();
                            Toast.makeText(NewLoginAct.this, data.getErrorMSG(), Toast.LENGTH_LONG).show();
                            Looper.loop();
                        }
                        handler.sendEmptyMessage(0);

                    } catch (ConnectException ex) {
                        ex.printStackTrace();
                        handler.sendEmptyMessage(0);
                        Looper.prepare();
                        showDialog(dialog);
                        Looper.loop();
                    } catch (SocketTimeoutException ex) {
                        ex.printStackTrace();
                        handler.sendEmptyMessage(0);
                        Looper.prepare();
                        showDialog(dialog);
                        Looper.loop();
                    } catch (SocketException ex) {
                        ex.printStackTrace();
                        handler.sendEmptyMessage(0);
                        Looper.prepare();
                        showDialog(dialog);
                        Looper.loop();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        handler.sendEmptyMessage(0);
                        Looper.prepare();
                        showDialog(dialog);
                        Looper.loop();
                    }
                    handler.sendEmptyMessage(0);
                }

            }

                    .start();

        } else {
            // arg1 -1 makes the handler report the first empty field in the same order as the
            // check above.
            Message msg = handler.obtainMessage();
            msg.arg1 = -1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Fills a type "1" login request with fixed software id "SMCRM", version "1.20" and IsRefresh
     * "False", and also stores the port in GlobalValue as a side effect; it returns null if the
     * address, port, verification code, account code or user name is empty, for example when the
     * port field is "".
     */
    private Params buildParams(String address) {
        String mobilePWD = phonePasswrodEdit.getText().toString();
        String veriCode = verifyCodeEdit.getText().toString();
        String accCode = acccodeEdit.getText().toString();
        String userName = userEdit.getText().toString();
        String password = pwdEdit.getText().toString();
        GlobalValue.setPort(portEdit.getText().toString());
        Params params = new Params();
        params.setType("1");
        params.setPhoneSoftNo("SMCRM");
        params.setPhoneSoftVersion("1.20");
        params.setIdCode(veriCode);
        params.setAccCode(accCode);
        params.setUsername(userName);
        params.setPassword(password);
        params.setIsRefresh("False");
        params.setPhonePassword(mobilePWD);
        params.setSerialNO(tm.getDeviceId());
        if (!isNOTNULL(address) || !isNOTNULL(portEdit.getText().toString())
                || !isNOTNULL(veriCode) || !isNOTNULL(accCode)
                || !isNOTNULL(userName)) {
            params = null;
        }
        return params;
    }

    /**
     * True for any non-null, non-empty text; whitespace counts as filled, so " " returns true.
     */
    private boolean isNOTNULL(String text) {
        return (text != null) && !"".equalsIgnoreCase(text);
    }
}
