/*
 * Registration screen: it collects contact name, phone and email, saves them to the "Reg"
 * preferences, validates them, and requests an approval code from AccessWS.getAuthorCode using the
 * app version name and the device ID. The request runs on a worker thread; mhandler, bound to the
 * main thread in onCreate, closes the progress dialog, and the worker then shows the server's
 * reply text in a dialog whose close button finishes the activity. Registration proceeds only when
 * the device ID is available and the agreement box is checked. That box follows the result of the
 * Treaty screen, which both the agreement text and the agreement button open.
 */
package com.minoto.sdandroidcrm.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.utils.IPUtils;
import com.minoto.sdandroidcrm.utils.MessageUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * 输入注册信息后,进行序列号注册
 * </p>
 */
public class RegisterActivity extends Activity implements android.view.View.OnClickListener {
    private TelephonyManager tm;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private Button regBTN;
    private Button goBackBTN;
    /**
     * Agreement checkbox; it starts checked and is updated from the Treaty result in
     * onActivityResult.
     */
    private CheckBox readed;
    private TextView t1;
    private Button treatyBTN;
    /**
     * Assigned in register before the worker starts, so it is already set whenever mhandler
     * receives a message.
     */
    private ProgressDialog pd;
    private TextView linkTextView;

    /**
     * Editor for the "Reg" preferences; onClick commits the three fields through it before each
     * registration attempt.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        SharedPreferences pref = this.getSharedPreferences("Reg",
                MODE_PRIVATE);
        editor = pref.edit();
        linkTextView = (TextView) findViewById(R.id.linkTextView);
        SpannableString sp =new SpannableString(getResources().getString(R.string.superdataZipCode));
        sp.setSpan(new URLSpan("http://www.vendor.example"), 13, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkTextView.setText(sp);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        t1 = (TextView) findViewById(R.id.txx);

        nameEdit = (EditText) findViewById(R.id.name);
        phoneEdit = (EditText) findViewById(R.id.phoneNo);
        emailEdit = (EditText) findViewById(R.id.email);

        nameEdit.setText(pref.getString("Name", ""));

        // A previously saved phone takes precedence; otherwise the field defaults to the SIM line
        // number reported by TelephonyManager.
        phoneEdit.setText(pref.getString("Phone", tm.getLine1Number()));

        emailEdit.setText(pref.getString("Email", ""));

        readed = (CheckBox) findViewById(R.id.readed);
        regBTN = (Button) findViewById(R.id.regBTN);
        goBackBTN = (Button) findViewById(R.id.gobackBTN);

        treatyBTN = (Button) findViewById(R.id.treatyBTN);
        // Checked by default, so the user may register without opening the agreement.
        readed.setChecked(true);

        t1.setOnClickListener(this);
        regBTN.setOnClickListener(this);
        goBackBTN.setOnClickListener(this);
        treatyBTN.setOnClickListener(this);

        // Created here on the main thread, so dismiss runs on the UI thread even though the worker
        // sends the message.
        mhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                pd.dismiss();
            }

        };
    }

    private Handler mhandler;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both the agreement text and its button open Treaty with request code 0; the outcome
        // comes back in onActivityResult.
        case R.id.txx:
            Intent treatyIntent = new Intent(this, Treaty.class);
            startActivityForResult(treatyIntent, 0);
            break;
        case R.id.treatyBTN:
            Intent intent = new Intent(this, Treaty.class);
            startActivityForResult(intent, 0);
            break;
        case R.id.regBTN:
            // The device ID serves as the serial number; without one a centered green toast is
            // shown and nothing is saved.
            if (tm.getDeviceId() == null || "".equals(tm.getDeviceId())) {
                Toast toast = Toast.makeText(this, "无法识别您的移动设备,不能进行注册!", Toast.LENGTH_LONG);
                // The cast assumes the default toast view is a LinearLayout that holds
                // android.R.id.message.
                TextView v1 = (TextView) ((LinearLayout) toast.getView())
                        .findViewById(android.R.id.message);
                v1.setTextColor(Color.GREEN);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            }
            if (readed.isChecked()) {
                try {
                    // Fields are saved before register validates them, so even rejected input is
                    // prefilled the next time the screen opens.
                    editor.putString("Name", nameEdit.getText().toString());
                    editor.putString("Phone", phoneEdit.getText()
                            .toString());
                    editor.putString("Email", emailEdit.getText().toString());
                    editor.commit();
                    register();
                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "注册之前您需要阅读并同意用户协议!", Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        case R.id.gobackBTN:
            this.finish();
            break;
        default:
            break;
        }
    }

    /**
     * 注册序列号
     * 
     * @throws IOException
     * @throws XmlPullParserException
     * @throws PackageManager.NameNotFoundException
     */
    private void register() throws PackageManager.NameNotFoundException, IOException,
            XmlPullParserException {
        final String name = nameEdit.getText().toString();
        final String phoneNumber = phoneEdit.getText().toString();
        final String email = emailEdit.getText().toString();
        // The name must contain non-whitespace; phone and email are then checked in that order by
        // IPUtils, and only the first failing rule is reported.
        if (name == null || "".equalsIgnoreCase(name.trim())) {
            Toast.makeText(this, "联系人不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            if (!IPUtils.isPhoneNumber(phoneNumber)) {
                Toast.makeText(this, "请填写正确的手机号码!", Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (!IPUtils.isEmail(email)) {
                    Toast.makeText(this, "请填写正确的电子邮箱!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // The versionName of this package is sent to the server as the client version.
                    final PackageInfo info = getPackageManager()
                            .getPackageInfo(getPackageName(), 0);
                    final String serialNo = tm.getDeviceId();
                    pd = ProgressDialog
                            .show(RegisterActivity.this, "注册", "正在注册!");
                    pd.setCancelable(true);
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                String returnMSG = AccessWS
                                        .getAuthorCode("SMCRM",
                                                info.versionName, serialNo,
                                                phoneNumber, name, email);
                                // The dismiss is queued before the reply is parsed, so the
                                // progress dialog closes even if parsing fails.
                                mhandler.sendEmptyMessage(0);
                                // prepare gives the worker a Looper, which creating the
                                // AlertDialog requires; loop then runs that dialog's events on
                                // this worker thread.
                                Looper.prepare();
                                // Element 1 of the split reply is shown as-is, whatever the
                                // server's result code is.
                                String msg = (String) MessageUtils
                                        .spliteMSG(returnMSG).getMessageList()
                                        .get(1);
                                final AlertDialog dialog = new AlertDialog.Builder(
                                        RegisterActivity.this).create();
                                dialog.show();
                                // The content is replaced after show with the traileditiontips
                                // layout, so the views below are looked up in that layout.
                                dialog.setContentView(R.layout.traileditiontips);
                                TextView content = (TextView) dialog
                                        .findViewById(R.id.tipsContent);
                                content.setText(msg);
                                Button closeBTN = (Button) dialog
                                        .findViewById(R.id.close);
                                // Closing the tips dialog also finishes the registration screen.
                                closeBTN.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        RegisterActivity.this.finish();
                                    }
                                });
                                Looper.loop();
                            } catch (SocketTimeoutException e) {
                                Looper.prepare();
                                Toast.makeText(RegisterActivity.this,
                                        "暂时无法连接注册服务器,请稍候再试!",
                                        Toast.LENGTH_LONG).show();
                                mhandler.sendEmptyMessage(0);
                                Looper.loop();
                            } catch (IOException e) {
                                mhandler.sendEmptyMessage(0);
                                e.printStackTrace();
                            } catch (XmlPullParserException e) {
                                mhandler.sendEmptyMessage(0);
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK checks the box and code 2 unchecks it; any other result code leaves it
        // unchanged.
        if (resultCode == RESULT_OK) {
            readed.setChecked(true);
        }
        if (resultCode == 2) {
            readed.setChecked(false);
        }
    }
}
