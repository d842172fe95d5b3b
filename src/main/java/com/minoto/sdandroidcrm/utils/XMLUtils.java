/*
 * Converts between the app's domain objects and the XML messages exchanged with a server.
 * buildRequestXMl reads a Params object and writes a Root element holding Type and Params, then an
 * optional RecordNo and whichever entity, bill, filter and delete blocks have non-null sources on
 * that object, and returns the whole document as a string. parseResponseXML reads a response
 * stream in one forward pass of a pull parser. Start tags create collections in local variables
 * and matching end tags hand them to a ResponseData, so results depend on element nesting and
 * order. The two methods share no state, and each call creates its own serializer or parser.
 */
package com.minoto.sdandroidcrm.utils;

import android.util.Xml;

import com.minoto.sdandroidcrm.domain.AuditInfo;
import com.minoto.sdandroidcrm.domain.Client;
import com.minoto.sdandroidcrm.domain.Contact;
import com.minoto.sdandroidcrm.domain.ContactRecord;
import com.minoto.sdandroidcrm.domain.Contract;
import com.minoto.sdandroidcrm.domain.FillingCost;
import com.minoto.sdandroidcrm.domain.Opportunity;
import com.minoto.sdandroidcrm.domain.Params;
import com.minoto.sdandroidcrm.domain.Prospects;
import com.minoto.sdandroidcrm.domain.Receipt;
import com.minoto.sdandroidcrm.domain.ResponseData;
import com.minoto.sdandroidcrm.domain.Schedule;
import com.minoto.sdandroidcrm.domain.Task;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds no fields; both methods are static and keep all working state in locals, so separate calls
 * never see each other's data.
 */
public class XMLUtils {

	// 构建XML请求报文
	public static String buildRequestXMl(Params params)
			throws UnsupportedEncodingException {
		// 得到系统的xml序列化器
		XmlSerializer serializer = Xml.newSerializer();
		// 写到内存中的字符串里
		Writer writer = new StringWriter();
		// Sections are emitted in the fixed order of the if-blocks below, not in the order values
		// were set on params. Each entity block opens its own MasterData, so a params carrying
		// both a client and a contact yields two sibling MasterData elements under Root.
		try {
			// The serializer writes characters into the StringWriter; the encoding named in
			// startDocument only appears in the XML declaration, so the bytes finally sent depend
			// on how the caller encodes the returned String.
			serializer.setOutput(writer);
			// standalone指是否为独立文件（没用到dtd，所以是true）
			serializer.startDocument("GB2312", true);

			// 设置根节点
			serializer.startTag("", "Root");

			// Type is always written, with the request kind in its Value attribute; every other
			// section below is conditional.
			serializer.startTag("", "Type");
			serializer.attribute("", "Value", params.getType());
			// BillType is added only when it is non-null and non-blank: "  " trims to "" and is
			// skipped, and the null test runs first so trim is never called on null.
			if (params.getBillType() != null
					&& !params.getBillType().trim().equals("")) {
				serializer.attribute("", "BillType", params.getBillType());
			}
			serializer.endTag("", "Type");

			// 设置参数节点
			serializer.startTag("", "Params");

			// Each Params child is its own element with the value in a Value attribute, and is
			// left out entirely when the getter returns null; an empty string is still written as
			// Value="".
			if (params.getPhoneSoftNo() != null) {
				serializer.startTag("", "PhoneSoftNo");
				serializer.attribute("", "Value", params.getPhoneSoftNo());
				serializer.endTag("", "PhoneSoftNo");
			}
			if (params.getPhoneSoftVersion() != null) {
				serializer.startTag("", "PhoneSoftVersion");
				serializer
						.attribute("", "Value", params.getPhoneSoftVersion());
				serializer.endTag("", "PhoneSoftVersion");
			}

			if (params.getIdCode() != null) {
				serializer.startTag("", "IDCode");
				serializer.attribute("", "Value", params.getIdCode());
				serializer.endTag("", "IDCode");
			}
			if (params.getAccCode() != null) {
				serializer.startTag("", "AccCode");
				serializer.attribute("", "Value", params.getAccCode());
				serializer.endTag("", "AccCode");
			}
			if (params.getUsername() != null) {
				serializer.startTag("", "UserName");
				serializer.attribute("", "Value", params.getUsername());
				serializer.endTag("", "UserName");
			}
			if (params.getPassword() != null) {
				serializer.startTag("", "Password");
				serializer.attribute("", "Value", params.getPassword());
				serializer.endTag("", "Password");
			}
			if (params.getIsRefresh() != null) {
				serializer.startTag("", "IsRefresh");
				serializer.attribute("", "Value", params.getIsRefresh());
				serializer.endTag("", "IsRefresh");
			}
			// The date range is written only when both ends are present; a FromDate without a
			// ToDate is dropped along with it.
			if (params.getDateFrom() != null && params.getDateTo() != null) {
				serializer.startTag("", "FromDate");
				serializer.attribute("", "Value", params.getDateFrom());
				serializer.endTag("", "FromDate");
				serializer.startTag("", "ToDate");
				serializer.attribute("", "Value", params.getDateTo());
				serializer.endTag("", "ToDate");
			}
			if (params.getPhonePassword() != null) {
				serializer.startTag("", "PhonePassword");
				serializer.attribute("", "Value", params.getPhonePassword());
				serializer.endTag("", "PhonePassword");
			}
			if (params.getSerialNO() != null) {
				serializer.startTag("", "SerialNo");
				serializer.attribute("", "Value", params.getSerialNO());
				serializer.endTag("", "SerialNo");
			}
			if (params.getPhoneNO() != null) {
				serializer.startTag("", "PhoneNo");
				serializer.attribute("", "Value", params.getPhoneNO());
				serializer.endTag("", "PhoneNo");
			}
			if (params.getLinkMan() != null) {
				serializer.startTag("", "Linkman");
				serializer.attribute("", "Value", params.getLinkMan());
				serializer.endTag("", "Linkman");
			}
			if (params.getUserID() != null) {
				serializer.startTag("", "UserID");
				serializer.attribute("", "Value", params.getUserID());
				serializer.endTag("", "UserID");
			}
			if (params.getContact() != null) {
				serializer.startTag("", "ContactID");
				serializer.attribute("", "Value", params.getContact());
				serializer.endTag("", "ContactID");
			}
			if (params.getEmail() != null) {
				serializer.startTag("", "Email");
				serializer.attribute("", "Value", params.getEmail());
				serializer.endTag("", "Email");
			}

			// Only whether getPhoneOS is non-null decides this element; the value written is
			// always the literal "Android", whatever string the getter holds.
			if (params.getPhoneOS() != null) {
				serializer.startTag("", "PhoneOS");
				serializer.attribute("", "Value", "Android");
				serializer.endTag("", "PhoneOS");
			}
			if (params.getPhoneOSVersion() != null) {
				serializer.startTag("", "PhoneOSVersion");
				serializer.attribute("", "Value", params.getPhoneOSVersion());
				serializer.endTag("", "PhoneOSVersion");
			}
			// Params is closed here, so RecordNo and all data blocks that follow become siblings
			// of Params directly under Root.
			serializer.endTag("", "Params");

			// Like the date range, the record-number window needs both bounds; with only one set,
			// no RecordNo element is written.
			if (params.getRecordNoFrom() != null
					&& params.getRecordNoTo() != null) {
				serializer.startTag("", "RecordNo");
				serializer
						.attribute("", "FromRecordNo", params.getRecordNoFrom());
				serializer.attribute("", "ToRecordNo", params.getRecordNoTo());
				serializer.endTag("", "RecordNo");
			}

			// A null client ID is sent as "0"; the same null-to-"0" rule is applied to the ID of
			// every entity block below.
			if (params.getClient() != null) {
				Client client = params.getClient();
				serializer.startTag("", "MasterData");

				if (client.getClientID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID", client.getClientID());
				}

				// Name, phone and both trace dates go through toString, so a null value in any of
				// them throws a NullPointerException, which the catch below rethrows as
				// UnsupportedEncodingException.
				serializer.attribute("", "Name", client.getClient_name()
						.toString());
				serializer.attribute("", "OwnerID",
						client.getClient_proprietorID());
				serializer.attribute("", "ParentID",
						client.getClient_parent_firmID());
				serializer.attribute("", "Phone", client.getClient_number()
						.toString());
				serializer.attribute("", "TraceEnd", client
						.getClient_follow_up_end().toString());
				serializer.attribute("", "TraceStart", client
						.getClient_follow_up_begin().toString());

				serializer.endTag("", "MasterData");
			}

			// Contact fields are passed straight to attribute without toString, unlike the client
			// block above.
			if (params.getContactor() != null) {
				Contact contact = params.getContactor();
				serializer.startTag("", "MasterData");
				if (contact.getContactID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID", contact.getContactID());
				}

				serializer.attribute("", "Duty", contact.getContact_profession());
				serializer.attribute("", "Name", contact.getContact_name());
				serializer.attribute("", "OwnerID",
						contact.getContact_proprietorID());
				serializer.attribute("", "ParentID",
						contact.getContact_superior_contactID());
				serializer.attribute("", "ParentName",
						contact.getContact_superior_contact());
				serializer.attribute("", "Phone",
						contact.getContact_tele_number());
				serializer.attribute("", "Supervisor",
						contact.getContact_immediate_supervisor());
				serializer.attribute("", "ClientID",
						contact.getContact_client_nameID());

				serializer.endTag("", "MasterData");
			}

			// A contact record carries its client and contact IDs plus start and end dates as flat
			// attributes of one MasterData element.
			if (params.getContactRecord() != null) {
				ContactRecord contactRecord = params.getContactRecord();
				serializer.startTag("", "MasterData");
				if (contactRecord.getContactRecordID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID",
							contactRecord.getContactRecordID());
				}
				serializer.attribute("", "ClientID",
						contactRecord.getCr_clientID());
				serializer.attribute("", "ContactID",
						contactRecord.getCr_contactID());
				serializer.attribute("", "EndDate",
						contactRecord.getCr_end_date());
				serializer.attribute("", "Name", contactRecord.getCr_theme());
				serializer.attribute("", "OwnerID",
						contactRecord.getCr_proprietorID());
				serializer.attribute("", "StartDate",
						contactRecord.getCr_begin_date());

				serializer.endTag("", "MasterData");
			}

			// After its MasterData, a filling cost always writes a DetailData and a DeleteData
			// element, left empty when the list is null or has no entries, so both elements are
			// always present for this entity.
			if (params.getFillingCost() != null) {
				FillingCost fillingCost = params.getFillingCost();
				serializer.startTag("", "MasterData");
				if (fillingCost.getFcID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID", fillingCost.getFcID());
				}

				serializer.attribute("", "OwnerID",
						fillingCost.getFc_ownerID());
				serializer.attribute("", "Amount", fillingCost.getFc_sum());
				serializer.attribute("", "BillDate", fillingCost.getFc_date());
				serializer.attribute("", "DeptID",
						fillingCost.getFc_departmentID());
				serializer.attribute("", "EmpID",
						fillingCost.getFc_applicationID());
				serializer.attribute("", "Name", fillingCost.getFc_theme());
				serializer.attribute("", "NeedDate",
						fillingCost.getFc_require_date());
				serializer.attribute("", "ReferAmt",
						fillingCost.getFc_reimbursement());

				serializer.endTag("", "MasterData");

				// Each list entry is cast to FillingCost_Project; any other type throws
				// ClassCastException, which ends the build through the catch below.
				List<Object> list_fc = fillingCost.getList_fc();
				if (list_fc != null && list_fc.size() > 0) {
					serializer.startTag("", "DetailData");
					for (Object obj : list_fc) {
						FillingCost.FillingCost_Project fp = (FillingCost.FillingCost_Project) obj;
						serializer.startTag("", "column");
						serializer.attribute("", "ItemNo", fp.getFcItemID());
						serializer.attribute("", "ItemID", fp.getFc_pro_nameID());
						serializer.attribute("", " Amount", fp.getFc_pro_cost());
						serializer.endTag("", "column");
					}
					serializer.endTag("", "DetailData");
				} else {
					serializer.startTag("", "DetailData");
					serializer.endTag("", "DetailData");
				}

				// Entries in the delete list are written with the same three attributes as detail
				// rows, inside DeleteData instead of DetailData.
				List<Object> list_fc_delete = fillingCost
						.getList_fc_delete();
				if (list_fc_delete != null && list_fc_delete.size() > 0) {
					serializer.startTag("", "DeleteData");
					for (Object obj : list_fc_delete) {
						FillingCost.FillingCost_Project fp = (FillingCost.FillingCost_Project) obj;
						serializer.startTag("", "column");
						serializer.attribute("", "ItemNo", fp.getFcItemID());
						serializer.attribute("", "ItemID", fp.getFc_pro_nameID());
						serializer.attribute("", " Amount", fp.getFc_pro_cost());
						serializer.endTag("", "column");
					}
					serializer.endTag("", "DeleteData");
				} else {
					serializer.startTag("", "DeleteData");
					serializer.endTag("", "DeleteData");
				}
			}

			// Opportunity follows the filling-cost pattern: MasterData, then DetailData and
			// DeleteData that are always emitted, empty when their lists are null or have no
			// entries.
			if (params.getOpportunity() != null) {
				Opportunity opportunity = params.getOpportunity();
				serializer.startTag("", "MasterData");
				if (opportunity.getOppID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID", opportunity.getOppID());
				}
				serializer.attribute("", "Amount", opportunity.getOp_fee()
						);
				serializer.attribute("", "ClientID",
						opportunity.getOp_clientID());
				serializer.attribute("", "KindID",
						opportunity.getOp_business_tpyeID());
				serializer.attribute("", "Name", opportunity.getOp_theme());
				serializer.attribute("", "OwnerID",
						opportunity.getOp_proprietorID());
				serializer.attribute("", "Possibility",
						opportunity.getOp_odds());
				serializer.attribute("", "StatusID",
						opportunity.getOp_client_phasesID());
				serializer.attribute("", "EndDate",
						opportunity.getOp_end_time());
				serializer.endTag("", "MasterData");

				// Product rows carry item number, goods ID, quantity, price and amount as given;
				// no value is computed here.
				List<Object> list_opportunity = opportunity
						.getList_Opportunity_Prods();
				if (list_opportunity != null && list_opportunity.size() > 0) {
					serializer.startTag("", "DetailData");
					for (Object obj : list_opportunity) {
						Opportunity.Opportunity_Prod op = (Opportunity.Opportunity_Prod) obj;
						serializer.startTag("", "column");
						serializer.attribute("", "ItemNo", op.getOp_prodID());
						serializer.attribute("", "GoodsID", op.getOp_prod_nameID());
						serializer.attribute("", "Quantity",
								op.getOp_prod_count());
						serializer.attribute("", "Price",
								op.getOp_prod_price());
						serializer.attribute("", "Amount",
								op.getOp_prod_sum());
						serializer.endTag("", "column");
					}
					serializer.endTag("", "DetailData");
				} else {
					serializer.startTag("", "DetailData");
					serializer.endTag("", "DetailData");
				}

				// Deleted product rows repeat the detail row layout so the receiver can match them
				// by ItemNo and GoodsID.
				List<Object> list_opportunity_delete = opportunity
						.getList_Opportunity_Prods_Delete();
				if (list_opportunity_delete != null
						&& list_opportunity_delete.size() > 0) {
					serializer.startTag("", "DeleteData");
					for (Object obj : list_opportunity_delete) {
						Opportunity.Opportunity_Prod op = (Opportunity.Opportunity_Prod) obj;
						serializer.startTag("", "column");
						serializer.attribute("", "ItemNo", op.getOp_prodID());
						serializer.attribute("", "GoodsID", op.getOp_prod_nameID());
						serializer.attribute("", "Quantity",
								op.getOp_prod_count());
						serializer.attribute("", "Price",
								op.getOp_prod_price());
						serializer.attribute("", "Amount",
								op.getOp_prod_sum());
						serializer.endTag("", "column");
					}
					serializer.endTag("", "DeleteData");
				} else {
					serializer.startTag("", "DeleteData");
					serializer.endTag("", "DeleteData");
				}
			}

			// Prospects write only a MasterData element; unlike filling cost, opportunity,
			// contract and schedule, there are no DetailData or DeleteData children.
			if (params.getProspects() != null) {
				Prospects pros = params.getProspects();
				serializer.startTag("", "MasterData");

				if (pros.getProspectsID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID", pros.getProspectsID());
				}

				serializer.attribute("", "Company", pros.getPr_company());
				serializer.attribute("", "Duty", pros.getPr_job());
				serializer.attribute("", "Url", pros.getPr_website());
				serializer.attribute("", "Email", pros.getPr_email());
				serializer.attribute("", "Name", pros.getPr_name());
				serializer.attribute("", "OwnerID",
						pros.getPr_proprietorID());
				serializer.attribute("", "Phone", pros.getPr_phone());
				serializer.attribute("", "StatusID", pros.getPr_stateID());
				serializer.attribute("", "TraceEnd", pros.getPr_end_date());
				serializer.attribute("", "TraceStart", pros.getPr_begin_date());

				serializer.endTag("", "MasterData");
			}

			// Contract master data writes owner, name, client, status and the date span; its
			// product lines follow in DetailData and DeleteData.
			if (params.getContract() != null) {
				Contract contract = params.getContract();
				serializer.startTag("", "MasterData");
				if (contract.getContractID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID", contract.getContractID());
				}

				serializer.attribute("", "OwnerID",
						contract.getCt_proprietorID());
				serializer.attribute("", "Name", contract.getCt_theme());
				serializer.attribute("", "ClientID", contract.getCt_clientID());
				serializer.attribute("", "Status", contract.getCt_state());
				serializer.attribute("", "StartDate",
						contract.getCt_begin_date());
				serializer.attribute("", "EndDate", contract.getCt_end_date());
				serializer.endTag("", "MasterData");

				List<Object> list_contracts = contract
						.getList_Contract_Products();
				// Contract rows send both the original price with its discount and the discounted
				// price and amount, each taken unchanged from the product object.
				if (list_contracts != null && list_contracts.size() > 0) {
					serializer.startTag("", "DetailData");
					for (Object obj : list_contracts) {
						Contract.Contract_Product cp = (Contract.Contract_Product) obj;
						serializer.startTag("", "column");
						serializer.attribute("", "ItemNo", cp.getCt_prodID());
						serializer.attribute("", "GoodsID", cp.getCt_prod_nameID());
						serializer
								.attribute("", "Quantity", cp.getCt_prod_count());
						serializer.attribute("", "Origprice",
								cp.getCt_prod_price());
						serializer.attribute("", "Disc",
								cp.getCt_prod_discount());
						serializer.attribute("", "Price",
								cp.getCt_prod_dis_price());
						serializer.attribute("", "Amount",
								cp.getCt_prod_dis_sum());
						serializer.endTag("", "column");
					}
					serializer.endTag("", "DetailData");
				} else {
					serializer.startTag("", "DetailData");
					serializer.endTag("", "DetailData");
				}

				// Deleted contract lines use the same seven attributes as detail lines.
				List<Object> list_contracts_delete = contract
						.getList_Contract_Products_Delete();
				if (list_contracts_delete != null
						&& list_contracts_delete.size() > 0) {
					serializer.startTag("", "DeleteData");
					for (Object obj : list_contracts_delete) {
						Contract.Contract_Product cp = (Contract.Contract_Product) obj;
						serializer.startTag("", "column");
						serializer.attribute("", "ItemNo", cp.getCt_prodID());
						serializer.attribute("", "GoodsID", cp.getCt_prod_nameID());
						serializer
								.attribute("", "Quantity", cp.getCt_prod_count());
						serializer.attribute("", "Origprice",
								cp.getCt_prod_price());
						serializer.attribute("", "Disc",
								cp.getCt_prod_discount());
						serializer.attribute("", "Price",
								cp.getCt_prod_dis_price());
						serializer.attribute("", "Amount",
								cp.getCt_prod_dis_sum());
						serializer.endTag("", "column");
					}
					serializer.endTag("", "DeleteData");
				} else {
					serializer.startTag("", "DeleteData");
					serializer.endTag("", "DeleteData");
				}
			}

			// A receipt writes a single MasterData element with account, payment type, invoice
			// number and amount; it has no detail rows.
			if (params.getReceipt() != null) {
				Receipt receipt = params.getReceipt();
				serializer.startTag("", "MasterData");

				if (receipt.getReceiptID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID", receipt.getReceiptID());
				}

				serializer.attribute("", "AccountID",
						receipt.getRe_accountID());
				serializer.attribute("", "Amount", receipt.getRe_sum());
				serializer.attribute("", "BillDate", receipt.getRe_date());
				serializer.attribute("", "ClientID", receipt.getRe_clientID());
				serializer.attribute("", "Name", receipt.getRe_theme());
				serializer.attribute("", "NoteNo", receipt.getRe_invoice_id());
				serializer.attribute("", "OwnerID",
						receipt.getRe_proprietorID());
				serializer.attribute("", "PayTypeID", receipt.getRe_wayID());
				serializer.endTag("", "MasterData");
			}

			// Schedule master data is followed by invitee rows; invitees written to DetailData and
			// DeleteData share the same three attributes.
			if (params.getSchedule() != null) {
				Schedule schedule = params.getSchedule();
				serializer.startTag("", "MasterData");
				if (schedule.getScheduleID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID", schedule.getScheduleID());
				}
				serializer.attribute("", "Email", schedule.getSchedule_email());
				serializer.attribute("", "EndDate",
						schedule.getSchedule_date_end());
				serializer.attribute("", "Name", schedule.getSchedule_theme());
				serializer.attribute("", "OwnerID",
						schedule.getSchedule_assignerID());
				serializer.attribute("", "Phone",
						schedule.getSchedule_number());
				serializer.attribute("", "StartDate",
						schedule.getSchedule_date_begin());
				serializer.endTag("", "MasterData");

				List<Object> list_schedule = schedule
						.getList_Schedule_Invitees();
				// Each invitee row records a reference type, reference ID and phone number, and
				// the cast requires Schedule_Invitee objects.
				if (list_schedule != null && list_schedule.size() > 0) {
					serializer.startTag("", "DetailData");
					for (Object obj : list_schedule) {
						Schedule.Schedule_Invitee su = (Schedule.Schedule_Invitee) obj;
						serializer.startTag("", "column");
						serializer.attribute("", "ReferType",
								su.getSche_invitee_typeID());
						serializer.attribute("", "ReferID",
								su.getSche_invitee_nameID());
						serializer.attribute("", "Phone",
								su.getSche_invitee_phone());
						serializer.endTag("", "column");
					}
					serializer.endTag("", "DetailData");
				} else {
					serializer.startTag("", "DetailData");
					serializer.endTag("", "DetailData");
				}

				List<Object> list_schedule_delete = schedule
						.getList_Schedule_Invitees_Delete();
				if (list_schedule_delete != null
						&& list_schedule_delete.size() > 0) {
					serializer.startTag("", "DeleteData");
					for (Object obj : list_schedule_delete) {
						Schedule.Schedule_Invitee su = (Schedule.Schedule_Invitee) obj;
						serializer.startTag("", "column");
						serializer.attribute("", "ReferType",
								su.getSche_invitee_typeID());
						serializer.attribute("", "ReferID",
								su.getSche_invitee_nameID());
						serializer.attribute("", "Phone",
								su.getSche_invitee_phone());
						serializer.endTag("", "column");
					}
					serializer.endTag("", "DeleteData");
				} else {
					serializer.startTag("", "DeleteData");
					serializer.endTag("", "DeleteData");
				}
			}

			// A task writes only MasterData: end date, priority, name, owner and status.
			if (params.getTask() != null) {
				Task task = params.getTask();
				serializer.startTag("", "MasterData");
				if (task.getTaskID() == null) {
					serializer.attribute("", "ID", "0");
				} else {
					serializer.attribute("", "ID", task.getTaskID());
				}
				serializer.attribute("", "EndDate",
						task.getTask_date_end());
				serializer
						.attribute("", "Gradeid", task.getTask_priorityID());
				serializer.attribute("", "Name", task.getTask_theme());
				serializer
						.attribute("", "OwnerID", task.getTask_assignerID());
				serializer.attribute("", "StatusID", task.getTask_stateID());
				serializer.endTag("", "MasterData");
			}

			// Map-based master data, unlike the entity blocks, writes no ID at all when BillID is
			// absent (there is no "0" default), and every other key is written only when present.
			// BillID is the one key renamed, becoming the ID attribute; the others keep their key
			// as the attribute name.
			if (params.getMasterData() != null) {
				Map<String, String> masterdata = params.getMasterData();
				serializer.startTag("", "MasterData");
				if (masterdata.get("BillID") != null) {
					serializer.attribute("", "ID", masterdata.get("BillID"));
				}
				if (masterdata.get("BillDate") != null)
					serializer.attribute("", "BillDate",
							masterdata.get("BillDate"));

				if (masterdata.get("BillCode") != null)
					serializer.attribute("", "BillCode",
							masterdata.get("BillCode"));

				if (masterdata.get("TraderID") != null)
					serializer.attribute("", "TraderID",
							masterdata.get("TraderID"));

				if (masterdata.get("SendDate") != null)
					serializer.attribute("", "SendDate",
							masterdata.get("SendDate"));

				if (masterdata.get("CurrencyID") != null)
					serializer.attribute("", "CurrencyID",
							masterdata.get("CurrencyID"));

				if (masterdata.get("CurrencyRate") != null)
					serializer.attribute("", "CurrencyRate",
							masterdata.get("CurrencyRate"));

				if (masterdata.get("Term") != null)
					serializer.attribute("", "Term", masterdata.get("Term"));

				if (masterdata.get("ContractNo") != null)
					serializer.attribute("", "ContractNo",
							masterdata.get("ContractNo"));

				if (masterdata.get("Address") != null)
					serializer
							.attribute("", "Address", masterdata.get("Address"));

				if (masterdata.get("ContactID") != null)
					serializer.attribute("", "ContactID",
							masterdata.get("ContactID"));

				if (masterdata.get("Phone") != null)
					serializer.attribute("", "Phone", masterdata.get("Phone"));

				if (masterdata.get("Fax") != null)
					serializer.attribute("", "Fax", masterdata.get("Fax"));

				if (masterdata.get("Remark") != null)
					serializer.attribute("", "Remark", masterdata.get("Remark"));

				if (masterdata.get("Stoped") != null)
					serializer.attribute("", "Stoped", masterdata.get("Stoped"));

				if (masterdata.get("ShopID") != null)
					serializer.attribute("", "ShopID", masterdata.get("ShopID"));

				if (masterdata.get("DepartmentID") != null)
					serializer.attribute("", "DepartmentID",
							masterdata.get("DepartmentID"));

				if (masterdata.get("SalesmanID") != null)
					serializer.attribute("", "SalesmanID",
							masterdata.get("SalesmanID"));
				serializer.endTag("", "MasterData");
			}

			// Map-based detail rows are Item elements rather than the column elements used by the
			// entity blocks, and every row writes all ten attributes, whether or not the map holds
			// each key.
			if (params.getDetialData() != null) {
				List<HashMap<String, String>> detialData = params.getDetialData();
				serializer.startTag("", "DetailData");
				for (int i = 0; i < detialData.size(); i++) {
					serializer.startTag("", "Item");

					serializer.attribute("", "ItemNo", detialData.get(i).get("ItemNo"));
					serializer.attribute("", "GoodsID",
							detialData.get(i).get("GoodsID"));
					serializer.attribute("", "UnitID",
							detialData.get(i).get("UnitID"));
					serializer.attribute("", "Qty", detialData.get(i).get("Qty"));
					serializer
							.attribute("", "Price", detialData.get(i).get("Price"));
					serializer.attribute("", "TaxRate",
							detialData.get(i).get("TaxRate"));
					serializer.attribute("", "TaxPrice",
							detialData.get(i).get("TaxPrice"));
					serializer.attribute("", "GoodsAmt",
							detialData.get(i).get("GoodsAmt"));
					serializer.attribute("", "TaxAmt",
							detialData.get(i).get("TaxAmt"));
					serializer.attribute("", "Amt", detialData.get(i).get("Amt"));

					serializer.endTag("", "Item");
				}
				serializer.endTag("", "DetailData");
			}

			// Filters whose Value is null or empty are skipped, but the FilterConfig element is
			// still written; for example, three filters with one blank Value give two Filter
			// children, and all-blank filters give an empty FilterConfig.
			if (params.getFilterConfig() != null) {
				List<HashMap<String, String>> filterConfig = params
						.getFilterConfig();
				serializer.startTag("", "FilterConfig");
				// The size is read once before the loop; the list is only read inside it, never
				// modified.
				int filterSize = filterConfig.size();
				for (int i = 0; i < filterSize; i++) {
					if (filterConfig.get(i).get("Value") != null
							&& !filterConfig.get(i).get("Value")
									.equalsIgnoreCase("")) {
						serializer.startTag("", "Filter");

						serializer.attribute("", "FieldName",
								filterConfig.get(i).get("FieldName"));
						serializer.attribute("", "Condition",
								filterConfig.get(i).get("Condition"));
						serializer.attribute("", "Value", filterConfig.get(i)
								.get("Value"));

						serializer.endTag("", "Filter");
					}

				}
				serializer.endTag("", "FilterConfig");
			}

			// A plain bill reference writes only a Value attribute on a BillID element.
			if (params.getBillID() != null) {
				serializer.startTag("", "BillID");
				serializer.attribute("", "Value", params.getBillID());
				serializer.endTag("", "BillID");
			}

			// The verify form reuses the BillID element name and adds Step, plus Determine and
			// Remark when present; if both getBillID and getVerifyBillID are set, two BillID
			// elements are written.
			if (params.getVerifyBillID() != null) {
				Map<String, String> veribillid = params.getVerifyBillID();
				serializer.startTag("", "BillID");
				serializer.attribute("", "Value", veribillid.get("BillID"));
				serializer.attribute("", "Step", veribillid.get("Step"));
				if (veribillid.get("Determine") != null)
					serializer
							.attribute("", "Determine", veribillid.get("Determine"));
				if (veribillid.get("Remark") != null)
					serializer.attribute("", "Remark", veribillid.get("Remark"));
				serializer.endTag("", "BillID");
			}

			// Map-based delete rows send only ItemNo for each row, in list order.
			if (params.getDeleteData() != null) {
				List<HashMap<String, String>> deleteData = params.getDeleteData();
				serializer.startTag("", "DeleteData");
				for (int i = 0; i < deleteData.size(); i++) {
					serializer.startTag("", "Item");

					serializer.attribute("", "ItemNo", deleteData.get(i).get("ItemNo"));

					serializer.endTag("", "Item");
				}
				serializer.endTag("", "DeleteData");
			}

			// BillLocate writes each of BillID, BillNav and BillCode only when the map holds it,
			// so the element can be written with no attributes.
			if (params.getBillLocate() != null) {
				HashMap<String,String> billLocate = params.getBillLocate();
				serializer.startTag("", "BillLocate");
				if(billLocate.get("BillID")!=null)
					serializer.attribute("", "BillID", billLocate.get("BillID"));
				if(billLocate.get("BillNav")!=null)
					serializer.attribute("", "BillNav", billLocate.get("BillNav"));
				if(billLocate.get("BillCode")!=null)
					serializer.attribute("", "BillCode", billLocate.get("BillCode"));
				serializer.endTag("", "BillLocate");
			}
			
			// endDocument closes any tags still open and flushes the serializer, so the writer
			// holds the complete document only after this call.
			serializer.endTag("", "Root");
			// 设置根节点结束
			serializer.endDocument();

		} catch (Exception e) {
			// Any failure is printed and reported to the caller through the declared exception,
			// so no partial request is returned.
			e.printStackTrace();
			// Any failure is converted to the one checked type this method declares; initCause
			// keeps the original exception and its stack trace, and the message may be null if the
			// original had none.
			UnsupportedEncodingException failure = new UnsupportedEncodingException(e.getMessage());
			failure.initCause(e);
			throw failure;
		}
		// Reached only when every step succeeded, so the StringWriter holds a complete Root
		// document.
		return writer.toString();
	}

	// 解析从服务端获取的xml返回报文
	public static ResponseData parseResponseXML(InputStream xml)
			throws XmlPullParserException, IOException {
		// 得到系统的pull解析器
		XmlPullParser xmlPullParser = Xml.newPullParser();

		// The stream is always decoded as UTF-8 because an explicit encoding is passed here,
		// independent of the GB2312 named in outgoing requests.
		xmlPullParser.setInput(xml, "utf-8");

		// The first event is START_DOCUMENT, which the switch ignores; the loop then advances with
		// next().
		int eventType = xmlPullParser.getEventType();

		// These locals carry state between events: a collection is created at its start tag,
		// filled by child tags, and handed to responseData at its end tag. A later element with
		// the same name replaces the collection, so only the last one is kept unless it was
		// already stored.
		ResponseData responseData = null;
		List<HashMap<String, String>> records = null;
		HashMap<String, List<HashMap<String, String>>> filterTypeConfig = null;
		List<HashMap<String, String>> filterType = null;
		HashMap<String, String> billModule = null;

		List<HashMap<String, String>> billTypes = null;// 单据类型表
		Map<String, String> paramsMap = null;// XML返回参数
		List<HashMap<String, String>> titlesMap = null;// 列标题

		HashMap<String, String> masterData = null;
		List<HashMap<String, String>> detailData = null;
		String filterTypeKey = null;
		Set<String> module = null;// 模块名称

		// grid gathers one map per Grid element (Columns and Records lists), and gridTitle
		// collects each Grid's first attribute in document order.
		List<HashMap<String, List<HashMap<String, String>>>> grid = null;
		List<String> gridTitle = null;
		HashMap<String, List<HashMap<String, String>>> billGrid = null;

		// One iteration per parser event; only start and end tags do work, and text content is
		// never read.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				// The error text is the first attribute of ErrorMSG; responseData must already
				// exist, so this requires the Root start tag to have come first.
				if ("ErrorMSG".equalsIgnoreCase(xmlPullParser.getName())) {
					responseData.setErrorMSG(xmlPullParser.getAttributeValue(0));
				}

				// Root creates the response object and empty grid and title lists; the other
				// elements are expected inside it.
				if ("Root".equalsIgnoreCase(xmlPullParser.getName())) {
					responseData = new ResponseData();
					grid = new LinkedList<HashMap<String, List<HashMap<String, String>>>>();
					gridTitle = new ArrayList<String>();
				}

				// 单据审核信息
				if ("AuditInfo".equalsIgnoreCase(xmlPullParser.getName())) {
					AuditInfo auditInfo = new AuditInfo();
					auditInfo.setDoneStep(xmlPullParser.getAttributeValue(0));
					auditInfo.setIsAudit(xmlPullParser.getAttributeValue(1));
					auditInfo.setIsUnAudit(xmlPullParser.getAttributeValue(2));
					auditInfo.setIsReAudit(xmlPullParser.getAttributeValue(3));
					responseData.setAuditInfo(auditInfo);
				}

				// Each Grid starts a new map that later Column and Record tags fill; a title is
				// taken only when the Grid has at least one attribute and the first one is
				// non-null.
				if ("Grid".equalsIgnoreCase(xmlPullParser.getName())) {
					billGrid = new HashMap<String, List<HashMap<String, String>>>();
					if(xmlPullParser.getAttributeCount()>0 && xmlPullParser.getAttributeValue(0)!=null){
						gridTitle.add(xmlPullParser.getAttributeValue(0));
					}
				}

				// Columns starts a fresh title list that Column entries append to.
				if ("Columns".equalsIgnoreCase(xmlPullParser.getName())) {
					titlesMap = new ArrayList<HashMap<String, String>>();
				}

				// Six column attributes are read by position; the same titlesMap list is stored
				// under "Columns" on each Column, so the grid map always points at the full list.
				if ("Column".equalsIgnoreCase(xmlPullParser.getName())) {
					HashMap<String, String> titles = new HashMap<String, String>();
					titles.put("FieldType", xmlPullParser.getAttributeValue(0));
					titles.put("FieldName", xmlPullParser.getAttributeValue(1));
					titles.put("Capion", xmlPullParser.getAttributeValue(2));
					titles.put("Width", xmlPullParser.getAttributeValue(3));
					titles.put("Align", xmlPullParser.getAttributeValue(4));
					titles.put("Footer", xmlPullParser.getAttributeValue(5));
					titlesMap.add(titles);
					if (billGrid != null) {
						billGrid.put("Columns", titlesMap);
					}

				}

				// Data starts a fresh record list, which is handed to responseData when Data
				// closes.
				if ("Data".equalsIgnoreCase(xmlPullParser.getName())) {
					records = new LinkedList<HashMap<String, String>>();
				}
				// 记录的各属性按序号保存为Field0、Field1……
				if ("Record".equalsIgnoreCase(xmlPullParser.getName())) {
					// Attributes are stored under keys by position: a Record with attributes a="x"
					// b="y" becomes {Field0=x, Field1=y}, so consumers must know the column order
					// rather than names.
					int count = xmlPullParser.getAttributeCount();
					HashMap<String, String> tmpRecord = new HashMap<String, String>();
					for (int i = 0; i < count; i++) {
						tmpRecord.put("Field" + i,
								xmlPullParser.getAttributeValue(i));
					}
					// records must exist from an enclosing Data tag; the list is also stored under
					// "Records" in the current grid map.
					records.add(tmpRecord);
					if (billGrid != null) {
						billGrid.put("Records", records);
					}
				}
				// 返回的基本参数
				if ("Params".equalsIgnoreCase(xmlPullParser.getName())) {
					// Eight response parameters are read by position 0 to 7, so the server's
					// attribute order fixes which value each key receives.
					paramsMap = new HashMap<String, String>();
					paramsMap.put("ProductName",
							xmlPullParser.getAttributeValue(0));
					paramsMap.put("UserID", xmlPullParser.getAttributeValue(1));
					paramsMap
							.put("ShopID", xmlPullParser.getAttributeValue(2));
					paramsMap.put("ShopName",
							xmlPullParser.getAttributeValue(3));
					paramsMap.put("ProductCode",
							xmlPullParser.getAttributeValue(4));
					paramsMap
							.put("ProductSerialNo", xmlPullParser.getAttributeValue(5));
					paramsMap
							.put("ProductVersion", xmlPullParser.getAttributeValue(6));
					paramsMap.put("TrialEdition",
							xmlPullParser.getAttributeValue(7));
				}

				// FilterConfig maps each Filter's first attribute to the list of FilterType
				// entries nested inside that Filter.
				if ("FilterConfig".equalsIgnoreCase(xmlPullParser.getName())) {
					filterTypeConfig = new HashMap<String, List<HashMap<String, String>>>();
				}

				// Each Filter starts a new list and remembers its key until its end tag stores the
				// list.
				if ("Filter".equalsIgnoreCase(xmlPullParser.getName())) {
					filterType = new ArrayList<HashMap<String, String>>();
					filterTypeKey = xmlPullParser.getAttributeValue(0);
				}

				// Seven FilterType attributes are read by position; the map is added to the
				// current Filter's list when FilterType closes.
				if ("FilterType".equalsIgnoreCase(xmlPullParser.getName())) {
					billModule = new HashMap<String, String>();
					billModule.put("Type", xmlPullParser.getAttributeValue(0));
					billModule.put("Caption",
							xmlPullParser.getAttributeValue(1));
					billModule.put("FieldName",
							xmlPullParser.getAttributeValue(2));
					billModule.put("DefaultValue",
							xmlPullParser.getAttributeValue(3));
					billModule.put("BillType",
							xmlPullParser.getAttributeValue(4));
					billModule.put("FilterItems",
							xmlPullParser.getAttributeValue(5));
					billModule.put("FilterSupportCondition",
							xmlPullParser.getAttributeValue(6));
				}

				// The LinkedHashSet keeps module names in first-seen order without duplicates:
				// bills in modules A, B, A give the module array [A, B].
				if ("BillTypes".equalsIgnoreCase(xmlPullParser.getName())) {
					billTypes = new ArrayList<HashMap<String, String>>();
					module = new LinkedHashSet<String>();
				}

				if ("Bill".equalsIgnoreCase(xmlPullParser.getName())) {
					HashMap<String, String> billTypesItem = new HashMap<String, String>();
					billTypesItem.put("BillType",
							xmlPullParser.getAttributeValue(0));
					billTypesItem.put("BillName",
							xmlPullParser.getAttributeValue(1));
					billTypesItem.put("ModuleName",
							xmlPullParser.getAttributeValue(2));
					// Each Bill adds its third attribute both to its own map and to the module
					// set.
					module.add(xmlPullParser.getAttributeValue(2));
					billTypes.add(billTypesItem);
				}

				// Master keeps only the first attribute of the Master element.
				if ("Master".equalsIgnoreCase(xmlPullParser.getName())) {
					String master = xmlPullParser.getAttributeValue(0);
					responseData.setMaster(master);
				}

				// MasterData attributes are stored by position as Field0, Field1 and so on, like
				// Record attributes.
				if ("MasterData".equalsIgnoreCase(xmlPullParser.getName())) {
					masterData = new HashMap<String, String>();
					int count = xmlPullParser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						masterData.put("Field" + i,
								xmlPullParser.getAttributeValue(i));
					}
				}

				if ("DetailData".equalsIgnoreCase(xmlPullParser.getName())) {
					detailData = new ArrayList<HashMap<String, String>>();
				}

				// Item rows use the same Field-index keys and require an enclosing DetailData to
				// have created detailData.
				if ("Item".equalsIgnoreCase(xmlPullParser.getName())) {
					HashMap<String, String> detailItem = new HashMap<String, String>();
					int count = xmlPullParser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						detailItem.put("Field" + i,
								xmlPullParser.getAttributeValue(i));
					}
					detailData.add(detailItem);
				}

				break;

			case XmlPullParser.END_TAG:
				// The record list is attached at the end of Data; with several Data elements, the
				// last one wins in responseData while each grid map keeps its own.
				if ("Data".equalsIgnoreCase(xmlPullParser.getName())) {
					responseData.setRecord(records);
				}

				// The closed grid map is appended to grid; gridTitle is the same list object each
				// time, so storing it again only refreshes the reference.
				if ("Grid".equalsIgnoreCase(xmlPullParser.getName())) {
					grid.add(billGrid);
					if(gridTitle.size()>0){
						responseData.setGridTitle(gridTitle);
					}
				}
				
				// toArray returns an Object[] in the set's insertion order, i.e. module names in
				// first-seen order.
				if ("BillTypes".equalsIgnoreCase(xmlPullParser.getName())) {
					responseData.setBillTypes(billTypes);
					responseData.setModule(module.toArray());
				}

				if ("FilterConfig".equalsIgnoreCase(xmlPullParser.getName())) {
					responseData.setFilterConfig(filterTypeConfig);
				}

				// The list is stored under the Filter's key, and the reference is cleared so the
				// next Filter starts with a new list; a repeated key replaces the earlier list.
				if ("Filter".equalsIgnoreCase(xmlPullParser.getName())) {
					filterTypeConfig.put(filterTypeKey, filterType);
					filterType = null;
				}

				// paramsMap is attached only at the end of Params, after the start tag has filled
				// all eight values.
				if ("Params".equalsIgnoreCase(xmlPullParser.getName())) {
					responseData.setParams(paramsMap);
				}

				if ("FilterType".equalsIgnoreCase(xmlPullParser.getName())) {
					filterType.add(billModule);
				}

				// Only the most recent Columns list is exposed through responseData; each grid map
				// keeps its own.
				if ("Columns".equalsIgnoreCase(xmlPullParser.getName())) {
					responseData.setColumns(titlesMap);
				}

				// This check uses equals, so it matches only the exact name MasterData, while the
				// start-tag check ignores case.
				if ("MasterData".equals(xmlPullParser.getName())) {
					responseData.setMasterData(masterData);
				}
				// The detail list is attached when DetailData closes, after all its Item rows were
				// added.
				if ("DetailData".equalsIgnoreCase(xmlPullParser.getName())) {
					responseData.setDetialData(detailData);
				}

				// The grid list is attached when Root closes; it is empty when the response has no
				// Grid elements.
				if ("Root".equalsIgnoreCase(xmlPullParser.getName())) {
					responseData.setGrid(grid);
				}

				break;
			default:
				break;
			}
			// 循环的下一个状态
			eventType = xmlPullParser.next();
		}

		// The method closes the caller's stream after a complete parse; if parsing throws, the
		// exception propagates before this line.
		xml.close();

		// responseData stays null when no Root start tag was seen.
		return responseData;
	}
}
