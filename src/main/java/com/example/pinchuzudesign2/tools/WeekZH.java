/*
 * Converts a comma-separated list of weekdays between Chinese names and digits, with 星期一 to 星期六
 * mapped to 1 through 6 and 星期日 to 0; for example, "星期一,星期日" gives "1,0".
 */
package com.example.pinchuzudesign2.tools;

public class WeekZH {
	String weekString;//传过来的星期字符串
	/**
	 * weekday is only appended to, so a second conversion on the same object starts with the first
	 * one's result.
	 */
	String weekday="";//转换结果
	String []weeks;//拆分后的星期数组
	public WeekZH(String oldweek){
		this.weekString=oldweek;
	}
	/*
	 *本函数将 星期一 转为 1
	 */
	public String XQtoshuzi(){
		  // Tokens are matched exactly, so an unknown token or one with spaces is dropped, and an
		  // input with no match returns an empty string.
		  weeks=weekString.split(",");
		  for(int i=0;i<weeks.length;i++)
				{
					if(weeks[i].equals("星期一"))
					{
						weekday+="1,";
					}else if(weeks[i].equals("星期二"))
					{
						weekday+="2,";
					}else if(weeks[i].equals("星期三"))
					{
						weekday+="3,";
					}else if(weeks[i].equals("星期四"))
					{
						weekday+="4,";
					}else if(weeks[i].equals("星期五"))
					{
						weekday+="5,";
					}else if(weeks[i].equals("星期六"))
					{
						weekday+="6,";
					}else if(weeks[i].equals("星期日"))
					{
						weekday+="0,";
					}
				
				}
		  if(weekday.equals("")){
			 ;
		  }
		  else{
			  weekday=weekday.substring(0,weekday.length()-1);
		  }
		  return weekday;
	}
	/**
	 * 本函数将 1 转为 星期一 ,1，2，3，转为星期一，星期二，星期三
	 * @return
	 */
	public String SZtoxingqi(){
		weeks=weekString.split(",");
		for(int i=0;i<weeks.length;i++)
		{
			if(weeks[i].equals("1"))
			{
				weekday+="星期一,";
			}else if(weeks[i].equals("2"))
			{
				weekday+="星期二,";
			}else if(weeks[i].equals("3"))
			{
				weekday+="星期三,";
			}else if(weeks[i].equals("4"))
			{
				weekday+="星期四,";
			}else if(weeks[i].equals("5"))
			{
				weekday+="星期五,";
			}else if(weeks[i].equals("6"))
			{
				weekday+="星期六,";
			}else if(weeks[i].equals("0"))
			{
				weekday+="星期日,";
			}
		}
		if(weekday.equals("")){
			 ;
		  }
		else{
			  weekday=weekday.substring(0,weekday.length()-1);
		  }
		return weekday;
	}
	
	
}
