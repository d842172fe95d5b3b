/*
 * Serializable bean for one table column; TableAdapter reads its width, scaled through
 * ScreenUtils.getRealItemWidth, and its alignment code to lay out each cell.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;

/**
 * 表格的一列(服务器返回的 Columns/Column:FieldType、FieldName、Capion、Width、Align、Footer),
 * 放在 Title 的列表里。
 */
public class Coloum implements Serializable {

	/**
	 * Declared explicitly so that serialization uses this value rather than one computed from the
	 * class shape.
	 */
	private static final long serialVersionUID = 1L;
	/** 列标题(Capion) */
	private String title;
	/** 列宽(Width) */
	private int width;
	/** 对齐方式(Align):0 左,1 中,2 右 */
	private String align;
	/** 合计栏文字(Footer) */
	private String footer;
	/** 字段类型(FieldType) */
	private String filedType;
	/** 字段名(FieldName) */
	private String fieldName;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returned unscaled; TableAdapter converts it to pixels for the current screen.
	 */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Returned untrimmed; TableAdapter trims it and treats anything except "1" or "2", null
	 * included, as left.
	 */
	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getFiledType() {
		return filedType;
	}

	public void setFiledType(String filedType) {
		this.filedType = filedType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
