/*
 * Holds one cost-filing record as a Serializable bean: identifier and descriptive fields kept as
 * Strings, two object lists and an int counter, all set through the constructors or setters and
 * read back through getters. The nested FillingCost_Project bean holds one line of the record (a
 * name, its ID, a cost and an item ID). No method here checks or links fields to each other, so
 * any consistency between the lists, the counter and the sum is up to the callers.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;
import java.util.List;

public class FillingCost implements Serializable
{
	private String fcID;
	private String fc_ownerID;
	private String fc_departmentID;
	private String fc_applicationID;
	private String fc_serial_number;
	private String fc_theme;
	private String fc_date;

	private String fc_department;

	private String fc_applicant;
	private String fc_business_related;
	private String fc_business_definit;

	/**
	 * The sum, reimbursement and dates are plain Strings, so this class does no arithmetic or
	 * parsing; a value such as "12.50" is stored and returned exactly as given.
	 */
	private String fc_sum;
	private String fc_reimbursement;
	private String fc_require_date;
	private String fc_use;
	private String fc_remark;

	/**
	 * Elements are typed as Object, so the compiler does not check them; for the record to
	 * serialize, each element must itself be Serializable, or writing it throws
	 * NotSerializableException.
	 */
	private List<Object> list_fc;
	/**
	 * Kept apart from list_fc; nothing in this class moves entries between the two lists, so
	 * callers decide what goes in each.
	 */
	private List<Object> list_fc_delete;

	/**
	 * An int field, so it starts at 0 when the no-argument constructor is used and is not updated
	 * when either list changes.
	 */
	private int maxItemNO;

	/**
	 * Assigns every argument directly, so the two lists are kept by reference and later changes
	 * the caller makes to them show up in this record.
	 */
	public FillingCost(String fcID, String fc_ownerID,
		String fc_departmentID, String fc_applicationID,
		String fc_serial_number, String fc_theme, String fc_date,
		String fc_department, String fc_applicant,
		String fc_business_related, String fc_business_definit,
		String fc_sum, String fc_reimbursement,
		String fc_require_date, String fc_use, String fc_remark,
		List<Object> list_fc, List<Object> list_fc_delete, int maxItemNO)
	{
		super();
		this.fcID = fcID;
		this.fc_ownerID = fc_ownerID;
		this.fc_departmentID = fc_departmentID;
		this.fc_applicationID = fc_applicationID;
		this.fc_serial_number = fc_serial_number;
		this.fc_theme = fc_theme;
		this.fc_date = fc_date;
		this.fc_department = fc_department;
		this.fc_applicant = fc_applicant;
		this.fc_business_related = fc_business_related;
		this.fc_business_definit = fc_business_definit;
		this.fc_sum = fc_sum;
		this.fc_reimbursement = fc_reimbursement;
		this.fc_require_date = fc_require_date;
		this.fc_use = fc_use;
		this.fc_remark = fc_remark;
		this.list_fc = list_fc;
		this.list_fc_delete = list_fc_delete;
		this.maxItemNO = maxItemNO;
	}
	public int getMaxItemNO()
	{
		return maxItemNO;
	}

	public void setMaxItemNO(int maxItemNO)
	{
		this.maxItemNO = maxItemNO;
	}

	/**
	 * Leaves every String and both lists null and maxItemNO at 0, so getters return null until the
	 * matching setter runs.
	 */
	public FillingCost()
	{
		super();
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this record.
	 */
	public List<Object> getList_fc_delete()
	{
		return list_fc_delete;
	}

	public void setList_fc_delete(List<Object> list_fc_delete)
	{
		this.list_fc_delete = list_fc_delete;
	}

	public String getFc_ownerID()
	{
		return fc_ownerID;
	}

	public void setFc_ownerID(String fc_ownerID)
	{
		this.fc_ownerID = fc_ownerID;
	}

	public String getFcID()
	{
		return fcID;
	}

	public void setFcID(String fcID)
	{
		this.fcID = fcID;
	}

	public String getFc_departmentID()
	{
		return fc_departmentID;
	}

	public void setFc_departmentID(String fc_departmentID)
	{
		this.fc_departmentID = fc_departmentID;
	}

	public String getFc_applicationID()
	{
		return fc_applicationID;
	}

	public void setFc_applicationID(String fc_applicationID)
	{
		this.fc_applicationID = fc_applicationID;
	}

	public List<Object> getList_fc()
	{
		return list_fc;
	}

	public void setList_fc(List<Object> list_fc)
	{
		this.list_fc = list_fc;
	}

	public String getFc_serial_number()
	{
		return fc_serial_number;
	}

	public void setFc_serial_number(String fc_serial_number)
	{
		this.fc_serial_number = fc_serial_number;
	}

	public String getFc_theme()
	{
		return fc_theme;
	}

	public void setFc_theme(String fc_theme)
	{
		this.fc_theme = fc_theme;
	}

	public String getFc_date()
	{
		return fc_date;
	}

	public void setFc_date(String fc_date)
	{
		this.fc_date = fc_date;
	}

	public String getFc_department()
	{
		return fc_department;
	}

	public void setFc_department(String fc_department)
	{
		this.fc_department = fc_department;
	}

	public String getFc_applicant()
	{
		return fc_applicant;
	}

	public void setFc_applicant(String fc_applicant)
	{
		this.fc_applicant = fc_applicant;
	}

	public String getFc_business_related()
	{
		return fc_business_related;
	}

	public void setFc_business_related(String fc_business_related)
	{
		this.fc_business_related = fc_business_related;
	}

	public String getFc_business_definit()
	{
		return fc_business_definit;
	}

	public void setFc_business_definit(String fc_business_definit)
	{
		this.fc_business_definit = fc_business_definit;
	}

	public String getFc_sum()
	{
		return fc_sum;
	}

	public void setFc_sum(String fc_sum)
	{
		this.fc_sum = fc_sum;
	}

	public String getFc_reimbursement()
	{
		return fc_reimbursement;
	}

	public void setFc_reimbursement(String fc_reimbursement)
	{
		this.fc_reimbursement = fc_reimbursement;
	}

	public String getFc_require_date()
	{
		return fc_require_date;
	}

	public void setFc_require_date(String fc_require_date)
	{
		this.fc_require_date = fc_require_date;
	}

	public String getFc_use()
	{
		return fc_use;
	}

	public void setFc_use(String fc_use)
	{
		this.fc_use = fc_use;
	}

	public String getFc_remark()
	{
		return fc_remark;
	}

	public void setFc_remark(String fc_remark)
	{
		this.fc_remark = fc_remark;
	}

	/**
	 * String concatenation prints null fields as "null", and the lists print through their own
	 * toString, which uses each element's toString.
	 */
	@Override
	public String toString()
	{
		return "FillingCost [fcID=" + fcID + ", fc_ownerID=" + fc_ownerID
				+ ", fc_departmentID=" + fc_departmentID + ", fc_applicationID="
				+ fc_applicationID + ", fc_serial_number=" + fc_serial_number
				+ ", fc_theme=" + fc_theme + ", fc_date=" + fc_date
				+ ", fc_department=" + fc_department + ", fc_applicant="
				+ fc_applicant + ", fc_business_related=" + fc_business_related
				+ ", fc_business_definit=" + fc_business_definit + ", fc_sum="
				+ fc_sum + ", fc_reimbursement=" + fc_reimbursement
				+ ", fc_require_date=" + fc_require_date + ", fc_use=" + fc_use
				+ ", fc_remark=" + fc_remark + ", list_fc=" + list_fc
				+ ", list_fc_delete=" + list_fc_delete + ", maxItemNO="
				+ maxItemNO + "]";
	}

	/**
	 * As a non-static inner class, each instance is created through an enclosing FillingCost and
	 * keeps a reference to it, so serializing one of these also writes that enclosing record.
	 */
	public class FillingCost_Project implements Serializable
	{
		private String fcItemID;
		private String fc_pro_nameID;
		private String fc_pro_name;
		private String fc_pro_cost;

		public FillingCost_Project()
		{
			super();
		}

		/**
		 * Sets only the name and cost; fcItemID and fc_pro_nameID stay null until their setters
		 * run.
		 */
		public FillingCost_Project(
				String fc_pro_name, String fc_pro_cost)
		{
			super();
			this.fc_pro_name = fc_pro_name;
			this.fc_pro_cost = fc_pro_cost;
		}

		public String getFcItemID()
		{
			return fcItemID;
		}

		public void setFcItemID(String fcItemID)
		{
			this.fcItemID = fcItemID;
		}

		public String getFc_pro_nameID()
		{
			return fc_pro_nameID;
		}

		public void setFc_pro_nameID(String fc_pro_nameID)
		{
			this.fc_pro_nameID = fc_pro_nameID;
		}

		public String getFc_pro_name()
		{
			return fc_pro_name;
		}

		public void setFc_pro_name(String fc_pro_name)
		{
			this.fc_pro_name = fc_pro_name;
		}

		public String getFc_pro_cost()
		{
			return fc_pro_cost;
		}

		public void setFc_pro_cost(String fc_pro_cost)
		{
			this.fc_pro_cost = fc_pro_cost;
		}

		@Override
		public String toString()
		{
			return "FillingCost_Project [fcItemID=" + fcItemID
					+ ", fc_pro_nameID=" + fc_pro_nameID + ", fc_pro_name="
					+ fc_pro_name + ", fc_pro_cost=" + fc_pro_cost + "]";
		}

	}

}
