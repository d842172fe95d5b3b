/*
 * Edits a sales opportunity: its header fields and its product rows, then sends the changes to the
 * server. displayData fills the form from masterData and builds the product rows from listRecord.
 * onClick opens a picker and records in viewflag which field is waiting, and refreshView writes
 * the picked value into that field. Product rows are added, edited or deleted through child
 * screens whose result codes onActivityResult handles; listpro holds what is shown, add_list and
 * delete_list hold what is pending, and returnSum rewrites the amount. getResult and initParams
 * validate with isPass, then build an Opportunity from picked IDs, falling back to the IDs in
 * masterData.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.List_adapter;
import com.minoto.sdandroidcrm.domain.Opportunity;
import com.minoto.sdandroidcrm.domain.Opportunity.Opportunity_Prod;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.YesAndNODialog;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 编辑销售机会
 * 
 */
public class Business_Chance_Edit extends BaseEditActivity implements
		OnItemClickListener, OnItemLongClickListener {
	private TextView chanceOwner_et, chanceNumber_et,chanceName_et, chanceType_et, chancePeriod_et, et_op_end_time;//所有人，编号，客户名称，机会类型，阶段，结束日期
	private EditText  chanceTheme_et, chancePossibility_et, chanceMoney_et;//主题，可能性，金额
	private ListView productLv;
	private Button addBtn;// 添加产品
	private List_adapter adapterPro;
	/** 跳转受限 */
	private boolean isClick;
	/**
	 * Rows shown in productLv through adapterPro. Every entry is an Opportunity_Prod, and the
	 * delete, update and long-press paths index into it by list position.
	 */
	private ArrayList<Object> listpro;
	/**
	 * Position of the row that was long-pressed, read back when the delete dialog returns
	 * RSCDELETEYES.
	 */
	private int index;
	/**
	 * Highest item number used so far. A new row is offered max + 1 as itemNo, and each ADD or
	 * UPDATE raises max so that number is not offered again.
	 */
	private int max;// 如果是以前的老数据默认是1，否则都是根据id
	/**
	 * Which picker was opened last: 1 owner, 2 client, 3 type, 4 stage, 5 end date. refreshView
	 * uses it to decide which field gets the picked value.
	 */
	private int viewflag;

	/**
	 * Product changes waiting to be sent on save. Deleted or replaced rows the server has go in delete_list, and
	 * new or edited rows go in add_list.
	 */
	private ArrayList<Object> add_list, delete_list;

	/**
	 * Result codes returned by the product screens. onActivityResult switches on the result code,
	 * not the request code, because both product screens are started with request code 0.
	 */
	private static final int DELETE = 220, UPDATE = 221, ADD = 222;

	/**
	 * Raw picker results in "text:id" form, kept from the latest choice of each picker.
	 */
	private String tempOwnerID = "", tempChanceClientNameID = "",
			tempChanceTypeID = "", tempChancePeriodID = "";// 临时数据
	/**
	 * Set only by refreshView. While one is still empty, getResult and initParams send the
	 * matching ID from masterData instead.
	 */
	private String ownerID = "",clientID = "", typeID = "", periodID = "";// 如果不hub上去的ID就用传过来的数据

	public Business_Chance_Edit() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Request code for the yes/no delete dialog; RSCDELETEYES and RSCDELETENO are the result codes
	 * handled for it.
	 */
	private final int RQCDELETE = 55;
	private final int RSCDELETEYES = 77;
	private final int RSCDELETENO = 88;

	// 可编辑
	@Override
	public void setWritable() {
		// The item listeners on productLv are attached here but not removed in setUnwritable;
		// onItemClick and onItemLongClick check isClick instead.
		setWritableOrNot(true);
		isClick = true;
		chanceOwner_et.setOnClickListener(this);
		chanceName_et.setOnClickListener(this);
		chanceType_et.setOnClickListener(this);
		chancePeriod_et.setOnClickListener(this);
		et_op_end_time.setOnClickListener(this);
		productLv.setOnItemClickListener((OnItemClickListener) this);
		productLv.setOnItemLongClickListener((OnItemLongClickListener) this);//长按产品明细项，删除
		addBtn.setVisibility(View.VISIBLE);
		addBtn.setOnClickListener(this);
	}

	// 不可编辑
	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
		chanceOwner_et.setOnClickListener(null);
		chanceName_et.setOnClickListener(null);
		chanceType_et.setOnClickListener(null);
		chancePeriod_et.setOnClickListener(null);
		et_op_end_time.setOnClickListener(null);
		isClick = false;
		addBtn.setVisibility(View.GONE);
	}

	protected void setWritableOrNot(boolean flag) {
		// chanceMoney_et is left out here; returnSum and displayData enable it only while the
		// product list is empty.
		chanceTheme_et.setEnabled(flag);//主题
		chancePossibility_et.setEnabled(flag);//可能性（%）
		addBtn.setClickable(flag);//添加产品明细项
	}

	private String ownerName = "";//机会所有人
	private String code = "";//机会编号
	private String name = "";//机会主题
	private String clientName = "";//客户名称
	private String kindName = "";//机会类型
	private String endDate = "";//结束日期
	private String statusName = "";//机会阶段
	private String possibility = "";//可能性(%)
	private String amount = "";//机会点(金额)
	/** 判断所有的必填字段是否都已填，成功return true,失败 return false并且给出提示信息 */
	protected boolean isPass() {
		// Copies every field, trimmed, into the String fields that getResult and initParams put
		// into the Opportunity, so it has to run before they build one. The checks run in order
		// and only the first empty field gets a toast; possibility and amount may be left empty.
		boolean pass = false;
		ownerName = chanceOwner_et.getText().toString().trim();
		code = chanceNumber_et.getText().toString().trim();
		name = chanceTheme_et.getText().toString().trim();
		clientName = chanceName_et.getText().toString().trim();
		kindName = chanceType_et.getText().toString().trim();
		endDate = et_op_end_time.getText().toString().trim();
		statusName = chancePeriod_et.getText().toString().trim();
		possibility = chancePossibility_et.getText().toString().trim();
		amount = chanceMoney_et.getText().toString().trim();
		if (ownerName.equals("") || ownerName == null) {
			shortToastTip("销售机会所有人不能为空！");
		} else if (code.equals("") || code == null) {
			shortToastTip("编号不能为空！");
		} else if (name.equals("") || name == null) {
			shortToastTip("销售机会主题不能为空！");
		} else if (clientName.equals("") || clientName == null) {
			shortToastTip("客户名称不能为空！");
		} else if (endDate.equals("") || endDate == null) {
			shortToastTip("结束日期不能为空！");
		} else if (statusName.equals("") || statusName == null) {
			shortToastTip("阶段不能为空！");
		} else {
			pass = true;
		}
		return pass;
	}

	@Override
	protected void initParams(Params params) {
		// If validation fails, params gets no Opportunity; isPass has already shown the reason.
		if (isPass()) {
			Opportunity opportunity = new Opportunity();
			opportunity.setOppID(businessId);//销售机会ID
			// Each ID uses the value picked in this session when there is one, otherwise the ID
			// loaded in masterData.
			if (ownerID != null && !ownerID.equals("")) {
				opportunity.setOp_proprietorID(ownerID);//所有人ID
			} else {
				opportunity.setOp_proprietorID(masterData.get("Field1"));
			}
			opportunity.setOp_proprietor(ownerName);//所有人名
			opportunity.setOp_code(code);//编号
			opportunity.setOp_theme(name);//机会主题
			if (clientID != null && !clientID.equals("")) {//客户ID
				opportunity.setOp_clientID(clientID);
			} else {
				opportunity.setOp_clientID(masterData.get("Field5"));
			}
			opportunity.setOp_client(clientName);//客户名称
			if (typeID != null && !typeID.equals("")) {//机会类型ID
				opportunity.setOp_business_tpyeID(typeID);
			} else {
				opportunity.setOp_business_tpyeID(masterData.get("Field8"));
			}
			opportunity.setOp_business_tpye(kindName);//机会类型
			if (periodID != null && !periodID.equals("")) {//阶段ID
				opportunity.setOp_client_phasesID(periodID);
			} else {
				opportunity.setOp_client_phasesID(masterData.get("Field10"));
			}
			opportunity.setOp_end_time(endDate);//结束日期
			opportunity.setOp_phases(statusName);//阶段
			opportunity.setOp_odds(possibility);//可能性 （%）
			opportunity.setOp_fee(amount);//机会点（金额）
			// Pending product changes are attached only when their list has entries.
			if (add_list != null && add_list.size() > 0) {
				opportunity.setList_Opportunity_Prods(add_list);
			}
			if (delete_list != null && delete_list.size() > 0) {
				opportunity.setList_Opportunity_Prods_Delete(delete_list);
			}
			params.setOpportunity(opportunity);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each picker opens with the field's current text, and viewflag records the field so
		// refreshView can copy the choice back.
		switch (v.getId()) {
		case R.id.b_chance_owner_et://所有人
			select_one_dimension_data(queryNameWithID("L_Operator", "name", "_id"), "销售机会所有人",
					chanceOwner_et.getText().toString());
			viewflag = 1;
			break;
		case R.id.b_chance_name_et://客户
			select_one_dimension_data(queryNameWithID("L_Client", "name", "_id"), "客户",
					chanceName_et.getText().toString());
			viewflag = 2;
			break;
		case R.id.b_chance_type_et://机会类型
			// Type and stage are both read from L_ContactRole and are told apart only by the last
			// argument.
			select_one_dimension_data(queryNameWithID("L_ContactRole", "name", "_id","3"),
					"销售机会类型", chanceType_et.getText().toString());
			viewflag = 3;
			break;
		case R.id.et_op_end_time://结束日期
			selectDate("结束日期", et_op_end_time.getText().toString());
			viewflag = 5;
			break;
		case R.id.b_chance_period_et://机会阶段
			select_one_dimension_data(queryNameWithID("L_ContactRole", "name", "_id","4"),
					"销售机会阶段", chancePeriod_et.getText().toString());
			viewflag = 4;
			break;
		case R.id.add:
			Intent intent = new Intent(this, Business_Chance_Add_Detail.class);
			// An empty list starts at 1; otherwise the number is max + 1, e.g. max 7 gives itemNo
			// "8".
			int num = 1;
			if (listpro.size() > 0) {
				num = max + 1;
			}
			// The current rows go to the add screen in a new list under "data", inside a Bundle.
			ArrayList<Object> list = new ArrayList<Object>();
			for (int j = 0; j < listpro.size(); j++) {
				list.add((Opportunity_Prod) listpro.get(j));
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", list);
			intent.putExtra("data_bundle", bundle);
			intent.putExtra("itemNo", "" + num);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The product screens and the dialog are told apart only by the result codes they return.
		switch (resultCode) {
		case DELETE:// 删除成功
			// If the row is found in add_list, it was added since the last save, so it is simply
			// dropped from the pending adds. Otherwise it is queued in delete_list.
			int temp = data.getIntExtra("index", -1);
			if (!add_list.remove(listpro.get(temp)))
				delete_list.add(listpro.get(temp));
			listpro.remove(temp);
			adapterPro.notifyDataSetChanged();
			chanceMoney_et.setText(returnSum());
			break;
		case UPDATE:// 更新成功
			// max rises even though the edited row keeps its place, because the edit screen was
			// offered max + 1 as the number for the replacement.
			max++;// 所以要手动 加1，保证以后添加的都是唯一不重复
			int positionUpdate = data.getIntExtra("index", -1);
			Opportunity_Prod get = (Opportunity_Prod) data
					.getSerializableExtra("Update_objcet");
			// An edit is sent as delete-old (unless never saved) plus add-new. The new row takes the old row's
			// position, so the list order is unchanged.
			if (!add_list.remove(listpro.get(positionUpdate)))
				delete_list.add(listpro.get(positionUpdate));
			add_list.add(get);
			listpro.remove(positionUpdate);
			listpro.add(positionUpdate, get);
			adapterPro.notifyDataSetChanged();
			chanceMoney_et.setText(returnSum());
			break;
		case ADD:// 添加成功
			Bundle b = data.getBundleExtra("BUNDLE");
			@SuppressWarnings("unchecked")
			ArrayList<Object> added = (ArrayList<Object>) b
					.getSerializable("Add_Objcet");
			// Several rows can come back at once, and max grows by their count, e.g. max 5 plus 2
			// rows gives 7, so the next add offers itemNo 8.
			max = max + added.size();
			for (int i = 0; i < added.size(); i++) {
				listpro.add((Opportunity_Prod) added.get(i));
				add_list.add((Opportunity_Prod) added.get(i));
			}
			adapterPro.notifyDataSetChanged();
			chanceMoney_et.setText(returnSum());
			break;
		case RSCDELETEYES:
			// Same pending-list rule as DELETE, but the position is the one onItemLongClick stored
			// in index.
			if (!add_list.remove(listpro.get(index)))
				delete_list.add(listpro.get(index));
			listpro.remove(index);
			adapterPro.notifyDataSetChanged();
			chanceMoney_et.setText(returnSum());
			break;
		case RSCDELETENO:
			break;
		}
	}

	// 计算列表总金额
	private String returnSum() {
		// Adds the rows' amount strings with BigDecimal, so no binary rounding creeps in, e.g.
		// "12.5" and "3" give 15.5, which is returned as "15.50".
		BigDecimal temp = new BigDecimal("0.00");
		// Locale.US keeps '.' as the decimal separator, and turning grouping off gives "1234.50"
		// rather than "1,234.50".
		NumberFormat nf2 = NumberFormat.getNumberInstance(Locale.US); 
		nf2.setMaximumFractionDigits(2);
		nf2.setMinimumFractionDigits(2);
		nf2.setGroupingUsed(false); 
		// While rows exist the amount field is disabled and holds their sum; with no rows it is
		// enabled again.
		if (listpro != null && listpro.size() > 0) {
			chanceMoney_et.setEnabled(false);
			for (int i = 0; i < listpro.size(); i++) {
				Opportunity_Prod op = (Opportunity_Prod) listpro.get(i);
				BigDecimal k = new BigDecimal(op.getOp_prod_sum());
				temp = temp.add(k);
			}
		} else {
			chanceMoney_et.setEnabled(true);
		}
		return nf2.format(temp);
	}

	@Override
	protected boolean getResult() {
		// Builds the same Opportunity as initParams into a fresh paramsBase, waits for the server
		// reply, and parses its XML into responseData. Returns true only for a successful save;
		// failed validation or a caught exception gives false.
		boolean result = false;
		if (isPass()) {
			if (paramsBase != null) {
				paramsBase = null;
			}
			paramsBase = new Params();
			// Reset so that a request which throws leaves it null and falls into the failure
			// branch below.
			responseData = null;
			paramsBase.setType(updateType);
			Opportunity opportunity = new Opportunity();
			opportunity.setOppID(businessId);//销售机会ID
			if (!ownerID.equals("") && ownerID != null) {
				opportunity.setOp_proprietorID(ownerID);//所有人ID
			} else {
				opportunity.setOp_proprietorID(masterData.get("Field1"));
			}
			opportunity.setOp_proprietor(ownerName);//所有人名
			opportunity.setOp_code(code);//编号
			opportunity.setOp_theme(name);//机会主题
			if (!clientID.equals("") && clientID != null) {//客户ID
				opportunity.setOp_clientID(clientID);
			} else {
				opportunity.setOp_clientID(masterData.get("Field5"));
			}
			opportunity.setOp_client(clientName);//客户名称
			if (!typeID.equals("") && typeID != null) {//机会类型ID
				opportunity.setOp_business_tpyeID(typeID);
			} else {
				opportunity.setOp_business_tpyeID(masterData.get("Field8"));
			}
			opportunity.setOp_business_tpye(kindName);//机会类型
			if (!periodID.equals("") && periodID != null) {//阶段ID
				opportunity.setOp_client_phasesID(periodID);
			} else {
				opportunity.setOp_client_phasesID(masterData.get("Field10"));
			}
			opportunity.setOp_end_time(endDate);//结束日期
			opportunity.setOp_phases(statusName);//阶段
			opportunity.setOp_odds(possibility);//可能性 （%）
			opportunity.setOp_fee(amount);//机会点（金额）
			if (add_list != null && add_list.size() > 0) {
				opportunity.setList_Opportunity_Prods(add_list);
			}
			if (delete_list != null && delete_list.size() > 0) {
				opportunity.setList_Opportunity_Prods_Delete(delete_list);
			}
			paramsBase.setOpportunity(opportunity);
			try {
				String resultMsg = Request.sendRequestAndGetResponseXML(this,
						paramsBase);
				// getBytes uses the platform default charset to turn the reply text back into a
				// stream for the parser.
				InputStream is = new ByteArrayInputStream(resultMsg.getBytes());
				responseData = XMLUtils.parseResponseXML(is);
			} catch (SocketTimeoutException e1) {
				// 超时异常
				e1.printStackTrace();
			} catch (ConnectException e1) {
				// 网络不可用
				e1.printStackTrace();
			} catch (IOException e1) {
				// 读写异常
				e1.printStackTrace();
			} catch (XmlPullParserException e1) {
				// xml转换异常
				e1.printStackTrace();
			}
			// The pending lists are emptied after a successful save, so a later save sends only
			// changes made after that one.
			// Only a response with a null error message counts as success. No response, or an
			// empty error message, gives the generic failure text; otherwise the server's message
			// is shown.
			if (responseData != null && responseData.getErrorMSG() == null) {
				add_list.clear();
				delete_list.clear();
				Toast.makeText(this, "修改数据成功", Toast.LENGTH_LONG).show();
				result = true;
			} else if (responseData == null
					|| responseData.getErrorMSG().equals("")) {
				Toast.makeText(this, "修改数据失败", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, responseData.getErrorMSG(),
						Toast.LENGTH_LONG).show();
			}
		}
		return result;
	}
	@Override
	public void initView() {
		titleTV.setText("销售机会");
		// Inflates the chance layout into contentLayout and binds the widgets that every other
		// method here reads.
		LinearLayout contentLL = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.business_chance_layout, null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(contentLL, layoutPms);
		addBtn = (Button) contentLL.findViewById(R.id.add);
		chanceOwner_et = (TextView) contentLL
				.findViewById(R.id.b_chance_owner_et);
		chanceNumber_et = (TextView) contentLL
				.findViewById(R.id.b_chance_number_et);
		chanceTheme_et = (EditText) contentLL
				.findViewById(R.id.b_chance_theme_et);
		chanceName_et = (TextView) contentLL.findViewById(R.id.b_chance_name_et);
		chanceType_et = (TextView) contentLL.findViewById(R.id.b_chance_type_et);
		chancePeriod_et = (TextView) contentLL
				.findViewById(R.id.b_chance_period_et);
		et_op_end_time = (TextView) contentLL
				.findViewById(R.id.et_op_end_time);
		chancePossibility_et = (EditText) contentLL
				.findViewById(R.id.b_chance_possibility_et);
		chanceMoney_et = (EditText) contentLL
				.findViewById(R.id.b_chance_money_et);
		productLv = (ListView) contentLL.findViewById(R.id.lv);
	}

	// 点击list列表的某一项，跳转到编辑销售产品界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignored while read-only.
		if (isClick) {
			Intent intent = new Intent();
			intent.putExtra("OBJ", (Opportunity_Prod) listpro.get(position));// 对象
			intent.putExtra("position", position);// 当前选中list项的position
			// The edit screen gets the row and its position; UPDATE reads a position back from the
			// "index" extra. It is also offered max + 1 as the number for the replacement row.
			int num = max + 1;
			intent.putExtra("itemNo", "" + num);
			ArrayList<Object> list = new ArrayList<Object>();
			for (int j = 0; j < listpro.size(); j++) {
				list.add((Opportunity_Prod) listpro.get(j));
			}
			// Only the other rows go along under "data"; the row being edited is left out.
			list.remove(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", list);
			intent.putExtra("data_bundle", bundle);
			intent.setClass(this, Business_Chance_Product_Edit.class);
			startActivityForResult(intent, 0);
		}
	}

	// 销售机会产品数据处理
	void displayData() {
		// The pending lists start empty on each load, so a save sends only changes made after it.
		add_list = new ArrayList<Object>();
		delete_list = new ArrayList<Object>();
		listpro = new ArrayList<Object>();
		// When listRecord is null, listpro stays empty and no adapter is set on productLv.
		if (listRecord != null ) {
			for (int i = 0; i < listRecord.size(); i++) {
				HashMap<String, String> map1 = listRecord
						.get(i);
				// Opportunity_Prod is an inner class, so each row is created through a new
				// Opportunity instance.
				Opportunity_Prod opp_Prod = new Opportunity().new Opportunity_Prod();//销售机会产品
				opp_Prod.setOp_prodID(map1.get("Field0"));//销售机会产品ID
				opp_Prod.setOp_prod_nameID(map1.get("Field1"));//产品名称ID
				opp_Prod.setOp_prod_name(map1.get("Field2"));//产品名称
				opp_Prod.setOp_prod_standard(map1.get("Field3"));//规格
				opp_Prod.setOp_prod_units(map1.get("Field4"));//单位
				opp_Prod.setOp_prod_count(map1.get("Field5"));//数量
				opp_Prod.setOp_prod_price(map1.get("Field6"));//单价
				opp_Prod.setOp_prod_sum(map1.get("Field7"));//金额
				listpro.add(opp_Prod);
			}
			if (listpro != null && listpro.size() > 0) {
				chanceMoney_et.setEnabled(false);
				Opportunity_Prod opp = (Opportunity_Prod) listpro.get(listpro
						.size() - 1);
				// The last row's ID becomes max, e.g. an ID of "7" makes the next new row itemNo
				// 8.
				max = Integer.valueOf(opp.getOp_prodID());//销售机会产品ID
			} else {
				chanceMoney_et.setEnabled(true);
				max = 1;
			}
			adapterPro = new List_adapter(
					Business_Chance_Edit.this, listpro, "OPP_PRO");//销售机会产品适配器
			productLv.setAdapter(adapterPro);

		}

		// The names shown here pair with the ID fields Field1, Field5, Field8 and Field10, which
		// are sent when no new choice was made. The amount shows Field13 as stored; it is not
		// recomputed by returnSum.
		if (masterData != null) {
			chanceOwner_et.setText(masterData.get("Field2"));//所有人
			chanceNumber_et.setText(masterData.get("Field3"));//编号
			chanceTheme_et.setText(masterData.get("Field4"));//主题
			chanceName_et.setText(masterData.get("Field6"));//客户名称
			et_op_end_time.setText(masterData.get("Field7"));//结束日期
			chanceType_et.setText(masterData.get("Field9"));//机会类型名称
			chancePeriod_et.setText(masterData.get("Field11"));//阶段
			chancePossibility_et.setText(masterData.get("Field12"));//可能性(%)
			chanceMoney_et.setText(masterData.get("Field13"));//机会点(金额)
		}
	}

	protected void isDeleteDialog() {
		// The dialog's answer comes back to onActivityResult as RSCDELETEYES or RSCDELETENO.
		Intent intent3 = new Intent(Business_Chance_Edit.this, YesAndNODialog.class);
		intent3.putExtra("LEFT", "删除");
		intent3.putExtra("RIGHT", "返回");
		intent3.putExtra("TITLE", "删除提示");
		intent3.putExtra("CONTENT", "您是否删除该选项");
		startActivityForResult(intent3, RQCDELETE);
	}

	// 长按跳出删除框
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so onItemClick does not also fire. The position
		// is kept in index until the dialog answers.
		if (!isClick)
			return false;
		index = position;
		isDeleteDialog();
		return true;
	}

	// 根据viewflag把选中的数据显示到对应的控件上
	@Override
	void refreshView() {
		// Picked values arrive as "text:id", e.g. "North:12" shows North and stores 12 as the ID.
		// An empty result leaves both the field and its ID unchanged.
		switch (viewflag) {
		case 1:
			tempOwnerID = get_one_dimension_data();
			if (!isEmpty(tempOwnerID)) {
				chanceOwner_et.setText(tempOwnerID.split(":")[0]);
				ownerID = tempOwnerID.split(":")[1];
			}
			break;
		case 2:
			tempChanceClientNameID = get_one_dimension_data();
			if (!isEmpty(tempChanceClientNameID)) {
				chanceName_et.setText(tempChanceClientNameID.split(":")[0]);
				clientID = tempChanceClientNameID.split(":")[1];
			}
			break;
		case 3:
			tempChanceTypeID = get_one_dimension_data();
			if (!isEmpty(tempChanceTypeID)) {
				chanceType_et.setText(tempChanceTypeID.split(":")[0]);
				typeID = tempChanceTypeID.split(":")[1];
			}
			break;
		case 4:
			tempChancePeriodID = get_one_dimension_data();
			if (!isEmpty(tempChancePeriodID)) {
				chancePeriod_et.setText(tempChancePeriodID.split(":")[0]);
				periodID = tempChancePeriodID.split(":")[1];
			}
			break;
		case 5:
			// The date is written as given; it has no ID part.
			String date = getDate();
			et_op_end_time.setText(date);
			break;
		}
	}

}
