/*
 * Gives a list adapter section indexing by passing every SectionIndexer call to an
 * AlphabetIndexer. The indexer works over the letters A to Z and reads column 0 of a PinyinCursor
 * that wraps this adapter.
 */
package com.solvezo.weizhangchaxun.a;

import android.content.Context;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;

import com.solvezo.weizhangchaxun.model.PinyinCursor;

/*Adapter whose sections come from an android AlphabetIndexer
 * 
 */
public class AlphabetIndexedAdapter  extends ContextAdapter implements SectionIndexer
{
	public AlphabetIndexedAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * Field initialisers run after super(ctx) returns, so the cursor is handed an adapter whose
	 * context is already set.
	 */
	private AlphabetIndexer indexer=new AlphabetIndexer( new PinyinCursor(this), 0, "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	
	@Override
	public int getPositionForSection(int section) {
		return indexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return indexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return indexer.getSections();
	}
}
