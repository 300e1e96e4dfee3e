package com.yc.ai.group.message;

/**
 * 消息类型
 */
public enum YCMsgTypeEnum {
    /**
     * Constant names, including the spelling of emjoi, may be stored or sent as values, so
     * renaming them changes that data.
     */
    text,      // 文本
    voice,      // 语音
    emjoi,       // 表情
    picture    ,    //图片
    video,      // 视频
    stock,      //股票
    friends			 ,  //名片
    collect 	;  // 收藏

}
