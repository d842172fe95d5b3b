/*
 * Lets the user edit an SMS record's text and recipients, send it, or save it before leaving. The
 * recipients live in one ArrayList shared with SmsContactAdapter, so each change is followed by
 * notifyDataSetChanged. Recipients come from a typed number looked up through SmsDbHelper, or from
 * SMSSelectSourceDialog. Removing a recipient and saving on exit both go through SMSYesOrNoDialog.
 * Each sub-screen answers in onActivityResult, keyed by request code. On save, buildRecord
 * snapshots the screen, writes the record to the database and returns it to the caller under
 * "SMS".
 */
package com.minoto.sdandroidcrm.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;

import java.util.ArrayList;

public class SMSEditAndSendActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Button backButton, sendButton, selectContactButton;

	private ListView selectedList;

	private EditText contactInput, contentInput;

	private TextView timeView;

	/**
	 * Holds the current recipients. The adapter is built over this same list in onCreate, so the
	 * list is changed in place with clear, addAll and remove rather than replaced.
	 */
	private ArrayList selectedContacts;

	private final int requestSelectContacts = 10;

	private int requestUnused = 2;
	/**
	 * These must match the result codes SMSSelectSourceDialog sets for the local, client and
	 * vendor sources.
	 */
	private int resultSelectLocal = 211, resultSelectClient = 221,
			resultSelectVendor = 231;
	private int requestRemoveContact = 100;
	private int resultUnusedOne = 110, resultUnusedTwo = 111;

	/**
	 * Index of the last tapped or long-pressed row, read when a removal is confirmed.
	 */
	private int selectedPosition;

	private SmsContactAdapter contactAdapter;

	SmsRecord smsRecord;
	SmsDbHelper dbHelper;
	private Intent launchIntent;

	/**
	 * The record passed in under "SMS" at launch, or null. buildRecord copies its id, and goback
	 * compares against it.
	 */
	private SmsRecord originalRecord;

	private TelephonyManager telephonyManager;
	private SmsSendTask sendTask;

	/**
	 * Result codes returned to the launcher: 222 comes with the saved record, and 223 means the
	 * user left with nothing to save.
	 */
	int resultSaved = 222;
	int resultCancelled = 223;

	/**
	 * 210 and 211 match the save and leave results of SMSYesOrNoDialog. 211 also equals
	 * resultSelectLocal, so the two are told apart only by the request code.
	 */
	private int requestSaveDialog = 200;
	private int resultSaveConfirmed = 210;
	private int resultLeaveConfirmed = 211;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectContact:

			// When text is typed, every database match for that number is appended to the current
			// recipients without clearing them. When the field is empty, the source picker opens
			// instead.
			if (!"".equalsIgnoreCase(this.contactInput.getText().toString())) {
				dbHelper = new SmsDbHelper(SMSEditAndSendActivity.this);
				ArrayList list = dbHelper.findByNumber(contactInput.getText()
						.toString());
				selectedContacts.addAll(list);
				contactAdapter.notifyDataSetChanged();
				dbHelper.close();
			} else {
				Intent intent = new Intent(this, SMSSelectSourceDialog.class);
				// The current list is wrapped as the single element of a new list and sent under
				// "SELECTED". SMSSelectSourceDialog passes it on to the contact picker.
				ArrayList list = new ArrayList();
				list.add(selectedContacts);
				intent.putExtra("SELECTED", list);
				startActivityForResult(intent, requestSelectContacts);
			}

			break;

		case R.id.sendMSG:
			telephonyManager = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			int simState = telephonyManager.getSimState();
			// Only SIM_STATE_READY sends. The listed failure states show a toast, and any other
			// state does nothing.
			switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
				showToast("SIM卡不存在");
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				showToast("NETWORK被锁定");
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				showToast("您需要PIN解锁");
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				showToast("您需要PUK解锁");
				break;
			case TelephonyManager.SIM_STATE_READY:
				sendTask = new SmsSendTask(this);
				// The shared recipient list itself is handed to the task.
				sendTask.execute(this.selectedContacts);
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				showToast("SIM未知异常");
				break;
			}
			break;

		case R.id.goback:

			boolean edited = false;

			SmsRecord record = buildRecord();

			if (!record.equals(this.originalRecord)) {
				edited = true;
			}

			// The user is asked whether to save when the snapshot differs from the launch record,
			// or when there is any text or any recipient. Otherwise the screen finishes with 223
			// without asking.
			if (edited || !"".equals(contentInput.getText().toString())
					|| selectedContacts.size() > 0) {
				Intent intent = new Intent(SMSEditAndSendActivity.this,
						SMSYesOrNoDialog.class);
				intent.putExtra("TITLE", "短信保存");
				intent.putExtra("CONTENT", "您是否保存本条短信?");
				startActivityForResult(intent, requestSaveDialog);
			} else {
				setResult(resultCancelled);
				finish();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Builds a new SmsRecord from the screen, stores it in smsRecord and returns it. The id is
	 * read from originalRecord, so this expects an "SMS" extra at launch.
	 */
	final SmsRecord buildRecord() {
		smsRecord = new SmsRecord();
		smsRecord.setContent(contentInput.getText().toString());
		smsRecord.setContacts(selectedContacts);
		smsRecord.setId(this.originalRecord.getId());
		Time time = new Time();
		time.setToNow();

		int year = time.year;
		// Time.month is zero-based, so index 0 becomes month 1.
		int month = time.month + 1;
		int day = time.monthDay;

		int hour = time.hour;
		int min = time.minute;
		// The time is formatted as year年MM月DD日HH:mm; for example, hour 9 and minute 5 give 09:05.
		smsRecord.setTime(year + "年" + padTwoDigits(month) + "月"
				+ padTwoDigits(day) + "日" + padTwoDigits(hour) + ":"
				+ padTwoDigits(min));
		smsRecord.setExtra("");
		return smsRecord;
	}

	/**
	 * Pads to two digits by adding one leading zero: 7 gives "07", and 12 stays "12".
	 */
	static private String padTwoDigits(int dig) {
		if (dig <= 9)
			return "0" + dig;
		else
			return dig + "";
	}

	private void showToast(String msg) {
		Toast.makeText(SMSEditAndSendActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestSelectContacts) {

			// The list is cleared before the result code is checked, so any other result, such as
			// closing the picker, leaves the selection empty. Each of the three source results
			// refills it from the "list" extra.
			selectedContacts.clear();
			
			if (resultCode == resultSelectLocal) {

				ArrayList source = (ArrayList) data.getSerializableExtra("list");
				selectedContacts.addAll(source);

			} else if (resultCode == resultSelectClient) {

				ArrayList source = (ArrayList) data.getSerializableExtra("list");
				selectedContacts.addAll(source);

			} else if (resultCode == resultSelectVendor) {

				ArrayList source = (ArrayList) data.getSerializableExtra("list");
				selectedContacts.addAll(source);

			}
			
			contactAdapter.notifyDataSetChanged();
			
		}

		if (requestCode == requestRemoveContact) {

			// Here 210, the first button of SMSYesOrNoDialog, confirms removal of the row at
			// selectedPosition. Any other result keeps the row.
			if (resultCode == resultSaveConfirmed) {

				selectedContacts.remove(selectedPosition);

				contactAdapter.notifyDataSetChanged();

			} else {

				int t = resultLeaveConfirmed;
			}
		}

		// 保存对话框返回的结果
		if (requestCode == requestSaveDialog) {
			// 210 saves the record and returns it with 222. 211 finishes without setting a result,
			// so the caller receives RESULT_CANCELED. Closing the dialog keeps this screen open.
			if (resultCode == resultSaveConfirmed) {

				Intent result = new Intent();
				smsRecord = buildRecord();
				dbHelper = new SmsDbHelper(this);
				dbHelper.open();
				dbHelper.save(smsRecord);
				dbHelper.close();

				System.out.println("sms   :" + smsRecord);

				result.putExtra("SMS", smsRecord);

				setResult(resultSaved, result);

				finish();

			} else if (resultCode == resultLeaveConfirmed) {
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {

		// Stores the row and asks for confirmation; the removal itself happens in
		// onActivityResult. Returning false leaves the long press unconsumed.
		this.selectedPosition = position;
		Intent intent = new Intent(SMSEditAndSendActivity.this,
				SMSYesOrNoDialog.class);
		intent.putExtra("TITLE", "移除");
		intent.putExtra("CONTENT", "您是否移除此号码？");
		startActivityForResult(intent, requestRemoveContact);

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sengmsg);
		selectedList = (ListView) findViewById(R.id.lv_selectd_contacts);
		contactInput = (EditText) findViewById(R.id.contactList);
		contentInput = (EditText) findViewById(R.id.content);
		timeView = (TextView) findViewById(R.id.tv_time);
		backButton = (Button) findViewById(R.id.goback);
		sendButton = (Button) findViewById(R.id.sendMSG);
		selectContactButton = (Button) findViewById(R.id.selectContact);

		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		selectContactButton.setOnClickListener(this);
		selectedList.setOnItemClickListener(this);
		selectedList.setOnItemLongClickListener(this);

		// Without an "SMS" extra, smsRecord and originalRecord both end up null and the screen
		// starts empty.
		smsRecord = new SmsRecord();
		this.selectedContacts = new ArrayList();
		this.contactAdapter = new SmsContactAdapter(this, selectedContacts);
		this.selectedList.setAdapter(contactAdapter);

		this.launchIntent = getIntent();
		if (this.launchIntent != null) {
			this.smsRecord = (SmsRecord) launchIntent
					.getSerializableExtra("SMS");
			this.originalRecord = smsRecord;
			if (smsRecord != null) {
				this.selectedContacts.addAll(smsRecord.getContacts());
				System.out.println(selectedContacts.toString());
				this.contactAdapter.notifyDataSetChanged();
				this.timeView.setText(originalRecord.getTime());
			}
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A tap only records the row index.
		this.selectedPosition = position;
	}

}
