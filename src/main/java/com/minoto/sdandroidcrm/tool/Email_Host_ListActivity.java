/*
 * Lists the saved sender mail accounts and lets the user add, edit or delete them. queryDb4Map
 * loads each row's key, name and user name into list, which the SimpleAdapter shows. A long press
 * records the row's database key and list position, then offers edit, which reads the row and
 * opens Email_HostActivity, or delete, which asks again before removing the row. Deleting a row,
 * or a save in the edit screen (result 10), sets hostChange. Leaving by the back button or the
 * back key returns result 1 to the caller only when hostChange is set.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.utils.EmailDBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Email_Host_ListActivity extends Activity implements View.OnClickListener {

	
	Button backtoSendBtn;
	Button newHostBtn;
	ListView listview;
	SimpleAdapter adapter;
	/**
	 * Filled in place by queryDb4Map; the adapter keeps this same object, so it must be cleared
	 * and refilled rather than replaced while the screen is in use.
	 */
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	
	/**
	 * Used for both the add and the edit launch, so onActivityResult handles both the same way.
	 */
	private final int LIST_REQUEST_CODE=1;
	 
	/**
	 * 当添加邮箱地址或修改邮箱地址后，该变量值发生变化，点击返回按钮后，重定向到发件箱界面
	 */
	boolean hostChange=false;
	
	
	/**
	 * List position of the last long-pressed item; the delete confirmation removes this entry from
	 * list.
	 */
	int flagIndex;
	// 数据库中表记录主键ID
	int idIndex;
	/**
	 * Column name of the table key. queryDb4Map sets it in onCreate before any long press can read
	 * it.
	 */
	String key; // 获取表的KEY,接收 索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailhost_list);

		backtoSendBtn = (Button) findViewById(R.id.backToSendBtn);
		newHostBtn = (Button) findViewById(R.id.jumpToNewHostBtn);
		listview = (ListView) findViewById(R.id.sendHostlistView);

		backtoSendBtn.setOnClickListener(this);
		newHostBtn.setOnClickListener(this);

		//查询数据库中的邮箱地址，并显示到前端列表
		queryDb4Map();

		// Never opened; used only for its column-name getters, which become the adapter's map
		// keys.
		EmailDBUtil db = new EmailDBUtil(this);

		// Each row binds the "image" drawable, the email name and the user name to the three
		// views, looked up by the same column-name keys queryDb4Map uses.
		adapter = new SimpleAdapter(this, list,
				R.layout.emailhost_list_items, new String[] { "image",
						db.getEMAILNAME(), db.getUSERNAME() }, new int[] {
						R.id.emailhostImage, R.id.emailhosttype, R.id.emailhost });
		listview.setAdapter(adapter);

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {

				// The key value was stored as an Integer, so toString followed by parseInt returns
				// the same number.
				Map<String, Object> map = list.get(arg2);

				// 获取表的KEY
				String idex = map.get(key).toString();
				idIndex = Integer.parseInt(idex);
				flagIndex = arg2;
				
				
				final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
						Email_Host_ListActivity.this).create();
				dialog.show();
				// Setting the layout after show() replaces the default content AlertDialog builds
				// when it is first shown. If the order were reversed, findViewById would not find
				// the custom views.
				dialog.setContentView(R.layout.email_yesorno);

				TextView tv1 = (TextView) dialog
						.findViewById(R.id.editTextView);
				TextView tv2 = (TextView) dialog
						.findViewById(R.id.deleteTextView);
				Button btnClose = (Button) dialog.findViewById(R.id.closeDialog);

					// 关闭
					btnClose.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						
							dialog.dismiss();
						}
					});

					// 跳转修改界面
					// 1.先获取对应的数据，现根据索引查询数据库
					// 2.跳转到编辑界面
					tv1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						
							dialog.dismiss();

							EmailDBUtil dbl = new EmailDBUtil(
									Email_Host_ListActivity.this);
							dbl.open();
							// Column indices are resolved before the count check;
							// getColumnIndexOrThrow throws if a column is missing even when the
							// row is.
							Cursor cus = dbl.getCursorArgs(idIndex);
							int emailNameIndex = cus.getColumnIndexOrThrow(dbl
									.getEMAILNAME());
							int userNameIndex = cus.getColumnIndexOrThrow(dbl
									.getUSERNAME());
							int passwordIndex = cus.getColumnIndexOrThrow(dbl
									.getPASSWORD());
							int emailFollowIndex = cus.getColumnIndexOrThrow(dbl
									.getEMAILFOLLOW());
							int sendHostIndex = cus.getColumnIndexOrThrow(dbl
									.getSENDHOST());
							int sendPortIndex = cus.getColumnIndexOrThrow(dbl
									.getSENDPORT());
							
							
							if (cus.getCount() > 0) {
								String emailName = cus.getString(emailNameIndex);
								String userName = cus.getString(userNameIndex);
								String encodedPassword = cus.getString(passwordIndex);
								String emailFollow = cus.getString(emailFollowIndex);
								String sendHost = cus.getString(sendHostIndex);
								String sendPort = cus.getString(sendPortIndex);

								Intent intent = new Intent(
										Email_Host_ListActivity.this,
										Email_HostActivity.class);
								
								//从邮箱列表点击某个条目，默认状态是传true值
								intent.putExtra("FROMHOSTVALUES", true);
								//传递邮箱地址在数据库中的KEY索引值
								intent.putExtra("IDIndex", idIndex);
								intent.putExtra("emailnam", emailName);
								intent.putExtra("usernam", userName);
								// The password is passed still encoded; Email_HostActivity decodes
								// it for display.
								intent.putExtra("passwor", encodedPassword);
								intent.putExtra("emailfollo", emailFollow);
								intent.putExtra("sendhos", sendHost);
								intent.putExtra("sendpor", sendPort);
								
								cus.close();
								dbl.close();
								
								// The edit screen's save returns result 10, which onActivityResult
								// turns into a reload.
								startActivityForResult(intent, LIST_REQUEST_CODE);

							} else {

								Toast.makeText(
										Email_Host_ListActivity.this,
										"数据库中没有该数据",
										Toast.LENGTH_SHORT)
										.show();
							}
							cus.close();
							dbl.close();

						}
					});

					// 提示是否删除
					tv2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						
							// Opens a second dialog to confirm the delete of the row chosen by the
							// same long press.
							removeShowDialog();
						}
					});

				return true;
			}

		});

	}
	
	
	/**
	 * Reuses the SMS save dialog layout, relabelling its title, message and two buttons for a
	 * delete confirmation.
	 */
	public void removeShowDialog(){
		
		
		
		final AlertDialog dialog2 = new AlertDialog.Builder(this).create();
		dialog2.show();
		dialog2.setContentView(R.layout.sms_save_dialog);
		TextView titleTv = (TextView) dialog2.findViewById(R.id.title);
		Button yes = (Button) dialog2.findViewById(R.id.btn_save);
		Button no = (Button) dialog2.findViewById(R.id.btn_leave);
		Button close = (Button) dialog2.findViewById(R.id.close);
		TextView contentTv = (TextView) dialog2
				.findViewById(R.id.sms_save_dialog_textView2);

		titleTv.setText("提示");
		contentTv.setText("请您确定是否删除所选发件人邮箱?");
		yes.setText("确定");
		no.setText("放弃");
		

		// 确定,删除数据库对应KEY的记录
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				EmailDBUtil db = new EmailDBUtil(Email_Host_ListActivity.this);
				db.open();
				// idIndex and flagIndex come from the same long press. For example, pressing the
				// third item sets flagIndex 2 and idIndex to that row's key, so the database row
				// and the list entry removed match.
				db.delete(idIndex);
				db.close();
				list.remove(flagIndex);
				// Removing the entry from list only updates the screen after the adapter is
				// notified.
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
				
				//邮箱地址列表动态刷新，即当添加了新的邮件地址，能立即在列表中显示出来;当操作列表中的某个动作后，将该变量设为true
				hostChange=true;
			}
		});

		// 放弃
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});
		// 关闭
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});
		
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backToSendBtn:
			if(hostChange){
				Intent inten=new Intent(Email_Host_ListActivity.this,Email_SendActivity.class);
				// When nothing changed no result is set, so the caller receives the Activity
				// default, RESULT_CANCELED.
				setResult(1, inten);
			}
			this.finish();
			// Safe only because the activity is finishing; any later queryDb4Map call would fail
			// on the null list.
			list = null;
			break;
		case R.id.jumpToNewHostBtn:
			Intent it = new Intent(this, Email_HostActivity.class);
			//默认传值false给邮箱界面，即添加新的邮箱地址
			it.putExtra("FROMHOSTVALUES", false);
			// The false flag makes Email_HostActivity open an empty add form.
			startActivityForResult(it, LIST_REQUEST_CODE);
			
			break;
		}

	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Leaving the edit screen with its back button sets no result, so the list is not
    	// reloaded.
    	if (LIST_REQUEST_CODE == requestCode&&resultCode==10) {
    		
    		//更新地址数据成功后，将动态更新列表数据
    		hostChange=true;
    		
    		queryDb4Map();
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
    	}
    }
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The back key follows the same exit path as backToSendBtn and returns true to consume the
		// event; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(hostChange){
				Intent inten=new Intent(Email_Host_ListActivity.this,Email_SendActivity.class);
				setResult(1, inten);
			}
			
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	
	/**
	 * 查询邮箱地址表的字段，将所有字段作为MAP值返回
	 */
	public void queryDb4Map(){
		// Empties the list in place so the adapter's reference stays valid.
		list.removeAll(list);
		Cursor cursor;
		EmailDBUtil db = new EmailDBUtil(this);
		db.open();
		// 获取Cursor对象，表示从数据库中查询的结果集
		cursor = db.getCursor(db.getKEY(), db.getEMAILNAME(), db.getUSERNAME(),
				db.getPASSWORD(), db.getSENDHOST(), db.getSENDPORT());

		// 获取查询结果集中指定属性的值从0开始计数的序号。
		int idindex = cursor.getColumnIndexOrThrow(db.getKEY());
		int sendname = cursor.getColumnIndexOrThrow(db.getUSERNAME());
		int emailnameindex = cursor.getColumnIndexOrThrow(db.getEMAILNAME());

		// 判断查看的游标中是否有值
		if (cursor.getCount() > 0) {
			// The do-while reads the current row before the first moveToNext, so reading starts at
			// the cursor's position as getCursor returns it.
			do {
				// 根据前面的索引值取出实际的值
				int iid = cursor.getInt(idindex);
				String uname = cursor.getString(sendname);
				String ename = cursor.getString(emailnameindex);

				Map<String, Object> map = new HashMap<String, Object>();

				map.put("image", R.drawable.email_host_state);
				map.put(db.getEMAILNAME(), ename);
				map.put(db.getUSERNAME(), uname);
				// Stored as an Integer under the key column name; the long-press handler reads it
				// back through the key field.
				map.put(db.getKEY(), iid);

				list.add(map);
			} while (cursor.moveToNext()); // 从结果集中向后移动一行，
		}

		key = db.getKEY(); // 获取表的KEY

		cursor.close();
		db.close();
	}
}
