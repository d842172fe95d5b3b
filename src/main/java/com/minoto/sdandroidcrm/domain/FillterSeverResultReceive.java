/*
 * Carries two lists of String-to-String maps between Android components as a Parcelable.
 * writeToParcel writes columnData and then groupData, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.minoto.sdandroidcrm.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FillterSeverResultReceive implements Parcelable
{
	/**
	 * Both lists start out empty and non-null, but the two-argument constructor and the setters
	 * can replace them with any list, including null.
	 */
	public List<HashMap<String, String>> columnData = new ArrayList<HashMap<String,String>>();
	public List<HashMap<String, String>> groupData= new ArrayList<HashMap<String,String>>();

	public FillterSeverResultReceive()
	{
		super();
	}

	/**
	 * Each list is read as a raw ArrayList and assigned without a type check, and an anonymous
	 * ClassLoader is passed for resolving the element classes; the order of the two reads must
	 * match the order of the writes.
	 */
	FillterSeverResultReceive(Parcel in)
	{
		this.columnData = in.readArrayList(new ClassLoader()
		{
		});
		this.groupData = in.readArrayList(new ClassLoader()
		{
		});
	}

	public static final Creator<FillterSeverResultReceive> CREATOR = new Creator<FillterSeverResultReceive>()
	{
		@Override
		public FillterSeverResultReceive createFromParcel(Parcel source)
		{
			return new FillterSeverResultReceive(source);
		}

		@Override
		public FillterSeverResultReceive[] newArray(int size)
		{
			return new FillterSeverResultReceive[size];
		}
	};

	public FillterSeverResultReceive(List<HashMap<String, String>> columnData, List<HashMap<String,String>> groupData)
	{
		super();
		this.columnData = columnData;
		this.groupData = groupData;
	}

	public List<HashMap<String, String>> getColumnData()
	{
		return columnData;
	}

	public void setColumnData(List<HashMap<String, String>> columnData)
	{
		this.columnData = columnData;
	}

	public List<HashMap<String,String>> getGroupData()
	{
		return groupData;
	}

	public void setGroupData(List<HashMap<String, String>> groupData)
	{
		this.groupData = groupData;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Each list is written with writeList, which writes the size and then each map as a generic
	 * value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeList(columnData);
		dest.writeList(groupData);
	}
}
