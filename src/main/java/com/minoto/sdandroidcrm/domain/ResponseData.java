/*
 * Carries the data part of a server JSON response to a POST request and lets it move between
 * Android components as a Parcelable. Most content is nested String maps and lists (record,
 * columns, billTypes, filterConfig, detialData, grid and others), alongside a few scalars and the
 * Serializable auditInfo. writeToParcel and CREATOR.createFromParcel must stay in lockstep. A
 * Parcel carries no field names, so each field is written and read in the same sequence with
 * matching write and read calls.
 */
package com.minoto.sdandroidcrm.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端Post方式请求的Json Response的Data 类型
 */

public class ResponseData implements Parcelable {
    /**
     * Counts arrive as strings, so fieldCount and recordCount need parsing before numeric use.
     * Nothing here derives them from the sizes of record or columns.
     */
    private String serviceVersion;
    private String ErrorMSG;
    private String fieldCount;
    private String recordCount;

    private List<HashMap<String, String>> record;
    private List<HashMap<String, String>> columns;
    private Map<String, String> params;
    private List<HashMap<String, String>> billTypes;
    private HashMap<String, List<HashMap<String, String>>> filterConfig;
    private Map<String, String> masterData;
    /**
     * detialData is written to the Parcel right after masterData and read back at the same position.
     */
    private List<HashMap<String, String>> detialData;
    private String master;
    /**
     * Parceled with writeSerializable, so every element must itself be Serializable or Parcel
     * throws a RuntimeException while writing.
     */
    private Object[] module;
    private List<HashMap<String, List<HashMap<String, String>>>> grid;

    private int checkState;
    private List<String> gridTitle;
    /**
     * Written last via writeSerializable and read back with a cast, so AuditInfo must implement
     * Serializable. A null auditInfo comes back as null.
     */
    private AuditInfo auditInfo;

    public AuditInfo getAuditInfo() {
        return auditInfo;
    }

    public void setAuditInfo(AuditInfo auditInfo) {
        this.auditInfo = auditInfo;
    }

    /**
     * @return the gridTitle
     */
    public List<String> getGridTitle() {
        return gridTitle;
    }

    public void setGridTitle(List<String> gridTitle) {
        this.gridTitle = gridTitle;
    }

    /**
     * @return the checkState
     */
    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public List<HashMap<String, List<HashMap<String, String>>>> getGrid() {
        return grid;
    }

    public void setGrid(List<HashMap<String, List<HashMap<String, String>>>> grid) {
        this.grid = grid;
    }

    public Object[] getModule() {
        return module;
    }

    public void setModule(Object[] module) {
        this.module = module;
    }

    public Map<String, String> getMasterData() {
        return masterData;
    }

    public void setMasterData(Map<String, String> masterData) {
        this.masterData = masterData;
    }

    public List<HashMap<String, String>> getDetialData() {
        return detialData;
    }

    public void setDetialData(List<HashMap<String, String>> detialData) {
        this.detialData = detialData;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public List<HashMap<String, String>> getColumns() {
        return columns;
    }

    public void setColumns(List<HashMap<String, String>> columns) {
        this.columns = columns;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }

    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public String getErrorMSG() {
        return ErrorMSG;
    }

    public void setErrorMSG(String errorMSG) {
        ErrorMSG = errorMSG;
    }

    public String getFieldCount() {
        return fieldCount;
    }

    public void setFieldCount(String fieldCount) {
        this.fieldCount = fieldCount;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public List<HashMap<String, String>> getRecord() {
        return record;
    }

    public void setRecord(List<HashMap<String, String>> record) {
        this.record = record;
    }

    public HashMap<String, List<HashMap<String, String>>> getFilterConfig() {
        return filterConfig;
    }

    public void setFilterConfig(HashMap<String, List<HashMap<String, String>>> filterConfig) {
        this.filterConfig = filterConfig;
    }

    public List<HashMap<String, String>> getBillTypes() {
        return billTypes;
    }

    public void setBillTypes(List<HashMap<String, String>> billTypes) {
        this.billTypes = billTypes;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is: four strings, record, columns, params, filterConfig, masterData,
        // detialData, billTypes, master, module, grid, checkState, gridTitle, auditInfo. Adding or
        // moving a field here without the same change in createFromParcel shifts every later read.
        dest.writeString(serviceVersion);
        dest.writeString(ErrorMSG);
        dest.writeString(fieldCount);
        dest.writeString(recordCount);
        // writeList and writeMap store each element with a type tag through Parcel.writeValue, so
        // nested HashMaps and Strings come back as HashMaps and Strings.
        dest.writeList(record);
        dest.writeList(columns);
        dest.writeMap(params);
        dest.writeMap(filterConfig);
        dest.writeMap(masterData);
        dest.writeList(detialData);
        dest.writeList(billTypes);
        dest.writeString(master);
        dest.writeSerializable(module);
        dest.writeList(grid);
        dest.writeInt(checkState);
        dest.writeList(gridTitle);

        dest.writeSerializable(auditInfo);
    }

    public static final Creator<ResponseData> CREATOR = new Creator<ResponseData>() {
        @Override
        public ResponseData[] newArray(int size) {
            return new ResponseData[size];
        }

        @Override
        public ResponseData createFromParcel(Parcel source) {
            // Builds the object with the no-argument constructor and assigns fields directly, in
            // exactly the order writeToParcel wrote them.
            ResponseData data = new ResponseData();
            data.serviceVersion = source.readString();
            data.ErrorMSG = source.readString();
            data.fieldCount = source.readString();
            data.recordCount = source.readString();

            // Each collection is created empty first because readList and readMap fill an existing
            // container in place. The field therefore ends up as a new ArrayList or HashMap
            // whatever type the sender held, and a list written as null comes back empty rather
            // than null.
            data.record = new ArrayList<HashMap<String, String>>();
            // getClass() here is the anonymous Creator class, so its class loader resolves any app
            // classes inside the lists.
            source.readList(data.record, getClass().getClassLoader());
            data.columns = new ArrayList<HashMap<String, String>>();
            source.readList(data.columns, getClass().getClassLoader());

            data.params = new HashMap<String, String>();
            source.readMap(data.params, getClass().getClassLoader());

            data.filterConfig = new HashMap<String, List<HashMap<String, String>>>();
            source.readMap(data.filterConfig, getClass().getClassLoader());
            data.masterData = new HashMap<String, String>();
            source.readMap(data.masterData, getClass().getClassLoader());
            data.detialData = new ArrayList<HashMap<String, String>>();
            source.readList(data.detialData, getClass().getClassLoader());

            data.billTypes = new ArrayList<HashMap<String, String>>();
            source.readList(data.billTypes, getClass().getClassLoader());
            data.master = source.readString();

            // The cast matches writeSerializable(module). A null module comes back as null.
            data.module = (Object[]) source.readSerializable();

            data.grid = new ArrayList<HashMap<String, List<HashMap<String, String>>>>();
            source.readList(data.grid, getClass().getClassLoader());
            data.checkState = source.readInt();
            data.gridTitle = new ArrayList<String>();
            // Reads into the list assigned on the line above, fetched through its getter, so the
            // filled list is the one stored in the field.
            source.readList(data.getGridTitle(), getClass().getClassLoader());

            data.auditInfo = (AuditInfo) source.readSerializable();

            return data;

        }
    };

    @Override
    public String toString() {
        // Uses Arrays.toString for module so its elements print instead of the array's identity
        // hash. Maps and lists print through their own toString.
        return "ResponseData [serviceVersion=" + serviceVersion + ", ErrorMSG=" + ErrorMSG + ", fieldCount=" + fieldCount + ", recordCount="
                + recordCount + ", record=" + record + ", columns=" + columns + ", params=" + params + ", filterConfig=" + filterConfig + ", billTypes="
                + billTypes + ", masterData=" + masterData + ", detialData=" + detialData + ", master=" + master + ", module=" + Arrays.toString(module)
                + ", grid=" + grid + ", checkState=" + checkState + ", gridTitle=" + gridTitle + "]";
    }

}
