/*
 * Converts CRM business objects to request XML and turns response XML back into business objects.
 * buildRequestXMl walks a ParamsAdd and handles each section that is non-null: client, contactor,
 * contact record, contract, filling cost, opportunity, prospects, receipt, schedule and task. For
 * each one it writes an element under Root whose attributes carry the non-null string fields and
 * whose child elements carry the items of nested lists. parseResponseXML runs a pull parser over a
 * response stream and rebuilds objects from the same element and attribute names. It gathers
 * nested items into lists as their end tags arrive, and stores a finished client, contactor,
 * contract, filling cost, opportunity or schedule in a ResponseData when that element closes. The
 * two methods share no fields; they fit together only through the spelling of the tag and
 * attribute names they both use.
 */
package com.minoto.sdandroidcrm.utils;

import android.util.Xml;

import com.minoto.sdandroidcrm.domain.Client;
import com.minoto.sdandroidcrm.domain.Contact;
import com.minoto.sdandroidcrm.domain.ContactRecord;
import com.minoto.sdandroidcrm.domain.Contract;
import com.minoto.sdandroidcrm.domain.FillingCost;
import com.minoto.sdandroidcrm.domain.Opportunity;
import com.minoto.sdandroidcrm.domain.ParamsAdd;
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
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 将业务对象构建成请求XML格式文档，并将响应的XML格式文档解析成业务对象。
 * 
 */
public class BaseAddXmlUtils {
	/**
	 * 将业务对象的值保存在XML格式文档中
	 * 
	 * @param params
	 *            业务对象类
	 * @return 返回XML格式文档
	 * @throws UnsupportedEncodingException
	 */
	public static String buildRequestXMl(ParamsAdd params)
			throws UnsupportedEncodingException {
		// The serializer and writer are locals, so each call builds its own document and
		// concurrent calls do not write into each other's output.
		XmlSerializer xmlSerializer = Xml.newSerializer();
		// A StringWriter collects the characters in memory; its contents become the return value
		// once Root is closed or an exception stops the build.
		Writer writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			// Writes an XML declaration that names GB2312 and standalone="yes". Output goes to a
			// character Writer, so no bytes are encoded at this point; the declared charset only
			// matches the content if whoever sends the returned string encodes it as GB2312.
			xmlSerializer.startDocument("GB2312", true);
			// Every section below is optional. A ParamsAdd whose getters all return null yields a
			// document holding only an empty Root element.
			xmlSerializer.startTag("", "Root");

			// Params client
			if (params.getClient() != null) {
				// Each section is written as start tag, then attributes, then child elements, then
				// end tag. XmlSerializer accepts attributes only directly after startTag, which is
				// why every scalar attribute in a section comes before any nested loop.
				Client client = params.getClient();
				xmlSerializer.startTag("", "Client");
				// A null field is skipped rather than written, so the parser's getAttributeValue
				// returns null for it and null comes back as null. An empty string, by contrast,
				// is written as an empty attribute and is read back as "".
				if (client.getClient_annual_income() != null)
					xmlSerializer.attribute("", "annual_income",
							client.getClient_annual_income());
				// The boolean flags are always written. Concatenating with "" gives "true" or
				// "false", which Boolean.valueOf and Boolean.parseBoolean in the parser turn back
				// into the same value.
				xmlSerializer.attribute("", "type_sale", client.isClient_type_sale() + "");
				xmlSerializer.attribute("", "type_purchase",
						client.isClient_type_purchase() + "");
				xmlSerializer.attribute("", "type_other",
						client.isClient_type_others() + "");
				if (client.getClient_dispatch_addr_area() != null)
					xmlSerializer.attribute("", "dispatch_area",
							client.getClient_dispatch_addr_area());
				if (client.getClient_dispatch_addr_postcode() != null)
					xmlSerializer.attribute("", "dispatch_postcode",
							client.getClient_dispatch_addr_postcode());
				if (client.getClient_dispatch_addr_street() != null)
					xmlSerializer.attribute("", "dispatch_street",
							client.getClient_dispatch_addr_street());
				if (client.getClient_fax() != null)
					xmlSerializer.attribute("", "fax", client.getClient_fax());
				if (client.getClient_follow_up_begin() != null)
					xmlSerializer.attribute("", "begin_date",
							client.getClient_follow_up_begin());
				if (client.getClient_follow_up_end() != null)
					xmlSerializer.attribute("", "end_date",
							client.getClient_follow_up_end());
				if (client.getClient_name() != null)
					xmlSerializer
							.attribute("", "name", client.getClient_name());
				if (client.getClient_number() != null)
					xmlSerializer.attribute("", "number",
							client.getClient_number());
				if (client.getClient_parent_firm() != null)
					xmlSerializer.attribute("", "parent_firm",
							client.getClient_parent_firm());
				if (client.getClient_profession() != null)
					xmlSerializer.attribute("", "profession",
							client.getClient_profession());
				if (client.getClient_profession_amount() != null)
					xmlSerializer.attribute("", "prof_amount",
							client.getClient_profession_amount());
				if (client.getClient_proprietor() != null)
					xmlSerializer.attribute("", "proprietor",
							client.getClient_proprietor());
				if (client.getClient_remarks() != null)
					xmlSerializer.attribute("", "remarks",
							client.getClient_remarks());
				if (client.getClient_sheet_addr_area() != null)
					xmlSerializer.attribute("", "sheet_area",
							client.getClient_sheet_addr_area());
				if (client.getClient_sheet_addr_postcode() != null)
					xmlSerializer.attribute("", "sheet_postcode",
							client.getClient_sheet_addr_postcode());
				if (client.getClient_type() != null)
					xmlSerializer
							.attribute("", "type", client.getClient_type());
				if (client.getClient_website() != null)
					xmlSerializer.attribute("", "website",
							client.getClient_website());
				if (client.getClinet_sheet_addr_street() != null)
					xmlSerializer.attribute("", "sheet_street",
							client.getClinet_sheet_addr_street());
				// apply_rule and stop are written last, but attribute order has no effect on the
				// parser, which looks each attribute up by name.
				xmlSerializer.attribute("", "apply_rule",client.isClient_apply_rule()+"");
				xmlSerializer.attribute("", "stop",client.isClient_stop_state()+"");
				xmlSerializer.endTag("", "Client");
			}
			// Params Contactor
			if (params.getContactor() != null) {
				// Attribute names here are the keys the parser reads, so the pairing has to be
				// kept on both sides. For example, getContact_assistant_phone is written as
				// "contact_phone" and getContact_cellphone_number as "assistant_phone", and
				// parseResponseXML reads them back with the same pairing.
				xmlSerializer.startTag("", "Contactor");
				Contact contactor = params.getContactor();
				if (contactor.getContact_assistant() != null)
					xmlSerializer.attribute("", "contact_assistant",
							contactor.getContact_assistant());
				if (contactor.getContact_assistant_phone() != null)
					xmlSerializer.attribute("", "contact_phone",
							contactor.getContact_assistant_phone());
				if (contactor.getContact_brithday() != null)
					xmlSerializer.attribute("", "assistant_brithday",
							contactor.getContact_brithday());
				if (contactor.getContact_cellphone_number() != null)
					xmlSerializer.attribute("", "assistant_phone",
							contactor.getContact_cellphone_number());
				if (contactor.getContact_client_name() != null)
					xmlSerializer.attribute("", "client_name",
							contactor.getContact_client_name());
				if (contactor.getContact_department() != null)
					xmlSerializer.attribute("", "department",
							contactor.getContact_department());
				if (contactor.getContact_email() != null)
					xmlSerializer.attribute("", "email",
							contactor.getContact_email());
				if (contactor.getContact_extra_addr_area() != null)
					xmlSerializer.attribute("", "extra_area",
							contactor.getContact_extra_addr_area());
				if (contactor.getContact_extra_addr_postcode() != null)
					xmlSerializer.attribute("", "extra_postcode",
							contactor.getContact_extra_addr_postcode());
				if (contactor.getContact_extra_addr_street() != null)
					xmlSerializer.attribute("", "extra_street",
							contactor.getContact_extra_addr_street());
				if (contactor.getContact_fax() != null)
					xmlSerializer.attribute("", "contact_fax",
							contactor.getContact_fax());
				if (contactor.getContact_home_number() != null)
					xmlSerializer.attribute("", "contact_home_number",
							contactor.getContact_home_number());
				if (contactor.getContact_immediate_supervisor() != null)
					xmlSerializer.attribute("", "contact_supervisor",
							contactor.getContact_immediate_supervisor());
				if (contactor.getContact_mail_addr_area() != null)
					xmlSerializer.attribute("", "mail_area",
							contactor.getContact_mail_addr_area());
				if (contactor.getContact_mail_addr_street() != null)
					xmlSerializer.attribute("", "mail_street",
							contactor.getContact_mail_addr_street());
				if (contactor.getContact_mail_postcode() != null)
					xmlSerializer.attribute("", "mail_postcode",
							contactor.getContact_mail_postcode());
				if (contactor.getContact_name() != null)
					xmlSerializer.attribute("", "contact_name",
							contactor.getContact_name());
				if (contactor.getContact_other_phone_number() != null)
					xmlSerializer.attribute("", "other_phone",
							contactor.getContact_other_phone_number());
				if (contactor.getContact_profession() != null)
					xmlSerializer.attribute("", "contact_profession",
							contactor.getContact_profession());
				if (contactor.getContact_proprietor() != null)
					xmlSerializer.attribute("", "contact_proprietor",
							contactor.getContact_proprietor());
				if (contactor.getContact_remarks() != null)
					xmlSerializer.attribute("", "contact_remark",
							contactor.getContact_remarks());
				if (contactor.getContact_source() != null)
					xmlSerializer.attribute("", "contact_source",
							contactor.getContact_source());
				if (contactor.getContact_superior_contact() != null)
					xmlSerializer.attribute("", "superior_contact",
							contactor.getContact_superior_contact());
				if (contactor.getContact_tele_number() != null)
					xmlSerializer.attribute("", "contact_tele_number",
							contactor.getContact_tele_number());
				// Writes the flag as a literal "true" or "false" string, which has the same effect
				// as the concatenation used for Client's flags.
				if(contactor.isContact_stop())
					xmlSerializer.attribute("", "stop", "true");
				else
					xmlSerializer.attribute("", "stop", "false");
				xmlSerializer.endTag("", "Contactor");
			}
			// Params ContactRecord
			if (params.getContactRecord() != null) {
				// The element name has an underscore and mixed case; the parser compares names
				// with equalsIgnoreCase, so case differences would still match but the underscore
				// must stay.
				xmlSerializer.startTag("", "Contact_Record");
				ContactRecord contactRecord = params.getContactRecord();
				if (contactRecord.getCr_addr() != null)
					xmlSerializer.attribute("", "address",
							contactRecord.getCr_addr());
				if (contactRecord.getCr_begin_date() != null)
					xmlSerializer.attribute("", "begin_date",
							contactRecord.getCr_begin_date());
				if (contactRecord.getCr_business() != null)
					xmlSerializer.attribute("", "bussiness",
							contactRecord.getCr_business());
				if (contactRecord.getCr_client() != null)
					xmlSerializer.attribute("", "client",
							contactRecord.getCr_client());
				if (contactRecord.getCr_contact() != null)
					xmlSerializer.attribute("", "contact",
							contactRecord.getCr_contact());
				if (contactRecord.getCr_contact_type() != null)
					xmlSerializer.attribute("", "contact_type",
							contactRecord.getCr_contact_type());
				if (contactRecord.getCr_end_date() != null)
					xmlSerializer.attribute("", "end_date",
							contactRecord.getCr_end_date());
				if (contactRecord.getCr_participant() != null)
					xmlSerializer.attribute("", "participant",
							contactRecord.getCr_participant());
				if (contactRecord.getCr_proprietor() != null)
					xmlSerializer.attribute("", "proprietor",
							contactRecord.getCr_proprietor());
				if (contactRecord.getCr_remark() != null)
					xmlSerializer.attribute("", "remark",
							contactRecord.getCr_remark());
				if (contactRecord.getCr_serial_number() != null)
					xmlSerializer.attribute("", "serial_number",
							contactRecord.getCr_serial_number());
				if (contactRecord.getCr_theme() != null)
					xmlSerializer.attribute("", "theme",
							contactRecord.getCr_theme());
				if (contactRecord.getCr_transportion() != null)
					xmlSerializer.attribute("", "transportion",
							contactRecord.getCr_transportion());
				xmlSerializer.endTag("", "Contact_Record");
			}
			// Params Contract
			if (params.getContract() != null) {
				// Contract carries scalar attributes plus three child lists: products, provisions
				// and signs. All of the attributes have to be emitted before the first child
				// startTag. Moving a child loop above them would make the serializer reject the
				// later attribute calls, the catch below would swallow the error, and the request
				// would end mid-element.
				xmlSerializer.startTag("", "Contract");
				Contract contract = params.getContract();
				if (contract.getCt_begin_date() != null)
					xmlSerializer.attribute("", "begin_date",
							contract.getCt_begin_date());
				if (contract.getCt_business_definite() != null)
					xmlSerializer.attribute("", "business_definit",
							contract.getCt_business_definite());
				if (contract.getCt_business_related() != null)
					xmlSerializer.attribute("", "business_related",
							contract.getCt_business_related());
				if (contract.getCt_client() != null)
					xmlSerializer.attribute("", "client",
							contract.getCt_client());
				if (contract.getCt_dispatch_area() != null)
					xmlSerializer.attribute("", "dispatch_area",
							contract.getCt_dispatch_area());
				if (contract.getCt_dispatch_postcode() != null)
					xmlSerializer.attribute("", "dispatch_postcode",
							contract.getCt_dispatch_postcode());
				if (contract.getCt_dispatch_street() != null)
					xmlSerializer.attribute("", "dispatch_street",
							contract.getCt_dispatch_street());
				if (contract.getCt_end_date() != null)
					xmlSerializer.attribute("", "end_date",
							contract.getCt_end_date());
				if (contract.getCt_pre_set_date() != null)
					xmlSerializer.attribute("", "pre_set_date",
							contract.getCt_pre_set_date());
				if (contract.getCt_proprietor() != null)
					xmlSerializer.attribute("", "proprietor",
							contract.getCt_proprietor());
				if (contract.getCt_remarks() != null)
					xmlSerializer.attribute("", "remarks",
							contract.getCt_remarks());
				if (contract.getCt_serial_number() != null)
					xmlSerializer.attribute("", "serial_number",
							contract.getCt_serial_number());
				if (contract.getCt_sheet_area() != null)
					xmlSerializer.attribute("", "sheet_area",
							contract.getCt_sheet_area());
				if (contract.getCt_sheet_postcode() != null)
					xmlSerializer.attribute("", "sheet_postcode",
							contract.getCt_sheet_postcode());
				if (contract.getCt_sheet_street() != null)
					xmlSerializer.attribute("", "sheet_street",
							contract.getCt_sheet_street());
				if (contract.getCt_state() != null)
					xmlSerializer.attribute("", "state", contract.getCt_state());
				if (contract.getCt_theme() != null)
					xmlSerializer.attribute("", "theme", contract.getCt_theme());
				// 商品列表
				if (contract.getList_Contract_Products() != null) {
					// A null list writes no child elements. An empty list behaves the same way, so
					// the parser then builds an empty product list for the contract.
					List<Object> list_contarct_product = contract
							.getList_Contract_Products();
					// Each element is cast to Contract.Contract_Product. An object of any other
					// type raises ClassCastException, which the outer catch swallows, leaving the
					// returned text cut off inside this Contract element.
					for (Object contract_product : list_contarct_product) {
						xmlSerializer.startTag("", "contract_product");
						Contract.Contract_Product ctr_product = (Contract.Contract_Product) contract_product;
						// "product_acount" is the exact key parseResponseXML reads for the count,
						// so both spellings must change together.
						if (ctr_product.getCt_prod_count() != null)
							xmlSerializer.attribute("", "product_acount",
									ctr_product.getCt_prod_count());
						if (ctr_product.getCt_prod_dis_price() != null)
							xmlSerializer.attribute("", "product_disprice",
									ctr_product.getCt_prod_dis_price());
						if (ctr_product.getCt_prod_dis_sum() != null)
							xmlSerializer.attribute("", "product_sum",
									ctr_product.getCt_prod_dis_sum());
						if (ctr_product.getCt_prod_discount() != null)
							xmlSerializer.attribute("", "product_discount",
									ctr_product.getCt_prod_discount());
						if (ctr_product.getCt_prod_name() != null)
							xmlSerializer.attribute("", "product_name",
									ctr_product.getCt_prod_name());
						if (ctr_product.getCt_prod_price() != null)
							xmlSerializer.attribute("", "product_price",
									ctr_product.getCt_prod_price());
						if (ctr_product.getCt_prod_standard() != null)
							xmlSerializer.attribute("", "product_standard",
									ctr_product.getCt_prod_standard());
						if (ctr_product.getCt_prod_unit() != null)
							xmlSerializer.attribute("", "product_unit",
									ctr_product.getCt_prod_unit());
						xmlSerializer.endTag("", "contract_product");
					}
				}
				// Provisions
				if (contract.getList_Contract_Provisions() != null) {
					List<Object> list_contract_provision = contract
							.getList_Contract_Provisions();
					// Each provision becomes its own empty-bodied element with a single optional
					// attribute. A provision whose text is null still produces a bare
					// contract_provision element, so the parser still adds an entry to the
					// provision list.
					for (Object contract_provision : list_contract_provision) {
						xmlSerializer.startTag("", "contract_provision");
						Contract.Contract_Provision provision = (Contract.Contract_Provision) contract_provision;
						if (provision.getCt_prov_provision() != null)
							xmlSerializer.attribute("", "provision",
									provision.getCt_prov_provision());
						xmlSerializer.endTag("", "contract_provision");
					}
				}
				// 签署
				if (contract.getList_Contract_Signs() != null) {
					List<Object> list_contract_sign = contract
							.getList_Contract_Signs();
					for (Object contract_sign : list_contract_sign) {
						// Sign dates and signers are optional attributes. The client's sign date
						// is written under "client_sign_date" and the company's under
						// "company_sign_date", matching the parser's lookups.
						xmlSerializer.startTag("", "contract_sign");
						Contract.Contract_Sign ctr_sign = (Contract.Contract_Sign) contract_sign;
						if (ctr_sign.getCt_comp_sign_date() != null)
							xmlSerializer.attribute("", "company_sign_date",
									ctr_sign.getCt_comp_sign_date());
						if (ctr_sign.getCt_sign_client() != null)
							xmlSerializer.attribute("", "client_signer",
									ctr_sign.getCt_sign_client());
						if (ctr_sign.getCt_sign_comp_signer() != null)
							xmlSerializer.attribute("", "company_signer",
									ctr_sign.getCt_sign_comp_signer());
						if (ctr_sign.getCt_sign_date() != null)
							xmlSerializer.attribute("", "client_sign_date",
									ctr_sign.getCt_sign_date());
						if (ctr_sign.getCt_sign_job() != null)
							xmlSerializer.attribute("", "client_signer_job",
									ctr_sign.getCt_sign_job());

						xmlSerializer.endTag("", "contract_sign");
					}
				}
				xmlSerializer.endTag("", "Contract");
			}
			// Params FillingCost
			if (params.getFillingCost() != null) {
				// Keys such as "bussiness_difinit" and "dapartment" are spelled exactly as
				// parseResponseXML reads them; these strings, not the getter names, define the
				// wire format.
				xmlSerializer.startTag("", "Filling_Cost");
				FillingCost fillingCost = params.getFillingCost();
				if (fillingCost.getFc_applicant() != null)
					xmlSerializer.attribute("", "applicant",
							fillingCost.getFc_applicant());
				if (fillingCost.getFc_business_definit() != null)
					xmlSerializer.attribute("", "bussiness_difinit",
							fillingCost.getFc_business_definit());
				if (fillingCost.getFc_business_related() != null)
					xmlSerializer.attribute("", "bussiness_related",
							fillingCost.getFc_business_related());
				if (fillingCost.getFc_date() != null)
					xmlSerializer.attribute("", "date", fillingCost.getFc_date());
				if (fillingCost.getFc_department() != null)
					xmlSerializer.attribute("", "dapartment",
							fillingCost.getFc_department());
				if (fillingCost.getFc_reimbursement() != null)
					xmlSerializer.attribute("", "reimbursement",
							fillingCost.getFc_reimbursement());
				if (fillingCost.getFc_remark() != null)
					xmlSerializer.attribute("", "remark",
							fillingCost.getFc_remark());
				if (fillingCost.getFc_require_date() != null)
					xmlSerializer.attribute("", "require_date",
							fillingCost.getFc_require_date());
				if (fillingCost.getFc_serial_number() != null)
					xmlSerializer.attribute("", "serial_number",
							fillingCost.getFc_serial_number());
				if (fillingCost.getFc_sum() != null)
					xmlSerializer.attribute("", "sum", fillingCost.getFc_sum());
				if (fillingCost.getFc_theme() != null)
					xmlSerializer.attribute("", "theme",
							fillingCost.getFc_theme());
				if (fillingCost.getFc_use() != null)
					xmlSerializer.attribute("", "use", fillingCost.getFc_use());
				// Project items are nested inside Filling_Cost. The parser attaches them when
				// Filling_Cost closes, so they must stay inside this element rather than follow
				// it.
				if (fillingCost.getList_fc() != null) {
					List<Object> list_fr_project = fillingCost.getList_fc();
					for (Object fc_project : list_fr_project) {
						xmlSerializer.startTag("", "fillingcost_project");
						FillingCost.FillingCost_Project project = (FillingCost.FillingCost_Project) fc_project;
						if (project.getFc_pro_name() != null)
							xmlSerializer.attribute("", "project_name",
									project.getFc_pro_name());
						if (project.getFc_pro_cost() != null)
							xmlSerializer.attribute("", "project_cost",
									project.getFc_pro_cost());
						xmlSerializer.endTag("", "fillingcost_project");
					}
				}
				xmlSerializer.endTag("", "Filling_Cost");
			}
			// Params Opportunity
			if (params.getOpportunity() != null) {
				// Opportunity writes its scalar attributes first, then four child groups in order:
				// competitors, contacts, products and team workers. The parser files each child by
				// its tag name, so the order of the groups does not matter to it, but all of them
				// must appear before the Opportunity end tag.
				xmlSerializer.startTag("", "Opportunity");
				Opportunity opportunity = params.getOpportunity();
				if (opportunity.getOp_business_tpye() != null)
					xmlSerializer.attribute("", "business_type",
							opportunity.getOp_business_tpye());
				if (opportunity.getOp_client() != null)
					xmlSerializer.attribute("", "client",
							opportunity.getOp_client());
				if (opportunity.getOp_end_time() != null)
					xmlSerializer.attribute("", "end_date",
							opportunity.getOp_end_time());
				if (opportunity.getOp_fee() != null)
					xmlSerializer.attribute("", "fee", opportunity.getOp_fee());
				if (opportunity.getOp_market_act() != null)
					xmlSerializer.attribute("", "market_action",
							opportunity.getOp_market_act());
				if (opportunity.getOp_next_act() != null)
					xmlSerializer.attribute("", "next_action",
							opportunity.getOp_next_act());
				if (opportunity.getOp_odds() != null)
					xmlSerializer.attribute("", "odds", opportunity.getOp_odds());
				if (opportunity.getOp_phases() != null)
					xmlSerializer.attribute("", "phases",
							opportunity.getOp_phases());
				if (opportunity.getOp_proprietor() != null)
					xmlSerializer.attribute("", "proprietor",
							opportunity.getOp_proprietor());
				if (opportunity.getOp_prospect_source() != null)
					xmlSerializer.attribute("", "prospect_source",
							opportunity.getOp_prospect_source());
				if (opportunity.getOp_remark() != null)
					xmlSerializer.attribute("", "remark",
							opportunity.getOp_remark());
				if (opportunity.getOp_theme() != null)
					xmlSerializer
							.attribute("", "theme", opportunity.getOp_theme());
				if (opportunity.getOp_follow_begin() != null)
					xmlSerializer.attribute("", "follow_begin",
							opportunity.getOp_follow_begin());
				if (opportunity.getOp_follow_end() != null)
					xmlSerializer.attribute("", "follow_end",
							opportunity.getOp_follow_end());

				// 竞争对手
				if (opportunity.getList_Opportunity_Competitors() != null) {
					List<Object> list_competitor = opportunity
							.getList_Opportunity_Competitors();
					for (Object mcompetitor : list_competitor) {
						// The tag is spelled "opportunity_comptitor" on both sides; changing it
						// here alone would make the parser ignore every competitor.
						xmlSerializer.startTag("", "opportunity_comptitor");
						Opportunity.Opportunity_Competitor competitor = (Opportunity.Opportunity_Competitor) mcompetitor;
						if (competitor.getOp_cpt_name() != null)
							xmlSerializer.attribute("", "competitor_name",
									competitor.getOp_cpt_name());
						if (competitor.getOp_cpt_superiority() != null)
							xmlSerializer.attribute("",
									"competitor_superiority",
									competitor.getOp_cpt_superiority());
						if (competitor.getOp_cpt_disadvantage() != null)
							xmlSerializer.attribute("",
									"competitor_disadvantage",
									competitor.getOp_cpt_disadvantage());
						xmlSerializer.endTag("", "opportunity_comptitor");
					}
				}
				// 联系人
				if (opportunity.getList_Opportunity_Contacts() != null) {
					List<Object> list_contact = opportunity
							.getList_Opportunity_Contacts();
					for (Object contact : list_contact) {
						xmlSerializer.startTag("", "opportunity_contact");
						Opportunity.Opportunity_Contact oppContact = (Opportunity.Opportunity_Contact) contact;
						if (oppContact.getOp_cont_name() != null)
							xmlSerializer.attribute("", "contact_name",
									oppContact.getOp_cont_name());
						if (oppContact.getOp_cont_client() != null)
							xmlSerializer.attribute("", "contact_client",
									oppContact.getOp_cont_client());
						if (oppContact.getOp_cont_phone() != null)
							xmlSerializer.attribute("", "contact_number",
									oppContact.getOp_cont_phone());
						if (oppContact.getOp_cont_role() != null)
							xmlSerializer.attribute("", "contact_role",
									oppContact.getOp_cont_role());
						xmlSerializer.endTag("", "opportunity_contact");
					}
				}
				// 商机产品列表
				if (opportunity.getList_Opportunity_Prods() != null) {
					List<Object> list_opprod = opportunity
							.getList_Opportunity_Prods();
					for (Object product : list_opprod) {
						// Product count, price and sum are copied as strings exactly as the object
						// holds them; no arithmetic or formatting happens here, so a sum is not
						// checked against count times price.
						xmlSerializer.startTag("", "opportunity_product");
						Opportunity.Opportunity_Prod opProduct = (Opportunity.Opportunity_Prod) product;
						if (opProduct.getOp_prod_count() != null)
							xmlSerializer.attribute("", "product_count",
									opProduct.getOp_prod_count());
						if (opProduct.getOp_prod_name() != null)
							xmlSerializer.attribute("", "product_name",
									opProduct.getOp_prod_name());
						if (opProduct.getOp_prod_price() != null)
							xmlSerializer.attribute("", "product_price",
									opProduct.getOp_prod_price());
						if (opProduct.getOp_prod_standard() != null)
							xmlSerializer.attribute("", "product_standard",
									opProduct.getOp_prod_standard());
						if (opProduct.getOp_prod_sum() != null)
							xmlSerializer.attribute("", "product_sum",
									opProduct.getOp_prod_sum());
						if (opProduct.getOp_prod_units() != null)
							xmlSerializer.attribute("", "product_units",
									opProduct.getOp_prod_units());
						xmlSerializer.endTag("", "opportunity_product");
					}
				}
				// 团队成员
				if (opportunity.getList_Opportunity_Teamwokers() != null) {
					List<Object> list_teamer = opportunity
							.getList_Opportunity_Teamwokers();
					for (Object teamer : list_teamer) {
						// The element is "opportunity_teamwoker" while its name attribute is
						// "teamworker_name"; both spellings are what the parser expects.
						xmlSerializer.startTag("", "opportunity_teamwoker");
						Opportunity.Opportunity_Teamwoker oppTeamer = (Opportunity.Opportunity_Teamwoker) teamer;
						if (oppTeamer.getOp_teamer_main() != null)
							xmlSerializer.attribute("", "teamwoker_main",
									oppTeamer.getOp_teamer_main());
						if (oppTeamer.getOp_teamer_name() != null)
							xmlSerializer.attribute("", "teamworker_name",
									oppTeamer.getOp_teamer_name());
						if (oppTeamer.getOp_teamer_role() != null)
							xmlSerializer.attribute("", "teamwoker_role",
									oppTeamer.getOp_teamer_role());
						xmlSerializer.endTag("", "opportunity_teamwoker");
					}
				}
				xmlSerializer.endTag("", "Opportunity");
			}

			// Parms Prospects
			if (params.getProspects() != null) {
				// Prospects has no child lists, so it is a single element whose attributes end
				// with the two always-present flags.
				Prospects prospects = params.getProspects();
				xmlSerializer.startTag("", "Prospects");
				if (prospects.getPr_annual_income() != null)
					xmlSerializer.attribute("", "annual_income",
							prospects.getPr_annual_income());
				if (prospects.getPr_area() != null)
					xmlSerializer.attribute("", "area", prospects.getPr_area());
				if (prospects.getPr_begin_date() != null)
					xmlSerializer.attribute("", "begin_date",
							prospects.getPr_begin_date());
				if (prospects.getPr_company() != null)
					xmlSerializer.attribute("", "company",
							prospects.getPr_company());
				if (prospects.getPr_email() != null)
					xmlSerializer.attribute("", "email", prospects.getPr_email());
				if (prospects.getPr_end_date() != null)
					xmlSerializer.attribute("", "end_date",
							prospects.getPr_end_date());
				if (prospects.getPr_job() != null)
					xmlSerializer.attribute("", "job", prospects.getPr_job());
				if (prospects.getPr_market_act() != null)
					xmlSerializer.attribute("", "markect",
							prospects.getPr_market_act());
				if (prospects.getPr_name() != null)
					xmlSerializer.attribute("", "name", prospects.getPr_name());
				if (prospects.getPr_phone() != null)
					xmlSerializer.attribute("", "phone", prospects.getPr_phone());
				if (prospects.getPr_postcode() != null)
					xmlSerializer.attribute("", "postcode",
							prospects.getPr_postcode());
				if (prospects.getPr_profession() != null)
					xmlSerializer.attribute("", "profession",
							prospects.getPr_profession());
				if (prospects.getPr_proprietor() != null)
					xmlSerializer.attribute("", "proprietor",
							prospects.getPr_proprietor());
				if (prospects.getPr_rank() != null)
					xmlSerializer.attribute("", "rank", prospects.getPr_rank());
				if (prospects.getPr_remark() != null)
					xmlSerializer.attribute("", "remark",
							prospects.getPr_remark());
				if (prospects.getPr_source() != null)
					xmlSerializer.attribute("", "source",
							prospects.getPr_source());
				if (prospects.getPr_staff_amount() != null)
					xmlSerializer.attribute("", "amount",
							prospects.getPr_staff_amount());
				if (prospects.getPr_state() != null)
					xmlSerializer.attribute("", "state", prospects.getPr_state());
				if (prospects.getPr_street() != null)
					xmlSerializer.attribute("", "street",
							prospects.getPr_street());
				if (prospects.getPr_title() != null)
					xmlSerializer.attribute("", "title", prospects.getPr_title());
				if (prospects.getPr_website() != null)
					xmlSerializer.attribute("", "website",
							prospects.getPr_website());
				// apply_rule and stop are always written, "false" included, so a parsed Prospects
				// never depends on a missing attribute for these flags.
				if (prospects.isPr_apply_rule())
					xmlSerializer.attribute("", "apply_rule", "true");
				else
					xmlSerializer.attribute("", "apply_rule", "false");
				if (prospects.isPr_stop())
					xmlSerializer.attribute("", "stop", "true");
				else
					xmlSerializer.attribute("", "stop", "false");
				xmlSerializer.endTag("", "Prospects");

			}

			// Params Receipt
			if (params.getReceipt() != null) {
				// Receipt is a flat element of optional string attributes; the contract and
				// invoice ids are passed through as plain text.
				Receipt rec = params.getReceipt();
				xmlSerializer.startTag("", "Receipt");
				if (rec.getRe_account() != null)
					xmlSerializer.attribute("", "account", rec.getRe_account());
				if (rec.getRe_client() != null)
					xmlSerializer.attribute("", "client", rec.getRe_client());
				if (rec.getRe_contract_id() != null)
					xmlSerializer.attribute("", "contract_id",
							rec.getRe_contract_id());
				if (rec.getRe_date() != null)
					xmlSerializer.attribute("", "date", rec.getRe_date());
				if (rec.getRe_invoice_id() != null)
					xmlSerializer.attribute("", "invoice_id",
							rec.getRe_invoice_id());
				if (rec.getRe_proprietor() != null)
					xmlSerializer.attribute("", "proprietor",
							rec.getRe_proprietor());
				if (rec.getRe_remark() != null)
					xmlSerializer.attribute("", "remark", rec.getRe_remark());
				if (rec.getRe_serial_number() != null)
					xmlSerializer.attribute("", "serial_number",
							rec.getRe_serial_number());
				if (rec.getRe_sum() != null)
					xmlSerializer.attribute("", "sum", rec.getRe_sum());
				if (rec.getRe_way() != null)
					xmlSerializer.attribute("", "way", rec.getRe_way());
				xmlSerializer.endTag("", "Receipt");

			}

			// Params Schedule
			if (params.getSchedule() != null) {
				// Schedule's boolean flags event_type and pre_set are always written, as "true" or
				// "false", after the optional string attributes and before the invitee children.
				Schedule schedule = params.getSchedule();
				xmlSerializer.startTag("", "Schedule");
				if (schedule.getSchedule_assigner() != null)
					xmlSerializer.attribute("", "assigner",
							schedule.getSchedule_assigner());
				if (schedule.getSchedule_business() != null)
					xmlSerializer.attribute("", "business",
							schedule.getSchedule_business());
				if (schedule.getSchedule_date_begin() != null)
					xmlSerializer.attribute("", "begin_date",
							schedule.getSchedule_date_begin());
				if (schedule.getSchedule_date_end() != null)
					xmlSerializer.attribute("", "end_date",
							schedule.getSchedule_date_end());
				if (schedule.getSchedule_email() != null)
					xmlSerializer.attribute("", "email",
							schedule.getSchedule_email());
				if (schedule.getSchedule_number() != null)
					xmlSerializer.attribute("", "number",
							schedule.getSchedule_number());
				if (schedule.getSchedule_pre_set_time() != null)
					xmlSerializer.attribute("", "pre_set_time",
							schedule.getSchedule_pre_set_time());
				if (schedule.getSchedule_remarks() != null)
					xmlSerializer.attribute("", "remarks",
							schedule.getSchedule_remarks());
				if (schedule.getSchedule_state() != null)
					xmlSerializer.attribute("", "state",
							schedule.getSchedule_state());
				if (schedule.getSchedule_teamworker() != null)
					xmlSerializer.attribute("", "teamworker",
							schedule.getSchedule_teamworker());
				if (schedule.getSchedule_theme() != null)
					xmlSerializer.attribute("", "theme",
							schedule.getSchedule_theme());
				if (schedule.isSchedule_event_type())
					xmlSerializer.attribute("", "event_type", "true");
				else
					xmlSerializer.attribute("", "event_type", "false");
				if (schedule.isSchedule_pre_set_state())
					xmlSerializer.attribute("", "pre_set", "true");
				else
					xmlSerializer.attribute("", "pre_set", "false");

				// 参与者
				if (schedule.getList_Schedule_Invitees() != null) {
					// Invitees become schedule_invitee children. A null list writes none, and each
					// element must be a Schedule.Schedule_Invitee or the cast throws into the
					// outer catch.
					List<Object> list_Invitee = schedule
							.getList_Schedule_Invitees();
					for (Object invitee : list_Invitee) {
						xmlSerializer.startTag("", "schedule_invitee");
						Schedule.Schedule_Invitee scheInvitee = (Schedule.Schedule_Invitee) invitee;
						if (scheInvitee.getSche_invitee_name() != null)
							xmlSerializer.attribute("", "invitee_name",
									scheInvitee.getSche_invitee_name());
						if (scheInvitee.getSche_invitee_phone() != null)
							xmlSerializer.attribute("", "invitee_phone",
									scheInvitee.getSche_invitee_phone());
						if (scheInvitee.getSche_invitee_type() != null)
							xmlSerializer.attribute("", "invitee_type",
									scheInvitee.getSche_invitee_type());
						xmlSerializer.endTag("", "schedule_invitee");
					}
				}

				xmlSerializer.endTag("", "Schedule");
			}

			// Params Task
			if (params.getTask() != null) {
				// Task uses its own keys, "date_begin", "date_end", "ramarks" and "teamwork",
				// rather than the ones Schedule uses; the parser's Task branch reads the same
				// keys.
				Task task = params.getTask();
				xmlSerializer.startTag("", "Task");
				if (task.getTask_assigner() != null)
					xmlSerializer.attribute("", "assigner",
							task.getTask_assigner());
				if (task.getTask_business() != null)
					xmlSerializer.attribute("", "business",
							task.getTask_business());
				if (task.getTask_date_begin() != null)
					xmlSerializer.attribute("", "date_begin",
							task.getTask_date_begin());
				if (task.getTask_date_end() != null)
					xmlSerializer.attribute("", "date_end",
							task.getTask_date_end());
				if (task.getTask_email() != null)
					xmlSerializer.attribute("", "email", task.getTask_email());
				if (task.getTask_phone_number() != null)
					xmlSerializer.attribute("", "phone_number",
							task.getTask_phone_number());
				if (task.getTask_pre_set_time() != null)
					xmlSerializer.attribute("", "pre_set_time",
							task.getTask_pre_set_time());
				if (task.getTask_priority() != null)
					xmlSerializer.attribute("", "priority",
							task.getTask_priority());
				if (task.getTask_remarks() != null)
					xmlSerializer
							.attribute("", "ramarks", task.getTask_remarks());
				if (task.getTask_state() != null)
					xmlSerializer.attribute("", "state", task.getTask_state());
				if (task.getTask_teamworker() != null)
					xmlSerializer.attribute("", "teamwork",
							task.getTask_teamworker());
				if (task.getTask_theme() != null)
					xmlSerializer.attribute("", "theme", task.getTask_theme());
				xmlSerializer.endTag("", "Task");
			}

			// Root is closed explicitly. endDocument then closes any start tags still open and
			// flushes output into the StringWriter, so the writer's text is only complete after
			// this call.
			xmlSerializer.endTag("", "Root");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			// Any exception while building is printed and swallowed, including cast failures and
			// serializer state errors. The method then returns whatever had reached the writer,
			// which can be an unclosed document; callers get no other sign that the build failed.
			e.printStackTrace();
		}
		// Returned on both the success and failure paths; for a ParamsAdd with no sections it is
		// the declaration plus an empty Root.
		return writer.toString();// 返回String数据

	}

	/**
	 * 将从服务器端响应的XML格式文档解析成业务对象
	 * 
	 * @param xml
	 *            服务端响应的XML格式文档
	 * @return 返回业务对象
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static ResponseData parseResponseXML(InputStream xml)
			throws XmlPullParserException, IOException {
		// 创建pull解析器
		XmlPullParser parser = Xml.newPullParser();
		// The stream is decoded as UTF-8 because the encoding is passed in explicitly.
		parser.setInput(xml, "utf-8");
		// 解析数据
		int eventCode = parser.getEventType();

		// Holders for the top-level objects being built. They live across loop iterations because
		// an object is filled on its start tag and published on its end tag, several events later.
		Client client = null;
		Contact contact = null;
		
		
		// The current filling cost and the current project item. A project is created per
		// fillingcost_project start tag and appended on its end tag.
		FillingCost fillingCost=null;
		FillingCost.FillingCost_Project project=null;
		// Child lists are created anew at each parent start tag and filled as child end tags
		// arrive. The parent's end tag attaches them.
		List<Object> list_project = new ArrayList<Object>();
		
		//商机
		Opportunity opportunity=null;
		// One "current item" slot per opportunity child type; each child start tag replaces its
		// slot with a new object, and the matching end tag appends that object to its list.
		Opportunity.Opportunity_Prod oppProduct=null;
		Opportunity.Opportunity_Competitor oppCompetitor=null;
		Opportunity.Opportunity_Teamwoker oppTeamer=null;
		Opportunity.Opportunity_Contact oppContact=null;
		// Starting with empty lists means a child end tag that arrives before any Opportunity
		// start still has a list to append to. Each Opportunity start tag swaps in new lists.
		List<Object> list_oppProduct=new ArrayList<Object>();
		List<Object> list_oppCompetitor=new ArrayList<Object>();
		List<Object> list_oppTeamer=new ArrayList<Object>();
		List<Object> list_oppContact=new ArrayList<Object>();
		
		// Contract state follows the same pattern: the current contract, one current item per
		// child kind, and three lists that the next Contract start tag replaces.
		Contract contract=null;
		Contract.Contract_Product ctr_product=null;
		Contract.Contract_Provision provision=null;
		Contract.Contract_Sign ctr_sign=null;
		List<Object> list_ctr_product=new ArrayList<Object>();
		List<Object> list_cti_provision=new ArrayList<Object>();
		List<Object> list_cti_sign=new ArrayList<Object>();
		
		// Schedule state: the current schedule, the current invitee and the invitee list, with the
		// list replaced on each Schedule start tag.
		Schedule schedule=null;
		Schedule.Schedule_Invitee invitee=null;
		List<Object> list_invitee=new ArrayList<Object>();
	
		// A ResponseData exists from the start, so a stream without a Root element still returns a
		// non-null result. A Root start tag replaces it, dropping anything stored before Root
		// opened.
		ResponseData data = new ResponseData();
		// 遍历事件
		List<HashMap<String, List<HashMap<String, String>>>> listGrid = null;
		// Each pass handles the current event and then advances with next(). Only START_TAG and
		// END_TAG are handled; text, comments and other events fall through the switch unchanged
		// until END_DOCUMENT ends the loop.
		while (eventCode != XmlPullParser.END_DOCUMENT) {
			// Inside each case every name check is a separate if, not an else-if. The names are
			// all distinct, so at most one branch runs per event; nesting depth plays no part, so
			// an element with a matching name is handled wherever it appears.
			switch (eventCode) {
			case XmlPullParser.START_TAG:
				// Root resets both the response object and the grid list, so a second Root in one
				// stream would start over with an empty response.
				if ("Root".equalsIgnoreCase(parser.getName())) {
					data = new ResponseData();
					listGrid = new LinkedList<HashMap<String, List<HashMap<String, String>>>>();
				}
				if ("Client".equalsIgnoreCase(parser.getName())) {
					// getAttributeValue returns null for an absent attribute, so every string
					// field the server omits ends up null on the Client, mirroring how the builder
					// omits null fields.
					client = new Client();
					client.setClient_annual_income(parser.getAttributeValue("", "annual_income"));
					// Boolean.valueOf(String) and Boolean.parseBoolean both return true only for
					// "true" in any letter case. For example, "TRUE" gives true, while "1", "yes"
					// or a missing attribute all give false.
					client.setClient_apply_rule(Boolean.valueOf(parser.getAttributeValue("", "apply_rule")));
					client.setClient_type_others(Boolean.valueOf(parser.getAttributeValue("", "type_other")));
					client.setClient_type_purchase(Boolean.valueOf(parser.getAttributeValue("", "type_purchase")));
					client.setClient_type_sale(Boolean.valueOf(parser.getAttributeValue("", "type_sale")));
					client.setClient_dispatch_addr_area(parser.getAttributeValue("", "dispatch_area"));
					client.setClient_dispatch_addr_postcode(parser.getAttributeValue("", "dispatch_postcode"));
					client.setClient_dispatch_addr_street(parser.getAttributeValue("", "dispatch_street"));
					client.setClient_fax(parser.getAttributeValue("", "fax"));
					client.setClient_follow_up_begin(parser.getAttributeValue("", "begin_date"));
					client.setClient_follow_up_end(parser.getAttributeValue("", "end_date"));
					client.setClient_name(parser.getAttributeValue("", "name"));
					client.setClient_number(parser.getAttributeValue("", "number"));
					client.setClient_parent_firm(parser.getAttributeValue("", "parent_firm"));
					client.setClient_profession(parser.getAttributeValue("", "profession"));
					client.setClient_profession_amount(parser.getAttributeValue("", "prof_amount"));
					client.setClient_proprietor(parser.getAttributeValue("", "proprietor"));
					client.setClient_remarks(parser.getAttributeValue("", "remarks"));
					client.setClient_sheet_addr_area(parser.getAttributeValue("", "sheet_area"));
					client.setClient_sheet_addr_postcode(parser.getAttributeValue("", "sheet_postcode"));
					client.setClient_stop_state(Boolean.parseBoolean(parser.getAttributeValue("", "stop")));
					client.setClient_type(parser.getAttributeValue("", "type"));
					client.setClient_website(parser.getAttributeValue("", "website"));
					client.setClinet_sheet_addr_street(parser.getAttributeValue("", "sheet_street"));
					// Each parsed client is printed to standard error and standard output as it is
					// read.
					System.err.println("&*********************");
					System.out.println("Parse Client Data:"+client.toString());
				} 
				if ("Contactor".equalsIgnoreCase(parser.getName())) {
					// A new Contact is made on each Contactor start tag, so a later Contactor in
					// the stream replaces the earlier one before its end tag publishes it.
					contact=new Contact();
					contact.setContact_assistant(parser.getAttributeValue("", "contact_assistant"));
					contact.setContact_assistant_phone(parser.getAttributeValue("", "contact_phone"));
					contact.setContact_brithday(parser.getAttributeValue("", "assistant_brithday"));
					contact.setContact_cellphone_number(parser.getAttributeValue("", "assistant_phone"));
					contact.setContact_client_name(parser.getAttributeValue("", "client_name"));
					contact.setContact_department(parser.getAttributeValue("", "department"));
					contact.setContact_email(parser.getAttributeValue("", "email"));
					contact.setContact_extra_addr_area(parser.getAttributeValue("", "extra_area"));
					contact.setContact_extra_addr_postcode(parser.getAttributeValue("", "extra_postcode"));
					contact.setContact_extra_addr_street(parser.getAttributeValue("", "extra_street"));
					contact.setContact_fax(parser.getAttributeValue("", "contact_fax"));
					contact.setContact_home_number(parser.getAttributeValue("", "contact_home_number"));
					contact.setContact_immediate_supervisor(parser.getAttributeValue("", "contact_supervisor"));
					contact.setContact_mail_addr_area(parser.getAttributeValue("", "mail_area"));
					contact.setContact_mail_addr_street(parser.getAttributeValue("", "mail_street"));
					contact.setContact_mail_postcode(parser.getAttributeValue("", "mail_postcode"));
					contact.setContact_name(parser.getAttributeValue("", "contact_name"));
					contact.setContact_other_phone_number(parser.getAttributeValue("", "other_phone"));
					contact.setContact_profession(parser.getAttributeValue("", "contact_profession"));
					contact.setContact_proprietor(parser.getAttributeValue("", "contact_proprietor"));
					contact.setContact_remarks(parser.getAttributeValue("", "contact_remark"));
					contact.setContact_source(parser.getAttributeValue("", "contact_source"));
					contact.setContact_superior_contact(parser.getAttributeValue("", "superior_contact"));
					contact.setContact_tele_number(parser.getAttributeValue("", "contact_tele_number"));
					contact.setContact_stop(Boolean.parseBoolean(parser.getAttributeValue("", "stop")));
				}
				if ("Contact_Record".equalsIgnoreCase(parser.getName())) {
					// Reads the same thirteen keys that the builder writes for Contact_Record,
					// including the "bussiness" and "transportion" spellings.
					ContactRecord contactRecord=new ContactRecord();
					contactRecord.setCr_addr(parser.getAttributeValue("", "address"));
					contactRecord.setCr_begin_date(parser.getAttributeValue("", "begin_date"));
					contactRecord.setCr_business(parser.getAttributeValue("", "bussiness"));
					contactRecord.setCr_client(parser.getAttributeValue("", "client"));
					contactRecord.setCr_contact(parser.getAttributeValue("", "contact"));
					contactRecord.setCr_contact_type(parser.getAttributeValue("", "contact_type"));
					contactRecord.setCr_end_date(parser.getAttributeValue("", "end_date"));
					contactRecord.setCr_participant(parser.getAttributeValue("", "participant"));
					contactRecord.setCr_proprietor(parser.getAttributeValue("", "proprietor"));
					contactRecord.setCr_remark(parser.getAttributeValue("", "remark"));
					contactRecord.setCr_serial_number(parser.getAttributeValue("", "serial_number"));
					contactRecord.setCr_theme(parser.getAttributeValue("", "theme"));
					contactRecord.setCr_transportion(parser.getAttributeValue("", "transportion"));
				}
				if ("Contract".equalsIgnoreCase(parser.getName())) {
					// Fresh lists are created with each Contract so that items of an earlier
					// contract in the same stream are not carried into this one; the end tag
					// attaches whichever lists were current.
					contract=new Contract();
					list_ctr_product=new ArrayList<Object>();
					list_cti_provision=new ArrayList<Object>();
					list_cti_sign=new ArrayList<Object>();
					// Contract_Product, Contract_Provision and Contract_Sign are inner classes, so
					// creating one needs a Contract instance through contract.new. This prepares
					// one of each for the child branches below, which replace them as their own
					// start tags arrive.
					if(contract!=null){
						ctr_product=contract.new Contract_Product();
						provision=contract.new Contract_Provision();
						ctr_sign=contract.new Contract_Sign();
					}
					contract.setCt_begin_date(parser.getAttributeValue("", "begin_date"));
					contract.setCt_business_definite(parser.getAttributeValue("", "business_definit"));
					contract.setCt_business_related(parser.getAttributeValue("", "business_related"));
					contract.setCt_client(parser.getAttributeValue("", "client"));
					contract.setCt_dispatch_area(parser.getAttributeValue("", "dispatch_area"));
					contract.setCt_dispatch_postcode(parser.getAttributeValue("", "dispatch_postcode"));
					contract.setCt_dispatch_street(parser.getAttributeValue("", "dispatch_street"));
					contract.setCt_end_date(parser.getAttributeValue("", "end_date"));
					contract.setCt_pre_set_date(parser.getAttributeValue("", "pre_set_date"));
					contract.setCt_proprietor(parser.getAttributeValue("", "proprietor"));
					contract.setCt_remarks(parser.getAttributeValue("", "remarks"));
					contract.setCt_serial_number(parser.getAttributeValue("", "serial_number"));
					contract.setCt_sheet_area(parser.getAttributeValue("", "sheet_area"));
					contract.setCt_sheet_postcode(parser.getAttributeValue("", "sheet_postcode"));
					contract.setCt_sheet_street(parser.getAttributeValue("", "sheet_street"));
					contract.setCt_state(parser.getAttributeValue("", "state"));
					contract.setCt_theme(parser.getAttributeValue("", "theme"));
				}
				// Trace for a Contract with two products. The Contract start creates empty lists;
				// the first product start builds A; its end gives the list [A]. The second product
				// start builds B; its end gives [A, B]. The Contract end then attaches [A, B].
				if("contract_product".equalsIgnoreCase(parser.getName())){
					// 每个元素使用新的对象，避免列表中重复引用同一对象
					if(contract!=null)
						ctr_product=contract.new Contract_Product();
					// Keys are read exactly as the builder writes them, including "product_acount"
					// and "product_disprice".
					ctr_product.setCt_prod_count(parser.getAttributeValue("", "product_acount"));
					ctr_product.setCt_prod_dis_price(parser.getAttributeValue("", "product_disprice"));
					ctr_product.setCt_prod_dis_sum(parser.getAttributeValue("", "product_sum"));
					ctr_product.setCt_prod_discount(parser.getAttributeValue("", "product_discount"));
					ctr_product.setCt_prod_name(parser.getAttributeValue("", "product_name"));
					ctr_product.setCt_prod_price(parser.getAttributeValue("", "product_price"));
					ctr_product.setCt_prod_standard(parser.getAttributeValue("", "product_standard"));
					ctr_product.setCt_prod_unit(parser.getAttributeValue("", "product_unit"));
				}
				if("contract_provision".equalsIgnoreCase(parser.getName())){
					if(contract!=null)
						provision=contract.new Contract_Provision();
					// The provision text is stored through setCt_pro_provision from the single
					// "provision" attribute; a missing attribute stores null.
					provision.setCt_pro_provision(parser.getAttributeValue("", "provision"));
				}
				if("contract_sign".equalsIgnoreCase(parser.getName())){
					if(contract!=null)
						ctr_sign=contract.new Contract_Sign();
					// The company and client signing dates come from separate attributes,
					// "company_sign_date" and "client_sign_date".
					ctr_sign.setCt_comp_sign_date(parser.getAttributeValue("", "company_sign_date"));
					ctr_sign.setCt_sign_client(parser.getAttributeValue("", "client_signer"));
					ctr_sign.setCt_sign_comp_signer(parser.getAttributeValue("", "company_signer"));
					ctr_sign.setCt_sign_date(parser.getAttributeValue("", "client_sign_date"));
					ctr_sign.setCt_sign_job(parser.getAttributeValue("", "client_signer_job"));
				}
				if ("Filling_Cost".equalsIgnoreCase(parser.getName())) {
					// A new FillingCost and project list are set up per Filling_Cost start tag;
					// the project created here is replaced by each fillingcost_project start tag.
					fillingCost=new FillingCost();
					list_project = new ArrayList<Object>();
					if(fillingCost!=null){
						project=fillingCost.new FillingCost_Project();
					}
					fillingCost.setFc_applicant(parser.getAttributeValue("", "applicant"));
					fillingCost.setFc_business_definit(parser.getAttributeValue("", "bussiness_difinit"));
					fillingCost.setFc_business_related(parser.getAttributeValue("", "bussiness_related"));
					fillingCost.setFc_date(parser.getAttributeValue("", "date"));
					fillingCost.setFc_department(parser.getAttributeValue("", "dapartment"));
					fillingCost.setFc_reimbursement(parser.getAttributeValue("", "reimbursement"));
					fillingCost.setFc_remark(parser.getAttributeValue("", "remark"));
					fillingCost.setFc_require_date(parser.getAttributeValue("", "require_date"));
					fillingCost.setFc_serial_number(parser.getAttributeValue("", "serial_number"));
					fillingCost.setFc_sum(parser.getAttributeValue("", "sum"));
					fillingCost.setFc_theme(parser.getAttributeValue("", "theme"));
					fillingCost.setFc_use(parser.getAttributeValue("", "use"));
				} 
				if ("fillingcost_project".equalsIgnoreCase(parser.getName())) {
					// A project item is rebuilt per element when a FillingCost has been opened
					// before it, so appended items do not share one object.
					if(fillingCost!=null)
						project=fillingCost.new FillingCost_Project();
					project.setFc_pro_cost(parser.getAttributeValue("", "project_cost"));
					project.setFc_pro_name(parser.getAttributeValue("", "project_name"));
				}
				if ("Opportunity".equalsIgnoreCase(parser.getName())) {
					// All four opportunity child lists are reset here, before any child start tag
					// of this opportunity can append to them.
					opportunity=new Opportunity();
					list_oppProduct=new ArrayList<Object>();
					list_oppCompetitor=new ArrayList<Object>();
					list_oppTeamer=new ArrayList<Object>();
					list_oppContact=new ArrayList<Object>();
					opportunity.setOp_business_tpye(parser.getAttributeValue("", "business_type"));
					opportunity.setOp_client(parser.getAttributeValue("", "client"));
					opportunity.setOp_end_time(parser.getAttributeValue("", "end_date"));
					opportunity.setOp_fee(parser.getAttributeValue("", "fee"));
					opportunity.setOp_market_act(parser.getAttributeValue("", "market_action"));
					opportunity.setOp_next_act(parser.getAttributeValue("", "next_action"));
					opportunity.setOp_odds(parser.getAttributeValue("", "odds"));
					opportunity.setOp_phases(parser.getAttributeValue("", "phases"));
					opportunity.setOp_proprietor(parser.getAttributeValue("", "proprietor"));
					opportunity.setOp_prospect_source(parser.getAttributeValue("", "prospect_source"));
					opportunity.setOp_remark(parser.getAttributeValue("", "remark"));
					opportunity.setOp_theme(parser.getAttributeValue("", "theme"));
					opportunity.setOp_follow_begin(parser.getAttributeValue("", "follow_begin"));
					opportunity.setOp_follow_end(parser.getAttributeValue("", "follow_end"));
				} 
				if ("opportunity_comptitor".equalsIgnoreCase(parser.getName())) {
					// Competitor items need an existing Opportunity to be created through
					// opportunity.new; they are filled here and appended on the matching end tag.
					if(opportunity!=null)
						oppCompetitor=opportunity.new Opportunity_Competitor();
					oppCompetitor.setOp_cpt_disadvantage(parser.getAttributeValue("", "competitor_disadvantage"));
					oppCompetitor.setOp_cpt_name(parser.getAttributeValue("", "competitor_name"));
					oppCompetitor.setOp_cpt_superiority(parser.getAttributeValue("", "competitor_superiority"));
				}
				if ("opportunity_teamwoker".equalsIgnoreCase(parser.getName())) {
					if(opportunity!=null)
						oppTeamer=opportunity.new Opportunity_Teamwoker();
					oppTeamer.setOp_teamer_main(parser.getAttributeValue("", "teamwoker_main"));
					oppTeamer.setOp_teamer_name(parser.getAttributeValue("", "teamworker_name"));
					oppTeamer.setOp_teamer_role(parser.getAttributeValue("", "teamwoker_role"));
				}
				if ("opportunity_product".equalsIgnoreCase(parser.getName())) {
					if(opportunity!=null)
						oppProduct=opportunity.new Opportunity_Prod();
					oppProduct.setOp_prod_count(parser.getAttributeValue("", "product_count"));
					oppProduct.setOp_prod_name(parser.getAttributeValue("", "product_name"));
					oppProduct.setOp_prod_price(parser.getAttributeValue("", "product_price"));
					oppProduct.setOp_prod_standard(parser.getAttributeValue("", "product_standard"));
					oppProduct.setOp_prod_sum(parser.getAttributeValue("", "product_sum"));
					oppProduct.setOp_prod_units(parser.getAttributeValue("", "product_units"));
				}
				if ("opportunity_contact".equalsIgnoreCase(parser.getName())) {
					if(opportunity!=null)
						oppContact=opportunity.new Opportunity_Contact();
					oppContact.setOp_cont_client(parser.getAttributeValue("", "contact_client"));
					oppContact.setOp_cont_name(parser.getAttributeValue("", "contact_name"));
					oppContact.setOp_cont_phone(parser.getAttributeValue("", "contact_number"));
					oppContact.setOp_cont_role(parser.getAttributeValue("", "contact_role"));
				}
				if ("Prospects".equalsIgnoreCase(parser.getName())) {
					// Both flags are read with parseBoolean, so anything but a case-insensitive
					// "true", including a missing attribute, becomes false; the ternaries pass the
					// same value through unchanged.
					Prospects prospects = new Prospects();
			        prospects.setPr_annual_income(parser.getAttributeValue("", "annual_income"));
					prospects.setPr_area(parser.getAttributeValue("", "area"));
					prospects.setPr_begin_date(parser.getAttributeValue("", "begin_date"));
					prospects.setPr_company(parser.getAttributeValue("", "company"));
					prospects.setPr_email(parser.getAttributeValue("", "email"));
					prospects.setPr_end_date(parser.getAttributeValue("", "end_date"));
					prospects.setPr_job(parser.getAttributeValue("", "job"));
					prospects.setPr_market_act(parser.getAttributeValue("", "markect"));
					prospects.setPr_name(parser.getAttributeValue("", "name"));
					prospects.setPr_phone(parser.getAttributeValue("", "phone"));
					prospects.setPr_postcode(parser.getAttributeValue("","postcode"));
					prospects.setPr_profession(parser.getAttributeValue("","profession"));
					prospects.setPr_proprietor(parser.getAttributeValue("","proprietor"));
					prospects.setPr_rank(parser.getAttributeValue("", "rank"));
					prospects.setPr_remark(parser.getAttributeValue("","remark"));
					prospects.setPr_source(parser.getAttributeValue("","source"));
					prospects.setPr_staff_amount(parser.getAttributeValue("","amount"));
					prospects.setPr_state(parser.getAttributeValue("","state"));
					prospects.setPr_street(parser.getAttributeValue("","street"));
					prospects.setPr_title(parser.getAttributeValue("","title"));
					prospects.setPr_website(parser.getAttributeValue("","website"));
					prospects.setPr_apply_rule(Boolean.parseBoolean(parser.getAttributeValue("","apply_rule"))?true:false);
					prospects.setPr_stop(Boolean.parseBoolean(parser.getAttributeValue("","stop"))?true:false);
					
				} 
				if ("Receipt".equalsIgnoreCase(parser.getName())) {
					// Receipt fields are read with the same keys the builder writes, each one null
					// when the attribute is absent.
					Receipt receipt=new Receipt();
					receipt.setRe_account(parser.getAttributeValue("", "account"));
					receipt.setRe_client(parser.getAttributeValue("", "client"));
					receipt.setRe_contract_id(parser.getAttributeValue("", "contract_id"));
					receipt.setRe_date(parser.getAttributeValue("", "date"));
					receipt.setRe_invoice_id(parser.getAttributeValue("", "invoice_id"));
					receipt.setRe_proprietor(parser.getAttributeValue("", "proprietor"));
					receipt.setRe_remark(parser.getAttributeValue("", "remark"));
					receipt.setRe_serial_number(parser.getAttributeValue("", "serial_number"));
					receipt.setRe_sum(parser.getAttributeValue("", "sum"));
					receipt.setRe_way(parser.getAttributeValue("", "way"));
				} 
				if ("Schedule".equalsIgnoreCase(parser.getName())) {
					// A new invitee list comes with each Schedule, and the event_type and pre_set
					// flags become false unless the attribute reads "true".
					schedule=new Schedule();
					list_invitee=new ArrayList<Object>();
					schedule.setSchedule_assigner(parser.getAttributeValue("", "assigner"));
					schedule.setSchedule_business(parser.getAttributeValue("", "business"));
					schedule.setSchedule_date_begin(parser.getAttributeValue("", "begin_date"));
					schedule.setSchedule_date_end(parser.getAttributeValue("", "end_date"));
					schedule.setSchedule_email(parser.getAttributeValue("", "email"));
					schedule.setSchedule_number(parser.getAttributeValue("", "number"));
					schedule.setSchedule_pre_set_time(parser.getAttributeValue("", "pre_set_time"));
					schedule.setSchedule_remarks(parser.getAttributeValue("", "remarks"));
					schedule.setSchedule_state(parser.getAttributeValue("", "state"));
					schedule.setSchedule_teamworker(parser.getAttributeValue("", "teamworker"));
					schedule.setSchedule_theme(parser.getAttributeValue("", "theme"));
					schedule.setSchedule_event_type(Boolean.parseBoolean(parser.getAttributeValue("", "event_type"))?true:false );
					schedule.setSchedule_pre_set_state(Boolean.parseBoolean(parser.getAttributeValue("", "pre_set"))?true:false);
				} 
				if ("schedule_invitee".equalsIgnoreCase(parser.getName())) {
					// An invitee is created through schedule.new and so depends on a Schedule
					// start tag having been seen earlier in the stream.
					if(schedule!=null)
						invitee=schedule.new Schedule_Invitee();
					invitee.setSche_invitee_name(parser.getAttributeValue("", "invitee_name"));
					invitee.setSche_invitee_phone(parser.getAttributeValue("", "invitee_phone"));
					invitee.setSche_invitee_type(parser.getAttributeValue("", "invitee_type"));
				}
				if ("Task".equalsIgnoreCase(parser.getName())) {
					// Task is read with the builder's Task keys: "date_begin", "date_end",
					// "ramarks" and "teamwork".
					Task task=new Task();
					task.setTask_assigner(parser.getAttributeValue("", "assigner"));
					task.setTask_business(parser.getAttributeValue("", "business"));
					task.setTask_date_begin(parser.getAttributeValue("", "date_begin"));
					task.setTask_date_end(parser.getAttributeValue("", "date_end"));
					task.setTask_email(parser.getAttributeValue("", "email"));
					task.setTask_phone_number(parser.getAttributeValue("", "phone_number"));
					task.setTask_pre_set_time(parser.getAttributeValue("", "pre_set_time"));
					task.setTask_priority(parser.getAttributeValue("", "priority"));
					task.setTask_remarks(parser.getAttributeValue("", "ramarks"));
					task.setTask_state(parser.getAttributeValue("", "state"));
					task.setTask_teamworker(parser.getAttributeValue("", "teamwork"));
					task.setTask_theme(parser.getAttributeValue("", "theme"));
					
				}
				break;
			case XmlPullParser.END_TAG:
				// When Root closes, the grid list created at Root's start is attached to the
				// response.
				if ("Root".equalsIgnoreCase(parser.getName())) {
					data.setGrid(listGrid);
				}
				//Contract
				if ("Contract".equalsIgnoreCase(parser.getName())) {
					// The product, provision and sign lists are the ones filled by the child end
					// tags seen since this Contract opened.
					contract.setList_Contract_Products(list_ctr_product);
					contract.setList_Contract_Provisions(list_cti_provision);
					contract.setList_Contract_Signs(list_cti_sign);
					// The module is replaced with a one-element array each time a top-level
					// element closes. If a response holds, say, a Client and then a Contract, only
					// the Contract is left in the module at the end.
					data.setModule(new Object[]{contract});
				}
				if ("contract_product".equalsIgnoreCase(parser.getName())) {
					// Children are appended on their end tags, after their attributes were read at
					// the start tags. A child must therefore close before its parent's end tag
					// attaches the list, as well-formed nesting ensures.
					list_ctr_product.add(ctr_product);
				}
				if ("contract_provision".equalsIgnoreCase(parser.getName())) {
					list_cti_provision.add(provision);
				}
				if ("contract_sign".equalsIgnoreCase(parser.getName())) {
					list_cti_sign.add(ctr_sign);
				}

				if ("Client".equalsIgnoreCase(parser.getName())) {
					// Publishes the client built at the matching start tag; only the last closing
					// top-level element stays in the module.
					data.setModule(new Object[]{client});
				}
				
				//Contactor
				if ("Contactor".equalsIgnoreCase(parser.getName())) {
					// Publishes the contact from the most recent Contactor start tag.
					data.setModule(new Object[]{contact});
				}
				
				
				if ("Contact_Record".equalsIgnoreCase(parser.getName())) {
					
				}
				// Filling_Cost
				if ("Filling_Cost".equalsIgnoreCase(parser.getName())) {
					// Attaches the project list gathered since this Filling_Cost opened; it is
					// empty when the element had no fillingcost_project children.
					fillingCost.setList_fc(list_project);
					data.setModule(new Object[]{fillingCost});
				}
				if ("fillingcost_project".equalsIgnoreCase(parser.getName())) {
					list_project.add(project);
				}
				//商机
				if ("Opportunity".equalsIgnoreCase(parser.getName())) {
					// The four lists hold the children whose end tags arrived since this
					// Opportunity opened; the object is then published as the response module.
					opportunity.setList_Opportunity_Competitors(list_oppCompetitor);
					opportunity.setList_Opportunity_Contacts(list_oppContact);
					opportunity.setList_Opportunity_Prods(list_oppProduct);
					opportunity.setList_Opportunity_Teamwokers(list_oppTeamer);
					data.setModule(new Object[]{opportunity});
				}
				if ("opportunity_comptitor".equalsIgnoreCase(parser.getName())) {
					list_oppCompetitor.add(oppCompetitor);
				}
				if ("opportunity_teamwoker".equalsIgnoreCase(parser.getName())) {
					list_oppTeamer.add(oppTeamer);
				}
				if ("opportunity_product".equalsIgnoreCase(parser.getName())) {
					list_oppProduct.add(oppProduct);
				}
				if ("opportunity_contact".equalsIgnoreCase(parser.getName())) {
					list_oppContact.add(oppContact);
				}
				if ("Prospects".equalsIgnoreCase(parser.getName())) {
				    
				}
				if ("Receipt".equalsIgnoreCase(parser.getName())) {
				
				} 
				if ("Schedule".equalsIgnoreCase(parser.getName())) {
					// Attaches the invitees gathered since this Schedule opened and publishes the
					// schedule.
					schedule.setList_Schedule_Invitees(list_invitee);
					data.setModule(new Object[]{schedule});
				}
				if ("schedule_invitee".equalsIgnoreCase(parser.getName())) {
					list_invitee.add(invitee);
				}
				if ("Task".equalsIgnoreCase(parser.getName())) {
					
				}
				

				break;
			}
			// next() moves to the following event. Malformed input makes it throw
			// XmlPullParserException, which leaves the method without reaching the close below.
			eventCode = parser.next();
		}
		// The input stream is closed here, once END_DOCUMENT has been reached.
		xml.close();
		// Returns the response from the last Root start tag, or the initial empty one if the
		// stream had no Root element.
		return data;
	}

	
}
