/*
 * Serializable holder for a server result: a grid, held as a list of maps from String keys to
 * lists of String maps, and a Params value. Both can be replaced through setters.
 */
package com.minoto.sdandroidcrm.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FillterSeverResultSerializable implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps streams written by earlier compatible builds readable.
	 */
	private static final long serialVersionUID = 1L;
	private List<HashMap<String, List<HashMap<String, String>>>> grid = new ArrayList<HashMap<String, List<HashMap<String, String>>>>();
	public Params param = null;

	public Params getParam()
	{
		return param;
	}

	public void setParam(Params param)
	{
		this.param = param;
	}

	public List<HashMap<String, List<HashMap<String, String>>>> getGrid()
	{
		return grid;
	}

	public void setGrid(List<HashMap<String, List<HashMap<String, String>>>> grid)
	{
		this.grid = grid;
	}

	@Override
	public String toString()
	{
		return "FillterSeverResultSerializable [grid=" + grid + ", param="
				+ param + "]";
	}
}
