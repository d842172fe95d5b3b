/*
 * Models one calendar schedule entry as Serializable state. It holds String fields for identity,
 * assigner, theme, dates and contact details, two boolean flags, and two invitee lists typed as
 * List<Object>. The nested Schedule_Invitee class describes one invitee with name, type and phone
 * plus their identifiers. When the lists hold such objects, Schedule_Invitee's toString supplies
 * their text whenever the Schedule is printed. Both classes only hold and expose values: nothing
 * validates dates, parses the strings or relates the two lists to each other.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：日程表model
 * 
 */
public class Schedule implements Serializable {

	/**
	 * Set through the full constructor or setScheduleID; it is null after the no-argument
	 * constructor.
	 */
	private String scheduleID;
	private String schedule_assignerID;

	private String schedule_assigner;
	private String schedule_theme;
	/**
	 * These two flags are booleans, unlike the String fields around them, so they default to false
	 * and can never be absent. Their getters use the is- prefix.
	 */
	private boolean schedule_event_type;
	private boolean schedule_pre_set_state;
	private String schedule_date_begin;
	private String schedule_date_end;
	private String schedule_business;
	private String schedule_teamworker;
	private String schedule_number;
	private String schedule_email;
	private String schedule_remarks;
	/**
	 * A String, while schedule_pre_set_state is a boolean. The two are stored independently, and
	 * neither setter changes the other.
	 */
	private String schedule_pre_set_time;
	private String schedule_state;

	/**
	 * Typed as List<Object>, so any element type compiles. When the Schedule is serialized, the
	 * list and every element in it must be Serializable, or writing throws
	 * NotSerializableException.
	 */
	private List<Object> list_Schedule_Invitees;
	/**
	 * A second, independent list; adding to it never changes list_Schedule_Invitees.
	 */
	private List<Object> list_Schedule_Invitees_Delete;

	public List<Object> getList_Schedule_Invitees_Delete() {
		return list_Schedule_Invitees_Delete;
	}

	public void setList_Schedule_Invitees_Delete(
			List<Object> list_Schedule_Invitees_Delete) {
		this.list_Schedule_Invitees_Delete = list_Schedule_Invitees_Delete;
	}

	/**
	 * Leaves every String and list null and both flags false, so all values come from setters.
	 */
	public Schedule() {
	}

	public String getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(String scheduleID) {
		this.scheduleID = scheduleID;
	}

	public String getSchedule_assignerID() {
		return schedule_assignerID;
	}

	public void setSchedule_assignerID(String schedule_assignerID) {
		this.schedule_assignerID = schedule_assignerID;
	}

	public List<Object> getList_Schedule_Invitees() {
		return list_Schedule_Invitees;
	}

	public void setList_Schedule_Invitees(List<Object> list_Schedule_Invitees) {
		this.list_Schedule_Invitees = list_Schedule_Invitees;
	}

	public boolean isSchedule_pre_set_state() {
		return schedule_pre_set_state;
	}

	public void setSchedule_pre_set_state(boolean schedule_pre_set_state) {
		this.schedule_pre_set_state = schedule_pre_set_state;
	}

	public String getSchedule_assigner() {
		return schedule_assigner;
	}

	public void setSchedule_assigner(String schedule_assigner) {
		this.schedule_assigner = schedule_assigner;
	}

	public String getSchedule_theme() {
		return schedule_theme;
	}

	public void setSchedule_theme(String schedule_theme) {
		this.schedule_theme = schedule_theme;
	}

	public boolean isSchedule_event_type() {
		return schedule_event_type;
	}

	public void setSchedule_event_type(boolean schedule_event_type) {
		this.schedule_event_type = schedule_event_type;
	}

	public String getSchedule_date_begin() {
		return schedule_date_begin;
	}

	public void setSchedule_date_begin(String schedule_date_begin) {
		this.schedule_date_begin = schedule_date_begin;
	}

	public String getSchedule_date_end() {
		return schedule_date_end;
	}

	public void setSchedule_date_end(String schedule_date_end) {
		this.schedule_date_end = schedule_date_end;
	}

	public String getSchedule_business() {
		return schedule_business;
	}

	public void setSchedule_business(String schedule_business) {
		this.schedule_business = schedule_business;
	}

	public String getSchedule_teamworker() {
		return schedule_teamworker;
	}

	public void setSchedule_teamworker(String schedule_teamworker) {
		this.schedule_teamworker = schedule_teamworker;
	}

	public String getSchedule_number() {
		return schedule_number;
	}

	public void setSchedule_number(String schedule_number) {
		this.schedule_number = schedule_number;
	}

	public String getSchedule_email() {
		return schedule_email;
	}

	public void setSchedule_email(String schedule_email) {
		this.schedule_email = schedule_email;
	}

	public String getSchedule_remarks() {
		return schedule_remarks;
	}

	public void setSchedule_remarks(String schedule_remarks) {
		this.schedule_remarks = schedule_remarks;
	}

	public String getSchedule_pre_set_time() {
		return schedule_pre_set_time;
	}

	public void setSchedule_pre_set_time(String schedule_pre_set_time) {
		this.schedule_pre_set_time = schedule_pre_set_time;
	}

	public String getSchedule_state() {
		return schedule_state;
	}

	public void setSchedule_state(String schedule_state) {
		this.schedule_state = schedule_state;
	}

	/**
	 * Assigns all seventeen fields in declaration order. The two lists are stored by reference, so
	 * later changes to the caller's lists show up in this Schedule.
	 */
	public Schedule(String scheduleID, String schedule_assignerID,
			String schedule_assigner, String schedule_theme,
			boolean schedule_event_type, boolean schedule_pre_set_state,
			String schedule_date_begin, String schedule_date_end,
			String schedule_business, String schedule_teamworker,
			String schedule_number, String schedule_email,
			String schedule_remarks, String schedule_pre_set_time,
			String schedule_state, List<Object> list_Schedule_Invitees,
			List<Object> list_Schedule_Invitees_Delete) {
		super();
		this.scheduleID = scheduleID;
		this.schedule_assignerID = schedule_assignerID;
		this.schedule_assigner = schedule_assigner;
		this.schedule_theme = schedule_theme;
		this.schedule_event_type = schedule_event_type;
		this.schedule_pre_set_state = schedule_pre_set_state;
		this.schedule_date_begin = schedule_date_begin;
		this.schedule_date_end = schedule_date_end;
		this.schedule_business = schedule_business;
		this.schedule_teamworker = schedule_teamworker;
		this.schedule_number = schedule_number;
		this.schedule_email = schedule_email;
		this.schedule_remarks = schedule_remarks;
		this.schedule_pre_set_time = schedule_pre_set_time;
		this.schedule_state = schedule_state;
		this.list_Schedule_Invitees = list_Schedule_Invitees;
		this.list_Schedule_Invitees_Delete = list_Schedule_Invitees_Delete;
	}

	@Override
	public String toString() {
		// Prints the lists through List.toString, which calls toString on each element, so
		// Schedule_Invitee entries expand to their own field text.
		return "Schedule [scheduleID=" + scheduleID + ", schedule_assignerID="
				+ schedule_assignerID + ", schedule_assigner="
				+ schedule_assigner + ", schedule_theme=" + schedule_theme
				+ ", schedule_event_type=" + schedule_event_type
				+ ", schedule_pre_set_state=" + schedule_pre_set_state
				+ ", schedule_date_begin=" + schedule_date_begin
				+ ", schedule_date_end=" + schedule_date_end
				+ ", schedule_business=" + schedule_business
				+ ", schedule_teamworker=" + schedule_teamworker
				+ ", schedule_number=" + schedule_number + ", schedule_email="
				+ schedule_email + ", schedule_remarks=" + schedule_remarks
				+ ", schedule_pre_set_time=" + schedule_pre_set_time
				+ ", schedule_state=" + schedule_state
				+ ", list_Schedule_Invitees=" + list_Schedule_Invitees
				+ ", list_Schedule_Invitees_Delete="
				+ list_Schedule_Invitees_Delete + "]";
	}

	/**
	 * A non-static inner class. An instance can only be created from an existing Schedule, as
	 * schedule.new Schedule_Invitee(), and it keeps a hidden reference to that Schedule. Java
	 * serialization writes that Schedule along with the invitee.
	 */
	public class Schedule_Invitee implements Serializable {

		private String sche_ID;
		private String sche_invitee_nameID;
		private String sche_invitee_typeID;
		private String sche_invitee_name;
		private String sche_invitee_type;
		private String sche_invitee_phone;

		public Schedule_Invitee() {
			super();
		}

		/**
		 * Fills only name, type and phone. sche_ID and the two identifier fields stay null until
		 * their setters run.
		 */
		public Schedule_Invitee(String sche_invitee_name,
				String sche_invitee_type, String sche_invitee_phone) {
			super();
			this.sche_invitee_name = sche_invitee_name;
			this.sche_invitee_type = sche_invitee_type;
			this.sche_invitee_phone = sche_invitee_phone;

		}

		public String getSche_invitee_typeID() {
			return sche_invitee_typeID;
		}

		public void setSche_invitee_typeID(String sche_invitee_typeID) {
			this.sche_invitee_typeID = sche_invitee_typeID;
		}

		public String getSche_ID() {
			return sche_ID;
		}

		public void setSche_ID(String sche_ID) {
			this.sche_ID = sche_ID;
		}

		public String getSche_invitee_nameID() {
			return sche_invitee_nameID;
		}

		public void setSche_invitee_nameID(String sche_invitee_nameID) {
			this.sche_invitee_nameID = sche_invitee_nameID;
		}

		public String getSche_invitee_name() {
			return sche_invitee_name;
		}

		public void setSche_invitee_name(String sche_invitee_name) {
			this.sche_invitee_name = sche_invitee_name;
		}

		public String getSche_invitee_type() {
			return sche_invitee_type;
		}

		public void setSche_invitee_type(String sche_invitee_type) {
			this.sche_invitee_type = sche_invitee_type;
		}

		public String getSche_invitee_phone() {
			return sche_invitee_phone;
		}

		public void setSche_invitee_phone(String sche_invitee_phone) {
			this.sche_invitee_phone = sche_invitee_phone;
		}

		@Override
		public String toString() {
			// Prints all six fields; null values print as the text null.
			return "Schedule_Invitee [sche_ID=" + sche_ID
					+ ", sche_invitee_nameID=" + sche_invitee_nameID
					+ ", sche_invitee_typeID=" + sche_invitee_typeID
					+ ", sche_invitee_name=" + sche_invitee_name
					+ ", sche_invitee_type=" + sche_invitee_type
					+ ", sche_invitee_phone=" + sche_invitee_phone + "]";
		}

	}

}
