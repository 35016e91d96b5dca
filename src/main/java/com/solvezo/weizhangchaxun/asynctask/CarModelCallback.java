/*
 * Receives CarModelLoadTask's brand list, which is null when loading or parsing failed.
 */
package com.solvezo.weizhangchaxun.asynctask;

import java.util.ArrayList;

public interface CarModelCallback {
    void onCarModelsLoaded(ArrayList models);
}
