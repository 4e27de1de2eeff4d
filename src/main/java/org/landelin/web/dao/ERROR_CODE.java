package org.landelin.web.dao;

/**
 * 返回异常错误码
 * 
 */
public class ERROR_CODE {

    /**
     * 用户名或密码为空
     */
    public static final Integer LOGIN_NO_USER_NAME=101001;
    /**
     * 提交没有JSON数据
     */
    public static final Integer LOGIN_NO_JSON=101002;
    /**
     * 用户名或密码不对
     */
    public static final Integer LOGIN_USER_OR_PWD_ERROR=101003;
    /**
     * 登录系统错误
     */
    public static final Integer LOGIN_EXCEPTION=101004;
    /**
     * 登录验证没有图像
     */
    public static final Integer LOGIN_NO_IMG=101009;
    
    /**
     * 注册时没有json数据
     */
    public static final Integer REG_NO_JSON=102001;
    /**
     * 注册的时另外的错误
     */
    public static final Integer REG_EXCEPTION=102002;
}
