package com.minoto.sdandroidcrm.net;

import static com.minoto.sdandroidcrm.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minoto.sdandroidcrm.LoggedIn;
import com.minoto.sdandroidcrm.databases.DBHelper;
import com.minoto.sdandroidcrm.databases.UpdateInfo;
import com.minoto.sdandroidcrm.domain.Client;
import com.minoto.sdandroidcrm.domain.Contract;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.global.GlobalValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each request family of the CRM stand-in, through the app's own net/Request and utils/XMLUtils. */
@RunWith(RobolectricTestRunner.class)
public class CrmServerRequestTest {

	@Before
	public void login() throws Exception {
		LoggedIn.login("2099-12-31");
	}

	@After
	public void stop() {
		LoggedIn.server.stop();
	}

	private static Params params(String type, String... filters) {
		Params p = new Params();
		p.setType(type);
		p.setAccCode(GlobalValue.getAccCode());
		List<HashMap<String, String>> fc = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < filters.length; i += 3) {
			HashMap<String, String> f = new HashMap<String, String>();
			f.put("FieldName", filters[i]);
			f.put("Condition", filters[i + 1]);
			f.put("Value", filters[i + 2]);
			fc.add(f);
		}
		if (filters.length > 0)
			p.setFilterConfig(fc);
		return p;
	}

	private static Params page(Params p, int from, int to) {
		p.setRecordNoFrom(String.valueOf(from));
		p.setRecordNoTo(String.valueOf(to));
		return p;
	}

	private static List<String> column(List<HashMap<String, String>> rows, String field) {
		List<String> out = new ArrayList<String>();
		for (Map<String, String> r : rows)
			out.add(r.get(field));
		return out;
	}

	@Test
	public void loginAnswersARightUserAndRefusesAWrongPassword() throws Exception {
		ResponseData d = LoggedIn.data;
		assertEquals("1", d.getParams().get("UserID"));
		assertEquals("True", d.getParams().get("TrialEdition"));
		assertEquals("begindate", d.getFilterConfig().get("125").get(0).get("FieldName"));
		assertEquals("采购订单", d.getBillTypes().get(0).get("BillName"));
		assertEquals(Arrays.asList("联系人生日", "1", "112"), Arrays.asList(d.getRecord().get(11).get("Field0"),
				d.getRecord().get(11).get("Field1"), d.getRecord().get(11).get("Field2")));

		Params p = params("1");
		p.setUsername(LoggedIn.USER);
		p.setPassword("wrong");
		p.setIsRefresh("False");
		assertEquals("用户名或密码错误", send(p).getErrorMSG());
	}

	@Test
	public void baseListFillsTheLocalTable() throws Exception {
		UpdateInfo.update(RuntimeEnvironment.getApplication(), "215");
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("select name, unit from L_Goods where _id = ?", new String[] { "2" });
		assertTrue(c.moveToFirst());
		assertEquals("CRM软件企业版", c.getString(0));
		assertEquals("套", c.getString(1));
		c.close();
		db.close();
	}

	@Test
	public void moduleListPagesInclusiveAndEndsWithAnEmptyPage() throws Exception {
		assertEquals(Arrays.asList("2006", "2005", "2004", "2003"), column(send(page(params("117"), 1, 4)).getRecord(), "Field0"));
		ResponseData second = send(page(params("117"), 5, 8));
		assertEquals(Arrays.asList("2002", "2001"), column(second.getRecord(), "Field0"));
		assertEquals("名称", second.getColumns().get(2).get("Capion"));
		assertEquals(0, send(page(params("117"), 7, 9)).getRecord().size());
		// view "我的客户" and a keyword
		assertEquals(Arrays.asList("2005", "2001"),
				column(send(page(params("117", "ViewID", "", "2", "Filter", "", "华东"), 1, 30)).getRecord(), "Field0"));
	}

	@Test
	public void insertedClientIsListedAndBrowsed() throws Exception {
		Client c = new Client();
		c.setClient_name("测试新客户有限公司");
		c.setClient_proprietorID("1");
		c.setClient_parent_firmID("");
		c.setClient_number("0571-1234");
		c.setClient_follow_up_begin("2024-01-01");
		c.setClient_follow_up_end("2024-02-01");
		Params p = params("304");
		p.setClient(c);
		p.setDetialData(new ArrayList<HashMap<String, String>>());
		assertNull(send(p).getErrorMSG());

		List<HashMap<String, String>> rows = send(page(params("117", "Filter", "", "测试新客户"), 1, 30)).getRecord();
		assertEquals(1, rows.size());
		Map<String, String> m = record("504", rows.get(0).get("Field0")).getMasterData();
		assertEquals(Arrays.asList("系统管理员", "测试新客户有限公司", "0571-1234"),
				Arrays.asList(m.get("Field2"), m.get("Field4"), m.get("Field9")));
	}

	@Test
	public void updateAddsAndRemovesDetailRows() throws Exception {
		Contract ct = new Contract();
		ct.setContractID("6004");
		ct.setCt_proprietorID("1");
		ct.setCt_theme("扫描枪补充合同");
		ct.setCt_clientID("2001");
		ct.setCt_state("执行中");
		ct.setCt_begin_date("2024-01-01");
		ct.setCt_end_date("2024-06-30");
		Contract.Contract_Product gone = ct.new Contract_Product(), added = ct.new Contract_Product();
		for (Contract.Contract_Product x : Arrays.asList(gone, added)) {
			x.setCt_prod_count("2");
			x.setCt_prod_price("2600");
			x.setCt_prod_discount("100");
			x.setCt_prod_dis_price("2600");
			x.setCt_prod_dis_sum("5200");
		}
		gone.setCt_prodID("1");
		gone.setCt_prod_nameID("4");
		added.setCt_prodID("2");
		added.setCt_prod_nameID("3");
		ct.setList_Contract_Products(new ArrayList<Object>(Arrays.asList(added)));
		ct.setList_Contract_Products_Delete(new ArrayList<Object>(Arrays.asList(gone)));
		Params p = params("308");
		p.setContract(ct);
		assertNull(send(p).getErrorMSG());

		ResponseData d = record("508", "6004");
		assertEquals("执行中", d.getMasterData().get("Field7"));
		assertEquals(1, d.getRecord().size());
		assertEquals(Arrays.asList("2", "3", "条码打印机", "5200"), Arrays.asList(d.getRecord().get(0).get("Field0"),
				d.getRecord().get(0).get("Field1"), d.getRecord().get(0).get("Field2"), d.getRecord().get(0).get("Field9")));
	}

	@Test
	public void deletedRecordIsGoneAndAClientInUseIsKept() throws Exception {
		Params del = params("401");
		HashMap<String, String> md = new HashMap<String, String>();
		md.put("BillID", "9005");
		del.setMasterData(md);
		assertNull(send(del).getErrorMSG());
		assertEquals("日程不存在或已被删除", record("501", "9005").getErrorMSG());

		del.setType("404");
		md.put("BillID", "2001");
		assertEquals("该客户已有联系人，不能删除", send(del).getErrorMSG());
	}

	@Test
	public void oneRecordHasItsMasterAndDetailByPosition() throws Exception {
		ResponseData d = record("507", "5001");
		Map<String, String> m = d.getMasterData();
		assertEquals(Arrays.asList("5001", "上海华东贸易有限公司", "方案报价", "30000"),
				Arrays.asList(m.get("Field0"), m.get("Field6"), m.get("Field11"), m.get("Field13")));
		assertEquals(Arrays.asList("CRM软件标准版", "实施服务"), column(d.getRecord(), "Field2"));
	}

	@Test
	public void todayListsThisUsersSchedulesAndTasks() throws Exception {
		ResponseData d = send(params("129"));
		assertEquals(Arrays.asList("拜访华东贸易", "部门周会"), column(d.getGrid().get(0).get("Records"), "Field3"));
		assertEquals(Arrays.asList("准备华东贸易报价单"), column(d.getGrid().get(1).get("Records"), "Field3"));
	}

	@Test
	public void remindersFollowTheDayCountSent() throws Exception {
		assertEquals(Arrays.asList("2002"), column(send(params("110", "tradeday", "", "60")).getRecord(), "Field0"));
		assertEquals(0, send(params("110", "tradeday", "", "300")).getRecord().size());
		assertEquals(Arrays.asList("3001"), column(send(params("112", "bday", "", "3")).getRecord(), "Field0"));
		assertEquals(Arrays.asList("3001", "3002"), column(send(params("112", "bday", "", "30")).getRecord(), "Field0"));
	}

	private static ResponseData verify(String type, String step, String determine, String remark) throws Exception {
		Params p = params(type);
		p.setBillType("11");
		HashMap<String, String> v = new HashMap<String, String>();
		v.put("BillID", "20001");
		v.put("Step", step);
		if (determine != null) {
			v.put("Determine", determine);
			v.put("Remark", remark);
		}
		p.setVerifyBillID(v);
		return send(p);
	}

	@Test
	public void approvalMovesTheBillAndKeepsItsHistory() throws Exception {
		Params list = params("2");
		list.setBillType("11");
		assertEquals(Arrays.asList("20001"), column(send(list).getRecord(), "Field2"));
		ResponseData open = record("3", "20001");
		assertEquals("0", open.getAuditInfo().getDoneStep());
		assertEquals("130", open.getRecord().get(0).get("Field0"));

		assertNull(verify("4", "1", "1", "同意采购").getErrorMSG());
		assertEquals(0, send(list).getRecord().size());
		assertNull(verify("6", "1", "0", "价格偏高").getErrorMSG());
		assertNull(verify("5", "0", null, null).getErrorMSG());

		Params state = params("7");
		state.setBillType("11");
		state.setBillID("20001");
		ResponseData s = send(state);
		assertEquals(Arrays.asList("审批", "重审", "撤审"), column(s.getRecord(), "Field1"));
		assertEquals("价格偏高", s.getRecord().get(1).get("Field5"));
		assertEquals("1", s.getAuditInfo().getIsAudit());
	}

	@Test
	public void reportsFollowTheFiltersSent() throws Exception {
		List<HashMap<String, String>> rows = send(page(params("125", "status", "", "1", "amount", "大于", "30000"), 1, 30)).getRecord();
		assertEquals(Arrays.asList("6001"), column(rows, "Field0"));
		assertEquals("35000.00", rows.get(0).get("Field5"));
		assertEquals("开始日期不能大于终止日期",
				send(params("124", "begindate", "", "2024-02-01", "enddate", "", "2024-01-01")).getErrorMSG());
	}
}
