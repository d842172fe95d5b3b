/*
 * Builds list rows for eight kinds of detail records, with the row layout and binding picked by a
 * flag string fixed at construction. getView compares that flag against the holderflag entries,
 * inflates the matching layout only when no recycled view is offered, and caches its TextViews in
 * a holder object stored as the view's tag. It then casts the item at that position to the domain
 * type tied to the flag and copies its getter values into the cached views. The constructor keeps
 * the caller's list itself, so getCount and getItem follow any later changes to it.
 */
package com.minoto.sdandroidcrm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minoto.sdandroidcrm.R;
import com.minoto.sdandroidcrm.domain.Contract;
import com.minoto.sdandroidcrm.domain.FillingCost;
import com.minoto.sdandroidcrm.domain.Opportunity;
import com.minoto.sdandroidcrm.domain.Schedule;

import java.util.ArrayList;

public class List_adapter extends BaseAdapter {

	/**
	 * Every element must be of the domain type the flag selects, otherwise the cast in getView
	 * throws ClassCastException.
	 */
	private ArrayList<Object> list;
	/**
	 * Must equal one of the holderflag strings. Any other value matches no branch, so getView
	 * returns convertView untouched, which is null for a fresh row; a null flag throws at the
	 * first flag.equals call.
	 */
	private String flag;
	private LayoutInflater inflater;
	
	
	/**
	 * getView addresses these by index 0 to 7, so reordering the array changes which branch a flag
	 * selects.
	 */
	private String[] holderflag = {"SCHEDULE","FEE","OPP_PRO","OPP_CONTACT","OPP_TEAMER","OPP_COMP"
			,"CONTRACT_PRO","CONTRACT_RULES"};
	
	
	/**
	 * Only the holder matching the flag is ever assigned. These are fields rather than locals, so
	 * each getView call overwrites them, and they only hold the holder of the row being bound.
	 */
	private CH_Fee fee;
	private CH_Opp_pro opp_pro;
	private CH_Opp_contact opp_contact;
	private CH_Opp_teamer opp_teamer;
	private CH_Opp_comp opp_comp;
	private CH_Schedule schedule;
	
	private CH_Contract_pro ct_pro;
	private CH_Contract_rules ct_rules;
	
	
	/**
	 * The context is used only to obtain the inflater; the flag is never changed afterwards.
	 */
	public List_adapter(Context ctx,ArrayList<Object> list,String flag) {
		this.list = list;
		this.flag = flag;
		inflater = LayoutInflater.from(ctx);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than the record and shift
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//////日程安排
		if(flag.equals(holderflag[0])){
			// Because one adapter instance has a single flag, every recycled view it receives was
			// built by this same branch, so the tag cast in the else part always finds a
			// CH_Schedule.
			if(convertView==null){
				schedule = new CH_Schedule();
				// Inflating with a null parent means the root's layout_* attributes from the XML
				// are not applied to the row.
				convertView = inflater.inflate(R.layout.dt_schedule_contact_item, null);
				schedule.name = (TextView) convertView.findViewById(R.id.tv_sche_name);
				schedule.phone = (TextView) convertView.findViewById(R.id.tv_sche_telephone);
				schedule.type = (TextView) convertView.findViewById(R.id.tv_sche_type);
				convertView.setTag(schedule);
			}else{
				schedule = (CH_Schedule) convertView.getTag();
			}
			
			Schedule.Schedule_Invitee invitee = (Schedule.Schedule_Invitee) list.get(position);
			schedule.name.setText(invitee.getSche_invitee_name());
			schedule.type.setText(invitee.getSche_invitee_type());
			schedule.phone.setText(invitee.getSche_invitee_phone());
		}
		
		//////投资付费
		if(flag.equals(holderflag[1])){
			if(convertView==null){
				fee = new CH_Fee();
				convertView = inflater.inflate(R.layout.dt_fee_item, null);
				fee.project = (TextView) convertView.findViewById(R.id.tv_fee_name);
				fee.fee = (TextView) convertView.findViewById(R.id.tv_fee_sum);
				convertView.setTag(fee);
			}else{
				fee = (CH_Fee) convertView.getTag();
			}
			
			// Fee rows show the project name and its cost only.
			FillingCost.FillingCost_Project pro = (FillingCost.FillingCost_Project) list.get(position);
			fee.project.setText(pro.getFc_pro_name());
			fee.fee.setText(pro.getFc_pro_cost());
		}
		
		//////商机产品
		if(flag.equals(holderflag[2])){
			if(convertView==null){
				opp_pro = new CH_Opp_pro();
				convertView = inflater.inflate(R.layout.dt_opp_pro_item, null);
				opp_pro.name_standard_unit = (TextView) convertView.findViewById(R.id.tv_opp_pro_name);
				opp_pro.price = (TextView) convertView.findViewById(R.id.tv_opp_pro_price);
				opp_pro.amount = (TextView) convertView.findViewById(R.id.tv_opp_pro_amount);
				opp_pro.sum = (TextView) convertView.findViewById(R.id.tv_opp_pro_sum);
				convertView.setTag(opp_pro);
			}else{
				opp_pro = (CH_Opp_pro) convertView.getTag();
			}
			
			Opportunity.Opportunity_Prod prod = (Opportunity.Opportunity_Prod) list.get(position);
			// Joins name, standard and unit with slashes, for example name "Pump", standard "A1"
			// and unit "pcs" display as "Pump/A1/pcs".
			opp_pro.name_standard_unit.setText(prod.getOp_prod_name()+"/"+prod.getOp_prod_standard()+"/"+prod.getOp_prod_units());
			opp_pro.amount.setText(prod.getOp_prod_count());
			opp_pro.price.setText(prod.getOp_prod_price());
			opp_pro.sum.setText(prod.getOp_prod_sum());
		}
		
		//////商机联系人
		if(flag.equals(holderflag[3])){
			if(convertView==null){
				opp_contact = new CH_Opp_contact();
				convertView = inflater.inflate(R.layout.dt_opp_contact_item, null);
				opp_contact.name = (TextView) convertView.findViewById(R.id.tv_opp_contact_name);
				opp_contact.phone = (TextView) convertView.findViewById(R.id.tv_opp_contact_phone);
				opp_contact.client = (TextView) convertView.findViewById(R.id.tv_opp_contact_client);
				opp_contact.role = (TextView) convertView.findViewById(R.id.tv_opp_contact_role);
				convertView.setTag(opp_contact);
			}else{
				opp_contact = (CH_Opp_contact) convertView.getTag();
			}
			
			// Contact rows show name, phone, client and role.
			Opportunity.Opportunity_Contact con = (Opportunity.Opportunity_Contact) list.get(position);
			opp_contact.name.setText(con.getOp_cont_name());
			opp_contact.phone.setText(con.getOp_cont_phone());
			opp_contact.client.setText(con.getOp_cont_client());
			opp_contact.role.setText(con.getOp_cont_role());
		}
		
		//////商机团队成员
		if(flag.equals(holderflag[4])){
			if(convertView==null){
				opp_teamer = new CH_Opp_teamer();
				convertView = inflater.inflate(R.layout.dt_opp_teamer_item, null);
				opp_teamer.teamer = (TextView) convertView.findViewById(R.id.tv_opp_teamer_name);
				opp_teamer.role = (TextView) convertView.findViewById(R.id.tv_opp_teamer_role);
				opp_teamer.teamer_main = (TextView) convertView.findViewById(R.id.tv_opp_teamer_main);
				convertView.setTag(opp_teamer);
			}else{
				opp_teamer = (CH_Opp_teamer) convertView.getTag();
			}
			
			// Team rows show member name, role and the main-member value as returned by the
			// getter.
			Opportunity.Opportunity_Teamwoker team = (Opportunity.Opportunity_Teamwoker) list.get(position);
			opp_teamer.teamer.setText(team.getOp_teamer_name());
			opp_teamer.role.setText(team.getOp_teamer_role());
			opp_teamer.teamer_main.setText(team.getOp_teamer_main());
		}
		
		//////商机竞争对手
		if(flag.equals(holderflag[5])){
			if(convertView==null){
				opp_comp = new CH_Opp_comp();
				convertView = inflater.inflate(R.layout.dt_opp_comp_item, null);
				opp_comp.compname = (TextView) convertView.findViewById(R.id.tv_opp_comp_name);
				opp_comp.advan = (TextView) convertView.findViewById(R.id.tv_opp_comp_advan);
				opp_comp.disadvan = (TextView) convertView.findViewById(R.id.tv_opp_comp_disadvan);
				convertView.setTag(opp_comp);
			}else{
				opp_comp = (CH_Opp_comp) convertView.getTag();
			}
			
			// Competitor rows show the competitor name, its advantage text and its disadvantage
			// text.
			Opportunity.Opportunity_Competitor comp = (Opportunity.Opportunity_Competitor) list.get(position);
			opp_comp.compname.setText(comp.getOp_cpt_name());
			opp_comp.advan.setText(comp.getOp_cpt_superiority());
			opp_comp.disadvan.setText(comp.getOp_cpt_disadvantage());
		}
		
		//////合同产品
		if(flag.equals(holderflag[6])){
			if(convertView==null){
				ct_pro = new CH_Contract_pro();
				convertView = inflater.inflate(R.layout.dt_contract_pro_item, null);
				ct_pro.name_standard_unit = (TextView) convertView.findViewById(R.id.tv_ct_pro_name);
				ct_pro.amount = (TextView) convertView.findViewById(R.id.tv_ct_pro_amount);
				ct_pro.price = (TextView) convertView.findViewById(R.id.tv_ct_pro_price);
				ct_pro.discount = (TextView) convertView.findViewById(R.id.tv_ct_pro_discount);
				ct_pro.disprice = (TextView) convertView.findViewById(R.id.tv_ct_pro_disprice);
				ct_pro.sum = (TextView) convertView.findViewById(R.id.tv_ct_pro_sum);
				convertView.setTag(ct_pro);
			}else{
				ct_pro = (CH_Contract_pro) convertView.getTag();
			}
			
			// Contract product rows show both the list price and the discounted price.
			Contract.Contract_Product prod = (Contract.Contract_Product) list.get(position);
			ct_pro.name_standard_unit.setText(prod.getCt_prod_name()+"/"+prod.getCt_prod_standard()+"/"+prod.getCt_prod_unit());
			ct_pro.amount.setText(prod.getCt_prod_count());
			ct_pro.discount.setText(prod.getCt_prod_discount());
			ct_pro.price.setText(prod.getCt_prod_price());
			ct_pro.disprice.setText(prod.getCt_prod_dis_price());
			// The sum column is filled from the discounted sum, not from an undiscounted total.
			ct_pro.sum.setText(prod.getCt_prod_dis_sum());
		}
		
		//////合同条款
		if(flag.equals(holderflag[7])){
			if(convertView==null){
				ct_rules = new CH_Contract_rules();
				convertView = inflater.inflate(R.layout.dt_contract_provision_item, null);
				ct_rules.provision = (TextView) convertView.findViewById(R.id.tv_ct_provision);
				convertView.setTag(ct_rules);
			}else{
				ct_rules = (CH_Contract_rules) convertView.getTag();
			}
			
			Contract.Contract_Provision prov = (Contract.Contract_Provision) list.get(position);
			// Provisions are numbered from 1, so position 0 with text "Delivery" displays as "1
			// .Delivery".
			int pos = position+1;
			ct_rules.provision.setText(pos+" ."+prov.getCt_prov_provision());
		}
		
		// For a flag that matched a branch this is the bound row, whether newly inflated or
		// recycled.
		return convertView;
	}
	

	/**
	 * Row holders, one per flag, each caching the TextViews that its branch in getView looks up by
	 * id.
	 */
	private class CH_Contract_pro{
		private TextView name_standard_unit,amount,price,discount,disprice,sum;
	}
	
	private class CH_Contract_rules{
		private TextView provision;
	}
	

	private class CH_Fee{
		private TextView project,fee;
	}
	
	private class CH_Opp_pro{
		private TextView name_standard_unit,price,amount,sum;
	}
	
	private class CH_Opp_contact{
		private TextView name,phone,client,role;
	}
	
	private class CH_Opp_teamer{
		private TextView teamer,role,teamer_main;
	}
	
	private class CH_Opp_comp{
		private TextView compname,advan,disadvan;
	}
	
	private class CH_Schedule{
		private TextView name,phone,type;
	}
}
