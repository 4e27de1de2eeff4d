package org.landelin.web.dao;

/**
 * Contract for objects that can check themselves and render themselves as JSON in two forms.
 */
public interface ParToGson
{

	/**
	 * 返回是否通过校验
	 */
	public String check();

	/**
	 * 返回json字符串
	 * 
	 * @return String
	 */
	public String toAllGson();

	/**
	 * 返回json字符串
	 * 
	 * @return String
	 */
	public String toGson();
}
