package lanvivel.commons.preferences;

import unnamed.PreferenceKey;

/**
 * Preference keys for the common app store. The string given to each constant is the key actually
 * saved, so renaming a constant is harmless but changing its string orphans values that are
 * already stored.
 */
public enum CloveCommonPreference implements PreferenceKey{

    /**
     * Key strings mix camelCase and snake_case. Keep each string exactly as written, since it must
     * match the data already saved.
     */
    USER_PHONE_NO("userPhoneNo"),
    USER_ID("userId"),
    USER_CODE("usercode"),
    IS_SIGNUP_DONE("isSignUpDone"),
    FCM_REGISTRATION_ID("FcmRegistrationId"),
    PANIC_MESSAGE_JSON("panicmessagejson"),
    FCM_REGISTRATION_TO_SERVER_OK("fcmToServerOk"),
    USER_DATA_MODEL_JSON("userdataModelJson"),
    USER_NOMINEES_JSON("userNomineesJson"),
    IS_CURRENT_USER_IN_PANIC_MODE("isCurrentUserInPanicMode"),
    IS_BT_PAIRING_DONE("isBtPairingDone"),
    IS_SOS_WIZARD_DONE("isSosWizardDone"),
    IS_CONVERSATION_WIZARD_DONE("isConversationDone"),
    IS_HELP_WALKTHROUGH_DONE("isHelpWalkthroughDone"),
    SELECTED_CONTACTS_FOR_NOTIFY("selectedContactsForNotify"),
    USER_RESPONSIBILITIES("userResponsibilities"),
    /**
     * The key string differs from the constant name; existing data is stored under
     * "allOrganisations".
     */
    USER_ANGLENETWORK("allOrganisations"),
    ANGEL_NETWORK_LOCATION("angelNetworkLocation"),
    USER_INVITEES("userInvitees"),
    USER_RESPONSBILITY_ID("userResponsbilityId"),
    SELECTED_HOME_CONTACTS_FOR_NOTIFY("selectedHomeContactsForNotify"),
    SELECTED_WORK_CONTACTS_FOR_NOTIFY("selectedWorkContactsForNotify"),
    SELECTED_CUSTOM_CONTACTS_FOR_NOTIFY("selectedCustomContactsForNotify"),
    NOTIFICATION_FEATURE_KEY("notification"),
    IS_GUARDIAN_ADDED("isGuardianAdded"),
    IS_CLOVERS_ADDED("isCloversAdded"),
    IS_CLOVERS_NETWORK_ADDED("isCloverNetworkAdded"),
    USER_FITNESS_CLOVERS_JSON("userFitnessCloversJson"),
    USER_FITNESS_ACCEPTED_CLOVERS_JSON("userFitnessAcceptedCloversJson"),
    USER_ACCEPTED_CLOVERS_GOAL_JSON("userAcceptedCloversGoalJson"),
    FITNESS_DEFAULT_DATA("fitnessDefaultData"),
    FITNESS_GOAL_DATA("fitnessGoalData"),
    FITNESS_GOAL_LIST("fitnessGoalList"),
    FITNESS_SUMMARY("fitnessSummary"),
    FITNESS_LOG("fitnessLog"),
    FITNESS_TARGET_SET("fitness_target_set"),
    FITNESS_SAVED_GOAL_ID("fitnessSavedGoalId"),
    THINKING_ABOUT_YOU("isThinkingAboutYouConfigured"),
    TAU_CONNECTION_DATA_JSON("connectionDataJson"),
    TAU_CONNECTION_LIST("connectionList"),
    /**
     * Drill mode is stored under the key "testMode".
     */
    DRILL_MODE("testMode"),
    DRILL_MODE_NOMINEES("drillModeNominees"),
    TAU_LOG_LIST("logList"),
    LOCATION("location"),
    SHARE_LOCATION_STATE("shareLocation"),
    TAU_NOTIFICATION_COUNT("notificationCount"),
    IS_XIOMI_CHECK_DONE("isXiomiCheckDone"),
    USER_WEIGHT("userWeight"),
    USER_HEIGHT("userHeight"),
    ADDRESS("address"),
    DRILL_MODE_TIME("drillStartTime"),
    /**
     * Home screen data is stored under the key "htmlData".
     */
    HOME_SCREEN_DATA("htmlData"),
    NEW_INSTALLATION("is_new_installation"),
    BLE_DEVICE_INFO("bleDeviceInfo"),
    FIRMWARE_VERSION_ASSETS("firmwareVersionAssets"),
    IS_APP_ONBOARDING_DONE("is_app_onboarding_done"),
    FIRST_TIME_NOTIFY_OVERLAY("notification_overlay"),
    INITIAL_SAFETY_SCREEN("initialSafetyScreen"),
    INVITE_SENT_SCREEN("inviteSentScreen"),
    PANIC_CODE("panic_code"),
    APP_TYPE("app_type"),
    FIRST_TIME_PHONE_OVERLAY("phone_overlay"),
    FITNESS_NOTIFICATION_COUNT("fitnessNotificationCount"),
    FITNESS_CHEER_COUNT("fitness_cheer_count"),
    SAFETY_NOTIFICATION_COUNT("safetyNotificationCount"),
    TAU_NOTIFICATION_ACCEPTREJECT_COUNT("tau_accept_reject_count"),
    SAFETY_CLOVERTO_NOTIFICATION_COUNT("safetyCloveToNotificationCOunt"),
    TAU_MESSAGE_COUNT("tauMessageCount"),
    AUTH_TOKEN("userauthtoken"),
    USER_OTP("userotp"),
    BLE_DEVICE("ble_device"),
    DEVICE_AGENT("user_device_agent"),
    APP_SHARE_URL("app_share_url"),
    APP_UPDATE_SHOWN_TIME("app_update_time"),
    /**
     * The stored key is "base_device", not a string built from the constant name.
     */
    REFLEX_BASE_DEVICE("base_device"),
    ALARM_LIST_DATA("alarm_list_data"),
    REMINDER_DATA("reminder_data"),
    REMINDER_INTERVAL_DATA("reminder_interval_data"),
    WATCH_DISPLAY_SET("watch_display_set"),
    LEFT_RIGHT_HAND_TYPE("device_wear_type"),
    SLEEP_SETTINGS("sleep_settings"),
    GENDER_DATA("gender_data"),
    DISCONNECTED_STATE("disconnected_state"),
    SLEEP_APP_SETTING("sleep_app_setting"),
    SEDENTARY_APP_REMINDER("sedentary_app_setting"),
    ALARM_APP_SETTING("alarm_app_setting"),
    SETTINGS_APPLY_TO_DEVICE("write_settings_to_device"),
    BAND_DISPLAY_APP_SETTING("band_display_app_setting"),
    IOT_DEVICE("iot_device"),
    CUSTOM_NUDGE_MESSAGE("custom_nudge_message"),
    RETRIEVE_DATA("retrieve_data"),
    SLEEP_LOG("sleep_log"),
    USER_AGE("user_age"),
    STRIDE_LENGTH("stride_length"),
    RETRY_BASE_DEVICE("retry_base_device"),
    IS_DEVICE_PAIRED("is_device_paired"),
    LAST_SAVED_FITNESS_DATE("last_saved_fitness_date"),
    LAST_SAVED_SLEEP_DATE("last_saved_sleep_date"),
    DATA_SYNCED("data_synced"),
    FIRST_TIME_SYNC("first_time_sync"),
    IS_TARGET_SET_TO_BAND("is_target_set_to_band"),
    IS_SURVEYED("is_surveyed"),
    SURVEY("survey"),
    SURVEY_SHOWN_COUNT("survey_dialog_shown"),
    IS_FIT_CONNECTED("is_fit_connected"),
    IS_FIRST_TIME_FIT_CONNECTED("is_first_time_fit_connected"),
    APP_REFERRAL_RESPONSE("app_referral_response"),
    WHATS_OVERLAY_TYPE("whatsapp_overlay_type"),
    APP_REFERRER_DATA("referrer_data"),
    APP_REFERRER_DATA_RESPONSE("referrer_data_response"),
    IS_FIRST_TIME_SHOWN_LEADER_BOARD("is_leader_board_show"),
    LEADER_BOARD_ALL_BADGES("all_badges"),
    LEADER_BOARD_MY_BADGES("my_badges"),
    LEADER_BADGES_LEVEL("badges_level"),
    MY_RANK("my_rank"),
    IS_LOCATION_ONBOARDING_DONE("is_location_onboarding_done"),
    IS_TIMELINE_ONBOARD_DONE("is_timeline_onboard_done"),
    /**
     * The misspelled key is what existing installs have stored, so correcting it would lose saved
     * addresses.
     */
    ADDRESS_JSON("address_josn"),
    SHOULD_SHOW_CALL("should_show_call_on_band"),
    FIRMWARE_VERSION("firmware_version"),
    FIRMWARE_FULL_VERSION("firmware_full_version"),
    SPORTS_RESPONSE("sports"),
    IS_FCM_SHOULD_UPDATE("update_fcm"),
    IS_APP_UPGRADED_FROM_2_TO_3("is_app_upgraded_from_2_to_3"),
    IS_PULL_REFRESH_HELP_SCREEN_SHOWN("is_pull_refresh_help_screen_shown"),
    IS_BT_HELP_SCREEN_SHOWN("is_bt_help_screen_shown"),
    REFRESH_TOKEN("refresh_token"),
    IS_SESSION_EXPIRED("is_session_expired"),
    DYNAMIC_URL("dynamic_url"),
    IS_DFU_STARTED("isDfuStarted"),
    IS_FORCE_FIRMWARE_SHOWN("is_force_firmware_shown"),
    IS_FROM_SWAP_BAND("is_from_swap_band"),
    FIRMWARE_LOW_VERSION("firmware_low_version"),
    IS_LIFT_WRIST_ALL_DAY("is_lift_wrist_all_day"),
    IS_LIFT_WRIST_OFF_IN_SLEEP("is_lift_wrist_off_in_sleep"),
    IS_HEART_RATE_ON_FOR_5MIN("is_heart_rate_on_for_5min"),
    IS_MASTER_SWITCH_ON_AUTO_HR("is_master_switch_on_auto_hr"),
    IS_AUTO_HR_TURNED_OFF_BY_USER("is_auto_hr_turned_off_by_user"),
    LATEST_HR_TIME_IN_MILLIS("latest_hr_time_in_millis"),
    LAST_NON_ZERO_HR_VALUE("latest_non_zero_hr_value"),
    AUTO_HR_TIME("auto_hr_time"),
    /**
     * Each string must stay unique; two constants sharing one key would overwrite each other's
     * values.
     */
    DEVICE_DISPLAY_NAME("reflex_device_display_name");

    private String name;

    CloveCommonPreference(String name) {
        this.name = name;
    }

    @Override
    public PreferenceType getPreferenceType() {
        // Every key in this enum belongs to the common app preference store.
        return PreferenceType.CLOVE_COMMON_APP;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * A plain string key that is not an enum constant, so it has no preference type attached.
     */
    public static final String FITNESS_DATA_TYPE = "fitnessDataType";
}
