/*
 * Composes an SMS and sends it to a recipient list, keeping a record of each send or draft in a
 * local SQLite table. The recipient list list_gather holds maps with name, contact_numbers and
 * checkstate keys; it is filled from the launching intent, from comma-separated typed numbers, or
 * from a selection screen's result, and a long press removes one entry after a confirm dialog.
 * Sending first checks the SIM state and the trial and overdue flags from GlobalValue, then
 * SendMesssageTask sends to every number and stores the record with state "send". Leaving with
 * unsaved changes opens a dialog that can store a draft with state "unset", and the operate flag
 * marks whether the recipients changed since the screen opened.
 */
package com.minoto.sdandroidcrm.tool;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.global.GlobalValue;
import com.minoto.sdandroidcrm.home.OverDeadLineTips;
import com.minoto.sdandroidcrm.home.PayActivity;
import com.minoto.sdandroidcrm.home.TrialEditionTips;
import com.minoto.sdandroidcrm.net.AccessWS;
import com.minoto.sdandroidcrm.utils.EncryptUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 功能：发送短信
 */
public class SMS_Send_Activity extends Activity implements View.OnClickListener
{
	
	/**
	 * Typed recipient numbers; they are split on commas and moved into list_gather when the select
	 * button is pressed.
	 */
	private EditText numberText;// 输入框
	
	/**
	 * Message body; its text is compared with contents_temp to decide whether leaving needs the
	 * save-draft dialog.
	 */
	private EditText msgContentText;// 输入框
	
	/**
	 * Broadcast action wrapped in the "sent" PendingIntent passed with every message part.
	 */
	private String SENT = "SMS_SENT";
	
	/**
	 * Broadcast action wrapped in the "delivered" PendingIntent passed with every message part.
	 */
	private String DELIVERED = "SMS_DELIVERED";
	
	private Button selectBTN, sendBTN, goBackBTN;
	
	private String msg_content;
	
	private SmsManager smsManager;
	
	private Intent sms_intent, data;
	
	/**
	 * Filled by getReceiverNumber inside the send task from the current list_gather.
	 */
	private String[] phone_numbers;
	
	/**
	 * list_gather is the recipient list shown by the adapter; list_select holds the last list
	 * returned by getData.
	 */
	private List<Map<String, Object>> list_gather, list_select;
	
	private ContactSelectedAdapter contactSelectedAdapter;
	
	private ListView lv_selected_contacts;
	
	/**
	 * Set by the long-click listener and read by removeSelectedItem once the delete dialog
	 * returns.
	 */
	private int position_delete;
	
	private SimpleAdapter adapter;
	
	private StringBuilder number_all, deliver_numbers_OK, deliver_numbers_FAIlD;
	
	private DBHelper dbHelper;
	
	private SQLiteDatabase sqlitedb;
	
	private String MSG_TABLE = "L_Message";
	
	/**
	 * Written by the send task while it builds the stored record.
	 */
	private String sql, number_sending, deliverDate, state,
			deliver_number_detials;
	
	private TelephonyManager manager;
	
	private ProgressDialog pd;
	
	private String deliverNumbers;
	
	private TextView tvDate;
	
	private Time time;// 时间
	
	/**
	 * Message text received from the launching intent; the baseline for the unsaved-change check.
	 */
	private String contents_temp = "";// 短信内容
	
	private ContentResolver cv;
	
	private final int SEND_SELECT_REQUEST_FIRST = 10;
	
	/**
	 * SEND_SELECT_RESULTCODE_SECOND_LOCAL and SMS_SAVE_DIALOG_RESULT_LEAVE share the value 211;
	 * they stay apart only because onActivityResult tests them under different request codes.
	 */
	private int SEND_SELECT_RESULTCODE_SECOND = 2, SEND_SELECT_RESULTCODE_SECOND_LOCAL = 211, SEND_SELECT_RESULTCODE_SECOND_CLIENT = 221,
			SEND_SELECT_RESULTCODE_SECOND_VENDOR = 231,
			SEND_SELECT_RESULTCODE_SECOND_CALLRECORD = 241,
			SEND_SELECT_RESULTCODE_SECOND_CONTACT = 251,
			SEND_SELECT_RESULTCODE_SECOND_PROSPECTS = 261,
			SEND_SELECT_RESULTCODE_SECOND_OPERATOR = 271,
			SEND_SELECT_RESULTCODE_SECOND_CLIENTCRM = 281;
	
	private int CONTACT_DELETE_DIALOG_REQUEST = 100,
			CONTACT_DELETE_DIALOG_RESULT_DELETE = 110,
			CONTACT_DELETE_DIALOG_RESULT_BACK = 111;
	
	private int SMS_SAVE_DIALOG_REQUEST = 200,
			SMS_SAVE_DIALOG_RESULT_SAVE = 210,
			SMS_SAVE_DIALOG_RESULT_LEAVE = 211;
	
	private int RESULT_BACK_SAVE = 222, RESULT_BACK_UNSAVE = 223;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before show_SMS_record, which writes into the views this call looks up.
		initView();// 初始化
		manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Both lists must exist before show_SMS_record adds the entries passed in by the launching
		// intent.
		list_gather = new ArrayList<Map<String, Object>>();
		list_select = new ArrayList<Map<String, Object>>();
		show_SMS_record();
		lv_selected_contacts.setOnItemLongClickListener(contactLongClickListener);
	}
	
	/**
	 * 功能：初始化
	 */
	private void initView()
	{
		setContentView(R.layout.sengmsg);
		numberText = (EditText)findViewById(R.id.contactList);
		numberText.setInputType(InputType.TYPE_CLASS_NUMBER);
		msgContentText = (EditText)findViewById(R.id.content);
		tvDate = (TextView)findViewById(R.id.tv_time);
		selectBTN = (Button)findViewById(R.id.selectContact);
		sendBTN = (Button)findViewById(R.id.sendMSG);
		goBackBTN = (Button)findViewById(R.id.goback);
		lv_selected_contacts = (ListView)findViewById(R.id.lv_selectd_contacts);
		selectBTN.setOnClickListener(this);
		sendBTN.setOnClickListener(this);
		goBackBTN.setOnClickListener(this);
	}
	
	/**
	 * 功能：给发短信控件赋值
	 */
	private void show_SMS_record()
	{
		sms_intent = getIntent();
		// Expected layout: index 0 holds "name:number;" pairs, index 1 the time text and index 2
		// the message content.
		String[] sms = sms_intent.getStringArrayExtra("SMS");
		if(sms != null)
		{
			String str1 = sms[0];// 号码和姓名
			String str2 = sms[2];
			contents_temp = sms[2];
			String str3 = sms[1];// 时间
			if("".equals(str1))
			{
				Toast.makeText(this, "没有已选的联系人", Toast.LENGTH_SHORT).show();
			}else
			{
				// The same format getReceiverNumberandNames writes, e.g. "Li:138;:139;" gives two
				// entries, the second with an empty name; split drops the trailing empty piece.
				String[] name_and_numbers = str1.split(";");
				for(int i = 0; i < name_and_numbers.length; i++)
				{
					Map<String, Object> info = new HashMap<String, Object>();
					String item = name_and_numbers[i].toString();
					// Splits at the last colon, so a name may contain colons but the number may
					// not; each piece is expected to contain a colon.
					String[] s = { item.substring(0, item.lastIndexOf(":")), item.substring(item.lastIndexOf(":") + 1) };
					if("".equals(s[0]))
					{
						info.put("name", "");
					}else
					{
						info.put("name", s[0]);
					}
					info.put("contact_numbers", s[1]);
					info.put("checkstate", true);
					list_gather.add(info);
				}
			}
			msgContentText.setText(str2);
			tvDate.setText(str3);
		}
	}
	
	/**
	 * 功能：当页面调到二级页面时，后处理返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every one of the eight selection result codes replaces list_gather with the returned
		// list; SEND_SELECT_RESULTCODE_SECOND (2) is not handled and leaves the list as it was.
		if(requestCode == SEND_SELECT_REQUEST_FIRST)
		{
			if(resultCode == SEND_SELECT_RESULTCODE_SECOND_LOCAL)
			{
				// The adapter still wraps the old list object here; onResume, which runs after
				// onActivityResult, builds a new adapter over the replaced list.
				list_gather = getData(data);
				contactSelectedAdapter.notifyDataSetChanged();
			}else if(resultCode == SEND_SELECT_RESULTCODE_SECOND_CLIENT)
			{
				list_gather = getData(data);
				contactSelectedAdapter.notifyDataSetChanged();
			}else if(resultCode == SEND_SELECT_RESULTCODE_SECOND_VENDOR)
			{
				list_gather = getData(data);
				contactSelectedAdapter.notifyDataSetChanged();
			}else if(resultCode == SEND_SELECT_RESULTCODE_SECOND_CALLRECORD)
			{
				list_gather = getData(data);
				contactSelectedAdapter.notifyDataSetChanged();
			}else if(resultCode == SEND_SELECT_RESULTCODE_SECOND_CLIENTCRM)
			{
				list_gather = getData(data);
				contactSelectedAdapter.notifyDataSetChanged();
			}else if(resultCode == SEND_SELECT_RESULTCODE_SECOND_CONTACT)
			{
				list_gather = getData(data);
				contactSelectedAdapter.notifyDataSetChanged();
			}else if(resultCode == SEND_SELECT_RESULTCODE_SECOND_OPERATOR)
			{
				list_gather = getData(data);
				contactSelectedAdapter.notifyDataSetChanged();
			}else if(resultCode == SEND_SELECT_RESULTCODE_SECOND_PROSPECTS)
			{
				list_gather = getData(data);
				contactSelectedAdapter.notifyDataSetChanged();
			}
		}
		// Removes the entry picked by the long press; setting operate to 1 makes a later back
		// press offer to save a draft.
		if(requestCode == CONTACT_DELETE_DIALOG_REQUEST)
		{
			if(resultCode == CONTACT_DELETE_DIALOG_RESULT_DELETE)
			{
				removeSelectedItem(list_gather);
				operate = 1;
			}
		}
		if(requestCode == SMS_SAVE_DIALOG_REQUEST)
		{
			if(resultCode == SMS_SAVE_DIALOG_RESULT_SAVE)
			{
				// 保存短信草稿箱
				String content = msgContentText.getText().toString();// 内容
				String datetime = getDateTime();// 时间
				String contacts = getReceiverNumberandNames();// 联系人名称和电话号码
				String detail = "";// 运营商回执
				String state = "unset";// 状态
				// The order must match the column order in insertMsg: Numbers, Content, DateTime,
				// Detial, State.
				String[] value = {contacts, content, datetime, detail, state};
				insertMsg(value);
				setResult(RESULT_BACK_SAVE);
				this.finish();
			}else if(resultCode == SMS_SAVE_DIALOG_RESULT_LEAVE)
			{
				setResult(RESULT_BACK_UNSAVE);
				this.finish();
			}
		}
		// -1 is Activity.RESULT_OK and 78 is the request code used when onClick opens
		// OverDeadLineTips for an overdue account.
		if(resultCode == -1 && requestCode == 78)
		{
			pd = ProgressDialog.show(this, "请稍等!", "正在获取运营商信息!");
			pd.setCancelable(true);
			
			// The web service call runs off the main thread; the handler is used to dismiss the
			// progress dialog on the main thread.
			new Thread() {
				@Override
				public void run()
				{
					super.run();
					Message msg = handler.obtainMessage();
					// arg1 value 3 is the case in which the handler dismisses pd.
					msg.arg1 = 3;
					String agentinfo = null;
					try
					{
						agentinfo = AccessWS.getAgentInfo("SMCRM", manager.getDeviceId());
					}catch(IOException e)
					{
						e.printStackTrace();
						handler.sendMessage(Message.obtain(msg));
					}catch(XmlPullParserException e)
					{
						e.printStackTrace();
						handler.sendMessage(Message.obtain(msg));
					}
					// Sent whether or not the call failed; after a failure agentinfo is still null
					// and PayActivity still opens with that null extra.
					handler.sendMessage(msg);
					Intent intent = new Intent(SMS_Send_Activity.this, PayActivity.class);
					try
					{
						// The stored verify code is read from private preferences and decoded with
						// EncryptUtils.decode before it is passed on.
						intent.putExtra(
								"AuthorCode",
								EncryptUtils.decode(getSharedPreferences("LoginPrefreferences", MODE_PRIVATE).getString("VerifyCode",
										"")));
					}catch(UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					intent.putExtra("AgentInfo", agentinfo);
					startActivity(intent);
				}
			}.start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Unpacks the list that bindData packed: the Bundle under "bundle" holds a one-element list
	 * under "list" whose element is the recipient list; a missing Bundle yields an empty list,
	 * which clears the recipients.
	 */
	public List<Map<String, Object>> getData(Intent data)
	{
		Bundle bundle = data.getBundleExtra("bundle");
		if(bundle != null)
		{
			list_select = ((List<Map<String, Object>>)bundle
					.getParcelableArrayList("list").get(0));
			// A returned selection counts as a recipient change for check_and_save_SMS.
			operate = 1;
		}else
		{
			list_select = new ArrayList<Map<String, Object>>();
		}
		return list_select;
	}
	
	private void bindData(List<Map<String, Object>> list, Intent intent)
	{
		Bundle bundle = new Bundle();
		// putParcelableArrayList needs an ArrayList, so the whole recipient list is wrapped as its
		// single element; getData reads it back with get(0).
		ArrayList listparcel = new ArrayList();
		listparcel.add(list);
		bundle.putParcelableArrayList("list", listparcel);
		intent.putExtra("bundle", bundle);
	}
	
	/**
	 * 功能：重新加载页面，刷新数据
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilt on every resume so that a list_gather replaced in onActivityResult is the one
		// displayed; contactSelectedAdapter stays null until the first onResume.
		contactSelectedAdapter = new ContactSelectedAdapter(this, list_gather);
		lv_selected_contacts.setAdapter(contactSelectedAdapter);
	}
	
	// 去除重复的联系人
	private void pure()
	{
		HashSet<String> set = new HashSet<String>();
		for(Map<String, Object> map : list_gather)
		{
			// Entries are keyed by "name:number", so the same number under two different names is
			// kept twice.
			set.add(map.get("name").toString() + ":" + map.get("contact_numbers").toString());
		}
		// Empties the list in place, so the adapter, which holds this same list object, sees the
		// rebuilt content.
		list_gather.removeAll(list_gather);
		for(String str : set)
		{
			// HashSet iteration order is unspecified, so the rebuilt list may come out in a
			// different order, and every checkstate is reset to true.
			String[] str1 = { str.substring(0, str.lastIndexOf(":")), str.substring(str.lastIndexOf(":") + 1) };
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", str1[0]);
			map.put("contact_numbers", str1[1]);
			map.put("checkstate", true);
			list_gather.add(map);
		}
	}
	
	private void removeSelectedItem(List<Map<String, Object>> data)
	{
		data.remove(position_delete);
		contactSelectedAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 0 until the recipients change by typing, selection or deletion; any change sets it to 1.
	 */
	private int operate = 0;
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.selectContact:
				// With the number field empty the button opens the selection screen, passing the
				// current recipients so it can show them.
				if("".equals(numberText.getText().toString().trim()))
				{
					Intent intent = new Intent(this, SelectContact2SendMSG.class);
					bindData(list_gather, intent);
					startActivityForResult(intent, SEND_SELECT_REQUEST_FIRST);
				}else
				{
					// Typed numbers are comma separated. Each becomes a nameless entry, and the
					// list is de-duplicated after every add. An empty piece between two commas is
					// no number and is skipped.
					String[] numbers = numberText.getText().toString().trim().split(",");
					for(int i = 0; i < numbers.length; i++)
					{
						if("".equals(numbers[i]))
							continue;
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", "");
						map.put("contact_numbers", numbers[i]);
						map.put("checkstate", true);
						list_gather.add(map);
						pure();
						contactSelectedAdapter.notifyDataSetChanged();
						operate = 1;
					}
					// Cleared so the same numbers are not added again on the next press.
					numberText.setText("");
				}
				break;
			case R.id.sendMSG:
				/**
				 * 发送短信时要根据当前SIM卡状态进行提示 0 (SIM_STATE_UNKNOWN) 未知状态 1 (SIM_STATE_ABSENT) 没插卡 2
				 * (SIM_STATE_PIN_REQUIRED) 锁定状态，需要用户的PIN码解锁 3 (SIM_STATE_PUK_REQUIRED)
				 * 锁定状态，需要用户的PUK码解锁 4 (SIM_STATE_NETWORK_LOCKED) 锁定状态，需要Network
				 * PIN解锁 5 (SIM_STATE_READY) 就绪状态
				 */
				int simState = manager.getSimState();
				// Only SIM_STATE_READY goes on to send; every other state shows a toast and stops.
				switch(simState)
				{
					case TelephonyManager.SIM_STATE_UNKNOWN:
						Toast.makeText(this, "未知异常", Toast.LENGTH_SHORT).show();
						break;
					case TelephonyManager.SIM_STATE_ABSENT:
						Toast.makeText(this, "没有SIM卡，无法发送短信", Toast.LENGTH_SHORT).show();
						break;
					case TelephonyManager.SIM_STATE_PIN_REQUIRED:
						Toast.makeText(this, "需要PIN解锁", Toast.LENGTH_SHORT).show();
						break;
					case TelephonyManager.SIM_STATE_PUK_REQUIRED:
						Toast.makeText(this, "需要PUK解锁", Toast.LENGTH_SHORT).show();
						break;
					case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
						Toast.makeText(this, "需要NetworkPIN解锁", Toast.LENGTH_SHORT).show();
						break;
					case TelephonyManager.SIM_STATE_READY:
					{
						// Stays true if the lookup throws, which leads to the trial tips screen; a
						// missing value parses as false, since Boolean.parseBoolean(null) is
						// false.
						boolean isTrailEdtion = true;
						try
						{
							isTrailEdtion = Boolean.parseBoolean((String)GlobalValue.getParams().get(
									"TrialEdition"));
						}catch(Exception e)
						{
						}
						
						if(!isTrailEdtion)
						{
							int isOverDue = GlobalValue.getIsOverDue();
							
							// An overdue value of 2 opens OverDeadLineTips with request code 78,
							// whose OK result starts the payment flow in onActivityResult; any
							// other value goes on to send.
							if(isOverDue == 2)
							{
								Intent intent = new Intent(this, OverDeadLineTips.class);
								startActivityForResult(intent, 78);
							}else
							{
								if(list_gather == null || list_gather.size() <= 0)
								{
									Toast.makeText(this, "请选择联系号码！", Toast.LENGTH_SHORT).show();
									// Leaves only the inner SIM-state switch; the outer break then
									// ends the click handling.
									break;
								}
								
								sendMsg();
							}
						}else
						{
							Intent intent = new Intent(this, TrialEditionTips.class);
							startActivity(intent);
						}
						break;
					}
					default:
						Toast.makeText(this, "未知异常", Toast.LENGTH_SHORT).show();
						break;
				}
				break;
			case R.id.goback:
				// True means there is nothing to save, so the screen closes at once with
				// RESULT_BACK_UNSAVE; otherwise the save dialog decides.
				if(this.check_and_save_SMS())
				{
					setResult(RESULT_BACK_UNSAVE);
					this.finish();
				}else
				{
					startActivityForResult(new Intent(this, SMS_Save_Dialog.class),
							SMS_SAVE_DIALOG_REQUEST);
				}
				break;
			default:
				break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Same logic as the back button; returning true consumes the key so the default back
		// handling does not finish the activity first.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(this.check_and_save_SMS())
			{
				setResult(RESULT_BACK_UNSAVE);
				this.finish();
			}else
			{
				startActivityForResult(new Intent(this,
						SMS_Save_Dialog.class),
						SMS_SAVE_DIALOG_REQUEST);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean check_and_save_SMS()
	{
		// 第一种情况： 如果收件人号码和信息内容都为空，则不用保存草稿箱，并销毁页面
		if("".equals(msgContentText.getText().toString().trim() + getReceiverNumberandNames()))
		{
			return true;
		}
		// 第二种情况： 如果信息内容和原数据相等，且未对收件人做任何操作，则不用保存草稿箱，并销毁页面
		else if(contents_temp.equals(msgContentText.getText().toString())
				&& operate == 0)
		{
			return true;
		}
		return false;
	}
	
	private boolean sendMsg()
	{
		// The content is kept in msg_content because the send task reads it from the background
		// thread.
		msg_content = msgContentText.getText().toString();
		if("".equals(msg_content.trim()))
		{
			Toast.makeText(this, "请填写短信内容！", Toast.LENGTH_SHORT).show();
		}else
		{
			SendMesssageTask task = new SendMesssageTask();
			// doInBackground does not read its parameters; it rebuilds phone_numbers from
			// list_gather itself. The method returns true whether or not a task was started.
			task.execute(phone_numbers);
		}
		return true;
	}
	
	/**
	 * 获取当前时间
	 */
	private String getDateTime()
	{
		String year, month, day, minute, hour, second;// 定义时间量
		time = new Time();
		time.setToNow();
		year = time.year + "";
		// Time.month is zero-based, so a month field of 2 becomes "3" and is then padded to "03".
		month = time.month + 1 + "";
		day = time.monthDay + "";
		minute = time.minute + "";
		hour = time.hour + "";
		second = time.second + "";
		if(Integer.parseInt(month) <= 9)
		{
			month = "0" + month;
		}
		if(Integer.parseInt(day) <= 9)
		{
			day = "0" + day;
		}
		if(Integer.parseInt(hour) <= 9)
		{
			hour = "0" + hour;
		}
		if(Integer.parseInt(minute) <= 9)
		{
			minute = "0" + minute;
		}
		// Month, day, hour and minute are padded to two digits, e.g. hour 9 and minute 7 give
		// "09:07".
		return year + "年" + month + "月" + day + "日" + hour + ":" + minute;
	}
	
	/**
	 * 功能：得到目标地址
	 */
	private String[] getReceiverNumber()
	{
		number_all = new StringBuilder();
		for(Map<String, Object> map : list_gather)
		{
			String number = (String)map.get("contact_numbers");
			// Hyphens are stripped, so "138-0000" becomes "1380000"; numbers are joined with
			// colons and split again below, and split drops the trailing empty piece.
			number_all.append(number.replace("-", "").trim()).append(":");
		}
		return number_all.toString().split(":");
	}
	
	/**
	 * 得到联系人和电话号码
	 */
	private String getReceiverNumberandNames()
	{
		StringBuilder number_and_name = new StringBuilder();// 号码和姓名
		for(Map<String, Object> map : list_gather)
		{
			String name = (String)map.get("name");
			String number = (String)map.get("contact_numbers");
			number = number.replace("-", "").trim();
			// Produces the "name:number;" format that show_SMS_record parses; an empty list gives
			// an empty string.
			number_and_name.append(name + ":" + number + ";");
		}
		return number_and_name.toString();
	}
	
	/**
	 * 功能：插入数据
	 * 
	 * @param values
	 *            字段的值
	 * @return boolean
	 */
	private boolean insertMsg(String[] values)
	{
		if(values != null)
		{
			try
			{
				// Opens a new helper for each insert and closes both the database and the helper
				// in finally, so no connection outlives the call.
				dbHelper = new DBHelper(this);
				sqlitedb = dbHelper.getWritableDatabase();
				// Bound parameters carry the five values in column order; the method returns true
				// whether or not the insert succeeded.
				sql = "insert into " + MSG_TABLE + " (Numbers,Content,DateTime,Detial,State) values (?,?,?,?,?)";
				sqlitedb.execSQL(sql, new Object[]{values[0], values[1], values[2], values[3], values[4]});
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}finally
			{
				sqlitedb.close();
				dbHelper.close();
			}
		}else
		{
			sqlitedb.close();
			dbHelper.close();
		}
		return true;
	}
	
	/**
	 * 功能：发送短信监听函数
	 */
	class SendMesssageTask extends AsyncTask<String[], Integer, Boolean>
	{
		/**
		 * Shown in onPreExecute on the main thread and dismissed in onPostExecute.
		 */
		private ProgressDialog progressDialog;
		
		@Override
		protected Boolean doInBackground(String[]... params)
		{
			String name_with_numbers = getReceiverNumberandNames();
			number_sending = new String();
			deliver_numbers_OK = new StringBuilder();
			deliver_numbers_FAIlD = new StringBuilder();
			smsManager = SmsManager.getDefault();// 创建短信管理器对象
			phone_numbers = getReceiverNumber();// 获取收件人电话号码数组
			// 创建发送PendingIntent对象
			PendingIntent sent_PI = PendingIntent.getBroadcast(
					SMS_Send_Activity.this, 0, new Intent(SENT), 0);
			// 创建接收PendingIntent对象
			PendingIntent delivered_PI = PendingIntent.getBroadcast(
					SMS_Send_Activity.this, 0, new Intent(DELIVERED), 0);
			deliverDate = getDateTime();
			// 若要群发的话，则采用循环发送
			for(int i = 0; i < phone_numbers.length; i++)
			{
				// Text longer than 70 characters is split by divideMessage and each part is sent
				// on its own to the same number.
				if(msg_content.length() > 70)
				{
					ArrayList<String> contents = smsManager
							.divideMessage(msg_content);
					for(String content : contents)
					{
						smsManager.sendTextMessage(phone_numbers[i], null,
								content, sent_PI, delivered_PI);
					}
				}else
				{
					smsManager.sendTextMessage(phone_numbers[i], null,
							msg_content, sent_PI, delivered_PI);
				}
				// After the loop this holds the last number sent to.
				number_sending = phone_numbers[i];
			}
			// The detail has the form "<ok numbers><failed numbers>" before duplicate removal.
			deliver_number_detials = "<" + deliver_numbers_OK.toString()
					+ "><" + deliver_numbers_FAIlD.toString() + ">";
			deliver_number_detials = deemphasis(deliver_number_detials, ",");
			state = "send";
			String[] msg = {name_with_numbers.toString(),
					msg_content.toString(), deliverDate.toString(),
					deliver_number_detials.toString(), state};
			insertMsg(msg);
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			progressDialog.dismiss();
			// doInBackground returns only true, so the activity result is always RESULT_BACK_SAVE
			// here.
			if(result == true)
			{
				setResult(RESULT_BACK_SAVE);
			}else
			{
				setResult(RESULT_BACK_UNSAVE);
			}
			Toast.makeText(SMS_Send_Activity.this, "发送完毕", Toast.LENGTH_LONG)
					.show();
			try
			{
				// Pauses one second on the main thread before finish closes the screen.
				Thread.sleep(1000);
			}catch(InterruptedException e)
			{
				e.printStackTrace();
			}
			
			finish();
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(SMS_Send_Activity.this);
			progressDialog.setTitle("短信发送");
			progressDialog.setMessage("正在发送短信...");
			progressDialog.show();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there; arg1
	 * values 1 and 2 do nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.arg1)
			{
				case 1:
				case 2:
					break;
				case 3:
					if(pd != null)
						pd.dismiss();
					break;
			}
		}
	};
	
	/**
	 * 功能：该方法用于对操作结果进行去重操作
	 */
	protected String deemphasis(String string, String split)
	{
		// Splits on the given separator, which String.split treats as a regex, keeps one copy of
		// each piece and joins them with no separator in HashSet order; e.g. "a,b,a" gives "ab" or
		// "ba".
		HashSet<String> strings = new HashSet<String>();
		String[] numbers = string.split(split);
		StringBuilder number_deemphasis = new StringBuilder();
		for(String number : numbers)
		{
			strings.add(number);
		}
		for(String number : strings)
		{
			number_deemphasis.append(number);
		}
		return number_deemphasis.toString();
	}
	
	/**
	 * 功能：自适器
	 */
	class ContactSelectedAdapter extends BaseAdapter
	{
		private Context context;// 运行上下文
		
		private List<Map<String, Object>> list;// 联系人集合
		
		private LayoutInflater inflater;
		
		private ConvHolder convHolder;
		
		/**
		 * Keeps a reference to the given list, so in-place changes to that list show after
		 * notifyDataSetChanged, but a replaced list needs a new adapter.
		 */
		public ContactSelectedAdapter(Context context,
				List<Map<String, Object>> list)
		{
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount()
		{
			return list.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses recycled rows; the holder stored in the row's tag saves repeated findViewById
			// lookups.
			if(convertView == null)
			{
				convHolder = new ConvHolder();
				convertView = inflater.inflate(R.layout.contact_select_item,
						null);
				convHolder.tv_contact_name = (TextView)convertView
						.findViewById(R.id.tv_contact_name);
				convHolder.tv_contact_number = (TextView)convertView
						.findViewById(R.id.tv_contact_numbers);
				convertView.setTag(convHolder);
			}else
			{
				convHolder = (ConvHolder)convertView.getTag();
			}
			convHolder.tv_contact_name.setText((CharSequence)list.get(position)
					.get("name"));
			convHolder.tv_contact_number.setText((CharSequence)list.get(position)
					.get("contact_numbers"));
			return convertView;
		}
		
		public final class ConvHolder
		{
			private TextView tv_contact_name, tv_contact_number;
		}
	}
	
	AdapterView.OnItemLongClickListener contactLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// The position is stored because the delete happens later, in onActivityResult, only
			// if the option dialog returns its delete result; returning true consumes the long
			// press.
			position_delete = position;
			startActivityForResult(new Intent(SMS_Send_Activity.this,
					SMS_Contact_Option_Dialog.class),
					CONTACT_DELETE_DIALOG_REQUEST);
			return true;
		}
	};
}
