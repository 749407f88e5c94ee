package com.dordevo.adx.sdk.task.util;

import com.dordevo.adx.sdk.task.bean.Task;

/**
 * Task keys and the run-wide task flags.
 */
public class TaskConstants {

    public static final int DEFAULT_TASK_MAX_DAILY = 10;

    /** Switch keys of the display positions; each is also the position's name. */
    public static final String TYPE_LIST = "list";
    public static final String TYPE_BANNER = "sdk_banner";
    public static final String TYPE_INTER = "sdk_inter";
    public static final String TYPE_NATIVE = "sdk_native";
    public static final String TYPE_EXTRA = "popwindow";
    /** The pop-up dialog's position, kept in the show map beside the three ad slots. */
    public static final String EXTRA_POSITION = "popwindow";

    /** Folder of the downloaded page templates, set on load under the app's files. */
    public static String localTemplateRoot;
    /** Host serving the template zip over https; by default img.<SdkConfig.imgDomain>. */
    public static String cdnHost;

    public static String bannerRequestLoc;
    public static String nativeRequestLoc;
    public static String popRequestLoc;
    public static String popLocationType;
    public static String taskListReqType;
    public static String taskListEnterType;
    public static String interPopCloseAlt;
    public static String bannerTaskId;
    public static Task bannerTask;

    public static boolean markTaskListExecute;
    public static boolean taskListOpened;
    public static boolean popWindowShowing;
    public static boolean sdkBannerShown;
    public static boolean detailShown;
    public static boolean listShown;
    public static boolean popShown;
    public static boolean nativeShown;
    public static boolean statisticsDisabled;

    public static long taskStartTime;

    public enum TaskDateConsts {
        /** yyyyMMdd */
        DATE,
        /** yyyyMMddHHmm */
        MINUTES
    }

    public static class PersonaKeys {
        public static final String TAG = "tag";
        public static final String CATEGORY = "category";
        public static final String AGE = "age";
        public static final String KEYWORDS = "keywords";
        public static final String SEX = "sex";
    }
}
