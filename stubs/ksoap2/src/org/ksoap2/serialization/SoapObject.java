/*
 * Stand-in for org.ksoap2.serialization.SoapObject (ksoap2 is served by no registry here): a small replacement
 * written for net/AccessWS, not the library. A named element in a namespace with an ordered list of named
 * properties: the request's method element, or the reply's response element.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** 添加一个属性(请求参数或应答子元素) */
	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	/** 按位置取属性值 */
	public Object getProperty(int index) {
		return values.get(index);
	}
}
