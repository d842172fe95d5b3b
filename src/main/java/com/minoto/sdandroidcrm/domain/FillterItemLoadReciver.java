/*
 * Parcelable triple of strings returned from a selection screen; the fields travel as id, name,
 * then index, and both writeToParcel and the Parcel constructor follow that order.
 */
package com.minoto.sdandroidcrm.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地数据选择（ItemLoadSelectActivity）的返回结果：选中项的ID、名称和索引。
 */
public class FillterItemLoadReciver implements Parcelable
{
	/**
	 * All fields start as empty strings, so an instance that was never filled parcels without
	 * nulls.
	 */
	public String selectedId = "";
	public String selectedName = "";
	public String newIndex = "";

	public FillterItemLoadReciver()
	{
		super();
	}

	/**
	 * Reading in any other order would swap the values without error, since all three are plain
	 * strings.
	 */
	FillterItemLoadReciver(Parcel in)
	{
		this.selectedId = in.readString();
		this.selectedName = in.readString();
		this.newIndex = in.readString();
	}

	/**
	 * The platform looks this up by name when unparcelling; newArray serves typed array creation.
	 */
	public static final Creator<FillterItemLoadReciver> CREATOR = new Creator<FillterItemLoadReciver>()
	{
		@Override
		public FillterItemLoadReciver createFromParcel(Parcel source)
		{
			return new FillterItemLoadReciver(source);
		}

		@Override
		public FillterItemLoadReciver[] newArray(int size)
		{
			return new FillterItemLoadReciver[size];
		}
	};

	public String getSelectedId()
	{
		return selectedId;
	}

	public void setSelectedId(String selectedId)
	{
		this.selectedId = selectedId;
	}

	public String getSelectedName()
	{
		return selectedName;
	}

	public void setSelectedName(String selectedName)
	{
		this.selectedName = selectedName;
	}

	public String getNewIndex()
	{
		return newIndex;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(selectedId);
		dest.writeString(selectedName);
		dest.writeString(newIndex);
	}
}
