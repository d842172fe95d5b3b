/*
 * Shows a menu of contact sources for a group text message and relays between its caller and
 * SMS_ContactList_Activity. Each tapped entry reuses one Intent. It sets a "flag" string naming
 * the source, copies in the caller's own "bundle" extra, and starts the list with its own request
 * code. When the list comes back with result code 3, onActivityResult maps the request code to a
 * matching result code, hands the list's data Intent back unchanged to the caller and finishes.
 * Any other result leaves this menu open.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

/**
 * 在地址薄中选择一个联系人 进行短信群发
 * 
 */

public class SelectContact2SendMSG extends Activity implements OnClickListener {

	private LinearLayout localContact;
	private TextView clientContact, vonderContact;
	private LinearLayout callRecord, client, contact, prospect, operator;
	private Button closeBTN;
	private Intent intent;
	/**
	 * Request codes passed to startActivityForResult, one per source; onActivityResult uses them
	 * to tell which entry launched the list, so each must stay distinct.
	 */
	private int SEND_SELECT_REQUEST_SECOND_LOCAL = 21,
			SEND_SELECT_REQUEST_SECOND_CLIENT = 22,
			SEND_SELECT_REQUEST_SECOND_VENDOR = 23,
			SEND_SELECT_REQUEST_SECOND_CALLRECORD = 24,
			SEND_SELECT_REQUEST_SECOND_CONTACT = 25,
			SEND_SELECT_REQUEST_SECOND_PROSPECTS = 26,
			SEND_SELECT_REQUEST_SECOND_OPERATOR = 27,
			SEND_SELECT_REQUEST_SECOND_CLIENTCRM = 28;

	/**
	 * The first value is the result code the list must return for a selection to be relayed; each
	 * other code is its request code times ten plus one, e.g. 24 for call records becomes 241.
	 */
	private int SEND_SELECT_RESULTCODE_FIRST = 3,
			SEND_SELECT_RESULTCODE_SECOND_LOCAL = 211,
			SEND_SELECT_RESULTCODE_SECOND_CLIENT = 221,
			SEND_SELECT_RESULTCODE_SECOND_VENDOR = 231,
			SEND_SELECT_RESULTCODE_SECOND_CALLRECORD = 241,
			SEND_SELECT_RESULTCODE_SECOND_CONTACT = 251,
			SEND_SELECT_RESULTCODE_SECOND_PROSPECTS = 261,
			SEND_SELECT_RESULTCODE_SECOND_OPERATOR = 271,
			SEND_SELECT_RESULTCODE_SECOND_CLIENTCRM = 281;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectcontact2sendmsg);
		clientContact = (TextView) findViewById(R.id.clientContact);
		vonderContact = (TextView) findViewById(R.id.vonderContact);
		localContact = (LinearLayout) findViewById(R.id.linear_localContact);
		callRecord = (LinearLayout) findViewById(R.id.linear_callrecord);
		client = (LinearLayout) findViewById(R.id.linear_client);
		contact = (LinearLayout) findViewById(R.id.linear_contact);
		prospect = (LinearLayout) findViewById(R.id.linear_prospects);
		operator = (LinearLayout) findViewById(R.id.linear_operator);
		closeBTN = (Button) findViewById(R.id.close);

		localContact.setOnClickListener(this);
		clientContact.setOnClickListener(this);
		vonderContact.setOnClickListener(this);
		callRecord.setOnClickListener(this);
		client.setOnClickListener(this);
		contact.setOnClickListener(this);
		prospect.setOnClickListener(this);
		operator.setOnClickListener(this);
		closeBTN.setOnClickListener(this);
		// Built once and reused by every click; putExtra overwrites the "flag" and "bundle" keys,
		// so a later tap never carries extras from an earlier one.
		intent = new Intent(SelectContact2SendMSG.this,
				SMS_ContactList_Activity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than 3, such as RESULT_CANCELED from a back press, falls through and
		// leaves this screen open for another choice.
		if (resultCode == SEND_SELECT_RESULTCODE_FIRST) {
			if (requestCode == SEND_SELECT_REQUEST_SECOND_LOCAL) {
				setResult(SEND_SELECT_RESULTCODE_SECOND_LOCAL, data);
				finish();
			}
			if (requestCode == SEND_SELECT_REQUEST_SECOND_CLIENT) {
				setResult(SEND_SELECT_RESULTCODE_SECOND_CLIENT, data);
				finish();
			}
			if (requestCode == SEND_SELECT_REQUEST_SECOND_VENDOR) {
				setResult(SEND_SELECT_RESULTCODE_SECOND_VENDOR, data);
				finish();
			}
			if (requestCode == SEND_SELECT_REQUEST_SECOND_CALLRECORD) {
				setResult(SEND_SELECT_RESULTCODE_SECOND_CALLRECORD, data);
				finish();
			}
			if (requestCode == SEND_SELECT_REQUEST_SECOND_CLIENTCRM) {
				setResult(SEND_SELECT_RESULTCODE_SECOND_CLIENTCRM, data);
				finish();
			}
			if (requestCode == SEND_SELECT_REQUEST_SECOND_CONTACT) {
				setResult(SEND_SELECT_RESULTCODE_SECOND_CONTACT, data);
				finish();
			}
			if (requestCode == SEND_SELECT_REQUEST_SECOND_OPERATOR) {
				setResult(SEND_SELECT_RESULTCODE_SECOND_OPERATOR, data);
				finish();
			}
			if (requestCode == SEND_SELECT_REQUEST_SECOND_PROSPECTS) {
				setResult(SEND_SELECT_RESULTCODE_SECOND_PROSPECTS, data);
				finish();
			}
		}
	}

	/**
	 * Returns the "bundle" extra of the Intent that started this screen, or null when the caller
	 * set none, so the list receives whatever context the caller provided.
	 */
	private Bundle getData() {
		return this.getIntent().getBundleExtra("bundle");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_localContact:
			intent.putExtra("flag", "localContact");
			intent.putExtra("bundle", getData());
			startActivityForResult(intent,
					SEND_SELECT_REQUEST_SECOND_LOCAL);
			break;
		// The clientContact text row uses request code 22, while the linear_client row below uses
		// 28; their results come back as 221 and 281 respectively.
		case R.id.clientContact:
			intent.putExtra("flag", "clientContact");
			intent.putExtra("bundle", getData());
			startActivityForResult(intent,
					SEND_SELECT_REQUEST_SECOND_CLIENT);
			break;
		case R.id.vonderContact:
			intent.putExtra("flag", "vendorContact");
			intent.putExtra("bundle", getData());
			startActivityForResult(intent,
					SEND_SELECT_REQUEST_SECOND_VENDOR);

			break;
		case R.id.linear_callrecord:
			intent.putExtra("flag", "callrecord");
			intent.putExtra("bundle", getData());
			startActivityForResult(intent,
					SEND_SELECT_REQUEST_SECOND_CALLRECORD);
			break;
		case R.id.linear_client:
			intent.putExtra("flag", "client");
			intent.putExtra("bundle", getData());
			startActivityForResult(intent,
					SEND_SELECT_REQUEST_SECOND_CLIENTCRM);
			break;
		case R.id.linear_prospects:
			intent.putExtra("flag", "prospects");
			intent.putExtra("bundle", getData());
			startActivityForResult(intent,
					SEND_SELECT_REQUEST_SECOND_PROSPECTS);
			break;
		case R.id.linear_contact:
			intent.putExtra("flag", "contact");
			intent.putExtra("bundle", getData());
			startActivityForResult(intent,
					SEND_SELECT_REQUEST_SECOND_CONTACT);
			break;
		case R.id.linear_operator:
			intent.putExtra("flag", "operator");
			intent.putExtra("bundle", getData());
			startActivityForResult(intent,
					SEND_SELECT_REQUEST_SECOND_OPERATOR);
			break;
		// Finishes without setResult, so the caller sees RESULT_CANCELED.
		case R.id.close:
			finish();
			break;
		default:
			break;
		}

	}

}
