/*
 * Exposes a ContextAdapter's items through Android's Cursor interface so that one letter can be
 * read for each row. getCount forwards to the adapter, and moveToPosition stores the row.
 * getString returns the first character of that row's name in pinyin, whatever column is asked
 * for. The other methods do nothing or return fixed values such as 0, false or null, so only these
 * three carry data.
 */
package com.solvezo.weizhangchaxun.model;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.solvezo.weizhangchaxun.a.ContextAdapter;
import com.solvezo.weizhangchaxun.utils.StringUtils;

/**
 * 提供给<code>ListView</code>used to get the first letter of labeled item
 */
public final class PinyinCursor implements Cursor {
	private ContextAdapter adapter = null;

	/**
	 * The row set by moveToPosition and read by getString. It starts at 0.
	 */
	private int position;

	/**
	 * 
	 * @param adapter
	 *            the adapter contains labeled data
	 */
	public PinyinCursor(ContextAdapter adapter) {
		// The adapter is kept and asked on every call, so the count and items follow its current
		// contents.
		super();
		this.adapter = adapter;
	}

	/**
	 * Nothing is released, and isClosed still reports false afterwards.
	 */
	public final void close() {

	}

	public final void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {

	}

	public final void deactivate() {

	}

	public final byte[] getBlob(int columnIndex) {
		return null;
	}

	/**
	 * Reports no columns, although getString answers for any index.
	 */
	public final int getColumnCount() {
		return 0;
	}

	public final int getColumnIndex(String columnName) {

		return 0;
	}

	public final int getColumnIndexOrThrow(String columnName)
			throws IllegalArgumentException {
		return 0;
	}

	public final String getColumnName(int columnIndex) {
		return null;
	}

	public final String[] getColumnNames() {
		return null;
	}

	public final int getCount() {
		return adapter.getCount();
	}

	public final double getDouble(int columnIndex) {
		return 0;
	}

	public final Bundle getExtras() {
		return null;
	}

	public final float getFloat(int columnIndex) {
		return 0;
	}

	public final int getInt(int columnIndex) {
		return 0;
	}

	public final long getLong(int columnIndex) {
		return 0;
	}

	public final Uri getNotificationUri() {
		return null;
	}

	public final int getPosition() {
		return 0;
	}

	public final short getShort(int columnIndex) {
		return 0;
	}

	public final String getString(int columnIndex) {
		// columnIndex is ignored, and the item at the stored position must be Labeled, or the cast
		// throws.
		Labeled item = (Labeled) adapter.getItem(position);

		// The name is converted with StringUtils.toPinyin instead of reading getPinyin. The result
		// must have at least one character, or substring(0, 1) throws.
		String name = StringUtils.toPinyin(item.getName());
		name = name.substring(0, 1);

		return name;
	}

	public final int getType(int columnIndex) {
		return 0;
	}

	public final boolean getWantsAllOnMoveCalls() {
		return false;
	}

	public final boolean isAfterLast() {
		return false;
	}

	public final boolean isBeforeFirst() {
		return false;
	}

	public final boolean isClosed() {
		return false;
	}

	public final boolean isFirst() {
		return false;
	}

	public final boolean isLast() {
		return false;
	}

	public final boolean isNull(int columnIndex) {
		return false;
	}

	/**
	 * Relative moves are not tracked. They return false and leave position unchanged.
	 */
	public final boolean move(int offset) {
		return false;
	}

	public final boolean moveToFirst() {
		return false;
	}

	public final boolean moveToLast() {
		return false;
	}

	public final boolean moveToNext() {
		return false;
	}

	public final boolean moveToPosition(int position) {
		boolean ret = false;
		// Accepts -1 through getCount inclusive. For example, with 5 items both 5 and -1 are
		// stored, while 6 is rejected, keeping the old position and returning false.
		if (position >= -1 && position <= getCount()) {
			this.position = position;
			ret = true;
		}
		return ret;
	}

	public final boolean moveToPrevious() {
		return false;
	}

	public final void registerContentObserver(ContentObserver observer) {

	}

	public final void registerDataSetObserver(DataSetObserver observer) {

	}

	public final boolean requery() {
		return false;
	}

	public final Bundle respond(Bundle extras) {
		return null;
	}

	public final void setExtras(Bundle extras) {

	}

	public final void setNotificationUri(ContentResolver cr, Uri uri) {

	}

	public final void unregisterContentObserver(ContentObserver observer) {

	}

	public final void unregisterDataSetObserver(DataSetObserver observer) {

	}

}
