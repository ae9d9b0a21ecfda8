/*
 * Holds the constants for the firmware update (DFU) feature: string keys sharing one namespace
 * prefix, an intent action and extra, operation codes, device model names and their integer type
 * codes, file-type codes, firmware version bounds and MIME types. Only one block of code runs. A
 * static initializer pairs the DEVICE_NAMES and DEVICE_TYPES arrays by index to fill DEVICE_LIST,
 * which maps a type code to the model name of each device that supports firmware updates. Callers
 * read the fields directly; there is no instance state and no required call order.
 */
package com.minozo.fastrack.reflex_dfu.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members, so callers never need an instance; class loading runs the initializer below
 * once, before DEVICE_LIST is first read.
 */
public class DfuConstant {

    // Shared Preference Key
    public static final String KEY_DEVICE_TYPE               = "com.sys.isporttest.KEY_DEVICE_TYPE";
    /**
     * Each key uses the same namespace prefix with a distinct suffix. The values must stay unique,
     * because two equal keys would read and write the same stored entry.
     */
    public static final String KEY_SCAN_TIME                 = "com.sys.isporttest.KEY_SCAN_TIME";
    public static final String KEY_CONNECT_TIME              = "com.sys.isporttest.KEY_CONNECT_TIME";
    public static final String KEY_RSSI                      = "com.sys.isporttest.KEY_RSSI";
    public static final String KEY_HIST_TEST_LIST            = "com.sys.isporttest.KEY_HIST_TEST_LIST";
    public static final String KEY_OPERATE_TYPE              = "com.sys.isporttest.KEY_OPERATE_TYPE";
    public static final String KEY_DFU_FILE_PATH             = "com.sys.isporttest.KEY_DFU_FILE_PATH";
    public static final String KEY_DFU_FILE_NAME             = "com.sys.isporttest.KEY_DFU_FILE_NAME";
    public static final String KEY_DFU_FILE_TYPE             = "com.sys.isporttest.KEY_DFU_FILE_TYPE";
    public static final String KEY_IS_SET                    = "com.sys.isporttest.KEY_IS_SET";
    public static final String KEY_IS_SINGLE                 = "com.sys.isporttest.KEY_IS_SINGLE";
    public static final String KEY_AUTO_DFU                  = "com.sys.isporttest.KEY_AUTO_DFU";

    // Intent Action
    public static final String ACTION_DEVICE_FOUND           = "com.sys.isporttest.ACTION_DEVICE_FOUND";

    // Intent Extra
    public static final String EXTRA_LIST_DEVICE             = "com.sys.isporttest.EXTRA_LIST_DEVICE";

    // Status Flag
    public static final String CONFIG_FACTORY                = "com.sys.isporttest.CONFIG_TEST";
    /**
     * Status flag stored under its own key, separate from the operation codes and device values
     * below.
     */
    public static final String CONFIG_HAD_CONNECT            = "com.sys.isporttest.CONFIG_HAD_CONNECT";
    /**
     * Key for the chosen DFU file's URI. It shares the namespace prefix of the path, name and type
     * keys above, so each key must keep a distinct suffix.
     */
    public static final String KEY_DFU_FILE_URI              = "com.sys.isporttest.KEY_DFU_FILE_URI";

    /**
     * DFU 选项：工厂测试
     */
    public static final int OPERATE_FACTORY                  = 1;

    /**
     * DFU 选项：写入升级标志
     */
    public static final int OPERATE_SET_OTA                  = 2;

    /**
     * DFU 选项：升级
     */
    public static final int OPERATE_DO_OTA                   = 3;

    /**
     * 设备名称：W311N
     */
    public static final String DEVICE_NAME_W311N             = "W311N";

    /**
     * 设备名称：SAS80
     */
    public static final String DEVICE_NAME_SAS80             = "SAS80";

    /**
     * 设备名称：AT100
     */
    public static final String DEVICE_NAME_AT100             = "AT100";

    /**
     * 设备名称：AT200
     */
    public static final String DEVICE_NAME_AT200             = "AT200";

    /**
     * 设备名称：TYL-5001
     */
    public static final String DEVICE_NAME_TYL5001             = "TYL-5001";

    /**
     * 设备名称：TYL-5101
     */
    public static final String DEVICE_NAME_TYL5101             = "TYL-5101";

    /**
     * 设备名称：TYL-5201
     */
    public static final String DEVICE_NAME_TYL5201             = "TYL-5201";

    /**
     * 设备名称：TYL-5301
     */
    public static final String DEVICE_NAME_TYL5301             = "TYL-5301";

    /**
     * 设备名称：W301S
     */
    public static final String DEVICE_NAME_W301S             = "W301S";

    /**
     * 设备名称：W311G
     */
    public static final String DEVICE_NAME_W311G             = "W311G";

    /**
     * 设备名称：W307N
     */
    public static final String DEVICE_NAME_W307N            = "W307N";

    /**
     * 设备：W311N
     */
    public static final int DEVICE_W311N                     = 4;

    /**
     * 设备：SAS80
     */
    public static final int DEVICE_SAS80                     = 1;

    /**
     * 设备：AT100
     */
    public static final int DEVICE_AT100                     = 2;

    /**
     * 设备：AT200
     */
    public static final int DEVICE_AT200                     = 3;

    /**
     * 设备：TYL-5001
     */
    public static final int DEVICE_TYL5001                     = 10;


    /**
     * 设备：TYL-5101
     */
    public static final int DEVICE_TYL5101                     = 9;


    /**
     * 设备：TYL-5201
     */
    public static final int DEVICE_TYL5201                     = 5;

    /**
     * 设备：TYL-5301
     */
    public static final int DEVICE_TYL5301                     = 6;

    /**
     * 设备：W301S
     */
    public static final int DEVICE_W301S                     = 7;

    /**
     * 设备：W311G
     */
    public static final int DEVICE_W311G                     = 8;

    /**
     * 设备：W307N
     */
    public static final int DEVICE_W307N                     = 11;



    /**
     * 支持固件更新的设备列表
     */
    public static final String[] DEVICE_NAMES = {DEVICE_NAME_W307N};

    /**
     * Parallel to DEVICE_NAMES: the entry at index i is the type code for the name at index i.
     * Both arrays must stay in the same order and keep equal length. If this array were shorter,
     * the loop below would throw during class initialization. If it were longer, its extra entries
     * would be ignored.
     */
    public static final int[] DEVICE_TYPES = { DEVICE_W307N };

    /**
     * 支持固件更新的设备列表
     */
    public static final Map<Integer, String> DEVICE_LIST = new HashMap<>();
    static {
        // Runs after the array initializers above, because static initializers execute in source
        // order. The loop length comes from DEVICE_NAMES alone.
        for (int i = 0; i < DEVICE_NAMES.length; i++) {
            // With the current arrays, index 0 maps 11 to "W307N", so DEVICE_LIST holds one entry.
            // A duplicate type code would replace the earlier name, since HashMap.put overwrites.
            DEVICE_LIST.put(DEVICE_TYPES[i], DEVICE_NAMES[i]);
        }
    }

    /**
     * 应用程序包
     */
    public static final int FILE_TYPE_APPLICATION            = 1;

    /**
     * 发布包
     */
    public static final int FILE_TYPE_ZIP                    = 2;

    /**
     * OTA 序列最低固件版本号
     */
    public static final int CURRENT_FIRMWARE_LOW_VERSION = 15;

    /**
     * OTA 序列最高固件版本号
     */
    public static final int CURRENT_FIRMWARE_HIGH_VERSION = 63;

    /**
     * Reflex 2.0 最低版本号
     */
    public static final int REFLEX_2_0_CURRENT_FIRMWARE_LOW_VERSION = 89;

    /**
     * Reflex 2.0 最高版本号
     */
    public static final int REFLEX_2_0_CURRENT_FIRMWARE_HIGH_VERSION = 90;

    /**
     * Beat high / low firmware version
     */
    public static final int BEAT_CURRENT_FIRMWARE_LOW_VERSION = 59;
    /**
     * Pairs with BEAT_CURRENT_FIRMWARE_LOW_VERSION to give the Beat bounds 59 and 91. This span
     * overlaps the Reflex 2.0 values 89 and 90, and the OTA bounds 15 to 63 from 59 up.
     */
    public static final int BEAT_CURRENT_FIRMWARE_HIGH_VERSION = 91;

    /**
     * MIME TYPE ZIP
     */
    public static final String MIME_TYPE_ZIP                 = "application/zip";

    /**
     * MIME TYPE Octet stream
     */
    public static final String MIME_TYPE_OCTET_STREAM        = "application/octet-stream";
}
