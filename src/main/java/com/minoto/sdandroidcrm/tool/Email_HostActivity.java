/*
 * Edits one outgoing mail account, either adding a new one or changing an existing one. The
 * launching Intent's "FROMHOSTVALUES" extra selects the mode; in edit mode the row key and field
 * values arrive as extras, and the stored password is decoded before it is shown. On save the
 * required fields are checked, the password is encoded, and the row is updated by key or inserted
 * through EmailDBUtil. The activity then returns result code 10, which Email_Host_ListActivity
 * uses to reload its list.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.utils.EmailDBUtil;
import com.minoto.sdandroidcrm.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;

public class Email_HostActivity extends Activity implements View.OnClickListener {

	
	ProgressDialog progressDialog;
	Button backtoHostListBtn;
	Button saveHostBtn;

	EditText userNameText;
	EditText passwordText;
	EditText sendHostText;
	EditText sendPortText;
	
	EditText emailNameText;
	EditText emailFollowText;
	
	
	/**
	 * 判断从邮箱地址列表中点击对应的item过来的
	 * 默认是false，没有传值过来，默认生成的是添加邮箱动作
	 * 如果值为true,是修改邮箱地址；
	 * 当状态是修改状态的时候，保存提交的时候，动作是更新数据库
	 */
	
	boolean getValueFromlist=false;
	/**
	 * Primary key of the row being edited; only set and used in edit mode.
	 */
	int IDINDEX=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailhost);

		backtoHostListBtn = (Button) findViewById(R.id.backtoHostListBtn);
		saveHostBtn = (Button) findViewById(R.id.saveHostBtn);

		// username
		userNameText = (EditText) findViewById(R.id.usernameText);
		// password
		passwordText = (EditText) findViewById(R.id.passwordText);
		// sendhostText
		sendHostText = (EditText) findViewById(R.id.sendhostText);
		// sendportText
		sendPortText = (EditText) findViewById(R.id.sendportText);
		// email name
		emailNameText = (EditText) findViewById(R.id.emailnameText);
		//default email 
		emailFollowText = (EditText) findViewById(R.id.emailfollowText);

		// Must run after the EditText fields are bound, since edit mode writes into them.
		intit();
		backtoHostListBtn.setOnClickListener(this);
		saveHostBtn.setOnClickListener(this);
	}

	
	/**
	 * 初始化
	 */
	private void intit(){
		Bundle data = getIntent().getExtras();
		// getBoolean returns false when the extra is absent, so a launch without it opens an empty
		// add form.
		getValueFromlist = data.getBoolean("FROMHOSTVALUES");
		if(getValueFromlist){
			//接收 数据库ID
			IDINDEX=data.getInt("IDIndex");
			// 接收 发件人
			String username = data.getString("usernam");
			// 接收 密码
			String password = data.getString("passwor");
			// 接收 发送服务器
			String sendhost = data.getString("sendhos");
			// 接收 端口
			String sendport = data.getString("sendpor");
			
			
			String emailname = data.getString("emailnam");
			String emailfollow = data.getString("emailfollo");
			
			//前端赋值
			emailNameText.setText(emailname);
			userNameText.setText(username);
			try {
				// If decoding throws, the password field is left blank.
				passwordText.setText(EncryptUtils.decode(password));
			} catch (UnsupportedEncodingException e) {
			}
			emailFollowText.setText(emailfollow);
			sendHostText.setText(sendhost);
			sendPortText.setText(sendport);
		}
	}
	
	
	/**
	 * Closes the cursor; every update path calls it before the database is closed.
	 */
	private void safeReleaseCursor(Cursor cursor) {
		cursor.close();
	}

	private void safeReleaseDatabase(EmailDBUtil db) {
		db.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.backtoHostListBtn:
			this.finish();
			break;
		// The check runs on untrimmed text, so a field holding only spaces passes it and is then
		// saved as an empty string after trim. The follow field is optional.
		case R.id.saveHostBtn:
			// 判断 当用户点击保存时，字段是否为空或NULL
			if (sendHostText.getText().toString().equals("")
					|| sendHostText.getText().toString() == null
					|| userNameText.getText().toString() == null
					|| userNameText.getText().toString().equals("")
					|| passwordText.getText().toString().equals("")
					|| passwordText.getText().toString() == null
					|| sendPortText.getText().toString().equals("")
					|| sendPortText.getText().toString() == null
					|| emailNameText.getText().toString().equals("")
					|| emailNameText.getText().toString() == null) {

				Toast.makeText(Email_HostActivity.this,"请输入邮箱名称，服务器、端口号、地址和密码", Toast.LENGTH_SHORT).show();

			} else {
				String use = userNameText.getText().toString().trim();
				String pwd = null;
				try {
					// pwd stays null if encoding throws, and that null is what gets stored.
					pwd = EncryptUtils.encode(passwordText.getText().toString().trim());
				} catch (UnsupportedEncodingException e) {
				}

				String shost = sendHostText.getText().toString().trim();
				String sport = sendPortText.getText().toString().trim();
				String ename = emailNameText.getText().toString().trim();
				String efollow=emailFollowText.getText().toString().trim();
				//判断界面是否是查看状态或修改状态
				if(getValueFromlist){
					//该状态下执行更新动作
					EmailDBUtil db = new EmailDBUtil(this);
					db.open();
					// The row is looked up again by IDINDEX, so an account deleted since the form
					// opened is reported instead of updated.
					Cursor cursor = db.getCursorArgs(IDINDEX);
					if(cursor.getCount()>0){
						int keyindex = cursor.getColumnIndexOrThrow(db.getKEY());
						// The key read back from the cursor, not IDINDEX itself, is passed to
						// update.
						int id = cursor.getInt(keyindex);
						safeReleaseCursor(cursor);
						db.update(id,ename, use, pwd, efollow, shost, sport);
					}else{
						Toast.makeText(Email_HostActivity.this, "数据记录不存在,修改失败！", Toast.LENGTH_SHORT).show();
						safeReleaseCursor(cursor);
						safeReleaseDatabase(db);
						// Leaves the switch before setResult and finish, so a failed edit keeps
						// the form open with the user's input.
						break;
					}
					
					safeReleaseDatabase(db);
					Toast.makeText(Email_HostActivity.this,"修改成功！", Toast.LENGTH_SHORT).show();
				}else{
					//该状态是执行添加动作
					EmailDBUtil db = new EmailDBUtil(this);
					db.open();
					db.create(ename, use, pwd, efollow, shost, sport);
					safeReleaseDatabase(db);
					Toast.makeText(Email_HostActivity.this,"添加成功！", Toast.LENGTH_SHORT).show();
				}
				
				
				//重定向到邮箱地址列表
				Intent intt = new Intent(Email_HostActivity.this,Email_Host_ListActivity.class);
				// Result code 10 is the value the list screen checks in onActivityResult; both the
				// add path and the successful edit path reach it.
				setResult(10, intt);
				
				finish();
				
			}

			break;

		}
	}

}
