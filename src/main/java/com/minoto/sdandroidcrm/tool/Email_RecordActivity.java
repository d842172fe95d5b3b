/*
 * Shows the stored email records read through EmailRecordUtil and lets the user filter them by
 * text, reopen one in Email_SendActivity for editing, delete one after confirming, or clear them
 * all. The list field is the SimpleAdapter's backing data, so queryDB4Map and the search branch of
 * onClick empty and refill that same object and then notify the adapter. The showAll flag marks
 * whether the list is filtered, and the back key uses it to bring back the full list before
 * leaving. When the send screen returns RESULT_OK, the list is reloaded.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.utils.EmailRecordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Email_RecordActivity extends Activity implements View.OnClickListener{
	
	Button backtoSettingBtn;
	Button jumptoSendBtn;
	Button recordSearchBtn;

	EditText recordSearchInput;
	
	ListView listview;
	SimpleAdapter adapter;
	/**
	 * Each map holds the record id, title, receiver, send date and a state drawable id, keyed by
	 * EmailRecordUtil column names; it is cleared and refilled in place, never replaced, while the
	 * adapter uses it.
	 */
	List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
	/**
	 * Row position picked for deletion, saved before the confirmation dialog so its yes handler
	 * can drop that row.
	 */
	int flagIndex;
	/**
	 * Column name of the id, set on each load; the delete path reads row ids through it.
	 */
	String key;
	/**
	 * True while list holds every record, false after a non-empty search.
	 */
	boolean showAll=true;
	
	/**
	 * Shared by both routes to Email_SendActivity; onActivityResult reloads only for this code.
	 */
	private final int RECORD_REQUEST_CODE=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emailrecord);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		backtoSettingBtn=(Button)findViewById(R.id.backTOSetting);
		jumptoSendBtn=(Button)findViewById(R.id.jumptoSend);
		recordSearchBtn=(Button)findViewById(R.id.recordSearchBtn);
		
		recordSearchInput=(EditText)findViewById(R.id.recordSearchText);
		
		listview=(ListView)findViewById(R.id.emailRecordListview);
		
		backtoSettingBtn.setOnClickListener(this);
		jumptoSendBtn.setOnClickListener(this);
		recordSearchBtn.setOnClickListener(this);
		
		// The list is filled before the adapter is built, so the first layout already shows the
		// records.
		queryDB4Map();
		
		EmailRecordUtil db=new EmailRecordUtil(this);
		// Rows bind state icon, title, receiver and date through the same column-name keys that
		// queryDB4Map puts into each map.
		adapter=new SimpleAdapter(this, list, R.layout.emailrecord_items, 
				new String[]{db.getEMAILSTATE(),db.getTITLENAME(),db.getRECEIVENAME(),db.getSENDDATE()}, 
				new int[]{R.id.emailstate,R.id.emailtitle,R.id.receivename,R.id.senddate});
		listview.setAdapter(adapter);
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// A long press opens a small dialog offering edit or delete for the row at
				// position.
				final AlertDialog dialog = new AlertDialog.Builder(Email_RecordActivity.this)
	            .create();
		        dialog.show();
		        // The layout is set after show(), and the views below are then looked up in
		        // email_yesorno.
		        dialog.setContentView(R.layout.email_yesorno);
		        final TextView tv1 = (TextView) dialog.findViewById(R.id.editTextView);
		        final TextView tv2 = (TextView) dialog.findViewById(R.id.deleteTextView);
				Button btnClose = (Button) dialog.findViewById(R.id.closeDialog);
				btnClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				tv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						EmailRecordUtil dbl=new EmailRecordUtil(Email_RecordActivity.this);
						dbl.open();
						// The row map keeps the id as a string, so it is parsed back to an int to
						// fetch that one record.
						String idText=list.get(position).get(dbl.getKEY()).toString();
						int iddindex=Integer.parseInt(idText);
						Cursor cus=dbl.getCursorArgs(iddindex);
						int sendIndex=cus.getColumnIndexOrThrow(dbl.getSENDERNAME());
						int recIndex=cus.getColumnIndexOrThrow(dbl.getRECEIVENAME());
						int titleIndex=cus.getColumnIndexOrThrow(dbl.getTITLENAME());
						int contentIndex=cus.getColumnIndexOrThrow(dbl.getEMAILWHAT());
						int fileid=cus.getColumnIndexOrThrow(dbl.getADDFILEPATH());
						// The send screen opens only when the id still matches a record,
						// pre-filled with its fields, with WITHVALUE true marking the edit case.
						if(cus.getCount()>0){
							Intent intent=new Intent(Email_RecordActivity.this,Email_SendActivity.class);
							intent.putExtra("WITHVALUE", true);
							intent.putExtra("idIndex", iddindex);
							intent.putExtra("sendString", cus.getString(sendIndex));
							intent.putExtra("recString", cus.getString(recIndex));
							intent.putExtra("titleString", cus.getString(titleIndex));
							intent.putExtra("contentString", cus.getString(contentIndex));
							intent.putExtra("fileString", cus.getString(fileid));
							startActivityForResult(intent, RECORD_REQUEST_CODE);
						}
						// Cursor and database are closed whether or not the screen was opened.
						cus.close();
						dbl.close();
					}
				});
				tv2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
						// The confirmation handler only receives the id, so the row position is
						// kept in flagIndex for removing the row afterwards.
						flagIndex=position;
						String keyText=list.get(position).get(key).toString();
						int keyid=Integer.parseInt(keyText);
						removeShowDialog(keyid);
					}
				});
		        
				return true;
			}
		});
	}
	
	/**
	 * Asks to confirm deleting the record with database id id; on yes it deletes it and removes
	 * row flagIndex from list, so flagIndex must be set before this is called.
	 */
	public void removeShowDialog(final int id){
		final AlertDialog dialog2 = new AlertDialog.Builder(this)
		.create();
		dialog2.show();
		dialog2.setContentView(R.layout.sms_save_dialog);

		TextView titleTv = (TextView) dialog2.findViewById(R.id.title);
		Button yes = (Button) dialog2.findViewById(R.id.btn_save);
		Button no = (Button) dialog2.findViewById(R.id.btn_leave);
		Button close = (Button) dialog2.findViewById(R.id.close);
		TextView contentTv = (TextView) dialog2.findViewById(R.id.sms_save_dialog_textView2);

		titleTv.setText("提示");
		contentTv.setText("请您确定是否删除所选邮件?");
		yes.setText("确定");
		no.setText("放弃");

		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				EmailRecordUtil db=new EmailRecordUtil(Email_RecordActivity.this);
				db.open();
				db.delete(id);
				db.close();
				// Only the one row is removed instead of reloading, so an active search result
				// stays as it is.
				list.remove(flagIndex);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backTOSetting:
			this.finish();
			list=null;
			break;
		case R.id.jumptoSend:
			// WITHVALUE false opens the send screen empty, for a new email.
			Intent intent=new Intent(this,Email_SendActivity.class);
			intent.putExtra("WITHVALUE", false);
			this.startActivityForResult(intent, RECORD_REQUEST_CODE);
			break;
		case R.id.recordSearchBtn:
			// An empty box restores the full list; any other text filters it.
			if(recordSearchInput.getText().toString()==null || recordSearchInput.getText().toString().equals("")){
				showAll=true;
				queryDB4Map();
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}else{
				showAll=false;
				// Passing the list to its own removeAll empties it in place.
				list.removeAll(list);
				
				EmailRecordUtil db=new EmailRecordUtil(this);
				db.open();
				Cursor cursor=db.getCursor(db.getKEY(),db.getEMAILSTATE(),db.getRECEIVENAME(),
						db.getTITLENAME(),db.getEMAILWHAT(),db.getSENDDATE(),db.getSENDERNAME());
				int idid=cursor.getColumnIndexOrThrow(db.getKEY());
				int stateid=cursor.getColumnIndexOrThrow(db.getEMAILSTATE());
				int receid=cursor.getColumnIndexOrThrow(db.getRECEIVENAME());
				int titleid=cursor.getColumnIndexOrThrow(db.getTITLENAME());
				int contentid=cursor.getColumnIndexOrThrow(db.getEMAILWHAT());
				int dateid=cursor.getColumnIndexOrThrow(db.getSENDDATE());
				
				if(cursor.getCount()>0){
					do{
						// A record is kept when the trimmed text occurs in its receiver, title,
						// send date or content; searching "abc" keeps a row titled "xabcx".
						// Content is searched although rows do not show it.
						if(cursor.getString(receid).contains(recordSearchInput.getText().toString().trim()) || 
								cursor.getString(titleid).contains(recordSearchInput.getText().toString().trim()) ||
								cursor.getString(dateid).contains(recordSearchInput.getText().toString().trim()) || 
								cursor.getString(contentid).contains(recordSearchInput.getText().toString().trim())){
							int statePng;
							String states=cursor.getString(stateid);
							// State "0" maps to the not-finished icon; any other value maps to the
							// finished one.
							if(states.equals("0")){
								statePng=R.drawable.send_not_finish;
							}else{
								statePng=R.drawable.send_finish;
							}
							Map<String,Object> map=new HashMap<String,Object>();
							
							map.put(db.getKEY(),cursor.getString(idid));
							map.put(db.getTITLENAME(),cursor.getString(titleid));
							map.put(db.getRECEIVENAME(),cursor.getString(receid));
							map.put(db.getSENDDATE(),cursor.getString(dateid));
							map.put(db.getEMAILSTATE(), statePng);
							
							list.add(map);
						}
					}while(cursor.moveToNext());
				}
				key=db.getKEY();
				cursor.close();
				db.close();
				
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Item 1 clears every record; item 2 only falls through to the default handling.
	 */
	public boolean onCreateOptionsMenu(Menu menu){
		menu.add(0, 1, 0, "清空记录");
		menu.add(0, 2, 0, "返回");
		return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case 1:
			EmailRecordUtil db=new EmailRecordUtil(this);
			db.open();
			// Removes every stored record, then empties the shown list to match.
			db.deleteAll();
			list.removeAll(list);
			db.close();
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			break;
		case 2:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(RECORD_REQUEST_CODE==requestCode && resultCode==RESULT_OK){
			queryDB4Map();
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press on a filtered list restores all records and consumes the key; back on
		// the full list finishes.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(!showAll){
				showAll=true;
				queryDB4Map();
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
				return true;
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Rebuilds list in place with one map per record, turning the state into a drawable id. The
	 * do-while reads the current row before moving, so it needs the cursor from getCursor to start
	 * on its first row when it has any.
	 */
	public void queryDB4Map(){
		list.removeAll(list);
		
		EmailRecordUtil db=new EmailRecordUtil(this);
		db.open();
		Cursor cursor=db.getCursor(db.getKEY(),db.getEMAILSTATE(),db.getRECEIVENAME(),
				db.getTITLENAME(),db.getEMAILWHAT(),db.getSENDDATE(),db.getSENDERNAME());
		int idid=cursor.getColumnIndexOrThrow(db.getKEY());
		int stateid=cursor.getColumnIndexOrThrow(db.getEMAILSTATE());
		int receid=cursor.getColumnIndexOrThrow(db.getRECEIVENAME());
		int titleid=cursor.getColumnIndexOrThrow(db.getTITLENAME());
		int dateid=cursor.getColumnIndexOrThrow(db.getSENDDATE());
		
		if(cursor.getCount()>0){
			do{
				
				int statePng;
				String states=cursor.getString(stateid);
				if(states.equals("0")){
					statePng=R.drawable.send_not_finish;
				}else{
					statePng=R.drawable.send_finish;
				}
				Map<String,Object> map=new HashMap<String,Object>();
				
				map.put(db.getKEY(),cursor.getString(idid));
				map.put(db.getTITLENAME(),cursor.getString(titleid));
				map.put(db.getRECEIVENAME(),cursor.getString(receid));
				map.put(db.getSENDDATE(),cursor.getString(dateid));
				map.put(db.getEMAILSTATE(), statePng);
				
				list.add(map);
			}while(cursor.moveToNext());
		}
		
		key=db.getKEY();
		cursor.close();
		db.close();
	}

}
