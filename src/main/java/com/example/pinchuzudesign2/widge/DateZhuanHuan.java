/*
 * Turns a millisecond span into an hours-minutes-seconds string, and moves an "HH:mm:ss" clock
 * string ten minutes back or five minutes forward. The constructor stores the span, which only
 * DateZhuanHuan() reads; GetTime and afterTime use only their argument. Both shifts build the
 * string by hand, then parse and format it with a lenient SimpleDateFormat, which zero-pads the
 * fields and turns hour 24 into 00.
 */
package com.example.pinchuzudesign2.widge;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateZhuanHuan {
	/**
	 * Span in milliseconds; each DateZhuanHuan() call overwrites the Z fields.
	 */
	long space;
	long Zhour;
	long Zminute;
	long Zsecond;
	public DateZhuanHuan(long space){
		this.space = space;
	}
	public String DateZhuanHuan(){
		// Hours come from whole division, then minutes and seconds from the remainder. For
		// example, space 3725000 gives 1 hour, (3725000-3600000)/60000 = 2 minutes and
		// (125000-120000)/1000 = 5 seconds, so the result is "1时2分5秒" with no zero padding.
		Zhour=space/3600000L;
		Zminute=(space-Zhour*60*60*1000L)/(60*1000L);
		Zsecond=(space-Zhour*60*60*1000L-Zminute*60*1000L)/1000L;
		String resultH,resultM,resultS;
		if(Zsecond>=60L){
			Zsecond=Zsecond%60L;
			Zminute=Zminute+Zsecond/60L;
		}
		if(Zminute>=60L){
			Zminute=Zminute%60L;
			Zhour=Zhour+Zminute/60L;
		}
		if(Zhour<10){
			resultH="0"+String.valueOf(Zhour);
		}else{
			resultH=String.valueOf(Zhour);
		}
		if(Zminute<10){
			resultM="0"+String.valueOf(Zminute);
		}else{
			resultM=String.valueOf(Zminute);
		}
		if(Zsecond<10){
			resultS="0"+String.valueOf(Zsecond);
		}else{
			resultS=String.valueOf(Zsecond);
		}
		String resultString=String.valueOf(Zhour)+"时"+String.valueOf(Zminute)+"分"+String.valueOf(Zsecond)+"秒";
		return resultString;
	}
	/*	解析时间*/
	public String GetTime(String time){
		// Expects "hours:minutes:seconds" with numeric fields; fewer than three parts or a
		// non-number throws at runtime.
		String beforTime="";
   	 
   	 	// With at least ten minutes only the minute drops, so "14:25:30" becomes "14:15:30".
   	 	if(Integer.parseInt(time.split(":")[1])>=10){
   	 		System.out.println(Integer.parseInt(time.split(":")[1]));	
   	 		System.out.println((Integer.parseInt(time.split(":")[1])-10)+"---------------------");
   	 		beforTime = time.split(":")[0]+":"+(Integer.parseInt(time.split(":")[1])-10)+":"+time.split(":")[2];
   	 		SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
   	 		try {
				beforTime  = formate.format(formate.parse(beforTime));
			} catch (ParseException e) {
				// On a parse failure the unpadded string built above is returned.
				e.printStackTrace();
			} 
   	 	}else if(Integer.parseInt(time.split(":")[1])<10){
   	 		if(Integer.parseInt(time.split(":")[0])==1){
   	 			beforTime = "24"+":"+(Integer.parseInt(time.split(":")[1])+60-10)+":"+time.split(":")[2];
   	 			SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
   	 			try {
   	 				beforTime  = formate.format(formate.parse(beforTime));
   	 			} catch (ParseException e) {
   	 				e.printStackTrace();
   	 			} 
   	 		}else if(Integer.parseInt(time.split(":")[0])==0){
   	 			beforTime = "23"+":"+(Integer.parseInt(time.split(":")[1])+60-10)+":"+time.split(":")[2];
   	 			SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
   	 			try {
   	 				beforTime  = formate.format(formate.parse(beforTime));
   	 			} catch (ParseException e) {
   	 				e.printStackTrace();
   	 			} 
   	 		}else{
   	 			beforTime = (Integer.parseInt(time.split(":")[0])-1)+":"+(Integer.parseInt(time.split(":")[1])+60-10)+":"+time.split(":")[2];
   	 			SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
   	 			try {
   	 				beforTime  = formate.format(formate.parse(beforTime));
   	 			} catch (ParseException e) {
   	 				e.printStackTrace();
   	 			} 
   	 		}
   	 	}
   	 	return beforTime;
    }
	
	/**
	 * Five minutes after time: below 55 minutes only the minute grows, so "14:20:00" becomes
	 * "14:25:00"; otherwise the minute loses 55 and the hour is carried.
	 */
	public String afterTime(String time){
		String Atime;
		if(Integer.parseInt(time.split(":")[1])<55){
   	 		Atime = time.split(":")[0]+":"+(Integer.parseInt(time.split(":")[1])+5)+":"+time.split(":")[2];
   	 		SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
   	 		try {
   	 			Atime  = formate.format(formate.parse(Atime));
   	 		} catch (ParseException e) {
   	 			e.printStackTrace();
   	 		} 
    	}else{
    		// Hour 24 carries to 1 and any other hour adds one, so "23:57:10" becomes "24:02:10",
    		// which the lenient parse formats as "00:02:10".
    		if(Integer.parseInt(time.split(":")[0])==24){
   	 			Atime = 1+":"+(Integer.parseInt(time.split(":")[1])-60+5)+":"+time.split(":")[2];
   	 			SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
   	 			try {
   	 				Atime  = formate.format(formate.parse(Atime));
   	 			} catch (ParseException e) {
   	 				e.printStackTrace();
   	 			} 
   	 		}else{
   	 			Atime = (Integer.parseInt(time.split(":")[0])+1)+":"+(Integer.parseInt(time.split(":")[1])-60+5)+":"+time.split(":")[2];
   	 			SimpleDateFormat formate = new SimpleDateFormat("HH:mm:ss");
   	 			try {
   	 				Atime  = formate.format(formate.parse(Atime));
   	 			} catch (ParseException e) {
   	 				e.printStackTrace();
   	 			} 
   	 		}
    	}
		return Atime;
	}
}
