package com.yc.ai.group.hb.gridpasswordview;

/**
 * 自定义密码框控件应该去实现的接口
 */
interface PasswordView {
    /**
     * 得到格式化后的密码
     * 
     * @return 格式化后的密码
     */
    String getPassWord();

    /**
     * 设置密码
     * 
     * @param password
     *            格式化后的密码
     */
    void setPassword(String password);

    /**
     * 设置密码是否可见
     * 
     * @param isVisible
     *            密码是否可显现
     */
    void setPasswordVisibility(boolean isVisible);

    /**
     * 切换密码框控件是否显现密码
     */
    void togglePasswordVisibility();

    /**
     * 把密码框的密码清空
     */
    void clearPassword();

    /**
     * 设置密码框控件显示密码的类型
     * 
     * @param passwordType
     *            密码框类型
     */
    void setPasswordType(PasswordType passwordType);

    /**
     * 设置密码控件的监听器
     * 
     * @param onPasswordChangedListener
     *            密码控件的监听器
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
}
