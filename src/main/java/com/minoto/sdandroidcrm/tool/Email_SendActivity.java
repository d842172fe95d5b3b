/*
 * Backs an Android screen for composing and sending one email, or re-opening a saved one, from a
 * chosen sender account. prepare() loads every stored sender account into map, keyed by username,
 * and onCreate fills the fields from intent extras. Recipients build up in list, which adapter
 * shows in listView. They come from typed text or from a picker that fills chooseList, with a
 * parallel flags array holding checked states. Sending runs JavaMail on a worker thread and then
 * stores the mail through saveRecord. handler returns work to the main thread: any message closes
 * progressDialog, and message 2 opens the recipient picker.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.PayActivity;
import com.minoto.sdandroidcrm.home.TrialEditionTips;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.utils.EmailChooseContact;
import com.minoto.sdandroidcrm.utils.EmailDBUtil;
import com.minoto.sdandroidcrm.utils.EmailRecordUtil;
import com.minoto.sdandroidcrm.utils.Emails;
import com.minoto.sdandroidcrm.utils.EncryptUtils;
import com.minoto.sdandroidcrm.utils.IPUtils;
import com.minoto.sdandroidcrm.utils.MyAuthenticator;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds the mail from list, msgTitle, msgWhat, fileString and the account under sender, so these
 * fields are shared by the click handlers, worker threads and adapters below.
 */
public class Email_SendActivity extends Activity implements View.OnClickListener {
	/**
	 * Backed directly by list, so every change to list is followed by notifyDataSetChanged to
	 * refresh listView.
	 */
	ArrayAdapter<String> adapter;
	Button sendMsg,choosePerson,backTo,chooseSendhost,chooseFileBtn,deleteFileBtn,chooseHostBtn;//添加收件人和返回
	TextView addfileText;
	EditText msgTitle,contactText,msgWhat;//邮件正文和附件,发件箱，主题等编辑框
	ListView listView,hostlistView;
	/**
	 * Rebuilt on each send from the chosen account's host, port and authenticator.
	 */
	Session session = null ;
	/**
	 * Snapshot of list taken when Send is pressed; entries may still carry a "name:" prefix, which
	 * is stripped when addresses are built.
	 */
	String[] toAddresses;
	/**
	 * Current recipients, either typed text or "name:address" entries from a picker; every add
	 * checks contains first, so duplicates are kept out. It is set to null when the screen closes.
	 */
	List<String> list = new ArrayList<String>();
	ProgressDialog progressDialog;
	/**
	 * Parallel to chooseList: flags[i] is the checked state of chooseList.get(i). It is
	 * reallocated at chooseList's size each time chooseList is refilled.
	 */
	boolean[] flags = null;
	/**
	 * Candidates from the last chosen source, each as "name:address"; emptied before every refill.
	 */
	List<String> chooseList = new ArrayList<String>();
	/**
	 * Username of the chosen sender account and the key used to look it up in map; it stays ""
	 * until an account is picked or preset from sendString.
	 */
	String sender = "";
	/**
	 * Sender accounts by username, filled by prepare() and reloaded when the host list screen
	 * returns result code 1.
	 */
	Map<String, Emails> map = new HashMap<String, Emails> ();
	/**
	 * Drop-down of sender usernames anchored under hostSpinner; each open dismisses and drops the
	 * previous window first.
	 */
	PopupWindow popHostWindow = null;
	
	/**
	 * Request code for the attachment picker; the chosen path comes back in the "file" extra.
	 */
	public final int FILE_REQUEST_CODE = 2;
	/**
	 * Request code for the sender host list; only a result code of 1 triggers the reload of
	 * accounts.
	 */
	private final int SEND_REQUEST_CODE = 4;
	/**
	 * Read from the WITHVALUE extra; when true, the strings below prefill the screen.
	 */
	boolean withValues = false;
	/** The record this mail was opened with (Email_RecordActivity), or -1 for a new mail. */
	int idIndex = -1;
	/**
	 * Original subject, body, recipients and sender; on leaving, the trimmed subject and body are
	 * compared with titleString and contentString to decide whether to prompt for saving.
	 */
	String titleString = "";
	String contentString = "";
	String recString = "";
	String sendString = "";
	/**
	 * Set by recipient and attachment actions, which the text comparison cannot see; when true,
	 * leaving shows the save prompt.
	 */
	boolean hasChanged = false;
	
	/**
	 * Full path of the attachment; addfileText shows only the part from its last separator, and ""
	 * means no attachment.
	 */
	String fileString = "";
	/**
	 * Used only to read the device id for the operator lookup in onActivityResult.
	 */
	private TelephonyManager tm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailsend);
		// ADJUST_PAN shifts the window rather than resizing it when the keyboard opens over the
		// edit fields.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// Must run before the checks below, because it sets withValues and the prefill strings
		// they read.
		prepare();
		
		sendMsg = (Button) findViewById(R.id.sendBtn);
		choosePerson = (Button) findViewById(R.id.choosePersonBtn);
		backTo = (Button) findViewById(R.id.backToRecordBtn);
		chooseSendhost = (Button) findViewById(R.id.jumpToHostListBtn);//跳转到发件箱管理页面
		msgTitle = (EditText) findViewById(R.id.titleText);
		msgWhat = (EditText) findViewById(R.id.messageText);
		contactText = (EditText) findViewById(R.id.contactText);
		addfileText = (TextView) findViewById(R.id.addfileText);
		chooseFileBtn = (Button) findViewById(R.id.addfileBtn);
		deleteFileBtn = (Button) findViewById(R.id.deletefileBtn);
		chooseHostBtn = (Button)findViewById(R.id.chooseHostBtn);
		hostSpinner = (TextView)findViewById(R.id.chooseHost);
		listView = (ListView)findViewById(R.id.receiveEmaillistView);
		sendMsg.setOnClickListener(this);
		choosePerson.setOnClickListener(this);
		backTo.setOnClickListener(this);
		chooseSendhost.setOnClickListener(this);
		hostSpinner.setOnClickListener(this);
		chooseFileBtn.setOnClickListener(this);
		deleteFileBtn.setOnClickListener(this);
		chooseHostBtn.setOnClickListener(this);
		
		if (withValues) {
			String[] splitListView = recString.split(",");
			for (int i = 0; i < splitListView.length; i++) {
				if (!list.contains(splitListView[i])) {
					if (splitListView[i] != null
							&& !splitListView[i].equals(""))
						list.add(splitListView[i]);
				}
			}
		}
		adapter = new ArrayAdapter<String>(this, R.layout.emailreceiver_items,
				R.id.recevieTextView, list);
		listView.setAdapter(adapter);
		
		// Long-pressing a recipient offers a single item with id 1, which onContextItemSelected
		// handles by removing that recipient.
		listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("操作");
				menu.add(0, 1, 0, "删除");
			}
		});
		
		
		
		if (withValues) {
			sender = sendString;
			hostSpinner.setText(sender);
			msgTitle.setText(titleString);
			msgWhat.setText(contentString);
			// The shown name keeps the leading separator: "/sdcard/a.txt" displays as "/a.txt". A
			// path with no separator is not shown.
			if (fileString != null && !fileString.equals("") && fileString.contains(File.separator))
			addfileText.setText(fileString.substring(fileString.lastIndexOf(File.separator)));
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// position indexes list directly, because adapter is backed by list.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int chosenId = menuInfo.position;
		switch (item.getItemId()) {
		case 1:
			list.remove(chosenId);
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	/**
	 * Keeps this mail in the records: the record it was opened with is replaced, else a new one is added.
	 */
	private void saveRecord(EmailRecordUtil db, String state, String receivers, String sendtime) {
		String title = msgTitle.getText().toString().trim(), content = msgWhat.getText().toString().trim();
		if (idIndex < 0) {
			db.newRecord(state, receivers, title, content, sendtime, fileString, sender);
		} else {
			db.update(idIndex, state, receivers, title, content, sendtime, fileString, sender);
		}
	}
	 private void prepare(){
		    // The launching intent is expected to carry extras holding at least WITHVALUE.
		    Bundle intent = this.getIntent().getExtras();
		    withValues = intent.getBoolean("WITHVALUE");
		    if (withValues) {
		    	titleString = intent.getString("titleString");
		    	contentString = intent.getString("contentString");
		    	recString = intent.getString("recString");
		    	sendString = intent.getString("sendString");
		    	fileString = intent.getString("fileString");
		    	// Defaults to -1 (a new record) when the extra is absent.
		    	idIndex = intent.getInt("idIndex", -1);
			}
			if (map != null) {
				// Cleared so that a reload replaces the accounts rather than merging with old
				// ones.
				map.clear();
			}
			EmailDBUtil db = new EmailDBUtil(this);
			db.open();
			// The rows come from EmailDBUtil; the loop below reads from the cursor's current row
			// without moving to the first row itself.
			Cursor cursor = db.getCursor(db.getKEY(), db.getUSERNAME(), db.getPASSWORD(), db.getSENDHOST(), db.getSENDPORT(), db.getEMAILFOLLOW());
			int usernameindex = 0;
			int passindex =0;
			int sendhostindex = 0;
			int sendportindex = 0;
			int emailfollowindex = 0;
			usernameindex = cursor.getColumnIndexOrThrow(db.getUSERNAME());
			passindex = cursor.getColumnIndexOrThrow(db.getPASSWORD());
			sendhostindex = cursor.getColumnIndexOrThrow(db.getSENDHOST());
			sendportindex = cursor.getColumnIndexOrThrow(db.getSENDPORT());
			emailfollowindex = cursor.getColumnIndexOrThrow(db.getEMAILFOLLOW());
			if (cursor.getCount() > 0) {
				do{
					Emails emails = new Emails();
					emails.setUsername(cursor.getString(usernameindex));
					emails.setPassword(cursor.getString(passindex));
					emails.setSendhost(cursor.getString(sendhostindex));
					emails.setSendport(cursor.getString(sendportindex));
					emails.setEmailfollow(cursor.getString(emailfollowindex));
					// Keyed by username, so a later row with the same username replaces an earlier
					// one.
					map.put(cursor.getString(usernameindex), emails);
				}while(cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
	public void onClick(View v) {
		// Every button and hostSpinner share this handler, which dispatches on the view id.
		switch(v.getId()){
		case R.id.sendBtn:
			boolean isTrailEdtion;
			try {
				// parseBoolean gives false for null or for any text other than "true" (ignoring
				// case). Only an exception while reading the value makes this a trial edition,
				// which opens TrialEditionTips instead of sending.
				isTrailEdtion = Boolean.parseBoolean((String) GlobalValue.getParams()
						.get("TrialEdition"));
			} catch (Exception e1) {
				isTrailEdtion = true;
			}
			// 试用版提示
			if (!isTrailEdtion) {
				// An over-due value of 2 opens OverDeadLineTips with request code 5;
				// onActivityResult handles an OK result from it.
				if (GlobalValue.getIsOverDue() == 2 ) {// 当企业试用不可用的时候弹出发送失败提示提示
					Intent intent = new Intent(Email_SendActivity.this,OverDeadLineTips.class);
					this.startActivityForResult(intent, 5);
					break;
				}
				if (sender == null) {
					Toast.makeText(Email_SendActivity.this, "请选择发送邮箱地址", Toast.LENGTH_SHORT).show();
					break;
				}
				// Each validation shows a toast and breaks out of the switch, so the mail is sent
				// only after all of them pass.
				if ((listView.getAdapter().getCount() == 0)||list.size() == 0) {
					Toast.makeText(Email_SendActivity.this, "请输入收件人邮箱地址", Toast.LENGTH_SHORT).show();
					break;
				}
				toAddresses = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i) != null && !list.get(i).equals("")) {
						toAddresses[i] = list.get(i);
					}
				}
				if (msgTitle.getText().toString() == null || msgTitle.getText().toString().equals("")) {
					Toast.makeText(Email_SendActivity.this, "请输入邮件主题", Toast.LENGTH_SHORT).show();
					break;
				}
				if (msgWhat.getText().toString() == null || msgWhat.getText().toString().equals("")) {
					Toast.makeText(Email_SendActivity.this, "请输入邮件内容", Toast.LENGTH_SHORT).show();
					break;
				}
				 
				// Cancelable, and closed by the message 0 each exit path of the worker thread
				// sends to handler.
				progressDialog = ProgressDialog.show(Email_SendActivity.this, "发送邮件","正在验证发送邮件，请稍候...");
				progressDialog.setCancelable(true);
				// Network and SMTP work runs off the main thread; UI feedback goes through handler
				// or a worker-thread Toast.
				new Thread() {
					public void run() {
						// With no account chosen, sender is "" and the lookup finds nothing, which
						// takes this branch.
						Emails chosenEmail = map.get(sender);
						if (chosenEmail == null) {
							handler.sendEmptyMessage(0);
							// prepare() gives this worker thread a Looper so a Toast can be
							// created on it; loop() then runs that Looper and does not return
							// while it runs, so the steps after it in this thread are not reached.
							Looper.prepare();
							Toast.makeText(Email_SendActivity.this, "发件人账户不存在！",
									Toast.LENGTH_SHORT).show();
							Looper.loop();
							return;
						}
						MyAuthenticator authenticator = null;
						try {
							// Passwords are stored encoded; EncryptUtils.decode recovers the text
							// the authenticator gives to SMTP.
							authenticator = new MyAuthenticator(chosenEmail
									.getUsername(), EncryptUtils.decode(
									chosenEmail.getPassword()));
						} catch (UnsupportedEncodingException e) {
							handler.sendEmptyMessage(0);
							Looper.prepare();
							Toast.makeText(Email_SendActivity.this, "发件人密码异常！",
									Toast.LENGTH_LONG).show();
							Looper.loop();
						}

						java.util.Properties props = new Properties();
						props.put("mail.smtp.host", chosenEmail.getSendhost());
						// The stored port is text and is parsed here, so a non-numeric value
						// throws NumberFormatException on this thread.
						props.put("mail.smtp.port", Integer
								.parseInt(chosenEmail.getSendport()));
						// With auth set to "true", JavaMail asks the authenticator for the
						// username and password when it connects.
						props.put("mail.smtp.auth", "true");
						session = Session.getInstance(props, authenticator);
						String fromAddress = chosenEmail.getUsername();
						String followMsg = chosenEmail.getEmailfollow();
						// Registers content handlers for these MIME types on the default command
						// map, so DataHandler can write the text and multipart parts when the
						// message is sent.
						MailcapCommandMap mc = (MailcapCommandMap) CommandMap
								.getDefaultCommandMap();
						mc
								.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
						mc
								.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
						mc
								.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
						mc
								.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
						mc
								.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
						CommandMap.setDefaultCommandMap(mc);

						javax.mail.Message message = new MimeMessage(session);
						String saveToDB = "";
						try {
							// The username is used as both the address and the display name; this
							// constructor can throw UnsupportedEncodingException, caught below.
							InternetAddress fromhere = new InternetAddress(
									fromAddress, fromAddress);

							message.setFrom(fromhere);

							Address[] toAdds = new Address[toAddresses.length];
							for (int i = 0; i < toAdds.length; i++) {
								String realTo = "";
								if (toAddresses[i].contains(":")) {
									realTo = toAddresses[i]
											.substring(toAddresses[i]
													.indexOf(":") + 1);
								} else {
									realTo = toAddresses[i];
								}
								toAdds[i] = new InternetAddress(realTo);
								if (toAdds.length == 1) {
									saveToDB = list.get(i);
								} else {
									saveToDB += list.get(i) + ",";
								}
							}
							message.setRecipients(javax.mail.Message.RecipientType.TO,
									toAdds);
							message.setSubject(msgTitle.getText().toString()
									.trim());
							message.setSentDate(new Date());

							Multipart multipart = new MimeMultipart();
							BodyPart bodypart = new MimeBodyPart();
							// The body is the trimmed text, then a dashed separator line, then the
							// account's follow text.
							bodypart.setText(msgWhat.getText().toString()
									.trim()
									+ "\n\n------------------------------\n"
									+ followMsg);
							multipart.addBodyPart(bodypart);
							// The attachment part is added only while addfileText shows a name,
							// and it reads the file at fileString.
							if (addfileText.getText().toString() != null
									&& !addfileText.getText().toString()
											.equals("")) {
								bodypart = new MimeBodyPart();
								FileDataSource source = new FileDataSource(
										fileString);
								bodypart.setDataHandler(new DataHandler(source));
								bodypart.setFileName(source.getName());
								multipart.addBodyPart(bodypart);
							}

							message.setContent(multipart);
							// saveChanges() fills in the MIME headers from the content set above
							// before sending.
							message.saveChanges();
						} catch (MessagingException e) {
							
							handler.sendEmptyMessage(0);
							Looper.prepare();
							Toast.makeText(Email_SendActivity.this, "邮件编辑异常!",
									Toast.LENGTH_LONG).show();
							Looper.loop();
						} catch (UnsupportedEncodingException e) {
							handler.sendEmptyMessage(0);
							Looper.prepare();
							Toast.makeText(Email_SendActivity.this, "密码异常，请确认！",
									Toast.LENGTH_LONG).show();
							Looper.loop();
						}
						try {
							// Transport.send opens the connection through the message's session
							// and its authenticator.
							Transport.send(message);
						} catch (MessagingException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
							Looper.prepare();
							Toast.makeText(Email_SendActivity.this,
									"请确认邮箱地址格式、密码和服务器！",
									Toast.LENGTH_LONG).show();
							Looper.loop();
							e.printStackTrace();
						}
						// Reached after a send without an exception; the record is saved with
						// state "1" and the date as yyyy-MM-dd.
						EmailRecordUtil db = new EmailRecordUtil(
								Email_SendActivity.this);
						db.open();
						Date date = new Date();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						
						String sendtime = formatter.format(date);
						saveRecord(db, "1", saveToDB, sendtime);
						db.close();
						handler.sendEmptyMessage(0);
						Looper.prepare();
						Toast.makeText(Email_SendActivity.this, "发送成功！",
								Toast.LENGTH_LONG).show();
						// The result and finish() come after the success toast; loop() then keeps
						// this thread running.
						setResult(RESULT_OK);
						finish();
						Looper.loop();
					}
				}.start();
			}else{
				Intent intent = new Intent(this,TrialEditionTips.class);
				startActivity(intent);
			}
			break;
		case R.id.backToRecordBtn:
			// The drop-down is closed first so it does not stay open over the prompt or after the
			// screen closes.
			if (popHostWindow != null) {
				popHostWindow.dismiss();
				popHostWindow = null;
			}
			// For a new mail both originals are "", so any typed subject or body counts as a
			// change.
			if (!msgTitle.getText().toString().trim().equals(titleString) || !msgWhat.getText().toString().trim().equals(contentString)) {
				hasChanged = true;
			}
			if (hasChanged) {
				final AlertDialog dialog = new AlertDialog.Builder(Email_SendActivity.this).create();
				dialog.show();
				// The custom layout is set after show(), replacing the dialog's default content;
				// the three buttons are looked up in that layout.
				dialog.setContentView(R.layout.sms_save_dialog);
				Button yes = (Button)dialog.findViewById(R.id.btn_save);
				Button no = (Button)dialog.findViewById(R.id.btn_leave);
				Button close = (Button)dialog.findViewById(R.id.close);
				TextView textview = (TextView)dialog.findViewById(R.id.sms_save_dialog_textView2);
				textview.setText("您是否保存编辑之后的邮件？");
				// Saves a draft with state "0", joining recipients the same way as a send: one
				// entry alone, several with a trailing comma.
				yes.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						EmailRecordUtil dbb = new EmailRecordUtil(Email_SendActivity.this);
						
						dbb.open();
						Date date = new Date();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						String sendtime = formatter.format(date);
						String recnameString = "";
						for (int i = 0; i < list.size(); i++) {
							if (list.size() == 1) {
								recnameString = list.get(i);
							}else{
								recnameString += list.get(i)+",";
							}
						}
						
						saveRecord(dbb, "0", recnameString, sendtime);
						dbb.close();
						setResult(RESULT_OK);
						finish();
						// Cleared only after finish(); the Activity object itself stays in use
						// until the framework destroys it.
						map = null;//释放空间
						list = null;
						chooseList = null;
						
					}
				});
				// Leaves without saving, still returning RESULT_OK to the caller.
				no.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						setResult(RESULT_OK);
						finish();
						map = null;//释放空间
						list = null;
						chooseList = null;
					}
				});
				// Closes the prompt only, so the user stays on the screen.
				close.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
			} else {
				finish();
				map = null;//释放空间
				list = null;
				chooseList = null;
			}
			break;
		case R.id.chooseHostBtn:
			// Any open drop-down is closed, so each tap opens a fresh window rather than stacking
			// windows.
			if (popHostWindow != null) {
				popHostWindow.dismiss();
				popHostWindow = null;
			}
			
			// The first tap builds the adapter and list view; later taps reuse them in a new
			// PopupWindow with the same width as hostSpinner.
			if (hostAdapter == null) {
				hostAdapter = new MyAdapter();
				hostlistView = new ListView(this);
				hostlistView.setDivider(getResources().getDrawable(R.drawable.email_divide_line));
				hostlistView.setDividerHeight(1);
				
				popHostWindow = new PopupWindow(hostlistView, hostSpinner.getWidth(),
						LayoutParams.WRAP_CONTENT);
				hostlistView.setAdapter(hostAdapter);
				popHostWindow.showAsDropDown(hostSpinner);
			}else{
				popHostWindow = new PopupWindow(hostlistView, hostSpinner.getWidth(),
						LayoutParams.WRAP_CONTENT);
				popHostWindow.showAsDropDown(hostSpinner);
			}
			
			break;
		case R.id.jumpToHostListBtn:
			// A result code of 1 from this screen reloads the accounts and reopens the drop-down
			// in onActivityResult.
			Intent intentt = new Intent(this,Email_Host_ListActivity.class);
			startActivityForResult(intentt, SEND_REQUEST_CODE);
			break;
		case R.id.choosePersonBtn:
			if (contactText.getText().toString() != null && !contactText.getText().toString().equals("")) {
				String[] newString = contactText.getText().toString().trim().split(",");
				for (int i = 0; i < newString.length; i++) {
					if (!list.contains(newString[i]) && !newString[i].equals("")) {
						list.add(newString[i]);
					}
				}
				contactText.setText("");
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}else{
				dialog1 = new AlertDialog.Builder(this).create();
				dialog1.show();
				dialog1.setContentView(R.layout.emailpopup);
				LinearLayout localContact = (LinearLayout) dialog1.findViewById(R.id.linear_localContact);
				LinearLayout callRecord = (LinearLayout)dialog1.findViewById(R.id.linear_callrecord);
				LinearLayout client = (LinearLayout)dialog1.findViewById(R.id.linear_client);
				LinearLayout contact = (LinearLayout)dialog1.findViewById(R.id.linear_contact);
				LinearLayout prospect = (LinearLayout)dialog1.findViewById(R.id.linear_prospects);
				LinearLayout operator = (LinearLayout)dialog1.findViewById(R.id.linear_operator);
				// Reading the phone and SIM contact stores runs on a worker thread behind a
				// progress dialog.
				localContact.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						progressDialog = ProgressDialog.show(Email_SendActivity.this, "选择收件人", "正在搜索通信录，请稍候..");
						progressDialog.setCancelable(true);
						new Thread(){
							public void run() {
								if (chooseList != null) {
									// Removing a list's own elements empties it before the new
									// source is loaded.
									chooseList.removeAll(chooseList);
								}
								dialog1.dismiss();
								android.database.Cursor c;
								
								// Each email data row gives an address in data1 and its
								// contact_id. The contact's display_name is then looked up to
								// build "name:address" entries.
								android.database.Cursor emailc = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, null);
								emailc.moveToFirst();
								while(!emailc.isAfterLast()){
									String emailAddress = emailc.getString(emailc.getColumnIndexOrThrow("data1"));
									int iId = emailc.getColumnIndexOrThrow("contact_id");
									String stringId = emailc.getString(iId);
									c = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "_id=" + stringId, null, null);
									c.moveToFirst();
									while(!c.isAfterLast()){
										int iName = c.getColumnIndexOrThrow("display_name");
										String nameStr = c.getString(iName);
										if (!chooseList.contains(nameStr+":"+emailAddress)) {
											chooseList.add(nameStr+":"+emailAddress);
										}
										c.moveToNext();
									}
									c.close();
									emailc.moveToNext();
								}
								emailc.close();

								String SIMpath = "content://icc/adn";
								android.content.Intent intt = new android.content.Intent();
								intt.setData(Uri.parse(SIMpath));
								Uri uri = intt.getData();
								android.database.Cursor mcursor = getContentResolver().query(uri, null, null, null, null);
								if (mcursor.getCount() > 0) {
									mcursor.moveToFirst();
									String nameindex2 = "";
									String emailindex2 = "";
									int nameIndex = mcursor.getColumnIndexOrThrow("name");
									int emailIndex = mcursor.getColumnIndexOrThrow("emails");
									do{
										nameindex2 = mcursor.getString(nameIndex);
										emailindex2 = mcursor.getString(emailIndex);
										if (emailindex2!= null && !emailindex2.equals("")) {
											if (!chooseList.contains(nameindex2+":"+emailindex2)) {
												chooseList.add(nameindex2+":"+emailindex2);
											}
										}
									}while(mcursor.moveToNext());
								}
								mcursor.close();
								if (flags != null) {
									flags = null;
								}
								// Entries already in list start checked, so the picker shows the
								// current recipients as selected.
								flags = new boolean[chooseList.size()];
								for (int i = 0; i < chooseList.size(); i++) {
									if (list.contains(chooseList.get(i))) {
										flags[i] = true;
									}else{
										flags[i] = false;
									}
								}
								// Message 2 makes handler close the progress dialog and open the
								// picker on the main thread.
								handler.sendEmptyMessage(2);//关闭刷新框
							};
						}.start();
					}
				});
				callRecord.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// source picks which EmailChooseContact query getContactEmail runs: 1 call
						// records, 2 CRM clients, 3 contacts, 4 prospects, 5 operators.
						source = 1;//通话记录来源
						getContactEmail();
					}
				});
				client.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						source = 2;
						getContactEmail();
					}
				});
				contact.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						source = 3;
						getContactEmail();
					}
				});
				prospect.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						source = 4;
						getContactEmail();
					}
				});
				operator.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						source = 5;
						getContactEmail();
					}
				});
				TextView clientView = (TextView) dialog1.findViewById(R.id.clientView);
				TextView accView = (TextView) dialog1.findViewById(R.id.accView);
				TextView localView = (TextView) dialog1.findViewById(R.id.localView);
				Button closeBtn = (Button) dialog1.findViewById(R.id.closePopu);
				closeBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog1.dismiss();
					}
				});
				// Same flow as getContactEmail, but this query's columns are named "Email" and
				// "Name", and entries are not passed through IPUtils.isEmail.
				clientView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (chooseList != null) {
							chooseList.removeAll(chooseList);
						}
						dialog1.dismiss();
						EmailChooseContact db = new EmailChooseContact(Email_SendActivity.this);
						db.open();
						Cursor cursor = db.getEmaiCursorFromClient();
						int emailIndex = cursor.getColumnIndexOrThrow("Email");
						int nameIndex = cursor.getColumnIndexOrThrow("Name");
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							do{
								if (cursor.getString(emailIndex) != null && !cursor.getString(emailIndex).equals("")) {
									if (!chooseList.contains(cursor.getString(nameIndex)+":"+cursor.getString(emailIndex))) {
										chooseList.add(cursor.getString(nameIndex)+":"+cursor.getString(emailIndex));
									}
								}
							}while(cursor.moveToNext());
						}
						if (flags != null) {
							flags = null;
						}
						flags = new boolean[chooseList.size()];
						
						for (int i = 0; i < chooseList.size(); i++) {
							if (list.contains(chooseList.get(i))) {
								flags[i] = true;
							}else{
								flags[i] = false;
							}
						}
						if (chooseList.size() > 0) {
							// 声明Dialog并显示
							final AlertDialog dialog = new AlertDialog.Builder(Email_SendActivity.this).create();
							dialog.show();
							// 为Dialog设置模板
							dialog.setContentView(R.layout.email_receiver_popup);
							ListView lview = (ListView) dialog.findViewById(R.id.receiverChooseListview);
							Button button = (Button) dialog.findViewById(R.id.sureChosenReceiverBtn);
							Button button2 = (Button) dialog.findViewById(R.id.cancelChosenReceiverBtn);
							ReceiverAdapter radapter = new ReceiverAdapter(Email_SendActivity.this);
							lview.setAdapter(radapter);
							button.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Confirming applies flags both ways: checked entries are
									// added if absent, and unchecked ones are removed if present.
									// Recipients not in chooseList are left alone.
									for (int i = 0; i < chooseList.size(); i++) {
										if (flags[i]) {
											if (!list.contains(chooseList.get(i))) {
												list.add(chooseList.get(i));
											}
										}else{
											if (list.contains(chooseList.get(i))) {
												list.remove(chooseList.get(i));
											}
										}
									}
									dialog.dismiss();
									adapter.notifyDataSetChanged();
									adapter.notifyDataSetInvalidated();
								}
							});
							button2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}else{
							Toast.makeText(Email_SendActivity.this, "该来源没有数据", Toast.LENGTH_SHORT).show();
						}
						// Closed after the dialog is built, because the adapter copies what it
						// needs from chooseList and never reads the cursor.
						cursor.close();
						db.close();
					}
				});
				// Same as the client row, but rows come from getEmaiCursorFromVendor.
				accView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (chooseList != null) {
							chooseList.removeAll(chooseList);
						}
						dialog1.dismiss();
						EmailChooseContact db = new EmailChooseContact(Email_SendActivity.this);
						db.open();
						Cursor cursor = db.getEmaiCursorFromVendor();
						int emailIndex = cursor.getColumnIndexOrThrow("Email");
						int nameIndex = cursor.getColumnIndexOrThrow("Name");
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							do{
								if (cursor.getString(emailIndex) != null && !cursor.getString(emailIndex).equals("")) {
									if (!chooseList.contains(cursor.getString(nameIndex)+":"+cursor.getString(emailIndex))) {
										chooseList.add(cursor.getString(nameIndex)+":"+cursor.getString(emailIndex));
									}
								}
							}while(cursor.moveToNext());
						}
						
						if (flags != null) {
							flags = null;
						}
						flags = new boolean[chooseList.size()];
						
						for (int i = 0; i < chooseList.size(); i++) {
							if (list.contains(chooseList.get(i))) {
								flags[i] = true;
							}else{
								flags[i] = false;
							}
						}
						if (chooseList.size() > 0) {
							// 声明Dialog并显示
							final AlertDialog dialog = new AlertDialog.Builder(Email_SendActivity.this).create();
							dialog.show();
							// 为Dialog设置模板
							dialog.setContentView(R.layout.email_receiver_popup);
							ListView lview = (ListView) dialog.findViewById(R.id.receiverChooseListview);
							Button button = (Button) dialog.findViewById(R.id.sureChosenReceiverBtn);
							Button button2 = (Button) dialog.findViewById(R.id.cancelChosenReceiverBtn);
							ReceiverAdapter radapter = new ReceiverAdapter(Email_SendActivity.this);
							lview.setAdapter(radapter);
							button.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									for (int i = 0; i < chooseList.size(); i++) {
										if (flags[i]) {
											if (!list.contains(chooseList.get(i))) {
												list.add(chooseList.get(i));
											}
										}else{
											if (list.contains(chooseList.get(i))) {
												list.remove(chooseList.get(i));
											}
										}
									}
									dialog.dismiss();
									adapter.notifyDataSetChanged();
									adapter.notifyDataSetInvalidated();
								}
							});
							button2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}else{
							Toast.makeText(Email_SendActivity.this, "该来源没有数据", Toast.LENGTH_SHORT).show();
						}
						cursor.close();
						db.close();
					}
				});
				// Same search as the local contact row: phone contacts and then SIM entries,
				// followed by message 2 to handler.
				localView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						progressDialog = ProgressDialog.show(Email_SendActivity.this, "选择收件人", "正在搜索通信录，请稍候..");
						progressDialog.setCancelable(true);
						new Thread(){
							public void run() {
								if (chooseList != null) {
									chooseList.removeAll(chooseList);
								}
								dialog1.dismiss();
								android.database.Cursor c;
								
								android.database.Cursor emailc = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, null);
								emailc.moveToFirst();
								while(!emailc.isAfterLast()){
									String emailAddress = emailc.getString(emailc.getColumnIndexOrThrow("data1"));
									int iId = emailc.getColumnIndexOrThrow("contact_id");
									String stringId = emailc.getString(iId);
									c = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "_id=" + stringId, null, null);
									c.moveToFirst();
									while(!c.isAfterLast()){
										int iName = c.getColumnIndexOrThrow("display_name");
										String nameStr = c.getString(iName);
										if (!chooseList.contains(nameStr+":"+emailAddress)) {
											chooseList.add(nameStr+":"+emailAddress);
										}
										c.moveToNext();
									}
									c.close();
									emailc.moveToNext();
								}
								emailc.close();

								String SIMpath = "content://icc/adn";
								android.content.Intent intt = new android.content.Intent();
								intt.setData(Uri.parse(SIMpath));
								Uri uri = intt.getData();
								android.database.Cursor mcursor = getContentResolver().query(uri, null, null, null, null);
								if (mcursor.getCount() > 0) {
									mcursor.moveToFirst();
									String nameindex2 = "";
									String emailindex2 = "";
									int nameIndex = mcursor.getColumnIndexOrThrow("name");
									int emailIndex = mcursor.getColumnIndexOrThrow("emails");
									do{
										nameindex2 = mcursor.getString(nameIndex);
										emailindex2 = mcursor.getString(emailIndex);
										if (emailindex2!= null && !emailindex2.equals("")) {
											if (!chooseList.contains(nameindex2+":"+emailindex2)) {
												chooseList.add(nameindex2+":"+emailindex2);
											}
										}
									}while(mcursor.moveToNext());
								}
								mcursor.close();
								if (flags != null) {
									flags = null;
								}
								flags = new boolean[chooseList.size()];
								for (int i = 0; i < chooseList.size(); i++) {
									if (list.contains(chooseList.get(i))) {
										flags[i] = true;
									}else{
										flags[i] = false;
									}
								}
								handler.sendEmptyMessage(2);//关闭刷新框
							};
						}.start();	
					}
				});
			}
			// Any use of the recipient button marks the mail as changed, so leaving will prompt to
			// save.
			hasChanged = true;
			break;
		case R.id.addfileBtn:
			// The chosen path returns in the "file" extra under FILE_REQUEST_CODE.
			Intent itet = new Intent(this,Email_Send_FileActivity.class);
			startActivityForResult(itet, FILE_REQUEST_CODE);//选择添加附件
			hasChanged = true;
			break;
		case R.id.deletefileBtn:
			// Clearing both the label and the path means the send builds no attachment part.
			addfileText.setText("");
			fileString = "";
			hasChanged = true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fills chooseList from the query chosen by source, keeping only non-empty, new entries that
	 * pass IPUtils.isEmail. It then rebuilds flags and opens the same picker as the other sources;
	 * an empty result shows a toast instead.
	 */
	private void getContactEmail() {
		if (chooseList != null) {
			chooseList.removeAll(chooseList);
		}
		dialog1.dismiss();
		EmailChooseContact db = new EmailChooseContact(Email_SendActivity.this);
		db.open();
		Cursor cursor = null;
		switch (source) {
		case 1:
			cursor = db.getEmaiCursorFromCallRecord();
			break;
		case 2:
			cursor = db.getEmaiCursorFromCRMClient();
			break;
		case 3:
			cursor = db.getEmaiCursorFromContactor();
			break;
		case 4:
			cursor = db.getEmaiCursorFromProspects();
			break;
		case 5:
			cursor = db.getEmaiCursorFromOperator();
			break;
		default:
			break;
		}
		int emailIndex = cursor.getColumnIndexOrThrow("email");
		int nameIndex = cursor.getColumnIndexOrThrow("name");
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do{
				if (cursor.getString(emailIndex) != null && !cursor.getString(emailIndex).equals("")) {
					if (!chooseList.contains(cursor.getString(nameIndex)+":"+cursor.getString(emailIndex)) && IPUtils.isEmail(cursor.getString(emailIndex))) {
						chooseList.add(cursor.getString(nameIndex)+":"+cursor.getString(emailIndex));
					}
				}
			}while(cursor.moveToNext());
		}
		if (flags != null) {
			flags = null;
		}
		
		
		flags = new boolean[chooseList.size()];
		
		for (int i = 0; i < chooseList.size(); i++) {
			if (list.contains(chooseList.get(i))) {
				flags[i] = true;
			}else{
				flags[i] = false;
			}
		}
		if (chooseList.size() > 0) {
			// 声明Dialog并显示
			final AlertDialog dialog = new AlertDialog.Builder(Email_SendActivity.this).create();
			dialog.show();
			// 为Dialog设置模板
			dialog.setContentView(R.layout.email_receiver_popup);
			ListView lview = (ListView) dialog.findViewById(R.id.receiverChooseListview);
			Button button = (Button)dialog.findViewById(R.id.sureChosenReceiverBtn);
			Button button2 = (Button)dialog.findViewById(R.id.cancelChosenReceiverBtn);
			ReceiverAdapter radapter = new ReceiverAdapter(Email_SendActivity.this);
			lview.setAdapter(radapter);
			button.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					for (int i = 0; i < chooseList.size(); i++) {
						if (flags[i]) {
							if (!list.contains(chooseList.get(i))) {
								list.add(chooseList.get(i));
							}
						}else{
							if (list.contains(chooseList.get(i))) {
								list.remove(chooseList.get(i));
							}
						}
					}
					dialog.dismiss();
					adapter.notifyDataSetChanged();
					adapter.notifyDataSetInvalidated();
				}
			});
			button2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else{
			Toast.makeText(Email_SendActivity.this, "该来源没有数据", Toast.LENGTH_SHORT).show();
		}
		cursor.close();
		db.close();
	}

	/**
	 * Created with the no-argument constructor while the Activity is built on the main thread, so
	 * it runs on the main thread and can touch views and dialogs.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog: 0 from the send thread, and the operator
			// lookup's messages, whose what is 0.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Only message 2, sent after a contact search, goes on to open the picker.
			if (msg.what == 2) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				// The picker shows chooseList and writes checks into flags; both were filled on
				// the worker thread before message 2 was sent.
				if (chooseList.size() > 0) {
					// 声明Dialog并显示
					final AlertDialog dialog = new AlertDialog.Builder(Email_SendActivity.this).create();
					dialog.show();
					// 为Dialog设置模板
					dialog.setContentView(R.layout.email_receiver_popup);
					ListView lview = (ListView) dialog.findViewById(R.id.receiverChooseListview);
					Button button = (Button)dialog.findViewById(R.id.sureChosenReceiverBtn);
					Button button2 = (Button)dialog.findViewById(R.id.cancelChosenReceiverBtn);
					ReceiverAdapter radapter = new ReceiverAdapter(Email_SendActivity.this);
					lview.setAdapter(radapter);
					button.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							for (int i = 0; i < chooseList.size(); i++) {
								if (flags[i]) {
									if (!list.contains(chooseList.get(i))) {
										list.add(chooseList.get(i));
									}
								}else{
									if (list.contains(chooseList.get(i))) {
										list.remove(chooseList.get(i));
									}
								}
							}
							dialog.dismiss();
							adapter.notifyDataSetChanged();
							adapter.notifyDataSetInvalidated();
						}
					});
					button2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}else{
					Toast.makeText(Email_SendActivity.this, "该来源没有数据", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the screen's back button: close the drop-down, detect changes, then prompt to
		// save or finish directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popHostWindow != null) {
				popHostWindow.dismiss();
				popHostWindow = null;
			}			
			if (!msgTitle.getText().toString().trim().equals(titleString) || !msgWhat.getText().toString().trim().equals(contentString)) {
				hasChanged = true;
			}
			if (hasChanged) {
				final AlertDialog dialog = new AlertDialog.Builder(Email_SendActivity.this).create();
				dialog.show();
				dialog.setContentView(R.layout.sms_save_dialog);
				Button yes = (Button)dialog.findViewById(R.id.btn_save);
				Button no = (Button)dialog.findViewById(R.id.btn_leave);
				Button close = (Button)dialog.findViewById(R.id.close);
				TextView textview = (TextView)dialog.findViewById(R.id.sms_save_dialog_textView2);
				textview.setText("您是否保存编辑之后的邮件？");
				yes.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						EmailRecordUtil dbb = new EmailRecordUtil(Email_SendActivity.this);
						
						dbb.open();
						Date date = new Date();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						String sendtime = formatter.format(date);
						String recnameString = "";
						for (int i = 0; i < list.size(); i++) {
							if (list.size() == 1) {
								recnameString = list.get(i);
							}else{
								recnameString += list.get(i)+",";
							}
						}
						
						saveRecord(dbb, "0", recnameString, sendtime);
						dbb.close();
						setResult(RESULT_OK);
						finish();
						map = null;//释放空间
						list = null;
						chooseList = null;
						
					}
				});
				no.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						setResult(RESULT_OK);
						finish();
						map = null;//释放空间
						list = null;
						chooseList = null;
					}
				});
				close.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
			} else {
				map = null;//释放空间
				list = null;
				chooseList = null;
				finish();
			}
			// Back is used here: the save prompt, when shown, decides whether the screen closes.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 5 comes from OverDeadLineTips. The operator info is fetched off the main thread and
		// then passed to PayActivity.
		if (resultCode == RESULT_OK && requestCode == 5) {
			progressDialog = ProgressDialog.show(this, "请稍等!", "正在获取运营商信息!");
			progressDialog.setCancelable(true);
			new Thread() {
				String agentinfo = null;

				@Override
				public void run() {
					super.run();
					Message msg = handler.obtainMessage();
					// arg1 is not read by handleMessage; these messages only close the progress
					// dialog.
					msg.arg1 = 3;
					try {
						agentinfo = AccessWS.getAgentInfo("SMCRM", tm
								.getDeviceId());
					} catch (IOException e) {
						e.printStackTrace();
						// On failure a copy of the message is sent, and then the original is sent
						// below as well; agentinfo stays null and is still passed on.
						handler.sendMessage(Message.obtain(msg));
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						handler.sendMessage(Message.obtain(msg));
					}
					handler.sendMessage(msg);

					Intent intent = new Intent(Email_SendActivity.this, PayActivity.class);
					try {
						// The stored VerifyCode is decoded the same way as account passwords
						// before it is sent as AuthorCode.
						intent.putExtra("AuthorCode", EncryptUtils.decode(getSharedPreferences(
								"LoginPrefreferences", 0).getString("VerifyCode", "")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					intent.putExtra("AgentInfo", agentinfo);
					startActivity(intent);
				}

			}.start();
		}
		//文件附件
		if (FILE_REQUEST_CODE == requestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					fileString = bundle.getString("file");
					addfileText.setText(fileString.substring(fileString.lastIndexOf(File.separator)));
				}
			}
		}else if (SEND_REQUEST_CODE == requestCode && resultCode == 1) {//发送邮箱中的返回数据
			// Reloads the accounts the same way prepare() does, so edits made on the host list
			// screen show in the drop-down.
			map.clear();
			EmailDBUtil db = new EmailDBUtil(this);
			db.open();
			Cursor cursor = db.getCursor(db.getKEY(), db.getUSERNAME(), db
					.getPASSWORD(), db.getSENDHOST(), db.getSENDPORT(), db
					.getEMAILFOLLOW());
			int usernameindex = 0;
			int passindex = 0;
			int sendhostindex = 0;
			int sendportindex = 0;
			int emailfollowindex = 0;
			usernameindex = cursor.getColumnIndexOrThrow(db.getUSERNAME());
			passindex = cursor.getColumnIndexOrThrow(db.getPASSWORD());
			sendhostindex = cursor.getColumnIndexOrThrow(db.getSENDHOST());
			sendportindex = cursor.getColumnIndexOrThrow(db.getSENDPORT());
			emailfollowindex = cursor.getColumnIndexOrThrow(db
					.getEMAILFOLLOW());
			
			if (cursor.getCount() > 0) {
				do {
					Emails emails = new Emails();
					emails.setUsername(cursor.getString(usernameindex));
					emails.setPassword(cursor.getString(passindex));
					emails.setSendhost(cursor.getString(sendhostindex));
					emails.setSendport(cursor.getString(sendportindex));
					emails.setEmailfollow(cursor
							.getString(emailfollowindex));
					map.put(cursor.getString(usernameindex), emails);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			if (popHostWindow != null) {
				popHostWindow.dismiss();
				popHostWindow = null;
			}
			// The keys snapshot is refreshed here, and MyAdapter's constructor refreshes it again.
			senders = map.keySet().toArray();
			
			if (hostAdapter!= null) {
				hostAdapter = null;
			}
			// The adapter and list view are rebuilt, and the drop-down is shown at once so the
			// user can choose from the refreshed accounts.
			hostAdapter = new MyAdapter();
			hostlistView = null;
			hostlistView = new ListView(this);
			hostlistView.setDivider(getResources().getDrawable(R.drawable.email_divide_line));
			hostlistView.setDividerHeight(1);
			hostlistView.setAdapter(hostAdapter);

			
			popHostWindow = new PopupWindow(hostlistView,
					hostSpinner.getWidth(), LayoutParams.WRAP_CONTENT);
			popHostWindow.showAsDropDown(hostSpinner);
			
		}
	}
	/**
	 * Displays the chosen sender and anchors the account drop-down; tapping it runs the shared
	 * onClick.
	 */
	TextView hostSpinner;
	/**
	 * The recipient source chooser; the source handlers dismiss it before loading.
	 */
	AlertDialog dialog1;
	/**
	 * Created on the first drop-down tap and replaced when accounts are reloaded.
	 */
	MyAdapter hostAdapter = null;
	/**
	 * Snapshot of map's keys in HashMap order; positions in MyAdapter index into it.
	 */
	Object[] senders = null;
	/**
	 * Lists the sender usernames in the drop-down; touching a row makes that username the sender.
	 */
	class MyAdapter extends BaseAdapter {
		LayoutInflater mInflater;

		public MyAdapter() {
			mInflater = LayoutInflater.from(Email_SendActivity.this);
			// Takes the snapshot at construction, so accounts added to map later are not listed
			// until a new adapter is made.
			senders = map.keySet().toArray();
		}

		public int getCount() {
			return senders.length;
		}

		/**
		 * Returns null; rows read senders directly.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView chooseHostView = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.emaihost_popup, null);
			}
			// A recycled row is filled again too, with this position's account and listener.
			chooseHostView = (TextView) convertView
					.findViewById(R.id.choosenderTextView);
			
			if (chooseHostView != null) {
				chooseHostView.setText(senders[position].toString());
				// The first touch event selects the row: the popup closes and the label and sender
				// are both set. Returning true consumes the event.
				chooseHostView.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popHostWindow.dismiss();
						hostSpinner.setText(senders[position].toString());
						sender = senders[position].toString();
						return true;
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * Returns the opposite of b.
	 */
	public boolean changeCheckbox(boolean b){
		if (b) {
			b = false;
		}else{
			b = true;
		}
		return b;
	}
	boolean chooseContact = false;
	/**
	 * Set by the five source rows just before getContactEmail; 0 matches no query there.
	 */
	private int source = 0;
	/**
	 * Shows chooseList as name and address rows with checkboxes bound to flags; chooseList must
	 * not change while the picker is open.
	 */
	class ReceiverAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		
		List<String> namelist = new ArrayList<String>();
		List<String> emailist = new ArrayList<String>();
		
		public ReceiverAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
			namelist.clear();
			emailist.removeAll(emailist);
			for (int i = 0; i < chooseList.size(); i++) {
				String namepart = chooseList.get(i).substring(0,chooseList.get(i).indexOf(":"));
				String emailpart = chooseList.get(i).substring(chooseList.get(i).indexOf(":") + 1);
				namelist.add(namepart);
				emailist.add(emailpart);
			}
		}
		@Override
		public int getCount() {
			return chooseList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return chooseList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			mHolder holder = null;
			// New rows are inflated once and their views cached in a holder tag; recycled rows
			// reuse the holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.email_receivers_items, null);
				holder = new mHolder();
				holder.tview1 = (TextView)convertView.findViewById(R.id.chooseReceiverNamelTextView);
				holder.tview2 = (TextView)convertView.findViewById(R.id.chooseReceiverEmailTextView);
				holder.checkbox = (CheckBox) convertView.findViewById(R.id.chooseReceiverCheckbox);
				convertView.setTag(holder);
			}else{
				holder = (mHolder) convertView.getTag();
			}
			holder.tview1.setText(namelist.get(position));
			holder.tview2.setText(emailist.get(position));
			// flags holds the checked state. A row click and a direct checkbox change both write
			// flags[position], so the state survives row recycling. A recycled row's listener is
			// removed first, so setting its box does not write the flag of its old position.
			holder.checkbox.setOnCheckedChangeListener(null);
			holder.checkbox.setChecked(flags[position]);
			final mHolder holder1 = holder;
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the row flips the box to the opposite of flags[position]. The box's
					// listener writes the flag, and the lines below set it again to the same
					// value.
					holder1.checkbox.setChecked(changeCheckbox(flags[position]));
					if (holder1.checkbox.isChecked()) {
						flags[position] = true;
					}else{
						flags[position] = false;
					}
				}
			});
			
			holder.checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						flags[position] = true;
					}else{
						flags[position] = false;
					}
				}
			});
			return convertView;
				
			}
		/**
		 * Holds one row's name view, address view and checkbox, kept as the row's tag.
		 */
		private class mHolder{
			TextView tview1,tview2;
			CheckBox checkbox;
		}
		}
	}
