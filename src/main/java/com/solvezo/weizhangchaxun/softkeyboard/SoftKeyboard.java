/*
 * Callback with one method that takes the index of the picked suggestion.
 */
package com.solvezo.weizhangchaxun.softkeyboard;

/**
 * What CandidateView reports a picked suggestion to. Nothing creates a CandidateView, so nothing
 * implements this yet.
 */
public interface SoftKeyboard {
    void pickSuggestion(int index);
}
