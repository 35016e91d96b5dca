/*
 * Receives CityListTask's error text, null on success, together with its city map, which is null
 * on failure.
 */
package com.solvezo.weizhangchaxun.asynctask;

import java.util.HashMap;

public interface CityListCallback {
    void onCitiesLoaded(String errorMessage, HashMap _cities);
}
