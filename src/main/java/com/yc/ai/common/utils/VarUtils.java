/*
 * Holds string constants shared across the app, grouped by their comments into image, user, group,
 * voice and picture chat, time and icon keys. There is no logic or state. Some values differ from
 * their constant names, for example IS_FRIST is "isFrist" and USER_IMAGE_URL is "imageUrls". Code
 * that reads stored data must use these constants or the exact strings.
 */
package com.yc.ai.common.utils;

public class VarUtils {

    /** 图片路径*/
    public static final String IMG_URL = "IMG_URL";
    /** 返回用户第一次登录标记*/
    public static final String IS_FRIST = "isFrist";

    /**
     * The value is the plural "imageUrls" although the constant name is singular; match the
     * string, not the name.
     */
    public static final String USER_IMAGE_URL = "imageUrls";
    public static final String USER_NAME = "userName";

    /** 群组描述标签等 键*/
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_INTRO = "group_intro";
    public static final String GROUP_INTRO_TEXT_NUM = "intro_text_num";
    public static final String GROUP_TEXT_NUM = "text_num";
    public static final String GROUP_LABLE = "group_lable";
    public static final String GROUP_STYLE = "group_style";
    public static final String GROUP_XZ_USERNAME = "xz_username";
    public static final String GROUP_XZ_TITLE = "xz_title";
    public static final String GROUP_XZ_CONTENT = "xz_content";
    public static final String GROUP_XZ_USERID = "xz_userId";
    public static final String GROUP_XZ_TIME = "xz_time";

    /** 操盘达人群组语音data统计 键*/
    public static final String TLZ_SEND_VOICE = "sendVoice_url";
    /**
     * TLZ_SEND_VOICE and TLZ_VOICE_URL are separate keys. Changing any value here stops data saved
     * under the old string from being found.
     */
    public static final String TLZ_VOICE_URL = "voice_url";
    public static final String TLZ_SEND_VOICE_DATA = "send_data";
    public static final String TLZ_RECV_VOICE_DATA = "recv_data";
    public static final String TLZ_SEND_PIC_URL = "sendPicUrl";
    public static final String TLZ_RECV_PIC_URL = "recvPicUrl";
    public static final String TLZ_ICON = "userIcon";

    /** 群组天数时间显示 键*/
    public static final String TLZ_TIME = "tlz_time";

    /** 当前时间值*/
    public static final String CURRENT_TIME = "current_time";

    public static final String APP_NAME = "YC_AI";

    /**人物头像键 */
    public static final String PERSON_ICON = "person_icon";
}
