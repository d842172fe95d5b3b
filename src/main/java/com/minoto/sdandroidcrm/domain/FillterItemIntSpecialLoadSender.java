/*
 * Carries four String values between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order: oldIndex, configType, editorStr,
 * selectId. CREATOR rebuilds instances through that constructor.
 */
package com.minoto.sdandroidcrm.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class FillterItemIntSpecialLoadSender implements Parcelable
{
	/**
	 * The "" defaults apply only to objects built with the no-argument constructor; the other
	 * constructors overwrite them, possibly with null.
	 */
	public String oldIndex = "";
	public String editorStr = "";
	public String configType = "";
	public String selectId = "";

	public FillterItemIntSpecialLoadSender()
	{
		super();
	}

	/**
	 * The read order must match writeToParcel; swapping two reads would put, for example, the
	 * configType value into editorStr without any error.
	 */
	FillterItemIntSpecialLoadSender(Parcel in)
	{
		this.oldIndex = in.readString();
		this.configType = in.readString();
		this.editorStr = in.readString();
		this.selectId = in.readString();
	}

	public static final Creator<FillterItemIntSpecialLoadSender> CREATOR = new Creator<FillterItemIntSpecialLoadSender>()
	{
		@Override
		public FillterItemIntSpecialLoadSender createFromParcel(Parcel source)
		{
			return new FillterItemIntSpecialLoadSender(source);
		}

		@Override
		public FillterItemIntSpecialLoadSender[] newArray(int size)
		{
			return new FillterItemIntSpecialLoadSender[size];
		}
	};

	public FillterItemIntSpecialLoadSender(String oldIndex, String editorStr,
			String configType, String selectId)
	{
		super();
		this.oldIndex = oldIndex;
		this.editorStr = editorStr;
		this.configType = configType;
		this.selectId = selectId;
	}

	public String getOldIndex()
	{
		return oldIndex;
	}

	public void setOldIndex(String oldIndex)
	{
		this.oldIndex = oldIndex;
	}

	public String getEditorStr()
	{
		return editorStr;
	}

	public void setEditorStr(String editorStr)
	{
		this.editorStr = editorStr;
	}

	public String getConfigType()
	{
		return configType;
	}

	public void setConfigType(String configType)
	{
		this.configType = configType;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * This order is not the order the fields are declared in, but it is the one the Parcel
	 * constructor reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(oldIndex);
		dest.writeString(configType);
		dest.writeString(editorStr);
		dest.writeString(selectId);
	}

	public String getSelectId()
	{
		return selectId;
	}

	public void setSelectId(String selectId)
	{
		this.selectId = selectId;
	}
}
