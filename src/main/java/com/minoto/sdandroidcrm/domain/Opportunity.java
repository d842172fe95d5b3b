/*
 * Holds one sales opportunity record in memory so it can be passed around whole and serialized.
 * Every scalar field is a String except the int maxItemNO. The five child collections are typed
 * List<Object>, and four non-static inner classes describe the rows those lists are meant to hold:
 * products, contacts, team workers and competitors. An instance is filled either by the no-arg
 * constructor followed by setters or by the all-args constructor, and read back through getters or
 * toString. Nothing here validates, converts or cross-checks values, so every rule about content
 * lives with the callers.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and objects serialized before that change fail to deserialize
 * afterwards. The same holds for each inner class below.
 */
public class Opportunity implements Serializable {
	// 机会ID
	private String oppID;
	// 责任人ID
	private String op_proprietorID;
	// 客户ID
	private String op_clientID;
	// 销售阶段ID
	private String op_client_phasesID;
	// 业务类型ID
	private String op_business_tpyeID;
	// 机会编号
	private String op_code;
	// 责任人
	private String op_proprietor;
	// 主题
	private String op_theme;
	// 关注起始日期
	private String op_follow_begin;
	// 关注结束日期
	private String op_follow_end;
	// 客户
	private String op_client;
	// 业务类型
	private String op_business_tpye;
	// 预计结束日期
	private String op_end_time;
	// 目前阶段
	private String op_phases;
	// 赢单率
	private String op_odds;
	// 预计费用
	private String op_fee;
	// 市场活动
	private String op_market_act;
	// 下一步活动
	private String op_next_act;
	// 备注
	private String op_remark;
	// 机会来源
	private String op_prospect_source;
	// 机会产品
	private List<Object> list_Opportunity_Prods;
	// 机会产品 需要删除的对象的集合
	private List<Object> list_Opportunity_Prods_Delete;
	// 机会联系人
	private List<Object> list_Opportunity_Contacts;
	// 团队成员
	private List<Object> list_Opportunity_Teamwokers;
	// 竞争对手
	private List<Object> list_Opportunity_Competitors;
	// 最大的列表项下的ID编号
	private int maxItemNO;

	/**
	 * Leaves every String and List field null and maxItemNO at 0, so each getter returns null (or
	 * 0) until the matching setter runs.
	 */
	public Opportunity() {
		super();
	}

	/**
	 * The 26 parameters follow the field declaration order: 20 Strings, then 5 lists, then the
	 * int. Because long runs of neighbouring parameters share the String type, swapping two
	 * arguments still compiles and silently stores values in the wrong fields.
	 */
	public Opportunity(String oppID, String op_proprietorID,
			String op_clientID, String op_client_phasesID,
			String op_business_tpyeID, String op_code, String op_proprietor,
			String op_theme, String op_follow_begin, String op_follow_end,
			String op_client, String op_business_tpye, String op_end_time,
			String op_phases, String op_odds, String op_fee,
			String op_market_act, String op_next_act, String op_remark,
			String op_prospect_source, List<Object> list_Opportunity_Prods,
			List<Object> list_Opportunity_Prods_Delete,
			List<Object> list_Opportunity_Contacts,
			List<Object> list_Opportunity_Teamwokers,
			List<Object> list_Opportunity_Competitors, int maxItemNO) {
		super();
		this.oppID = oppID;
		this.op_proprietorID = op_proprietorID;
		this.op_clientID = op_clientID;
		this.op_client_phasesID = op_client_phasesID;
		this.op_business_tpyeID = op_business_tpyeID;
		this.op_code = op_code;
		this.op_proprietor = op_proprietor;
		this.op_theme = op_theme;
		this.op_follow_begin = op_follow_begin;
		this.op_follow_end = op_follow_end;
		this.op_client = op_client;
		this.op_business_tpye = op_business_tpye;
		this.op_end_time = op_end_time;
		this.op_phases = op_phases;
		this.op_odds = op_odds;
		this.op_fee = op_fee;
		this.op_market_act = op_market_act;
		this.op_next_act = op_next_act;
		this.op_remark = op_remark;
		this.op_prospect_source = op_prospect_source;
		// The lists are stored by reference, not copied, so a caller that keeps and later edits
		// its list changes this opportunity's contents too.
		this.list_Opportunity_Prods = list_Opportunity_Prods;
		this.list_Opportunity_Prods_Delete = list_Opportunity_Prods_Delete;
		this.list_Opportunity_Contacts = list_Opportunity_Contacts;
		this.list_Opportunity_Teamwokers = list_Opportunity_Teamwokers;
		this.list_Opportunity_Competitors = list_Opportunity_Competitors;
		this.maxItemNO = maxItemNO;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this object
	 * directly; it is null unless a constructor or setter supplied a list.
	 */
	public List<Object> getList_Opportunity_Prods_Delete() {
		return list_Opportunity_Prods_Delete;
	}

	/**
	 * Replaces the whole list reference; passing null is accepted and makes the getter return
	 * null.
	 */
	public void setList_Opportunity_Prods_Delete(
			List<Object> list_Opportunity_Prods_Delete) {
		this.list_Opportunity_Prods_Delete = list_Opportunity_Prods_Delete;
	}

	/**
	 * op_code is kept apart from oppID, and the two are set independently.
	 */
	public String getOp_code() {
		return op_code;
	}

	public void setOp_code(String op_code) {
		this.op_code = op_code;
	}

	/**
	 * maxItemNO is a plain stored int and is never recomputed here from the list contents; adding
	 * items to a list does not change it unless a caller also calls the setter.
	 */
	public int getMaxItemNO() {
		return maxItemNO;
	}

	public void setMaxItemNO(int maxItemNO) {
		this.maxItemNO = maxItemNO;
	}

	public String getOppID() {
		return oppID;
	}

	public void setOppID(String oppID) {
		this.oppID = oppID;
	}

	/**
	 * The ID and its display text (op_business_tpye) live in separate fields with separate
	 * setters, so changing one leaves the other unchanged; the same applies to the proprietor,
	 * client and phase pairs.
	 */
	public String getOp_business_tpyeID() {
		return op_business_tpyeID;
	}

	public void setOp_business_tpyeID(String op_business_tpyeID) {
		this.op_business_tpyeID = op_business_tpyeID;
	}

	public String getOp_proprietorID() {
		return op_proprietorID;
	}

	public void setOp_proprietorID(String op_proprietorID) {
		this.op_proprietorID = op_proprietorID;
	}

	public String getOp_clientID() {
		return op_clientID;
	}

	public void setOp_clientID(String op_clientID) {
		this.op_clientID = op_clientID;
	}

	public String getOp_client_phasesID() {
		return op_client_phasesID;
	}

	public void setOp_client_phasesID(String op_client_phasesID) {
		this.op_client_phasesID = op_client_phasesID;
	}

	/**
	 * Follow dates are kept as strings in whatever format the caller stored; no parsing or
	 * ordering check between begin and end happens here.
	 */
	public String getOp_follow_begin() {
		return op_follow_begin;
	}

	public void setOp_follow_begin(String op_follow_begin) {
		this.op_follow_begin = op_follow_begin;
	}

	public String getOp_follow_end() {
		return op_follow_end;
	}

	public void setOp_follow_end(String op_follow_end) {
		this.op_follow_end = op_follow_end;
	}

	public String getOp_prospect_source() {
		return op_prospect_source;
	}

	public void setOp_prospect_source(String op_prospect_source) {
		this.op_prospect_source = op_prospect_source;
	}

	public String getOp_proprietor() {
		return op_proprietor;
	}

	public void setOp_proprietor(String op_proprietor) {
		this.op_proprietor = op_proprietor;
	}

	public String getOp_theme() {
		return op_theme;
	}

	public void setOp_theme(String op_theme) {
		this.op_theme = op_theme;
	}

	public String getOp_client() {
		return op_client;
	}

	public void setOp_client(String op_client) {
		this.op_client = op_client;
	}

	public String getOp_business_tpye() {
		return op_business_tpye;
	}

	public void setOp_business_tpye(String op_business_tpye) {
		this.op_business_tpye = op_business_tpye;
	}

	/**
	 * Like the follow dates, the expected end time is an unparsed string.
	 */
	public String getOp_end_time() {
		return op_end_time;
	}

	public void setOp_end_time(String op_end_time) {
		this.op_end_time = op_end_time;
	}

	public String getOp_phases() {
		return op_phases;
	}

	public void setOp_phases(String op_phases) {
		this.op_phases = op_phases;
	}

	/**
	 * Stored as text, so a value such as "60" or "60%" is returned exactly as given; any numeric
	 * use requires the reader to parse it.
	 */
	public String getOp_odds() {
		return op_odds;
	}

	public void setOp_odds(String op_odds) {
		this.op_odds = op_odds;
	}

	/**
	 * The fee is also text; no numeric format is enforced.
	 */
	public String getOp_fee() {
		return op_fee;
	}

	public void setOp_fee(String op_fee) {
		this.op_fee = op_fee;
	}

	public String getOp_market_act() {
		return op_market_act;
	}

	public void setOp_market_act(String op_market_act) {
		this.op_market_act = op_market_act;
	}

	public String getOp_next_act() {
		return op_next_act;
	}

	public void setOp_next_act(String op_next_act) {
		this.op_next_act = op_next_act;
	}

	public String getOp_remark() {
		return op_remark;
	}

	public void setOp_remark(String op_remark) {
		this.op_remark = op_remark;
	}

	/**
	 * Elements are typed Object, so readers must cast each one (for example to Opportunity_Prod),
	 * and nothing stops a list from holding mixed types.
	 */
	public List<Object> getList_Opportunity_Prods() {
		return list_Opportunity_Prods;
	}

	public void setList_Opportunity_Prods(List<Object> list_Opportunity_Prods) {
		this.list_Opportunity_Prods = list_Opportunity_Prods;
	}

	public List<Object> getList_Opportunity_Contacts() {
		return list_Opportunity_Contacts;
	}

	public void setList_Opportunity_Contacts(
			List<Object> list_Opportunity_Contacts) {
		this.list_Opportunity_Contacts = list_Opportunity_Contacts;
	}

	public List<Object> getList_Opportunity_Teamwokers() {
		return list_Opportunity_Teamwokers;
	}

	public void setList_Opportunity_Teamwokers(
			List<Object> list_Opportunity_Teamwokers) {
		this.list_Opportunity_Teamwokers = list_Opportunity_Teamwokers;
	}

	public List<Object> getList_Opportunity_Competitors() {
		return list_Opportunity_Competitors;
	}

	public void setList_Opportunity_Competitors(
			List<Object> list_Opportunity_Competitors) {
		this.list_Opportunity_Competitors = list_Opportunity_Competitors;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation, so null fields print as "null", and each list prints
		// through its elements' own toString. For example, an instance from the no-arg constructor
		// with only oppID set to "7" yields "Opportunity [oppID=7, op_proprietorID=null, ...
		// maxItemNO=0]". The competitors label is split over two literals but still produces
		// "list_Opportunity_Competitors=".
		return "Opportunity [oppID=" + oppID + ", op_proprietorID="
				+ op_proprietorID + ", op_clientID=" + op_clientID
				+ ", op_client_phasesID=" + op_client_phasesID
				+ ", op_business_tpyeID=" + op_business_tpyeID + ", op_code="
				+ op_code + ", op_proprietor=" + op_proprietor + ", op_theme="
				+ op_theme + ", op_follow_begin=" + op_follow_begin
				+ ", op_follow_end=" + op_follow_end + ", op_client="
				+ op_client + ", op_business_tpye=" + op_business_tpye
				+ ", op_end_time=" + op_end_time + ", op_phases=" + op_phases
				+ ", op_odds=" + op_odds + ", op_fee=" + op_fee
				+ ", op_market_act=" + op_market_act + ", op_next_act="
				+ op_next_act + ", op_remark=" + op_remark
				+ ", op_prospect_source=" + op_prospect_source
				+ ", list_Opportunity_Prods=" + list_Opportunity_Prods
				+ ", list_Opportunity_Prods_Delete="
				+ list_Opportunity_Prods_Delete
				+ ", list_Opportunity_Contacts=" + list_Opportunity_Contacts
				+ ", list_Opportunity_Teamwokers="
				+ list_Opportunity_Teamwokers + ", list_Opportunity_Competitors"
				+ "=" + list_Opportunity_Competitors + ", maxItemNO="
				+ maxItemNO + "]";
	}

	/**
	 * A non-static inner class, so each instance is created through an existing opportunity
	 * (opportunity.new Opportunity_Prod()) and keeps a hidden reference to it. Serializing a
	 * product row therefore also writes that enclosing opportunity, together with all of its
	 * lists.
	 */
	public class Opportunity_Prod implements Serializable {
		/**
		 * Row identifier, separate from op_prod_nameID, which identifies the product chosen by
		 * name.
		 */
		private String op_prodID;
		private String op_prod_nameID;
		private String op_prod_name;
		private String op_prod_standard;
		private String op_prod_units;
		/**
		 * Count, price and sum are independent strings; op_prod_sum is not calculated from count
		 * and price, so a caller changing one must update the others itself.
		 */
		private String op_prod_count;
		private String op_prod_price;
		private String op_prod_sum;

		public Opportunity_Prod() {
			super();
		}

		/**
		 * Fills only the six display fields; op_prodID and op_prod_nameID stay null until their
		 * setters are called.
		 */
		public Opportunity_Prod(String op_prod_name, String op_prod_standard,
				String op_prod_units, String op_prod_count,
				String op_prod_price, String op_prod_sum) {
			super();
			this.op_prod_name = op_prod_name;
			this.op_prod_standard = op_prod_standard;
			this.op_prod_units = op_prod_units;
			this.op_prod_count = op_prod_count;
			this.op_prod_price = op_prod_price;
			this.op_prod_sum = op_prod_sum;
		}

		public String getOp_prodID() {
			return op_prodID;
		}

		public void setOp_prodID(String op_prodID) {
			this.op_prodID = op_prodID;
		}

		public String getOp_prod_nameID() {
			return op_prod_nameID;
		}

		public void setOp_prod_nameID(String op_prod_nameID) {
			this.op_prod_nameID = op_prod_nameID;
		}

		public String getOp_prod_price() {
			return op_prod_price;
		}

		public void setOp_prod_price(String op_prod_price) {
			this.op_prod_price = op_prod_price;
		}

		public String getOp_prod_name() {
			return op_prod_name;
		}

		public void setOp_prod_name(String op_prod_name) {
			this.op_prod_name = op_prod_name;
		}

		public String getOp_prod_standard() {
			return op_prod_standard;
		}

		public void setOp_prod_standard(String op_prod_standard) {
			this.op_prod_standard = op_prod_standard;
		}

		public String getOp_prod_units() {
			return op_prod_units;
		}

		public void setOp_prod_units(String op_prod_units) {
			this.op_prod_units = op_prod_units;
		}

		public String getOp_prod_count() {
			return op_prod_count;
		}

		public void setOp_prod_count(String op_prod_count) {
			this.op_prod_count = op_prod_count;
		}

		public String getOp_prod_sum() {
			return op_prod_sum;
		}

		public void setOp_prod_sum(String op_prod_sum) {
			this.op_prod_sum = op_prod_sum;
		}

		@Override
		public String toString() {
			// Prints all eight fields in declaration order, with unset IDs shown as "null".
			return "Opportunity_Prod [op_prodID=" + op_prodID
					+ ", op_prod_nameID=" + op_prod_nameID + ", op_prod_name="
					+ op_prod_name + ", op_prod_standard=" + op_prod_standard
					+ ", op_prod_units=" + op_prod_units + ", op_prod_count="
					+ op_prod_count + ", op_prod_price=" + op_prod_price
					+ ", op_prod_sum=" + op_prod_sum + "]";
		}

	}

	/**
	 * Also non-static, with the same creation rule and serialization behaviour as
	 * Opportunity_Prod. Each name field has a companion ID field, and the primary-contact flag is
	 * stored as a string rather than a boolean.
	 */
	public class Opportunity_Contact implements Serializable {
		private String op_contID;
		private String op_cont_clientID;
		/**
		 * Whatever text marks a contact as primary is decided by callers; this class neither
		 * checks it nor ensures that only one contact is primary.
		 */
		private String op_cont_isprimary;
		private String op_cont_nameID;
		private String op_cont_roleID;
		private String op_cont_name;
		private String op_cont_phone;
		private String op_cont_client;
		private String op_cont_role;

		public String getOp_cont_roleID() {
			return op_cont_roleID;
		}

		public String getOp_cont_clientID() {
			return op_cont_clientID;
		}

		public void setOp_cont_clientID(String op_cont_clientID) {
			this.op_cont_clientID = op_cont_clientID;
		}

		public void setOp_cont_roleID(String op_cont_roleID) {
			this.op_cont_roleID = op_cont_roleID;
		}

		public String getOp_cont_nameID() {
			return op_cont_nameID;
		}

		public void setOp_cont_nameID(String op_cont_nameID) {
			this.op_cont_nameID = op_cont_nameID;
		}

		public String getOp_contID() {
			return op_contID;
		}

		public void setOp_contID(String op_contID) {
			this.op_contID = op_contID;
		}

		public String getOp_cont_isprimary() {
			return op_cont_isprimary;
		}

		public void setOp_cont_isprimary(String op_cont_isprimary) {
			this.op_cont_isprimary = op_cont_isprimary;
		}

		public Opportunity_Contact() {
			super();
		}

		/**
		 * Sets only name, phone, client and role; the five ID and flag fields (op_contID,
		 * op_cont_clientID, op_cont_isprimary, op_cont_nameID, op_cont_roleID) remain null.
		 */
		public Opportunity_Contact(String op_cont_name, String op_cont_phone,
				String op_cont_client, String op_cont_role) {
			super();
			this.op_cont_name = op_cont_name;
			this.op_cont_phone = op_cont_phone;
			this.op_cont_client = op_cont_client;
			this.op_cont_role = op_cont_role;
		}

		public String getOp_cont_name() {
			return op_cont_name;
		}

		public void setOp_cont_name(String op_cont_name) {
			this.op_cont_name = op_cont_name;
		}

		public String getOp_cont_phone() {
			return op_cont_phone;
		}

		public void setOp_cont_phone(String op_cont_phone) {
			this.op_cont_phone = op_cont_phone;
		}

		public String getOp_cont_client() {
			return op_cont_client;
		}

		public void setOp_cont_client(String op_cont_client) {
			this.op_cont_client = op_cont_client;
		}

		public String getOp_cont_role() {
			return op_cont_role;
		}

		public void setOp_cont_role(String op_cont_role) {
			this.op_cont_role = op_cont_role;
		}

		@Override
		public String toString() {
			// The fields are listed in a different order from their declarations, with the primary
			// flag last; its label is split across two literals but still prints as
			// "op_cont_isprimary=".
			return "Opportunity_Contact [op_contID=" + op_contID
					+ ", op_cont_roleID=" + op_cont_roleID + ", op_cont_nameID="
					+ op_cont_nameID + ", op_cont_clientID=" + op_cont_clientID
					+ ", op_cont_name=" + op_cont_name + ", op_cont_phone="
					+ op_cont_phone + ", op_cont_client=" + op_cont_client
					+ ", op_cont_role=" + op_cont_role + ", op_cont_isprimary"
					+ "=" + op_cont_isprimary + "]";
		}

	}

	/**
	 * Non-static like the other rows, but it carries no ID fields at all, only three strings for
	 * name, role and the main marker.
	 */
	public class Opportunity_Teamwoker implements Serializable {
		private String op_teamer_name;
		private String op_teamer_role;
		/**
		 * The main marker is free text; nothing here ties it to a particular value or limits how
		 * many team members carry it.
		 */
		private String op_teamer_main;

		public Opportunity_Teamwoker() {
			super();
		}

		/**
		 * Sets all three fields, so unlike the other row classes, no field of this class is left
		 * null by the full constructor.
		 */
		public Opportunity_Teamwoker(String op_teamer_name,
				String op_teamer_role, String op_teamer_main) {
			super();
			this.op_teamer_name = op_teamer_name;
			this.op_teamer_role = op_teamer_role;
			this.op_teamer_main = op_teamer_main;
		}

		public String getOp_teamer_name() {
			return op_teamer_name;
		}

		public void setOp_teamer_name(String op_teamer_name) {
			this.op_teamer_name = op_teamer_name;
		}

		public String getOp_teamer_role() {
			return op_teamer_role;
		}

		public void setOp_teamer_role(String op_teamer_role) {
			this.op_teamer_role = op_teamer_role;
		}

		public String getOp_teamer_main() {
			return op_teamer_main;
		}

		public void setOp_teamer_main(String op_teamer_main) {
			this.op_teamer_main = op_teamer_main;
		}

		@Override
		public String toString() {
			// Prints all three fields; a row built with the no-arg constructor shows "null" for
			// each.
			return "Opportunity_Teamwoker [op_teamer_name=" + op_teamer_name
					+ ", op_teamer_role=" + op_teamer_role + ", op_teamer_main="
					+ op_teamer_main + "]";
		}

	}

	/**
	 * Non-static competitor row holding an ID pair plus free-text strengths and weaknesses; create
	 * it through an opportunity as with the other rows.
	 */
	public class Opportunity_Competitor implements Serializable {
		private String op_cptID;
		private String op_cpt_nameID;
		private String op_cpt_name;
		private String op_cpt_superiority;
		private String op_cpt_disadvantage;

		public String getOp_cptID() {
			return op_cptID;
		}

		public void setOp_cptID(String op_cptID) {
			this.op_cptID = op_cptID;
		}

		public Opportunity_Competitor() {
			super();
		}

		public String getOp_cpt_nameID() {
			return op_cpt_nameID;
		}

		public void setOp_cpt_nameID(String op_cpt_nameID) {
			this.op_cpt_nameID = op_cpt_nameID;
		}

		/**
		 * Fills the name and the two descriptive texts; op_cptID and op_cpt_nameID stay null until
		 * set.
		 */
		public Opportunity_Competitor(String op_cpt_name,
				String op_cpt_superiority, String op_cpt_disadvantage) {
			super();
			this.op_cpt_name = op_cpt_name;
			this.op_cpt_superiority = op_cpt_superiority;
			this.op_cpt_disadvantage = op_cpt_disadvantage;
		}

		public String getOp_cpt_name() {
			return op_cpt_name;
		}

		public void setOp_cpt_name(String op_cpt_name) {
			this.op_cpt_name = op_cpt_name;
		}

		public String getOp_cpt_superiority() {
			return op_cpt_superiority;
		}

		public void setOp_cpt_superiority(String op_cpt_superiority) {
			this.op_cpt_superiority = op_cpt_superiority;
		}

		public String getOp_cpt_disadvantage() {
			return op_cpt_disadvantage;
		}

		public void setOp_cpt_disadvantage(String op_cpt_disadvantage) {
			this.op_cpt_disadvantage = op_cpt_disadvantage;
		}

		@Override
		public String toString() {
			// Prints every field, including both IDs, in declaration order.
			return "Opportunity_Competitor [op_cptID=" + op_cptID
					+ ", op_cpt_nameID=" + op_cpt_nameID + ", op_cpt_name="
					+ op_cpt_name + ", op_cpt_superiority="
					+ op_cpt_superiority + ", op_cpt_disadvantage="
					+ op_cpt_disadvantage + "]";
		}

	}
}
