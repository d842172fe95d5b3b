/*
 * Parcelable pair of strings carried back in a result Intent; writeToParcel and the Parcel
 * constructor must keep the same field order, index first, then text.
 */
package com.minoto.sdandroidcrm.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 比较符选择（ItemIntSelectActivity）的返回结果：选中的索引和文字（如"大于"）。
 */
public class FillterItemIntReceive implements Parcelable
{
	public String newIndex = "";
	public String selectedStr = "";

	public FillterItemIntReceive()
	{
		super();
	}

	/**
	 * Reads in the order writeToParcel writes; a null written there comes back as null, replacing
	 * the empty-string default.
	 */
	FillterItemIntReceive(Parcel in)
	{
		this.newIndex = in.readString();
		this.selectedStr = in.readString();
	}

	/**
	 * The static CREATOR field is what the platform looks up to rebuild instances from a Parcel.
	 */
	public static final Creator<FillterItemIntReceive> CREATOR = new Creator<FillterItemIntReceive>()
	{
		@Override
		public FillterItemIntReceive createFromParcel(Parcel source)
		{
			return new FillterItemIntReceive(source);
		}

		@Override
		public FillterItemIntReceive[] newArray(int size)
		{
			return new FillterItemIntReceive[size];
		}
	};

	public void setNewIndex(String newIndex)
	{
		this.newIndex = newIndex;
	}

	public String getSelectedStr()
	{
		return selectedStr;
	}

	public void setSelectedStr(String selectedStr)
	{
		this.selectedStr = selectedStr;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(newIndex);
		dest.writeString(selectedStr);
	}
}
