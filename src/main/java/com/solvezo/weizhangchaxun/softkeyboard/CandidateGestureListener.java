/*
 * Turns drag gestures on a CandidateView into horizontal scrolling by writing its package-private
 * scrolling and targetScrollX fields directly. The scroll is clamped at the left edge and is not
 * allowed to pass the right end of the content.
 */
package com.solvezo.weizhangchaxun.softkeyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CandidateGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CandidateView candidateView;
    
	 CandidateGestureListener(CandidateView view){
		super();
		this.candidateView = view; 
	 }

	 @Override
	 public final boolean onScroll(MotionEvent from, MotionEvent me, float distanceX, float distanceY) {
	     candidateView.scrolling = true;
	     int newX = (int) (candidateView.getScrollX() + distanceX);
	     if (newX < 0) {
	         newX = 0;
	     }
	     // The step is undone if it would expose space past the content; for example width 300,
	     // content 500, scroll 190 and distance 20 give 210, and 510 > 500 reverts it to 190.
	     if (candidateView.getWidth() + newX > candidateView.contentWidth) {
	         newX -= distanceX;
	     }
	     
	     // Keeping the target equal to the new position stops onDraw's 20px animation from pulling
	     // the view back.
	     candidateView.targetScrollX = newX;
	     candidateView.scrollTo(newX, candidateView.getScrollY());
	     candidateView.invalidate();
	     // Returning true makes CandidateView.onTouchEvent return early, so a drag never selects a
	     // word.
	     return true;
	 }
}
