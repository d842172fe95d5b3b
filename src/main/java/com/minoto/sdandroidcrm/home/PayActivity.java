/*
 * Renewal screen: it fills in an approval code and dealer details passed in the launching Intent,
 * then sends the card number, password, approval code and device ID to AccessWS.reNew on a worker
 * thread. The reply is split by MessageUtils: its first element chooses the message and its second
 * supplies the toast text. A progress dialog opened on submit is closed through the handler field,
 * which belongs to the main thread, so the worker never dismisses the dialog itself. Cancel simply
 * finishes the activity.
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
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.AgentInfo;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.utils.MessageUtils;
import com.minoto.sdandroidcrm.utils.ParseAgentInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>
 * 续费界面
 * </p>
 */

public class PayActivity extends Activity implements View.OnClickListener {
	private Button payBTN;
	private Button cancelBTN;
	private TextView agentText;
	private TextView agentPhone;
	private TextView agentCost;
	private TextView cardNoText;
	private TextView passwordText;
	private TextView authorCodeText;
	private Intent intent;
	/**
	 * Progress dialog shown during renewal; it stays null until the first valid submit, which is
	 * why the handler checks it before dismissing.
	 */
	private ProgressDialog pd;
	/**
	 * Supplies the device ID that is sent with each renewal request.
	 */
	private TelephonyManager tm;
	private TextView linkTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		// 取传过来的AuthorCode值,如果取得到就赋在页面EditText框内
		intent = getIntent();
		// Optional extra; when it is absent the approval-code field keeps its layout default.
		String AuthorCode = intent.getStringExtra("AuthorCode");
		linkTextView = (TextView) findViewById(R.id.linkTextView);
		SpannableString sp =new SpannableString(getResources().getString(R.string.superdataZipCode));
		// The span covers characters 13 through 32 of the string resource, so that text must be at
		// least 33 characters long or setSpan throws.
		sp.setSpan(new URLSpan("http://www.vendor.example"), 13, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkTextView.setText(sp);
		// Without LinkMovementMethod the URLSpan would be drawn but taps on it would not open the
		// link.
		linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		payBTN = (Button) findViewById(R.id.submmit);
		cancelBTN = (Button) findViewById(R.id.cancel);
		agentText = (TextView) findViewById(R.id.agentText);
		agentPhone = (TextView) findViewById(R.id.agentPhone);
		agentCost = (TextView) findViewById(R.id.agentCost);
		cardNoText = (TextView) findViewById(R.id.cardNoText); // 卡号
		passwordText = (TextView) findViewById(R.id.passwordText); // 密码
		authorCodeText = (TextView) findViewById(R.id.authorCodeText); // 批准码
		if (AuthorCode != null) {
			authorCodeText.setText(AuthorCode);
		}
		payBTN.setOnClickListener(this);
		cancelBTN.setOnClickListener(this);
		// 显示经销商的信息
		String xml = this.getIntent().getStringExtra("AgentInfo");
		if (xml != null && xml.length() > 0) {
			try {
				// The string is encoded with the platform default charset; if parsing or reading
				// fails, the trace is printed and none of the dealer fields is changed.
				AgentInfo info = ParseAgentInfo
						.parserAgentInfo(new ByteArrayInputStream(
								xml.getBytes()));
				agentText.setText(info.getAgentName());
				agentText.setTextColor(Color.rgb(0, 0, 128));
				agentPhone.setText(info.getAgentTel());
				agentPhone.setTextColor(Color.rgb(0, 0, 128));
				// Price is shown per year per site, e.g. a card price of 300 displays as
				// 300元/年/站点.
				agentCost.setText(info.getCardPrice() + "元/年/站点");
				agentCost.setTextColor(Color.rgb(0, 0, 128));
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submmit:
			// Both branches lead to the same warning toast; renewal starts only when card number,
			// password and approval code are all non-empty.
			if (cardNoText.getText() != null && passwordText.getText() != null
					&& authorCodeText.getText() != null) {
				if (cardNoText.getText() != null
						&& "".equalsIgnoreCase(cardNoText.getText().toString())
						|| "".equalsIgnoreCase(passwordText.getText()
								.toString())
						|| "".equalsIgnoreCase(authorCodeText.getText()
								.toString())) {
					Toast.makeText(this, "请输入正确的信息!", Toast.LENGTH_SHORT).show();
				} else {
					pd = ProgressDialog.show(this, "续费", "正在续费,请稍等!");
					pd.setCancelable(true);
					// The network call runs off the main thread; every outcome sends message 0 so
					// the main-thread handler can close the progress dialog.
					new Thread() {
						@Override
						public void run() {
							super.run();
							try {
								// The reply is split again for each read, and element 0 must be an
								// integer string. Example: a list of "0" and a date shows the
								// validity-extended toast with that date; "-3" or any other code
								// shows element 1 as given.
								String renewMSG = AccessWS.reNew("SMCRM",
										tm.getDeviceId(),
										authorCodeText.getText().toString(),
										cardNoText.getText().toString(),
										passwordText.getText().toString());
								// 返回0表示续费成功
								if (Integer
										.parseInt((String) MessageUtils.spliteMSG(
												renewMSG).getMessageList().get(0)) == 0) {
									// Toast needs a Looper on the calling thread; prepare creates
									// one for this worker and loop keeps it processing messages so
									// the toast can be shown.
									Looper.prepare();
									Toast.makeText(
											PayActivity.this,
											"您的使用有效期延续到"
													+ (String) MessageUtils.spliteMSG(
															renewMSG)
															.getMessageList()
															.get(1),
											Toast.LENGTH_LONG).show();
									handler.sendEmptyMessage(0);
									Looper.loop();
								} else if (Integer.parseInt((String) MessageUtils
										.spliteMSG(renewMSG).getMessageList()
										.get(0)) == -3) {
								        // Code -3 and every other non-zero code show the server's
								        // own text from element 1 as a short toast.
								        Looper.prepare();
								        Toast.makeText(PayActivity.this, (CharSequence) MessageUtils.spliteMSG(renewMSG)
								                .getMessageList().get(1), Toast.LENGTH_SHORT)
								                .show();
								        handler.sendEmptyMessage(0);
								        Looper.loop();
                                                                } else {
                                                                    Looper.prepare();
                                                                    Toast.makeText(
                                                                    PayActivity.this,
                                                                    (CharSequence) MessageUtils
                                                                            .spliteMSG(renewMSG)
                                                                            .getMessageList().get(1),
                                                                    Toast.LENGTH_SHORT).show();
                                                                    handler.sendEmptyMessage(0);
                                                                    Looper.loop();
                                                                }
								handler.sendEmptyMessage(0);
							} catch (IOException e) {
								e.printStackTrace();
								Looper.prepare();
								Toast.makeText(PayActivity.this, "服务器暂时无法访问!", Toast.LENGTH_LONG)
										.show();
								handler.sendEmptyMessage(0);
								Looper.loop();
							} catch (XmlPullParserException e) {
								e.printStackTrace();
								Looper.prepare();
								Toast.makeText(PayActivity.this, "服务器暂时无法访问!", Toast.LENGTH_LONG)
										.show();
								handler.sendEmptyMessage(0);
								Looper.loop();
							}

						}

					}.start();
				}
			} else {
				Toast.makeText(this, "请输入正确的信息!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancel:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created in a field initializer, which runs on the main thread, so handleMessage runs there
	 * and may touch the dialog; the message content is ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Guards against a message arriving before any dialog has been shown.
			if (pd != null) {
				pd.dismiss();
			}
		}

	};

}
