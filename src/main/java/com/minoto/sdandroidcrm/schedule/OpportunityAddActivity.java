/*
 * Builds a sales-opportunity form: text fields, picker-filled fields and four detail lists
 * (products, contacts, team members, competitors) are gathered into one Opportunity and returned
 * inside params. Picker fields go through onClick, which records viewflag, and refreshView, which
 * writes the choice back and keeps a "name:id" pair for the ID. Detail rows are edited in separate
 * activities, and onActivityResult copies each returned list into the matching list and recomputes
 * the amount from the product rows. setDataToView loads an existing record into the same fields.
 * isDataIntegrited checks the required fields and the odds range.
 */
package com.minoto.sdandroidcrm.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.adapter.List_adapter;
import com.minoto.sdandroidcrm.domain.Opportunity;
import com.minoto.sdandroidcrm.domain.Opportunity.Opportunity_Competitor;
import com.minoto.sdandroidcrm.domain.Opportunity.Opportunity_Contact;
import com.minoto.sdandroidcrm.domain.Opportunity.Opportunity_Prod;
import com.minoto.sdandroidcrm.domain.Opportunity.Opportunity_Teamwoker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 销售机会
 */
public class OpportunityAddActivity extends BaseAddActivity {

	private EditText et_op_theme; // 销售机会主题
	private EditText et_op_proprietor; // 销售机会所有人
	private EditText et_op_fee; // 金额
	private EditText et_op_adds; // 可能性
	private EditText et_op_business_type; // 销售机会类型
	private EditText et_op_end_time; // 预计成交时间
	private EditText et_op_phases; // 销售机会阶段
	private EditText et_op_client; // 单位名称
	private EditText et_op_follow_end;// 结束时间
	/**
	 * The four detail lists back the four ListViews through their adapters. onActivityResult
	 * clears and refills them in place from the list an editor returns, so each adapter keeps
	 * pointing at the same list object.
	 */
	private ArrayList<Object> listpro; // 产品明细列表
	private ArrayList<Object> listcont; // 需求联系人
	private ArrayList<Object> listteamer; // 销售团队
	private ArrayList<Object> listcomp; // 竞争对手

	private ListView lvPro; // 产品明细
	private ListView lvCont; // 需求联系人
	private ListView lvTeamer; // 销售团队
	private ListView lvComp; // 竞争对手

	private List_adapter adapterPro;
	private List_adapter adapterCont;
	private List_adapter adapterTeamer;
	private List_adapter adapterComp;

	/**
	 * The record being built or edited. setMyContentView creates an empty one, setDataToView may
	 * swap in a loaded one, and getAddObjectFromView fills it from the fields before it is handed
	 * back inside params.
	 */
	private Opportunity opp;

	private Intent intent;

	/**
	 * Request codes 100 to 103 start an editor for a new detail row, and 121 to 123 open an
	 * existing row. The result codes all equal 200, so onActivityResult tells the lists apart by
	 * request code, not by result code.
	 */
	private int RQC_PRODUCT_ADD = 100;

	private int RQC_CONTACT_ADD = 101;

	private int RQC_TEAMER_ADD = 102;

	private int RQC_COMPETITOR_ADD = 103;

	private int RSC_PRODUCT = 200;

	private int RSC_CONTACT = 200;

	private int RSC_TEAMER = 200;

	private int RSC_COMPETITOR = 200;

	private final int RQC_PRODUCT_CAST = 121;

	private final int RQC_CONTACT_CAST = 122;

	private final int RQC_COMPETITOR_CAST = 123;

	private TabHost tabhost;

	private String tabId;

	private Opportunity_Prod opportunity_Prod;

	private Opportunity_Contact opportunity_Contact;

	private Opportunity_Competitor opportunity_Competitor;

	private Opportunity_Teamwoker opportunity_Teamwoker;

	private final String TITLE = "销售机会";

	/**
	 * The delete confirmation uses its own request code. Only the 77 answer removes a row, and 88
	 * leaves the lists as they are.
	 */
	private final int RQCDELETE = 55;

	private final int RSCDELETEYES = 77;

	private final int RSCDELETENO = 88;

	/**
	 * Row index from the latest long click, kept so the confirmation result in onActivityResult
	 * knows which product row to remove.
	 */
	private int position;

	/**
	 * Set by onClick to mark the field whose picker was opened, and read back by refreshView. 8 is
	 * set without opening a picker, so refreshView writes nothing for it.
	 */
	private int viewflag;

	/**
	 * Picker results are kept as "name:id", and empty means no pick. For example, with "Acme:12"
	 * the field shows "Acme" and getAddObjectFromView stores ID "12".
	 */
	private String tempClientNameWithID = "";

	private String tempBusinessTypeNameWithID = "";

	private String tempProprietorNameWithID = "";

	private String tempPhasesNameWithID = "";

	/**
	 * nf2 formats the amount with exactly two decimals, and nf28 allows two to eight. Neither
	 * groups thousands, so nf2 prints 1234.5 as "1234.50".
	 */
	private NumberFormat nf2;

	private NumberFormat nf28;

	@Override
	public void setMyContentView(int layoutResID, Context context,
			String titleName, LinearLayout linearLayout) {

		LinearLayout linearLayout1 = (LinearLayout) layoutInflater.inflate(
				R.layout.opportunity_add, null);
		// opp is created before the super call so that it exists when initDataViewLayout sets the
		// default proprietor ID on it.
		opp = new Opportunity();
		tempClientNameWithID = tempBusinessTypeNameWithID = tempProprietorNameWithID = tempPhasesNameWithID = ""; // picks of a record saved before (保存新增) are not carried on
		// Number formats use Locale.US, so the decimal separator is a point on every device.
		nf2 = NumberFormat.getNumberInstance(Locale.US);
		nf28 = NumberFormat.getNumberInstance(Locale.US);
		nf2.setMinimumFractionDigits(2);
		nf2.setMaximumFractionDigits(2);
		nf28.setMinimumFractionDigits(2);
		nf28.setMaximumFractionDigits(8);
		nf2.setGroupingUsed(false);
		nf28.setGroupingUsed(false);
		super.setMyContentView(R.layout.opportunity_add, this, TITLE,
				linearLayout1);
	}

	@Override
	public void onClick(View v) {
		// Each picker field follows the same steps: check the isClicked guard, open the picker
		// with the current text as the preselected value, then record viewflag so refreshView
		// knows where the answer goes. isClicked is cleared again at the end of the method.
		switch (v.getId()) {
		case R.id.et_op_client:
			if (!isClicked) {
				isClicked = true;
				// Client choices come from L_Client with no extra argument. Business type and
				// phase both query L_ContactRole, passing "3" and "4" respectively.
				select_one_dimension_data(
						queryNameWithIDOnType("L_Client", "name", "_id"),
						"客户", et_op_client.getText().toString());
				viewflag = 1;
			}
			break;
		case R.id.et_op_business_type:
			if (!isClicked) {
				isClicked = true;
				select_one_dimension_data(
						queryNameWithID("L_ContactRole", "name", "_id", "3"),
						"销售机会类型", et_op_business_type.getText().toString());
				viewflag = 2;
			}

			break;
		case R.id.et_op_end_time:
			if (!isClicked) {
				isClicked = true;
				selectDate("结束日期", et_op_end_time.getText()
						.toString());
				viewflag = 3;
			}
			break;
		case R.id.et_op_phases:
			if (!isClicked) {
				isClicked = true;
				select_one_dimension_data(
						queryNameWithID("L_ContactRole", "name", "_id", "4"),
						"销售机会阶段", et_op_phases.getText().toString());
				viewflag = 4;
			}
			break;
		case R.id.et_op_proprietor:
			if (!isClicked) {
				isClicked = true;
				select_one_dimension_data(
						queryNameWithID("L_Operator", "name", "_id"),
						"销售机会所有人", et_op_proprietor.getText().toString());
				viewflag = 7;
			}
			break;
		case R.id.et_op_follow_begin:
			if (!isClicked) {
				isClicked = true;
				viewflag = 8;
			}
			break;
		case R.id.et_op_follow_end:
			if (!isClicked) {
				isClicked = true;
				selectDate("结束时间", et_op_follow_end.getText()
						.toString());
				viewflag = 9;
			}
			break;
		// Adding a product hands the editor the whole current list, and its result replaces
		// listpro under RQC_PRODUCT_ADD.
		case R.id.btn_add_tabhost_1:
			if (!isClicked) {
				isClicked = true;
				intent = new Intent(OpportunityAddActivity.this,
						OpportunityAddDt_Product_Activity.class);
				intent.putExtra("DATA", listpro);
				intent.putExtra("ACTION", "ADD");
				startActivityForResult(intent, RQC_PRODUCT_ADD);
			}
			break;
		default:
			break;
		}
		isClicked = false;
		super.onClick(v);
	}

	@Override
	public void refreshView() {
		// viewflag records which field opened the picker: 1, 2, 3, 4, 7 and 9 write back to their
		// fields, and any other value writes nothing.
		switch (viewflag) {
		case 1:
			tempClientNameWithID = get_one_dimension_data();
			if (!isEmpty(tempClientNameWithID)) {
				// Only the name part before the colon is shown. The full pair stays in the temp
				// field so the ID can be read later.
				et_op_client.setText(tempClientNameWithID.split(":")[0]);
			}
			break;
		case 2:
			tempBusinessTypeNameWithID = get_one_dimension_data();
			if (!isEmpty(tempBusinessTypeNameWithID)) {
				et_op_business_type.setText(tempBusinessTypeNameWithID
						.split(":")[0]);
			}
			break;
		case 3:
			// Date pickers write the chosen text directly, since there is no ID to keep.
			text = getDate();
			et_op_end_time.setText(text);
			break;
		case 4:
			text = get_one_dimension_data();
			tempPhasesNameWithID = get_one_dimension_data();
			if (!isEmpty(tempPhasesNameWithID)) {
				et_op_phases.setText(tempPhasesNameWithID.split(":")[0]);
			}
			break;
		case 7:
			tempProprietorNameWithID = get_one_dimension_data();
			if (!isEmpty(tempProprietorNameWithID)) {
				et_op_proprietor.setText(tempProprietorNameWithID.split(":")[0]);
			}
			break;
		case 9:
			text = getDate();
			et_op_follow_end.setText(text);
			break;
		default:
			break;
		}
		// text is reset after each write so the next refresh starts from an empty value.
		text = "";
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<Object> listtemp = null;
		DecimalFormat df = new DecimalFormat("#0.00");
		// All four result codes equal 200, so this block runs for any editor that returns 200, and
		// the request code then picks the list. The returned list arrives as the serializable
		// "OBJECT" inside the "BUNDLE" extra.
		if (resultCode == RSC_COMPETITOR || resultCode == RSC_CONTACT
				|| resultCode == RSC_PRODUCT || resultCode == RSC_TEAMER) {
			if (data != null) {
				Bundle bundle = data.getBundleExtra("BUNDLE");

				Object obj = (Object) bundle
						.getSerializable("OBJECT");
				listtemp = new ArrayList<Object>();
				listtemp = (ArrayList<Object>) obj;

			}
			if (requestCode == RQC_COMPETITOR_ADD) {
				listcomp.clear();

				// The list is refilled in place rather than reassigned, because the adapter holds
				// this same object.
				for (Object object : listtemp) {
					listcomp.add(object);
				}
				adapterComp.notifyDataSetChanged();
			}

			if (requestCode == RQC_COMPETITOR_CAST) {
				listcomp.clear();

				for (Object object : listtemp) {
					listcomp.add(object);
				}
				adapterComp.notifyDataSetChanged();
			}

			if (requestCode == RQC_CONTACT_ADD) {
				listcont.clear();

				for (Object object : listtemp) {
					listcont.add(object);
				}

				adapterCont.notifyDataSetChanged();
			}

			if (requestCode == RQC_CONTACT_CAST) {
				listcont.clear();

				for (Object object : listtemp) {
					listcont.add(object);
				}

				adapterCont.notifyDataSetChanged();
			}

			if (requestCode == RQC_PRODUCT_ADD) {
				listpro.clear();

				for (Object object : listtemp) {
					listpro.add(object);
				}

				adapterPro.notifyDataSetChanged();
			}

			if (requestCode == RQC_PRODUCT_CAST) {
				listpro.clear();

				for (Object object : listtemp) {
					listpro.add(object);
				}

				adapterPro.notifyDataSetChanged();
			}
			// The amount is recomputed after the product, contact and competitor branches, so a
			// product change shows at once. Teamer results are handled after it.
			et_op_fee.setText(computerSum());

			if (requestCode == RQC_TEAMER_ADD) {
				listteamer.clear();

				for (Object object : listtemp) {
					listteamer.add(object);
				}

				adapterTeamer.notifyDataSetChanged();
			}

		}
		// A confirmed delete removes from listpro at the index stored by the long-click listener,
		// then recomputes the amount.
		if (requestCode == RQCDELETE) {
			if (resultCode == RSCDELETEYES) {
				listpro.remove(position);
				adapterPro.notifyDataSetChanged();
				et_op_fee.setText(computerSum());
			}
		}
		// While any product row exists, the amount is derived from the rows and can't be typed.
		// With no rows it is editable again.
		if (listpro.size() > 0) {
			et_op_fee.setEnabled(false);
		} else {
			et_op_fee.setEnabled(true);
		}
		// isClicked is cleared so the next tap can open a picker or an editor.
		isClicked = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 计算商机金额
	 */
	private String computerSum() {
		// Adds each product's op_prod_sum as a BigDecimal and formats the total with nf2. For
		// example, "12.5" and "3.456" sum to 15.956, which shows as "15.96". A non-numeric or null
		// sum throws, shows a toast and returns "0.00". An empty list also gives "0.00".
		try {
			BigDecimal sum = new BigDecimal("0.00");
			for (Object object : listpro) {
				Opportunity_Prod opProd = (Opportunity_Prod) object;
				String project_cost = opProd.getOp_prod_sum();
				BigDecimal temp = new BigDecimal(project_cost);
				sum = sum.add(temp);
				sum.setScale(2, BigDecimal.ROUND_HALF_UP);

			}
			return nf2.format(sum);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(OpportunityAddActivity.this, "数据处理异常",
					Toast.LENGTH_SHORT).show();
		}
		return "0.00";
	}

	@Override
	public Object getAddObjectFromView() {
		// Text fields are copied as shown. The IDs come from the picker pairs, taking the part
		// after the colon.
		opp.setOp_business_tpye(et_op_business_type.getText().toString());
		opp.setOp_client(et_op_client.getText().toString());

		opp.setOp_end_time(et_op_end_time.getText().toString());
		opp.setOp_fee(et_op_fee.getText().toString());
		opp.setOp_odds(et_op_adds.getText().toString());
		opp.setOp_phases(et_op_phases.getText().toString());
		opp.setOp_proprietor(et_op_proprietor.getText().toString());
		opp.setOp_theme(et_op_theme.getText().toString());
		opp.setOp_follow_end(et_op_follow_end.getText().toString());
		if (!isEmpty(tempBusinessTypeNameWithID)) {
			opp.setOp_business_tpyeID(tempBusinessTypeNameWithID.split(":")[1]);
		} else {
			opp.setOp_business_tpyeID("");
		}
		if (!isEmpty(tempClientNameWithID)) {
			opp.setOp_clientID(tempClientNameWithID.split(":")[1]);
		} else {
			opp.setOp_clientID("");
		}
		if (!isEmpty(tempPhasesNameWithID)) {
			opp.setOp_client_phasesID(tempPhasesNameWithID.split(":")[1]);
		} else {
			opp.setOp_client_phasesID("");
		}
		// The proprietor ID is replaced only after a new pick. Otherwise opp keeps the ID set in
		// initDataViewLayout or the one loaded with the record.
		if (!isEmpty(tempProprietorNameWithID)) {
			opp.setOp_proprietorID(tempProprietorNameWithID.split(":")[1]);
		}
		// Products get their sequence numbers before the lists are attached.
		setItemNOToList();
		opp.setList_Opportunity_Prods(listpro);
		opp.setList_Opportunity_Competitors(listcomp);
		opp.setList_Opportunity_Contacts(listcont);
		opp.setList_Opportunity_Teamwokers(listteamer);
		
		// The request carries type "307" together with the filled opportunity in the shared params
		// object.
		params.setType("307");
		params.setOpportunity(opp);
		return params;
	}

	@Override
	void initDataViewLayout() {
		et_op_proprietor = (EditText) findViewById(R.id.et_op_proprietor);
		et_op_adds = (EditText) findViewById(R.id.et_op_adds);
		et_op_business_type = (EditText) findViewById(R.id.et_op_business_type);
		et_op_client = (EditText) findViewById(R.id.et_op_client);
		et_op_end_time = (EditText) findViewById(R.id.et_op_end_time);
		et_op_fee = (EditText) findViewById(R.id.et_op_fee);
		// Starts at "0.00", matching what computerSum returns when there are no products.
		et_op_fee.setText("0.00");
		et_op_phases = (EditText) findViewById(R.id.et_op_phases);
		et_op_theme = (EditText) findViewById(R.id.et_op_theme);
		et_op_follow_end = (EditText) findViewById(R.id.et_op_follow_end);
		// The proprietor defaults to the user name kept in preferences, and its ID is looked up in
		// L_Operator by that name.
		String operator = getPreferenceUserName();
		et_op_proprietor.setText(operator);
		opp.setOp_proprietorID(qureyOperatorID("L_Operator", "_id", operator));

		et_op_client.setOnClickListener(this);
		et_op_business_type.setOnClickListener(this);

		et_op_end_time.setOnClickListener(this);
		et_op_phases.setOnClickListener(this);

		et_op_proprietor.setOnClickListener(this);
		et_op_follow_end.setOnClickListener(this);

		// Picker fields are not focusable, so a tap reaches onClick and opens the picker instead
		// of the keyboard.
		et_op_client.setFocusable(false);
		et_op_business_type.setFocusable(false);
		et_op_end_time.setFocusable(false);
		et_op_phases.setFocusable(false);

		et_op_proprietor.setFocusable(false);
		et_op_follow_end.setFocusable(false);

		lvComp = (ListView) findViewById(R.id.lv4);
		lvCont = (ListView) findViewById(R.id.lv2);
		lvPro = (ListView) findViewById(R.id.lv);
		lvTeamer = (ListView) findViewById(R.id.lv3);

		listcomp = new ArrayList<Object>();
		listcont = new ArrayList<Object>();
		listpro = new ArrayList<Object>();
		listteamer = new ArrayList<Object>();

		adapterComp = new List_adapter(OpportunityAddActivity.this, listcomp, "OPP_COMP");
		adapterCont = new List_adapter(OpportunityAddActivity.this, listcont, "OPP_CONTACT");
		adapterPro = new List_adapter(OpportunityAddActivity.this, listpro, "OPP_PRO");
		adapterTeamer = new List_adapter(OpportunityAddActivity.this, listteamer, "OPP_TEAMER");

		lvComp.setAdapter(adapterComp);
		lvCont.setAdapter(adapterCont);
		lvPro.setAdapter(adapterPro);
		lvTeamer.setAdapter(adapterTeamer);

		// All four lists share one click listener and one long-click listener, and tabId decides
		// which list an event acts on.
		lvComp.setOnItemClickListener(onItemClickListener);
		lvCont.setOnItemClickListener(onItemClickListener);
		lvPro.setOnItemClickListener(onItemClickListener);
		lvTeamer.setOnItemClickListener(onItemClickListener);

		lvComp.setOnItemLongClickListener(onItemLongClickListener);
		lvCont.setOnItemLongClickListener(onItemLongClickListener);
		lvPro.setOnItemLongClickListener(onItemLongClickListener);
		lvTeamer.setOnItemLongClickListener(onItemLongClickListener);

	}

	public void packListObject(ArrayList<Object> list, String action,
			int position) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("DATA", list);
		new Intent().putExtra("BUNDLE", bundle);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The product editor is opened with the row position and "PROJECT", and its
			// RQC_PRODUCT_CAST result replaces listpro. The tab checks below open the contact,
			// team or competitor editor. The team editor is started without a result, so nothing
			// comes back for it.
			intent = new Intent(OpportunityAddActivity.this,
					OpportunityAddDt_Product_Activity.class);
			intent.putExtra("DATA", listpro);
			intent.putExtra("POSITION", position);
			intent.putExtra("ACTION", "PROJECT");
			startActivityForResult(intent, RQC_PRODUCT_CAST);

			if ("TAB2".equals(tabId)) {
				intent = new Intent(OpportunityAddActivity.this,
						OpportunityAddDt_Contact_Activity.class);

				intent.putExtra("DATA", listcont);
				intent.putExtra("POSITION", position);
				intent.putExtra("ACTION", "PROJECT");
				startActivityForResult(intent, RQC_CONTACT_CAST);
			}
			if ("TAB3".equals(tabId)) {
				intent = new Intent(OpportunityAddActivity.this,
						OpportunityAddDt_Teamer_Activity.class);

				intent.putExtra("DATA", listteamer);
				intent.putExtra("POSITION", position);
				intent.putExtra("ACTION", "PROJECT");
				startActivity(intent);
			}
			if ("TAB4".equals(tabId)) {
				intent = new Intent(OpportunityAddActivity.this,
						OpportunityAddDt_Competitor_Activity.class);

				intent.putExtra("DATA", listcomp);
				intent.putExtra("POSITION", position);
				intent.putExtra("ACTION", "PROJECT");
				startActivityForResult(intent, RQC_COMPETITOR_CAST);
			}
		}
	};

	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Stores the index for the delete confirmation, which acts on listpro. On tabs 2 to 4,
			// the row is removed from that tab's list right away. Returning true consumes the long
			// click.
			OpportunityAddActivity.this.position = position;
			isDeleteDialog();

			if ("TAB2".equals(tabId)) {
				listcont.remove(position);
				adapterCont.notifyDataSetChanged();
			}

			if ("TAB3".equals(tabId)) {
				listteamer.remove(position);
				adapterTeamer.notifyDataSetChanged();
			}

			if ("TAB4".equals(tabId)) {
				listcomp.remove(position);
				adapterComp.notifyDataSetChanged();
			}

			return true;
		}
	};

	@Override
	public void initTabHost() {
		// The tab header reads 产品明细, and its button goes to onClick, which starts the product
		// editor.
		TextView tv = (TextView) findViewById(R.id.add_tabhost_item);
		Button button = (Button) findViewById(R.id.btn_add_tabhost_1);
		tv.setText("产品明细");
		button.setOnClickListener(this);

	}

	@Override
	@SuppressWarnings("unchecked")
	void setDataToView() {
		// Takes element 0 of the base class's data module as the loaded opportunity.
		if (data != null) {
			opp = (Opportunity) data.getModule()[0];
			if (opp != null) {
				et_op_adds.setText(opp.getOp_odds());
				et_op_business_type.setText(opp.getOp_business_tpye());
				et_op_client.setText(opp.getOp_client());
				et_op_end_time.setText(opp.getOp_end_time());
				et_op_fee.setText(opp.getOp_fee());
				et_op_phases.setText(opp.getOp_phases());
				et_op_proprietor.setText(opp.getOp_proprietor());
				et_op_theme.setText(opp.getOp_theme());
				// The "name:id" pairs are rebuilt, so a save without a new pick keeps the stored
				// client, type and phase IDs. An empty ID leaves its pair empty, and it is saved
				// empty again.
				if (!isEmpty(opp.getOp_clientID()))
					tempClientNameWithID = opp.getOp_client() + ":" + opp.getOp_clientID();
				if (!isEmpty(opp.getOp_business_tpyeID()))
					tempBusinessTypeNameWithID = opp.getOp_business_tpye() + ":" + opp.getOp_business_tpyeID();
				if (!isEmpty(opp.getOp_client_phasesID()))
					tempPhasesNameWithID = opp.getOp_phases() + ":" + opp.getOp_client_phasesID();
				// The loaded record's lists replace the fields. The competitor list gets a new
				// adapter bound to it, while the other three notify their existing adapters.
				listcomp = (ArrayList<Object>) opp
						.getList_Opportunity_Competitors();
				listcont = (ArrayList<Object>) opp.getList_Opportunity_Contacts();
				listpro = (ArrayList<Object>) opp.getList_Opportunity_Prods();
				listteamer = (ArrayList<Object>) opp
						.getList_Opportunity_Teamwokers();
				if (listcomp != null) {
					adapterComp = new List_adapter(
							OpportunityAddActivity.this, listcomp, "OPP_COMP");
					lvComp.setAdapter(adapterComp);
					adapterComp.notifyDataSetChanged();
				}
				if (listcont != null) {
					adapterCont.notifyDataSetChanged();
				}
				if (listpro != null) {
					adapterPro.notifyDataSetChanged();
				}
				if (listteamer != null) {
					adapterTeamer.notifyDataSetChanged();
				}

			}
		}
	}

	@Override
	boolean isDataIntegrited() {
		// Required fields are checked in this order, and the first empty one gets focus and a
		// toast. Odds is optional.
		if (isEmpty(et_op_fee.getText().toString())) {
			et_op_fee.requestFocus();
			shortToastTip("请您填写金额");
			return false;
		} else if (isEmpty(et_op_proprietor.getText().toString())) {
			et_op_proprietor.requestFocus();
			shortToastTip("请您选择机会所有人");
			return false;
		} else if (isEmpty(et_op_theme.getText().toString())) {
			et_op_theme.requestFocus();
			shortToastTip("请您录入主题");
			return false;
		} else if (isEmpty(et_op_client.getText().toString())) {
			et_op_client.requestFocus();
			shortToastTip("请您选择客户名称");
			return false;
		} else if (isEmpty(et_op_phases.getText().toString())) {
			et_op_phases.requestFocus();
			shortToastTip("请您选择阶段");
			return false;
		} else if (!isEmpty(et_op_adds.getText().toString())) {
			// When given, odds must parse as a float from 0 to 100 inclusive. For example, "85.5"
			// passes, while "120" and "abc" fail.
			float b;
			try {
				b = Float.valueOf(et_op_adds.getText().toString());
			} catch (NumberFormatException e) {
				shortToastTip("请您输入正确的可能值");
				return false;
			}
			if (b < 0 || b > 100) {
				shortToastTip("请您输入正确的可能值");
				return false;
			}

		}

		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so normal click handling still runs.
		return false;
	}

	/**
	 * 将明细列表序号赋值
	 */
	@Override
	void setItemNOToList() {
		// Numbers are 1-based strings that follow list order, so three products get "1", "2" and
		// "3". Removing a row therefore renumbers the rest on the next save.
		if (listpro.size() > 0) {
			for (int i = 0; i < listpro.size(); i++) {
				((Opportunity_Prod) listpro.get(i)).setOp_prodID((i + 1) + "");
			}
		}
	}

}
