/*
 * Lazily created singleton holding one int flow code, which is 0 until it is set. The value lives
 * only in memory, so it resets whenever the process restarts.
 */
package com.cz.wakkaa.flow;

/**
 * 记录微信授权结果属于哪个流程: -1 快捷登录, 0 登录, 1 绑定微信, 2 强制绑定
 */
public class FlowMachinStatus {

    private static FlowMachinStatus instance;
    private int flowType;

    public static synchronized FlowMachinStatus getInstance() {
        if (instance == null) {
            instance = new FlowMachinStatus();
        }
        return instance;
    }

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }
}
