/*
 * Runs one server request off the UI thread and reports its stages to a HanderAction through
 * publishProgress codes: 6 for start, 5 for a result, 4 for an error, 3 for end. The flag given to
 * a constructor picks which HttpConnection.invoke overload doInBackground calls and whether the
 * reply lands in ssco or ssc. onProgressUpdate reads the same flag to hand back the matching one.
 * Only the first map passed to execute is sent.
 */
package com.example.pinchuzudesign2.tools;

import android.os.AsyncTask;

import com.example.pinchuzudesign2.publicFile.ServerSendCommandOrder;

import java.util.Map;

import org.landelin.web.dao.ServerSendCommand;

/**后台请求服务器，并把结果回调给 HanderAction*/
public class SyncServerSendRecvJson extends AsyncTask<Map<String,String>, Integer, Void> {
	private Integer errorcode=null;
	private HttpState httpState ;//代表访问的身份
	private ServerSendCommand ssc=null;
	private ServerSendCommandOrder ssco=null;
	private HanderAction handerAction;
	int flag=0;
	int type=0;
	double latitude;
	double longitude;
	String orderId ;
	String jine;
	String userid;
	int billType;

	/**
	 * Coordinates are sent only for flags 1 and 2.
	 */
	public SyncServerSendRecvJson(HttpState httpState,HanderAction handerAction,double latitude,double longitude,int flag){
		this.httpState=httpState;
		this.handerAction=handerAction;
		this.latitude=latitude;
		this.longitude=longitude;
		this.flag=flag;
	}
	public SyncServerSendRecvJson(HttpState httpState,HanderAction handerAction,int flag){
		this.httpState=httpState;
		this.handerAction=handerAction;
		this.flag=flag;
	}
	/**
	 * type is only sent for flags 9, 10 and 12.
	 */
	public SyncServerSendRecvJson(HttpState httpState,HanderAction handerAction,int flag,int type ){
		this.httpState=httpState;
		this.handerAction=handerAction;
		this.type=type;
		this.flag=flag;
	}
	public SyncServerSendRecvJson(HttpState httpState,HanderAction handerAction,String orderId,int flag){
		this.httpState=httpState;
		this.handerAction=handerAction;
		this.orderId=orderId;
		this.flag=flag;
	}
	/**
	 * jine and userid are only sent for flag 11.
	 */
	public SyncServerSendRecvJson(HttpState httpState,HanderAction handerAction,String jine,String userid,int flag){
		this.httpState=httpState;
		this.handerAction=handerAction;
		this.userid=userid;
		this.jine=jine;
		this.flag=flag;
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		int value=values[0];
		switch (value) {
		case 3://结束
			handerAction.onEnd();
			break;
		case 4://出错
			handerAction.onError(errorcode);
			break;
		case 6://开始
			handerAction.onStart();
			break;
		case 5://收到结果
			// Flags 9, 10 and 12 fill ssco, so this flag list has to stay the same as the one in
			// doInBackground.
			if(flag==9||flag==10||flag==12){
				handerAction.onMessage(ssco);
			}
			else{
				handerAction.onMessage(ssc);
			}
			break;
		}
		
		super.onProgressUpdate(values);
	}
	@Override
	protected Void doInBackground(Map<String, String>... params) {
		try {
			if(flag==1||flag==2){
				ssc=HttpConnection.invoke(httpState,params[0],latitude,longitude,flag);
			}
			else{
				if(flag==9||flag==10||flag==12){
					ssco=HttpConnection.invoke(httpState,params[0],flag,type);
				}
				else{
					if(flag==11){
						ssc=HttpConnection.invoke(httpState, params[0],jine,userid,flag);
					}
					else{
						ssc=HttpConnection.invoke(httpState,params[0],flag);
					}
				}
			}
			
			publishProgress(5);
		} catch (Exception e) {
			errorcode=101;
			publishProgress(4);
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		publishProgress(3);
		super.onPostExecute(result);

	}
	@Override
	protected void onPreExecute() {
		publishProgress(6);
		super.onPreExecute();
	}
}
