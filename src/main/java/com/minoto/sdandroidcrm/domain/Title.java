package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 合同审核 获取标题需要的model
 * 
 */
public class Title implements Serializable {

	/**
	 * Fixed at 1L, so adding compatible fields does not by itself break deserialization of stored
	 * Titles.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serializing requires the list and each Coloum in it to be Serializable at runtime.
	 */
	private List<Coloum> list;

	/**
	 * @return the list
	 */
	public List<Coloum> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<Coloum> list) {
		this.list = list;
	}

}
