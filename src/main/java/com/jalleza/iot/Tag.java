/*
 * Models a scanned tag as a type fixed at construction plus an identifier, technology string,
 * writable flag and list of records. Subclasses set the identifier and writable flag through the
 * protected setters, passing either a string or raw bytes that StringHelper turns into a string.
 * Callers read or replace the records. Equality compares every field, while hashing uses only the
 * identifier.
 */
package com.jalleza.iot;

import com.jalleza.common.PrimitiveHelper;
import com.jalleza.common.StringHelper;
import com.jalleza.iot.records.Record;
import com.jalleza.iot.records.RecordList;

public abstract class Tag {

    // fields
	private String uid;
    private TagType tagType;
	private String tech;
	private boolean writable = false;
	/**
	 * Starts as an empty list, but setRecords accepts null, so readers go through hasRecords or
	 * getFirstRecord, which both treat null like empty.
	 */
	private RecordList records = new RecordList();

	// constructors
	protected Tag(TagType tagType) {
		this.tagType = tagType;
	}

    // getters and setters
	public String getUid() {
		return this.uid;
	}

    protected void setUid(String uid) {
        this.uid = uid;
    }

    protected void setUid(byte[] uid) {
        this.setUid(StringHelper.bytesToHexString(uid));
    }

    public boolean hasUid() {
        return !StringHelper.isNullOrEmpty(this.uid);
    }

    public TagType getTagType() { return this.tagType; }

    public String getTech() { return this.tech; }
    public void setTech(String tech) { this.tech = tech; }
    public boolean hasTech() { return !StringHelper.isNullOrEmpty(this.tech); }

	public boolean isWritable() {
		return this.writable;
	}

    protected void setWritable(boolean writable) {
        this.writable = writable;
    }

    public boolean hasRecords() {
        return this.records != null && !this.records.isEmpty();
    }

    public Record getFirstRecord() { return this.hasRecords() ? records.get(0) : null; }

    public RecordList getRecords() {
        return this.records;
    }

    public void setRecords(RecordList records) {
        this.records = records;

    }

    public void setRecord(Record record)
    {
        // Replaces any existing records with a one-element list; passing null gives a list holding
        // null, so hasRecords then returns true.
        this.setRecords(new RecordList(record));
    }

    // object methods
    @Override
	public boolean equals(Object obj) {
        // The && chain short-circuits, so the casts to Tag run only after PrimitiveHelper.areEqual
        // returns true; records compare through RecordList.equals, which is order-sensitive.
        return PrimitiveHelper.areEqual(this, obj) &&
               (this.getUid() == null ? ((Tag)obj).getUid() == null : this.getUid().equals(((Tag)obj).getUid())) &&
                       (this.getTagType() == ((Tag)obj).getTagType()) &&
               (this.getTech() == null ? ((Tag)obj).getTech() == null : this.getTech().equals(((Tag)obj).getTech())) &&
                       (this.isWritable() == ((Tag)obj).isWritable()) &&
                       (this.getRecords() == null ? ((Tag)obj).getRecords() == null : this.getRecords().equals(((Tag)obj).getRecords()));
	}

    @Override
    public int hashCode() {
        // Equal tags always share the same uid, so hashing on uid alone stays consistent with
        // equals.
        return this.uid != null ? this.uid.hashCode() : 0;
    }
}
