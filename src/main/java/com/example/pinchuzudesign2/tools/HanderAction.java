package com.example.pinchuzudesign2.tools;

/**
 * Callbacks for a request's lifecycle: start, message, error status, end.
 */
public interface HanderAction {
	public void onError(int status);//错误
	
	public void onStart();//开始
	
	public void onMessage(Object msg);//消息
	
	public void onEnd();//结束
}
