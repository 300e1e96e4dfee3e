/*
 * Callback that AppClientForJava.messageManage calls once for each pushed AppResponse.
 */
package component.yc.ai.hq.listener;

import component.yc.ai.hq.domain.AppResponse;

public interface OnPushListener {
    void onPush(AppResponse appResponse);
}
