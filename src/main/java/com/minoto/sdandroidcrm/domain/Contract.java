/*
 * Holds a contract as String header fields (owner, client, serial number, state, business volumes,
 * dates, sheet and dispatch addresses, remarks), an int counter, and four lists named for
 * products, products to delete, provisions and sign-offs. The inner classes Contract_Product,
 * Contract_Provision and Contract_Sign match those list names, but the lists are typed
 * List<Object>, so any element type is accepted and readers must cast. The inner classes are not
 * static, so each instance is created through an existing Contract, keeps a hidden reference to it
 * and serializes it along with itself. No method computes or checks a value; all state moves
 * through getters and setters.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Only a no-argument constructor exists, so every String and list starts null and maxItemNo starts
 * at 0 until setters run.
 */
public class Contract implements Serializable {

	// 合同主键ID
	private String contractID;
	// 拥有者ID
	private String ct_proprietorID;
	// 客户ID
	private String ct_clientID;
	// 拥有者名称
	private String ct_proprietor;
	// 合同编号
	private String ct_serial_number;
	// 合同主题
	private String ct_theme;
	// 客户名称
	private String ct_client;
	// 合同状态
	private String ct_state;
	// 确定性业务量
	private String ct_business_definite;
	// 相关业务量
	private String ct_business_related;
	// 合同开始日期
	private String ct_begin_date;
	// 合同结束日期
	private String ct_end_date;
	// 预设发货日期
	private String ct_pre_set_date;
	// 发货地区
	private String ct_sheet_area;
	// 发货街道
	private String ct_sheet_street;
	// 发货邮编
	private String ct_sheet_postcode;
	// 收货地区
	private String ct_dispatch_area;
	// 收货街道
	private String ct_dispatch_street;
	// 收货邮编
	private String ct_dispatch_postcode;
	// 备注
	private String ct_remarks;
	// 商品list
	private List<Object> list_Contract_Products;
	// 删除商品list
	private List<Object> list_Contract_Products_Delete;
	// 条款list
	private List<Object> list_Contract_Provisions;
	// 签收list
	private List<Object> list_Contract_Signs;
	// 记录序号
	private int maxItemNo;

	public String getContractID() {
		return contractID;
	}

	public void setContractID(String contractID) {
		this.contractID = contractID;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned reference
	 * are seen by this contract; the other list getters behave the same way. Nothing here moves
	 * entries between this list and list_Contract_Products.
	 */
	public List<Object> getList_Contract_Products_Delete() {
		return list_Contract_Products_Delete;
	}

	public void setList_Contract_Products_Delete(
			List<Object> list_Contract_Products_Delete) {
		this.list_Contract_Products_Delete = list_Contract_Products_Delete;
	}

	/**
	 * A plain int with no bounds check; nothing in this class updates it when the lists change, so
	 * its value is whatever was last set, 0 by default.
	 */
	public int getMaxItemNo() {
		return maxItemNo;
	}

	public void setMaxItemNo(int maxItemNo) {
		this.maxItemNo = maxItemNo;
	}

	public Contract() {
	}

	public String getCt_proprietorID() {
		return ct_proprietorID;
	}

	public void setCt_proprietorID(String ct_proprietorID) {
		this.ct_proprietorID = ct_proprietorID;
	}

	public String getCt_clientID() {
		return ct_clientID;
	}

	public void setCt_clientID(String ct_clientID) {
		this.ct_clientID = ct_clientID;
	}

	public String getCt_proprietor() {
		return ct_proprietor;
	}
	

	/**
	 * Yields null if the setter was never called, so callers should test for null before
	 * iterating.
	 */
	public List<Object> getList_Contract_Products() {
		return list_Contract_Products;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list also show
	 * up in this contract.
	 */
	public void setList_Contract_Products(List<Object> list_Contract_Products) {
		this.list_Contract_Products = list_Contract_Products;
	}

	public List<Object> getList_Contract_Provisions() {
		return list_Contract_Provisions;
	}

	public void setList_Contract_Provisions(
			List<Object> list_Contract_Provisions) {
		this.list_Contract_Provisions = list_Contract_Provisions;
	}

	public List<Object> getList_Contract_Signs() {
		return list_Contract_Signs;
	}

	public void setList_Contract_Signs(List<Object> list_Contract_Signs) {
		this.list_Contract_Signs = list_Contract_Signs;
	}

	public void setCt_proprietor(String ct_proprietor) {
		this.ct_proprietor = ct_proprietor;
	}

	public String getCt_serial_number() {
		return ct_serial_number;
	}

	public void setCt_serial_number(String ct_serial_number) {
		this.ct_serial_number = ct_serial_number;
	}

	public String getCt_theme() {
		return ct_theme;
	}

	public void setCt_theme(String ct_theme) {
		this.ct_theme = ct_theme;
	}

	public String getCt_client() {
		return ct_client;
	}

	public void setCt_client(String ct_client) {
		this.ct_client = ct_client;
	}

	/**
	 * State is free text; no set of allowed values is checked here.
	 */
	public String getCt_state() {
		return ct_state;
	}

	public void setCt_state(String ct_state) {
		this.ct_state = ct_state;
	}

	/**
	 * Business volumes are kept as Strings, so any text is accepted and callers must parse them
	 * before doing arithmetic.
	 */
	public String getCt_business_definite() {
		return ct_business_definite;
	}

	public void setCt_business_definite(String ct_business_definite) {
		this.ct_business_definite = ct_business_definite;
	}

	public String getCt_business_related() {
		return ct_business_related;
	}

	public void setCt_business_related(String ct_business_related) {
		this.ct_business_related = ct_business_related;
	}

	public String getCt_begin_date() {
		return ct_begin_date;
	}

	public void setCt_begin_date(String ct_begin_date) {
		this.ct_begin_date = ct_begin_date;
	}

	public String getCt_end_date() {
		return ct_end_date;
	}

	public void setCt_end_date(String ct_end_date) {
		this.ct_end_date = ct_end_date;
	}

	public String getCt_pre_set_date() {
		return ct_pre_set_date;
	}

	public void setCt_pre_set_date(String ct_pre_set_date) {
		this.ct_pre_set_date = ct_pre_set_date;
	}

	/**
	 * Each address is split into three independent Strings (area, street, postcode), and nothing
	 * links the sheet triple to the dispatch triple.
	 */
	public String getCt_sheet_area() {
		return ct_sheet_area;
	}

	public void setCt_sheet_area(String ct_sheet_area) {
		this.ct_sheet_area = ct_sheet_area;
	}

	public String getCt_sheet_street() {
		return ct_sheet_street;
	}

	public void setCt_sheet_street(String ct_sheet_street) {
		this.ct_sheet_street = ct_sheet_street;
	}

	public String getCt_sheet_postcode() {
		return ct_sheet_postcode;
	}

	public void setCt_sheet_postcode(String ct_sheet_postcode) {
		this.ct_sheet_postcode = ct_sheet_postcode;
	}

	public String getCt_dispatch_area() {
		return ct_dispatch_area;
	}

	public void setCt_dispatch_area(String ct_dispatch_area) {
		this.ct_dispatch_area = ct_dispatch_area;
	}

	public String getCt_dispatch_street() {
		return ct_dispatch_street;
	}

	public void setCt_dispatch_street(String ct_dispatch_street) {
		this.ct_dispatch_street = ct_dispatch_street;
	}

	public String getCt_dispatch_postcode() {
		return ct_dispatch_postcode;
	}

	public void setCt_dispatch_postcode(String ct_dispatch_postcode) {
		this.ct_dispatch_postcode = ct_dispatch_postcode;
	}

	public String getCt_remarks() {
		return ct_remarks;
	}

	public void setCt_remarks(String ct_remarks) {
		this.ct_remarks = ct_remarks;
	}

	/**
	 * Includes the four lists, which calls each element's toString. A null list prints as null and
	 * an empty one as []. One provision with text x prints as
	 * list_Contract_Provisions=[Contract_Provision [ct_prov_provision=x]].
	 */
	@Override
	public String toString() {
		return "Contract [contractID=" + contractID + ", ct_proprietorID="
				+ ct_proprietorID + ", ct_clientID=" + ct_clientID
				+ ", ct_proprietor=" + ct_proprietor + ", ct_serial_number="
				+ ct_serial_number + ", ct_theme=" + ct_theme + ", ct_client="
				+ ct_client + ", ct_state=" + ct_state
				+ ", ct_business_definite=" + ct_business_definite
				+ ", ct_business_related=" + ct_business_related
				+ ", ct_begin_date=" + ct_begin_date + ", ct_end_date="
				+ ct_end_date + ", ct_pre_set_date=" + ct_pre_set_date
				+ ", ct_sheet_area=" + ct_sheet_area + ", ct_sheet_street="
				+ ct_sheet_street + ", ct_sheet_postcode=" + ct_sheet_postcode
				+ ", ct_dispatch_area=" + ct_dispatch_area
				+ ", ct_dispatch_street=" + ct_dispatch_street
				+ ", ct_dispatch_postcode=" + ct_dispatch_postcode
				+ ", ct_remarks=" + ct_remarks + ", list_Contract_Products="
				+ list_Contract_Products
				+ ", list_Contract_Products_Delete="
				+ list_Contract_Products_Delete
				+ ", list_Contract_Provisions="
				+ list_Contract_Provisions + ", list_Contract_Signs="
				+ list_Contract_Signs + ", maxItemNo=" + maxItemNo + "]";
	}

	// 合同产品
	public class Contract_Product implements Serializable {
		// 合同产品ID
		private String ct_prodID;
		// 合同产品名称ID
		private String ct_prod_nameID;
		// 合同产品名称
		private String ct_prod_name;
		// 合同产品单价
		private String ct_prod_price;
		// 合同产品型号-规格
		private String ct_prod_standard;
		// 合同产品单位
		private String ct_prod_unit;
		// 合同产品数量
		private String ct_prod_count;
		// 合同产品折扣率
		private String ct_prod_discount;
		// 合同产品折后单价
		private String ct_prod_dis_price;
		// 合同产品折后小计
		private String ct_prod_dis_sum;

		/**
		 * Being a non-static inner class, it is created through a contract, for example
		 * contract.new Contract_Product(); this form leaves all ten fields null.
		 */
		public Contract_Product() {
		}

		/**
		 * Assigns eight fields in parameter order; ct_prodID and ct_prod_nameID stay null. Price,
		 * count, discount, discounted price and discounted subtotal are Strings stored as given,
		 * and nothing derives one from another. For example, a count of 2 at discounted price 45
		 * is only matched by a subtotal of 90 if the caller passes 90.
		 */
		public Contract_Product(String ct_prod_name, String ct_prod_price,
				String ct_prod_standard, String ct_prod_unit,
				String ct_prod_count, String ct_prod_discount,
				String ct_prod_dis_price, String ct_prod_dis_sum) {
			this.ct_prod_name = ct_prod_name;
			this.ct_prod_price = ct_prod_price;
			this.ct_prod_standard = ct_prod_standard;
			this.ct_prod_unit = ct_prod_unit;
			this.ct_prod_count = ct_prod_count;
			this.ct_prod_discount = ct_prod_discount;
			this.ct_prod_dis_price = ct_prod_dis_price;
			this.ct_prod_dis_sum = ct_prod_dis_sum;
		}

		public String getCt_prodID() {
			return ct_prodID;
		}

		public void setCt_prodID(String ct_prodID) {
			this.ct_prodID = ct_prodID;
		}

		public String getCt_prod_nameID() {
			return ct_prod_nameID;
		}

		public void setCt_prod_nameID(String ct_prod_nameID) {
			this.ct_prod_nameID = ct_prod_nameID;
		}

		public String getCt_prod_price() {
			return ct_prod_price;
		}

		public void setCt_prod_price(String ct_prod_price) {
			this.ct_prod_price = ct_prod_price;
		}

		public String getCt_prod_name() {
			return ct_prod_name;
		}

		public void setCt_prod_name(String ct_prod_name) {
			this.ct_prod_name = ct_prod_name;
		}

		public String getCt_prod_standard() {
			return ct_prod_standard;
		}

		public void setCt_prod_standard(String ct_prod_standard) {
			this.ct_prod_standard = ct_prod_standard;
		}

		public String getCt_prod_unit() {
			return ct_prod_unit;
		}

		public void setCt_prod_unit(String ct_prod_unit) {
			this.ct_prod_unit = ct_prod_unit;
		}

		public String getCt_prod_count() {
			return ct_prod_count;
		}

		public void setCt_prod_count(String ct_prod_count) {
			this.ct_prod_count = ct_prod_count;
		}

		public String getCt_prod_discount() {
			return ct_prod_discount;
		}

		/**
		 * Stored as given; the class fixes no form for the rate, such as a fraction or a
		 * percentage.
		 */
		public void setCt_prod_discount(String ct_prod_discount) {
			this.ct_prod_discount = ct_prod_discount;
		}

		public String getCt_prod_dis_price() {
			return ct_prod_dis_price;
		}

		public void setCt_prod_dis_price(String ct_prod_dis_price) {
			this.ct_prod_dis_price = ct_prod_dis_price;
		}

		public String getCt_prod_dis_sum() {
			return ct_prod_dis_sum;
		}

		public void setCt_prod_dis_sum(String ct_prod_dis_sum) {
			this.ct_prod_dis_sum = ct_prod_dis_sum;
		}

		/**
		 * Prints all ten product fields as name=value; the two IDs show null when built with the
		 * eight-argument constructor.
		 */
		@Override
		public String toString() {
			return "Contract_Product [ct_prodID=" + ct_prodID
					+ ", ct_prod_nameID=" + ct_prod_nameID + ", ct_prod_name="
					+ ct_prod_name + ", ct_prod_price=" + ct_prod_price
					+ ", ct_prod_standard=" + ct_prod_standard
					+ ", ct_prod_unit=" + ct_prod_unit + ", ct_prod_count="
					+ ct_prod_count + ", ct_prod_discount=" + ct_prod_discount
					+ ", ct_prod_dis_price=" + ct_prod_dis_price
					+ ", ct_prod_dis_sum=" + ct_prod_dis_sum + "]";
		}
	}

	// 合同条款
	public class Contract_Provision implements Serializable {
		// 合同条款内容
		private String ct_prov_provision;

		/**
		 * Leaves the provision text null until set.
		 */
		public Contract_Provision() {

		}

		public Contract_Provision(String ct_prov_provision) {
			this.ct_prov_provision = ct_prov_provision;
		}

		public String getCt_prov_provision() {
			return ct_prov_provision;
		}

		/**
		 * Sets ct_prov_provision under the name setCt_pro_provision, which differs from the
		 * getter's spelling, so callers must use this exact name.
		 */
		public void setCt_pro_provision(String ct_prov_provision) {
			this.ct_prov_provision = ct_prov_provision;
		}

		@Override
		public String toString() {
			return "Contract_Provision [ct_prov_provision="
					+ ct_prov_provision + "]";
		}

	}

	// 合同签收
	public class Contract_Sign implements Serializable {
		// 客户签收人
		private String ct_sign_client;
		// 客户签收人职务
		private String ct_sign_job;
		// 客户签收日期
		private String ct_sign_date;
		// 公司签收人
		private String ct_sign_comp_signer;
		// 公司签收日期
		private String ct_comp_sign_date;
		
		/**
		 * Takes five Strings in the order client signer, job, client sign date, company signer,
		 * company sign date; since all are String, swapping the two dates still compiles and
		 * silently stores them in the wrong fields.
		 */
		public Contract_Sign(String ct_sign_client, String ct_sign_job,
				String ct_sign_date, String ct_sign_comp_signer,
				String ct_comp_sign_date){
			this.ct_sign_client = ct_sign_client;
			this.ct_sign_job = ct_sign_job;
			this.ct_sign_date = ct_sign_date;
			this.ct_sign_comp_signer = ct_sign_comp_signer;
			this.ct_comp_sign_date = ct_comp_sign_date;
		}
		
		/**
		 * Leaves all five sign-off fields null for filling through the setters.
		 */
		public Contract_Sign(){
			
		}

		public String getCt_sign_client() {
			return ct_sign_client;
		}

		public void setCt_sign_client(String ct_sign_client) {
			this.ct_sign_client = ct_sign_client;
		}

		public String getCt_sign_job() {
			return ct_sign_job;
		}

		public void setCt_sign_job(String ct_sign_job) {
			this.ct_sign_job = ct_sign_job;
		}

		public String getCt_sign_date() {
			return ct_sign_date;
		}

		public void setCt_sign_date(String ct_sign_date) {
			this.ct_sign_date = ct_sign_date;
		}

		public String getCt_sign_comp_signer() {
			return ct_sign_comp_signer;
		}

		public void setCt_sign_comp_signer(String ct_sign_comp_signer) {
			this.ct_sign_comp_signer = ct_sign_comp_signer;
		}

		/**
		 * The company's sign date is a separate field from the client's ct_sign_date; neither is
		 * compared with or derived from the other.
		 */
		public String getCt_comp_sign_date() {
			return ct_comp_sign_date;
		}

		public void setCt_comp_sign_date(String ct_comp_sign_date) {
			this.ct_comp_sign_date = ct_comp_sign_date;
		}

		/**
		 * Prints the five sign-off fields as name=value, with null for any not set.
		 */
		@Override
		public String toString() {
			return "Contract_Sign [ct_sign_client=" + ct_sign_client
					+ ", ct_sign_job=" + ct_sign_job + ", ct_sign_date="
					+ ct_sign_date + ", ct_sign_comp_signer="
					+ ct_sign_comp_signer + ", ct_comp_sign_date="
					+ ct_comp_sign_date + "]";
		}
		
	}

}
