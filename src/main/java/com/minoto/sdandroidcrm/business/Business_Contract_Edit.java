/*
 * Shows a sales contract loaded by the base edit activity, lets the user change its header fields
 * and product rows, and sends the changes to the server. displayData fills the form and builds
 * product_list from listRecord and masterData, while setWritable and setUnwritable switch the
 * pickers, row listeners and add button on or off. Row edits, additions and deletions come back
 * through onActivityResult, which keeps product_list in step with add_list (rows to insert) and
 * delete_list (server rows to remove). getResult validates the header with isPass, packs the
 * header and both pending lists into a Contract and posts it with Request, clearing the pending
 * lists only on success. refreshView reads viewflag, which onClick sets when it opens a picker, to
 * route the picked value to the right field.
 */
package com.minoto.sdandroidcrm.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.List_adapter;
import com.minoto.sdandroidcrm.domain.Contract;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.net.Request;
import com.minoto.sdandroidcrm.schedule.YesAndNODialog;
import com.minoto.sdandroidcrm.utils.XMLUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Row taps open the product editor and long taps ask to delete a row; both are ignored while
 * isClick is false.
 */
public class Business_Contract_Edit extends BaseEditActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private Button addBtn;// 用以添加产品
	private TextView contract_owner_et;// 合同所有人
	private TextView contract_number_et;// 合同编号
	private EditText contract_theme_et;// 主题
	private TextView contract_client_et;// 客户
	private TextView contract_state_et;// 状态
	private TextView contract_begindate_et;// 开始日期
	private TextView contract_enddate_et;// 结束日期
	private ListView productLv;// 产品列表

	/**
	 * Holds the raw picker value in "name:id" form; refreshView splits it into the shown name and
	 * ownerID.
	 */
	private String tempOwnerID = "";// 临时员工ID
	private String tempClientID = "";// 临时客户ID
	/**
	 * Empty until the user picks an owner, so an unchanged owner is sent using the master record's
	 * Field1 instead.
	 */
	private String ownerID = "";// 员工ID
	private String clientID = "";// 客户ID

	private String ownerName = "";// 合同所有者
	private String code = "";// 编号
	private String name = "";// 主题
	private String clientName = "";// 客户名称
	private String status = "";// 状态
	private String startDate = "";// 开始日期
	private String endDate = "";// 结束日期

	private List_adapter detailCPAdapter;

	/**
	 * product_list is what the list shows; add_list holds rows still to be inserted and
	 * delete_list rows already on the server to remove. A row deleted before it was ever saved
	 * only leaves add_list and never reaches delete_list.
	 */
	private ArrayList<Object> product_list;
	private ArrayList<Object> delete_list;
	private ArrayList<Object> add_list;

	/**
	 * True only between setWritable and setUnwritable; it guards the row listeners, which
	 * setUnwritable does not remove.
	 */
	private boolean isClick;// 是否可编辑
	/**
	 * 1 is owner, 2 client, 3 start date and 4 end date, matching the cases in refreshView.
	 */
	private int viewflag;// 当前选择的字段
	private int index;// 记录列表中选中项的位置
	/**
	 * Seeded from the last loaded row's ID; each new or edited row takes max + 1 as its item
	 * number.
	 */
	private int max;// 记录同一合同下，商品最大行号，来接替选中商品的行号

	/**
	 * These are result codes returned by the detail activities and matched against resultCode, not
	 * request codes.
	 */
	private static final int DELETE = 220;
	private static final int UPDATE = 221;
	private static final int ADD = 222;

	/**
	 * Only RSCDELETEYES has a case in onActivityResult, so a cancelled dialog falls to the default
	 * branch and leaves all three lists untouched.
	 */
	private final int RQCDELETE = 55;// 请求--》删除销售记录详细信息
	private final int RSCDELETEYES = 77;// 确认删除销售记录详细信息
	private final int RSCDELETENO = 88;// 取消删除销售记录详细信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setWritable() {

		// Listeners are this activity's onClick, which opens the picker matching the tapped field.
		setWritableOrNot(true);
		isClick = true;

		contract_owner_et.setOnClickListener(this);
		contract_client_et.setOnClickListener(this);
		contract_begindate_et.setOnClickListener(this);
		contract_enddate_et.setOnClickListener(this);

		productLv.setOnItemClickListener(this);
		productLv.setOnItemLongClickListener(this);

		addBtn.setVisibility(View.VISIBLE);
		addBtn.setOnClickListener(this);

	}

	@Override
	protected void initView() {

		titleTV.setText("销售合同");

		// The layout is added to the base class's contentLayout; every view field is looked up
		// here, so initView must run before the writable methods or displayData touch them.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.business_contract_layout, null);
		LinearLayout.LayoutParams layoutPms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(view, layoutPms);

		addBtn = (Button) view.findViewById(R.id.add);
		contract_owner_et = (TextView) view
				.findViewById(R.id.b_contract_owner_et);
		contract_number_et = (TextView) view
				.findViewById(R.id.b_contract_number_et);
		contract_theme_et = (EditText) view
				.findViewById(R.id.b_contract_theme_et);
		contract_client_et = (TextView) view
				.findViewById(R.id.b_contract_client_et);
		contract_state_et = (TextView) view
				.findViewById(R.id.b_contract_state_et);
		contract_begindate_et = (TextView) view
				.findViewById(R.id.b_contract_begindate_et);
		contract_enddate_et = (TextView) view
				.findViewById(R.id.b_contract_enddate_et);
		productLv = (ListView) view.findViewById(R.id.lv);

	}

	@Override
	protected void setUnwritable() {
		setWritableOrNot(false);
		isClick = false;

		contract_owner_et.setOnClickListener(null);
		contract_client_et.setOnClickListener(null);
		contract_begindate_et.setOnClickListener(null);
		contract_enddate_et.setOnClickListener(null);

		addBtn.setVisibility(View.GONE);
	}

	/**
	 * Only the theme is a free-text EditText; the other fields are TextViews changed only through
	 * the pickers opened in onClick.
	 */
	private void setWritableOrNot(boolean flag) {

		contract_theme_et.setEnabled(flag);
		addBtn.setClickable(flag);

	}

	/**
	 * 信息是否通过
	 */
	private boolean isPass() {
		// Besides validating, this copies the trimmed field texts into ownerName, code, name and
		// the rest, which initParams and getResult read afterwards. Checks run in the order owner,
		// theme, client, start, end; the first empty one shows its toast and stops, and number and
		// status are never required.
		boolean result = false;

		ownerName = contract_owner_et.getText().toString().trim();
		code = contract_number_et.getText().toString().trim();
		name = contract_theme_et.getText().toString().trim();
		clientName = contract_client_et.getText().toString().trim();
		status = contract_state_et.getText().toString().trim();
		startDate = contract_begindate_et.getText().toString().trim();
		endDate = contract_enddate_et.getText().toString().trim();

		if (ownerName != null && !ownerName.equals("")) {
			if (name != null && !name.equals("")) {
				if (clientName != null && !clientName.equals("")) {
					if (startDate != null && !startDate.equals("")) {
						if (endDate != null && !endDate.equals("")) {
							result = true;
						} else {
							shortToastTip("结束日期不能为空！");
						}
					} else {
						shortToastTip("开始日期不能为空！");
					}
				} else {
					shortToastTip("客户名称不能为空！");
				}
			} else {
				shortToastTip("主题不能为空！");
			}
		} else {
			shortToastTip("合同所有人不能为空！");
		}

		return result;
	}

	/**
	 * 初始化参数，以便请求服务器
	 */
	@Override
	protected void initParams(Params params) {
		// When validation fails no Contract is set on params.
		if (isPass()) {
			Contract contract = new Contract();

			contract.setContractID(businessId);

			if (ownerID != null && !ownerID.equals("")) {
				contract.setCt_proprietorID(ownerID);
			} else {
				contract.setCt_proprietorID(masterData.get("Field1"));
			}
			contract.setCt_proprietor(ownerName);

			contract.setCt_serial_number(code);
			contract.setCt_theme(name);

			if (clientID != null && !clientID.equals("")) {
				contract.setCt_clientID(clientID);
			} else {
				contract.setCt_clientID(masterData.get("Field5"));
			}
			contract.setCt_client(clientName);

			contract.setCt_state(status);
			contract.setCt_begin_date(startDate);
			contract.setCt_end_date(endDate);

			// Pending lists are attached only when non-empty, so an unchanged product list sends
			// neither.
			if (add_list != null && add_list.size() > 0)
				contract.setList_Contract_Products(add_list);
			if (delete_list != null && delete_list.size() > 0)
				contract.setList_Contract_Products_Delete(delete_list);

			params.setContract(contract);
		}

	}

	/**
	 * 显示读取到的数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	void displayData() {
		// 创建列表
		delete_list = new ArrayList<Object>();
		// All three lists are rebuilt on every display, so any pending adds or deletes are
		// dropped.
		add_list = new ArrayList<Object>();
		product_list = new ArrayList<Object>();
		if (listRecord != null) {
			for (int i = 0; i < listRecord.size(); i++) {
				HashMap<String, String> map = listRecord
						.get(i);
				Contract contract = new Contract();
				// Contract_Product is an inner class and needs an enclosing Contract, so a
				// throwaway Contract is created for each row.
				Contract.Contract_Product product = contract.new Contract_Product();
				product.setCt_prodID(map.get("Field0"));
				product.setCt_prod_nameID(map.get("Field1"));
				product.setCt_prod_name(map.get("Field2"));
				product.setCt_prod_standard(map.get("Field3"));
				product.setCt_prod_unit(map.get("Field4"));
				product.setCt_prod_count(map.get("Field5"));
				product.setCt_prod_price(map.get("Field6"));
				product.setCt_prod_discount(map.get("Field7"));
				product.setCt_prod_dis_price(map.get("Field8"));
				product.setCt_prod_dis_sum(map.get("Field9"));
				product_list.add(product);// 将产品数据加入到集合中
			}
			// max comes from the last row's Field0 parsed as an integer, e.g. rows with IDs 1, 2,
			// 3 give max = 3 and the next new row gets item number 4. A non-numeric ID makes
			// Integer.valueOf throw here.
			if (product_list != null && product_list.size() > 0) {
				Contract.Contract_Product prod = (Contract.Contract_Product) product_list
						.get(product_list.size() - 1);
				max = Integer.valueOf(prod.getCt_prodID());
			} else {
				// With no rows max is 1, but onClick then uses item number 1 directly, so this
				// value only matters after rows are added.
				max = 1;
			}
			detailCPAdapter = new List_adapter(this,
					product_list, "CONTRACT_PRO");
			productLv.setAdapter(detailCPAdapter);
		}
		// Field1 and Field5 are not shown here; initParams and getResult read them as the fallback
		// owner and client IDs.
		if (masterData != null) {

			contract_owner_et.setText(masterData.get("Field2"));// 合同所有人
			contract_number_et.setText(masterData.get("Field3"));// 编号
			contract_theme_et.setText(masterData.get("Field4"));// 主题
			contract_client_et.setText(masterData.get("Field6"));// 客户
			contract_state_et.setText(masterData.get("Field7"));// 状态
			contract_begindate_et.setText(masterData.get("Field8"));// 开始日期
			contract_enddate_et.setText(masterData.get("Field9"));// 结束日期

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Sends the tapped row, the proposed item number max + 1 and a copy of every other row to
		// the product editor with request code 0.
		if (isClick) {
			Intent intent = new Intent(this,
					Business_Contract_Product_Edit.class);
			intent.putExtra("position", position);
			intent.putExtra("OBJ",
					(Serializable) product_list.get(position));
			// 行号为当前最大行号加1
			int itemNo = max + 1;
			intent.putExtra("itemNo", itemNo + "");
			// 初始化将要传回去的集合数据
			ArrayList<Object> bundle_list = new ArrayList<Object>();

			// 将对象集合数据加入到集合中
			for (int i = 0; i < product_list.size(); i++) {
				bundle_list.add((Contract.Contract_Product) product_list.get(i));
			}
			// Removing by index on the copy excludes the tapped row itself, leaving product_list
			// unchanged.
			bundle_list.remove(position);

			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bundle_list);
			intent.putExtra("data_bundle", bundle);

			startActivityForResult(intent, 0);
		}
	}

	@Override
	void refreshView() {

		switch (viewflag) {
		// 合同所有人
		case 1:
			// A picked value like "name:17" shows "name" and stores "17" as ownerID; an empty pick
			// leaves the previous name and ID.
			tempOwnerID = get_one_dimension_data();
			if (!isEmpty(tempOwnerID)) {
				contract_owner_et.setText(tempOwnerID.split(":")[0]);
				ownerID = tempOwnerID.split(":")[1];
			}

			break;
		// 客户
		case 2:
			tempClientID = get_one_dimension_data();
			if (!isEmpty(tempClientID)) {
				contract_client_et.setText(tempClientID.split(":")[0]);
				clientID = tempClientID.split(":")[1];
			}

			break;
		case 3:
			// A positive stc.compareDate result against a non-empty end date rejects the pick: a
			// toast is shown and the start field is cleared rather than kept.
			String date = getDate();

			// 使用结束时间时，开始时间不能大于结束时间
			if (!"".equals(contract_enddate_et.getText().toString().trim())) {
				if (stc.compareDate(date,
						contract_enddate_et.getText().toString().trim()) > 0) {
					Toast.makeText(this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT)
							.show();
					date = "";
				}
			}

			contract_begindate_et.setText(date);
			break;
		case 4:
			// Mirrors case 3: a negative result against a non-empty start date clears the end
			// field.
			String date1 = getDate();
			// 使用开始时间时，结束时间不能小于开始时间
			if (!"".equals(contract_begindate_et.getText().toString().trim())) {
				if (stc.compareDate(date1, contract_begindate_et.getText()
						.toString().trim()) < 0) {
					Toast.makeText(this, "结束时间不能小于开始时间", Toast.LENGTH_SHORT)
							.show();
					date1 = "";
				}
			}

			contract_enddate_et.setText(date1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		// The base handler runs first for its own buttons; only this layout's IDs are handled
		// below.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.add:

			Intent intent = new Intent(this,
					Business_Contract_Add_Detail.class);
			// Empty list gives item number 1; otherwise max + 1, e.g. max = 3 gives 4. The whole
			// list is passed along, unlike row editing, which leaves out the edited row.
			int itemNo = 1;
			if (product_list.size() > 0) {
				itemNo = max + 1;
			}
			// 初始化将要传回去的集合数据
			ArrayList<Object> bundle_list = new ArrayList<Object>();
			for (int i = 0; i < product_list.size(); i++) {
				bundle_list.add((Contract.Contract_Product) product_list.get(i));
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bundle_list);
			intent.putExtra("data_bundle", bundle);
			intent.putExtra("itemNo", itemNo + "");
			startActivityForResult(intent, 0);// 默认值0

			break;

		case R.id.b_contract_owner_et:
			// Offers name/ID pairs from L_Operator; viewflag is set so refreshView knows the
			// returned value is the owner.
			select_one_dimension_data(queryNameWithID("L_Operator", "name",
					"_id"), "合同所有人", contract_owner_et.getText().toString());
			viewflag = 1;
			break;
		case R.id.b_contract_client_et:
			select_one_dimension_data(queryNameWithID("L_Client", "name", "_id"),
					"客户", contract_client_et.getText().toString());
			viewflag = 2;
			break;
		case R.id.b_contract_begindate_et:
			selectDate("开始日期", contract_begindate_et.getText().toString());
			viewflag = 3;
			break;
		case R.id.b_contract_enddate_et:
			selectDate("结束日期", contract_enddate_et.getText().toString());
			viewflag = 4;
			break;

		default:
			break;
		}

	}

	@SuppressWarnings({ "unchecked" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode because both detail activities use request code 0; the result
		// codes tell add, update and delete apart.
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RSCDELETEYES:
			// remove returns true only if the row was still pending insert; otherwise it is a
			// server row and is queued in delete_list. The row comes from index, set by the last
			// long click.
			if (!add_list.remove(product_list.get(index)))
				delete_list.add(product_list.get(index));
			product_list.remove(index);
			detailCPAdapter.notifyDataSetChanged();
			break;
		case DELETE:
			// The product editor reports which row to drop through the "index" extra.
			int position = data.getIntExtra("index", -1);
			if (!add_list.remove(product_list.get(position)))
				delete_list.add(product_list.get(position));
			product_list.remove(position);
			detailCPAdapter.notifyDataSetChanged();
			break;

		// An edit replaces the row in place: the old row goes to delete_list (a never-saved one just
		// leaves add_list), the edited row to add_list, so the server sees a delete plus an insert. max grows by one because the
		// edited row was given item number max + 1.
		case UPDATE:
			/** 修改序号 */
			max += 1;
			// Removing and re-adding at the same position keeps the edited row where it was in the
			// list.
			int positionUpdate = data.getIntExtra("index", -1);
			Contract.Contract_Product getObject = (Contract.Contract_Product) data
					.getSerializableExtra("Update_objcet");
			if (!add_list.remove(product_list.get(positionUpdate)))
				delete_list.add(product_list.get(positionUpdate));
			add_list.add(getObject);
			product_list.remove(positionUpdate);

			product_list.add(positionUpdate, getObject);
			detailCPAdapter.notifyDataSetChanged();

			break;

		case ADD:
			// New rows arrive as one serialized list; max grows by their count, e.g. max = 3 plus
			// two rows gives 5, matching the item numbers 4 and 5 they were given.
			ArrayList<Object> object = (ArrayList<Object>) data
					.getBundleExtra("BUNDLE").getSerializable("Add_Objcet");
			max += object.size();
			for (int i = 0; i < object.size(); i++) {
				product_list.add((Contract.Contract_Product) object.get(i));
				add_list.add((Contract.Contract_Product) object.get(i));
			}
			detailCPAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	@Override
	protected boolean getResult() {
		boolean result;

		// An empty product list is refused before the header is validated, so no request is sent.
		if (product_list != null && product_list.size() > 0) {
			if (isPass()) {
				// Nulling responseData first means a request that throws leaves it null instead of
				// showing the previous response.
				if (paramsBase != null)
					paramsBase = null;
				if (responseData != null)
					responseData = null;
				paramsBase = new Params();
				// updateType comes from the base class and selects the kind of request sent.
				paramsBase.setType(updateType);
				Contract contract = new Contract();

				contract.setContractID(businessId);

				if (ownerID != null && !ownerID.equals("")) {
					contract.setCt_proprietorID(ownerID);
				} else {
					contract.setCt_proprietorID(masterData.get("Field1"));
				}
				contract.setCt_proprietor(ownerName);

				contract.setCt_serial_number(code);
				contract.setCt_theme(name);

				if (clientID != null && !clientID.equals("")) {
					contract.setCt_clientID(clientID);
				} else {
					contract.setCt_clientID(masterData.get("Field5"));
				}
				contract.setCt_client(clientName);

				contract.setCt_state(status);
				contract.setCt_begin_date(startDate);
				contract.setCt_end_date(endDate);

				if (add_list != null && add_list.size() > 0)
					contract.setList_Contract_Products(add_list);
				if (delete_list != null && delete_list.size() > 0)
					contract.setList_Contract_Products_Delete(delete_list);

				paramsBase.setContract(contract);

				try {
					// Every listed exception is only printed, so any network or parse failure
					// falls through to the failure toast below with responseData still null.
					String responseMsg = Request.sendRequestAndGetResponseXML(
							this, paramsBase);
					responseData = XMLUtils
							.parseResponseXML(new ByteArrayInputStream(
									responseMsg.getBytes()));

				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				} catch (ConnectException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				// Pending adds and deletes are emptied only after a request that succeeded.

				if (responseData != null && responseData.getErrorMSG() == null) {
					add_list.clear();
					delete_list.clear();
					Toast.makeText(this, "修改数据成功", Toast.LENGTH_LONG).show();
					result = true;
				} else {
					// A null response or an empty error message gets the generic failure toast;
					// any other error text is shown as the server sent it.
					if (responseData == null
							|| "".equals(responseData.getErrorMSG())) {
						Toast.makeText(this, "修改数据失败", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(this, responseData.getErrorMSG(),
								Toast.LENGTH_LONG).show();
					}
					result = false;
				}
			} else {
				result = false;
			}
		} else {
			Toast.makeText(this, "产品明细不能为空！", Toast.LENGTH_SHORT).show();
			result = false;
		}

		return result;
	}

	/**
	 * 是否删除
	 */
	protected void isDeleteDialog() {
		// The dialog is started with RQCDELETE; onActivityResult acts only on its RSCDELETEYES
		// result.
		Intent deleteIntent = new Intent(this, YesAndNODialog.class);
		deleteIntent.putExtra("LEFT", "删除");
		deleteIntent.putExtra("RIGHT", "返回");
		deleteIntent.putExtra("TITLE", "删除提示");
		deleteIntent.putExtra("CONTENT", "您是否删除该选项");
		startActivityForResult(deleteIntent, RQCDELETE);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Returning true consumes the long press so the row's normal click does not also fire and
		// open the editor.
		if (!isClick)
			return false;
		index = position;
		isDeleteDialog();
		return true;
	}
}
