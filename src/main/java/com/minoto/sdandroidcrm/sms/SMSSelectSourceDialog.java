/*
 * Acts as the middle step of recipient selection. The user picks the local, client or vendor
 * source. The dialog then opens SMSContactSelectActivity with a FLAG naming that source and the
 * caller's "SELECTED" list. A picker answer with result 3 is passed back with that source's code
 * (211, 221 or 231), which SMSEditAndSendActivity matches. Any other answer keeps this dialog
 * open.
 */
package com.minoto.sdandroidcrm.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;

import java.io.Serializable;

public class SMSSelectSourceDialog extends Activity implements View.OnClickListener {

	private TextView localContactView, clientContactView, vendorContactView;
	private Intent contactIntent, resultIntent;

	/**
	 * The request code tells onActivityResult which source was opened, and 3 is the picker's
	 * success code.
	 */
	private int requestLocal = 21, requestClient = 22, requestVendor = 23;
	private int resultOk = 3, resultLocal = 31, resultClient = 32,
			resultVendor = 33, resultCancel = 2;
	
	private int resultSelectedLocal = 211, resultSelectedClient = 221, resultSelectedVendor = 231;

	private Button closeButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.localContact:
			// contactIntent is reused on every click, so FLAG is overwritten each time. The
			// caller's list goes under a key named for the source.
			contactIntent.putExtra("FLAG", "LOCALCONTACT");
			contactIntent.putExtra("LOCAL",
					this.readExtra("SELECTED"));
			startActivityForResult(contactIntent, requestLocal);
			break;
		case R.id.clientContact:
			contactIntent.putExtra("FLAG", "CLIENTCONTACT");
			contactIntent.putExtra("CLIENT",
					this.readExtra("SELECTED"));
			startActivityForResult(contactIntent, requestClient);
			break;
		case R.id.vonderContact:
			contactIntent.putExtra("FLAG", "VENDORCONTACT");
			contactIntent.putExtra("VENDOR",
					this.readExtra("SELECTED"));
			startActivityForResult(contactIntent, requestVendor);
			break;
		case R.id.close:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads an extra from the intent that launched this dialog, such as the wrapped recipient list
	 * under "SELECTED".
	 */
	private Serializable readExtra(String key) {
		Intent intent = this.getIntent();
		return intent.getSerializableExtra(key);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The picker's data intent is passed on as it is, so the extras the caller reads are the
		// ones the picker set.
		if (resultCode == resultOk) {
			if (requestCode == requestLocal) {
				resultIntent = data;
				setResult(resultSelectedLocal, data);
				finish();
			}
			if (requestCode == requestClient) {
				resultIntent = data;
				setResult(resultSelectedClient, data);
				finish();
			}

			if (requestCode == requestVendor) {

				resultIntent = data;
				setResult(resultSelectedVendor, data);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectcontact2sendmsg);

		localContactView = (TextView) findViewById(R.id.localContact);
		clientContactView = (TextView) findViewById(R.id.clientContact);
		vendorContactView = (TextView) findViewById(R.id.vonderContact);
		closeButton = (Button) findViewById(R.id.close);

		localContactView.setOnClickListener(this);
		clientContactView.setOnClickListener(this);
		vendorContactView.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		contactIntent = new Intent(this, SMSContactSelectActivity.class);
	}
}
