package com.minozo.fastrack.views;

/**
 * Holds all activity generation constant value
 *
 */

public interface AppConstants
{

	/**
	 * Request codes; values must stay distinct so callers can tell which operation a result
	 * belongs to.
	 */
	int SAVE_USER_BAND_SETTING = 1;

	int FETCH_USER_BAND_SETTING = 2;

	int IOT_DEVICE = 3;

	int GET_DEVICE_LIST = 4;

	int UPDATE_DEVICE_NAME = 5;
}
