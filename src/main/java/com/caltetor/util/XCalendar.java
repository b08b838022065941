package com.caltetor.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Instance getters all read one Calendar in the default zone and locale, set to now on
 * construction and changed by setDate or getHoursAfterWithoutWeekend.
 */
public class XCalendar
{
	Calendar calendar = null;//Calendar is abstract

	public XCalendar()
	{
		calendar = Calendar.getInstance();
		Date ld_trialTime = new Date();
		calendar.setTime(ld_trialTime);
	}

	/************************************
	 * 设置时间
	 * @param ad_Date 设置的时间
	 * @return 设置是否成功
	 ***********************************/
	public int setDate(Date ad_Date)
	{
		// A null date leaves the calendar unchanged and returns -1.
		if(ad_Date == null)//时间无效
		{
			return -1;//返回设置失败
		}

		calendar.setTime(ad_Date);//设置新的时间
		return 1;//返回设置成功
	}

	/*****************************************
	 * 获取当前年份
	 * @return 当前年份（yyyy类型）
	 ****************************************/
	public int getYear()
	{
		return calendar.get(Calendar.YEAR);//返回当前年份
	}
	
	/*****************************
	 * 获取当前时间的月份
	 * @return 返回月份
	 ****************************/
	public int getMonth()
	{
		return getMonthInt();///返回月份
	}
	
	public String getMonthC()
	{
		int li_Month = getMonthInt();
		String[] larrs_Months =
		{
			"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"
		};
		
		// Calendar defines a thirteenth month (UNDECIMBER) for lunar calendars, which would give
		// 13 here. The guard returns fallback text so the array is not indexed past its end.
		if(li_Month > 12)//返回月份错误
		{
			return "不知道几月";//返回月份
		}
		
		return larrs_Months[li_Month - 1];//返回月份
	}
	
	public String getMonthE() {
		int li_Month = getMonthInt();
		String[] larrs_Months = { "January", "February", "March", "April",
				"May", "June", "July", "August", "September", "October",
				"November", "December" };
	
		// A thirteenth month (UNDECIMBER) would give 13. This fallback keeps the index inside the
		// 12 names.
		if (li_Month > 12)// return the month error
		{
			return "Unknow to man";// return the month
		}
	
		return larrs_Months[li_Month - 1];// return the month
	}
	
	/**************************************************************
	 * 获取星期几的英文表示
	 * @return 相应的星期几（英文）
	 *************************************************************/
	public String getDayOfWeekE() {
		int x = getDayOfWeek();// 获取当前星期几
		String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday",
				"Thursday", "Friday", "Saturday" };
	
		if (x > 7)// 返回星期几错误
		{
			return "Unknown to Man";
		}
	
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so x - 1 indexes the array from
		// Sunday.
		return days[x - 1];
	}
	
	/***************************************************************
	 * 获取星期几的中文表示
	 * @return 相应的星期几（中文）
	 **************************************************************/
	public String getDayOfWeekC()
	{
		int li_Day = getDayOfWeek();//获取当前星期几
		String[] larrs_Days =
		{
			"星期日","星期一","星期二","星期三","星期四","星期五",
			"星期六"
		};
		
		if(li_Day > 7)//返回星期几错误
		{
			return "不知道星期几";
		}
		
		return larrs_Days[li_Day - 1];//返回星期几
	}
	
	/******************************************************
	 * 获取当前月份（数字表示）
	 * @return 当前月份
	 *****************************************************/
	public int getMonthInt()
	{
		return calendar.get(Calendar.MONTH) + 1;//返回当前月份
	}
	
	/******************************************************
	 * 将特定字符串间的形式转换为Date日期型
	 * @param as_DateString 字符串形式的时间
	 * @return 日期型时间
	 *****************************************************/
	public Date stringToDate(String as_DateString)
	{
		SimpleDateFormat lsdf_Format = new SimpleDateFormat("yyyy-MM-dd");//声明格式化时间
		
		try
		{
			// Strict parsing rejects a 13th month or day 30 of February instead of rolling them
			// into the next month. Unparseable text returns null.
			lsdf_Format.setLenient(false);//设置日期格式严格匹配
			Date ld_Value = lsdf_Format.parse(as_DateString);//格式化
			
			return ld_Value;//返回日期型数据
		}
		
		catch(ParseException pe)//格式化失败
		{
			return null;//返回空
		}
	}
	
	/*****************************************************
	 * 以字符串的形式获取日期
	 * @return 字符型日期
	 ***************************************************/
	public String getDate() {
		String ls_Month = "";
		String ls_Day = "";

		// Month and day are zero-padded to two digits: month 3 and day 7 give "03-07". The year is
		// not padded.
		if (getMonth() < 10)// 月份的数字是否小于10
		{
			ls_Month = "0" + getMonth();// 格式化月份而添加的0
		}

		else {
			ls_Month = "" + getMonth();// 获取月份
		}

		if (getDayOfMonth() < 10)// 本月的第几天小于10
		{
			ls_Day = "0" + getDayOfMonth();// 格式化本月的天数而补充的0
		}

		else {
			ls_Day = "" + getDayOfMonth();// 获取本月的天数
		}

		return getYear() + "-" + ls_Month + "-" + ls_Day;// 返回当前的日期
	}
	
	/**************************************************************
	 * 获取当前时间的字符串形式
	 * @return 字符串日期
	 **************************************************************/
	public String getDateC(){
		
		// getMonthC already ends with 月, so no separator is placed between month and day.
		return getYear() + "" + "年" + getMonthC() + "" + getDayOfMonth() + "日";
	}
	
	/**************************************************************
	 * 获取当前时间的字符串形式（英文）
	 * @return 字符串日期（英文）
	 *************************************************************/
	public String getDateE(){
		// Month/day/year with no zero padding, e.g. 3/7 for month 3, day 7.
		return getMonthInt() + "/" + getDayOfMonth() + "/" + getYear();
	}
	
	/************************************************
	 * 获取当前时间的字符串形式
	 * @return 当前时间
	 ***********************************************/
	public String getTime(){
		// HOUR_OF_DAY is 24-hour, so 9:05:03 gives "09:05:03" and afternoon hours run to 23.
		String ls_Hour = Integer.toString(getHour());

		if(getHour() < 10)//时间小于10
		{
			ls_Hour = "0" + ls_Hour;//将时间格式化
		}
		
		String ls_Minute = Integer.toString(getMinute());
		
		if(getMinute() < 10)
		{
			ls_Minute = "0" + ls_Minute;
		}
		
		String ls_Second = Integer.toString(getSecond());
		
		if(getSecond() < 10)
		{
			ls_Second = "0" + ls_Second;
		}
		
		return ls_Hour  + ":" + ls_Minute + ":" +ls_Second;//返回时间
	}
	
	/**************************************************************
	 * 获取当前时间系统的标准时间（字符串表示）
	 * @return 当前时间（字符串表示）
	 *************************************************************/
	public String getDateTime()
	{
		return getDate() + " " + getTime();//返回当前系统时间
	}
	
	/**************************************************************
	 * 获取本月的某天
	 * @return 本月的某天
	 *************************************************************/
	public int getDayOfMonth()
	{
		return calendar.get(Calendar.DAY_OF_MONTH);//返回本月的某一天
	}
	
	/*************************************************************
	 * 获取本年的某天
	 * @return 本年的某天
	 ************************************************************/
	public int getDayOfYear()
	{
		return calendar.get(Calendar.DAY_OF_YEAR);//返回本年的某一天
	}
	
	/************************************************************
	 * 获取是本年的第几周
	 * @return 本年的第几周
	 ***********************************************************/
	public int getWeekOfYear()
	{
		return calendar.get(Calendar.WEEK_OF_YEAR);//返回本年的第几周
	}
	
	/************************************************************
	 * 获取本月的第几周
	 * @return 本月的第几周
	 ***********************************************************/
	public int getWeekOfMonth(){
		return calendar.get(Calendar.WEEK_OF_MONTH);//返回本月的第几周
	}
	
	/******************************************************************
	 * 获取是星期几（星期日为1，星期六为7）
	 * @return 星期几
	 *****************************************************************/
	public int getDayOfWeek()
	{
		return calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	/***********************************************************************
	 * 获取是当前的小时
	 * @return 当前的小时
	 **********************************************************************/
	public int getHour()
	{
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	/******************************************************************
	 * 获取是当前的分钟
	 * @return 当前的分钟
	 *****************************************************************/
	public int getMinute()
	{
		return calendar.get(Calendar.MINUTE);
	}
	
	/*********************************************************
	 * 获取是当前的第几秒
	 * @return 当前的第几秒
	 ********************************************************/
	public int getSecond()
	{
		return calendar.get(Calendar.SECOND);
	}
	
	
   	/**
   	 * 显示使用范例
   	 * @param args
   	 */
   	public static void main(String[] args)
   	{
    	XCalendar db = new XCalendar();
    
    	p("date: " + db.getDayOfMonth());
    	p("year: " + db.getYear());
    	p("month: " + db.getMonth());
    	p("time: " + db.getTime());
    	p("date: " + db.getDateC());
    	p("Day: " + db.getDayOfWeekE());
    	p("DayOfYear: " + db.getDayOfYear());
    	p("WeekOfYear: " + db.getWeekOfYear());
    	p("era: " + db.getEra());
    	p("ampm: " + db.getAMPM());
    	p("DST: " + db.getDSTOffset());
    	p("ZONE Offset: " + db.getZoneOffset());
    	p("TIMEZONE: " + db.getUSTimeZone());
   	}
   
   	private static void p(String x)
   	{
    	System.out.println(x);
   	}
   
   	/**
   	 * 计算两个时间之间不含周末的小时数（会改变当前对象的时间）
   	 * @param ad_Date1 开始时间
   	 * @param ad_Date2 结束时间
   	 * @return 小时数
   	 */
   	public int getHoursAfterWithoutWeekend(Date ad_Date1, Date ad_Date2) {
   		// Reuses the instance calendar, so afterwards every instance getter reports the fields of
   		// ad_Date2, not the previous time.
   		calendar.setTime(ad_Date1);
   		int li_Hour1 = calendar.get(Calendar.HOUR_OF_DAY);
   		int li_Datetime1DayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
   		calendar.setTime(ad_Date2);
   		int li_Hour2 = calendar.get(Calendar.HOUR_OF_DAY);
   		int li_Datetime2DayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
   		
   		// calculate calendar days from the start's date to the end's date (0 on the same day)
   		int li_Days = (int)Math.round(getHoursAfter(parseDate(formatDate(ad_Date1, "yyyy-MM-dd")),
   				parseDate(formatDate(ad_Date2, "yyyy-MM-dd"))) / 24);
   		
   		// calculate weekend days
   		int li_WeekendDays = li_Days / 7 * 2;
   		// Whole weeks add 2 weekend days each (10 days gives 2). The remaining days, here 3, are
   		// checked one by one, walking forward from ad_Date1.
   		for (int i = 0; i < Math.abs(li_Days) % 7; i++) {
   			Calendar lcalendar_Cal = Calendar.getInstance();
   			Date ld_Date = relativeDate(ad_Date1, i);
   			lcalendar_Cal.setTime(ld_Date);
   			if (lcalendar_Cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
   					|| lcalendar_Cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
   				li_WeekendDays++;
   			}
   		}
   		
   		// calculate because of the different hours, weekdays can't be accurate and
   		// we need adjust
   		int li_Hours = li_Days * 24 + (li_Hour2 - li_Hour1) - li_WeekendDays * 24;
   		// The walk counts a weekend start day whole, so the start hour is given back; it stops
   		// before the end day, so a weekend end day takes off the end hour.
   		if ((li_Datetime1DayOfWeek == Calendar.SUNDAY || li_Datetime1DayOfWeek == Calendar.SATURDAY))
   			li_Hours += li_Hour1;
   		if ((li_Datetime2DayOfWeek == Calendar.SUNDAY || li_Datetime2DayOfWeek == Calendar.SATURDAY))
   			li_Hours -= li_Hour2;
   		return li_Hours;
   	}
   	
   	/****************************************************************************
   	 * 获取当前的纪元（BC or AD）
   	 * @return 当前的纪元（BC or AD）
   	 ***************************************************************************/
   	public int getEra()
   	{
   		// For a Gregorian calendar, 0 is BC and 1 is AD.
   		return calendar.get(Calendar.ERA);//返回当前的纪元
   	}
   	
   	/*******************************************************************************
   	 * 获取此时的时区
   	 * @return 此时的时区
   	***************************************************************************/
   	public String getUSTimeZone()
   	{
   		String[] zones = { "Hawaii", "Alaskan", "Pacific", "Mountain", "Central", "Eastern" };
   		
   		int li_ZoneOffset = getZoneOffset();
   		
   		// Whole-hour offsets from -10 to -5 map to index 0 to 5, e.g. -8 gives index 2, "Pacific".
   		// Any other offset is no US zone.
   		if (li_ZoneOffset < -10 || li_ZoneOffset > -5)
   		{
   			return "Unknown to Man";
   		}
   		
   		return zones[10 + li_ZoneOffset];//返回此时的时区
   	}
   	
   	/***********************************************************************
   	 * 获取时区
   	 * @return 时区
   	 **********************************************************************/
   	public int getZoneOffset()
   	{
   		// ZONE_OFFSET is the raw offset in milliseconds and excludes daylight saving. Integer
   		// division drops fractions: +5:30 (19800000 ms) gives 5.
   		return calendar.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000);//返回时区
   	}
   	
   	/********************************************************************
   	 * 获取当前的夏令时时差
   	 * @return 当前的夏令时时差
   	 *******************************************************************/
   	public int getDSTOffset()
   	{
   		// Daylight-saving offset in whole hours; 0 when none applies.
   		return calendar.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);//返回时差
   	}
   	
   	/***********************************************************************
   	 * 获取上下午的区别
   	 * @return 上下午的区别
   	 **********************************************************************/
   	public int getAMPM()
   	{
   		
   		
		// 0 means AM and 1 means PM.
		return calendar.get(Calendar.AM_PM);//返回上下午的区别
   	}
   	
   	/*********************************************************************
   	 * 获取某一日期到另一日期相差的天数
   	 * @param ad_Date1 开始日期
   	 * @param ad_Date2 结束日期
   	 * @return 天数差值
   	 ********************************************************************/
   	public static int getDaysAfter(Date ad_Date1, Date ad_Date2)
   	{
		if(ad_Date1 == null)
		{
			System.out.println("XCalendar.getDaysAfter(): ad_Date1 is null");//提示开始日期为空
			return -1;//返回-1
		}
		
		if(ad_Date2 == null)//结束时间为空
		{
			System.out.println("XCalendar.getDaysAfter(): ad_Date2 is null");//提示结束日期为空
			return -1;//返回-1
		}
		
		long ll_SecondsDiff = getSecondsAfter(ad_Date1, ad_Date2);//计算秒数
		// Rounds up toward positive infinity: 25 hours (90000 s / 86400 = 1.04) counts as 2 days,
		// while -25 hours gives ceil(-1.04) = -1. Null input returns -1 after printing a message.
		int li_DateDiff = (int)Math.ceil((double)ll_SecondsDiff / (24 * 60 * 60));//计算天数
		
		return li_DateDiff;//返回两日期差值
   	}
   	
   	/***********************************************************************
   	 * 获取两个日期相差的秒数
   	 * @param ad_Date1 开始日期
   	 * @param ad_Date2 结束日期
   	 * @return 二者之间差距的秒数
   	 **********************************************************************/
   	public static long getSecondsAfter(Date ad_Date1, Date ad_Date2)
   	{
 		if(ad_Date1 == null)//开始时间为空
		{
			System.out.println("XCalendar.getSecondsAfter(): ad_Date1 is null");//提示开始时间为空
			return -1;//返回-1
		}
		
		if(ad_Date2 == null)//结束时间为空
		{
			System.out.println("XCalendar.getSecondsAfter(): ad_Date2 is null");//提示结束时间为空
			return -1;//返回-1
		}
		long ll_Date1 = ad_Date1.getTime();//获取开始时间的时间戳
		long ll_Date2 = ad_Date2.getTime();//获取结束时间的时间戳
		
		// Integer division truncates toward zero, so 1999 ms gives 1 and -1999 ms gives -1. The
		// result is negative when ad_Date2 is earlier.
		return (ll_Date2 - ll_Date1) / 1000;//返回秒数
   	}
   	
   	/*********************************************************************
   	 * 计算二者间相差的小时数
   	 * @param ad_Date1 较早的时间
   	 * @param ad_Date2 较晚的时间
   	 * @return 二者间的时间差
   	 ********************************************************************/
   	public static double getHoursAfter(Date ad_Date1, Date ad_Date2)
   	{
   		if(ad_Date1 == null)//开始的时间为空
		{
			System.out.println("XCalendar.getHoursAfter(): ad_Date1 is null");
			return -1;//返回-1
		}
		
		if(ad_Date2 == null)//结束的时间为空
		{
			System.out.println("XCalendar.getHoursAfter(): ad_Date2 is null");
			return -1;//返回-1
		}
		
		long ll_SecondsDiff = getSecondsAfter(ad_Date1, ad_Date2);//获取二者差值的秒数
		// Fractional hours are kept: 5400 s gives 1.5.
		double ldbl_HoursDiff = (double)ll_SecondsDiff / 3600;//计算秒数相差的小时数
		
		return ldbl_HoursDiff;//返回二者间相差的小时数
   	}
   	
	/**
	 * 判断字符串是否是yyyy-MM-dd格式的日期
	 * @param as_Str 字符串
	 * @return 如果有效，返回true，否则返回false
	 */
	public static boolean isDate(String as_Str)
	{
		SimpleDateFormat lsdf_Format = new SimpleDateFormat("yyyy-MM-dd");
		// The null check has to come first, because DateFormat.parse throws NullPointerException
		// on null rather than ParseException.
		if (as_Str == null)
		{
			return false;
		}

		try
		{
			/*
			 * 设置日期严格匹配
			 */
			lsdf_Format.setLenient(false);
			lsdf_Format.parse(as_Str);
		}
		catch (ParseException e)
		{
			return false;
		}

		return true;
	}
   	
   	/*****************************************************************
   	 * 检查字符串是否采用时间戳格式
   	 * @param as_Str 检查字符串
   	 * @return 如果有效返回true 否则返回false
   	 ****************************************************************/
   	public static boolean isTimestamp(String as_Str)
   	{
   		if(as_Str == null)//为空
   		{
   			return false;//返回false
   		}
   		
   		// Surrounding spaces are trimmed first, so they do not make valid text fail.
   		as_Str = as_Str.trim();//去除首尾空格
   		Timestamp lts_Value = null;//声明时间戳
   		
   		try
   		{
   			// Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
   			// IllegalArgumentException otherwise. That exception is caught below and gives false.
   			lts_Value = Timestamp.valueOf(as_Str);//获取时间戳
   			lts_Value.toString();//转换成字符串
   			
   			return true;//返回真
   		}
   		catch(Exception e)
   		{
   			System.out.println("isTimestamp():" + e.getMessage());
   			return false;//返回false
   		}
   	}
   	
   	/**********************************************************************
   	 * 获取相对某一时间指定日期超前（负数）或延后的时间
   	 * @param ad_Date 开始日期，ai_Days 两日期之间相差的天数（超前即负数，延后即正数）！
   	 * @return 某一相对时间
   	 ********************************************************************/
   	public static Date relativeDate(Date ad_Date, int ai_Days)
   	{
		if(ad_Date == null)//日期为空
		{
			System.out.println("XCalendar.relativeDate() : ad_Date is null");
			return null;//返回是日期为空
		}

		Calendar lcalendar_Calendar = Calendar.getInstance();
		lcalendar_Calendar.setTime(ad_Date);
		// Calendar.add carries over month and year boundaries, and a negative ai_Days moves
		// backward.
		lcalendar_Calendar.add(Calendar.DAY_OF_MONTH, ai_Days);
		Date ld_Return = lcalendar_Calendar.getTime();

		return ld_Return;//返回相对时间
   	}
   	
	/*******************************************************************
	 * 获取相对时间超前或延后x秒的时间
	 * @param ad_Date 基准日期 ai_Seconds 秒数差
	 * @return 延后或超前ai_Seconds的时间
	 ******************************************************************/
	public static Date relativeTime(Date ad_Date, int ai_Seconds)
	{
		if(ad_Date == null)//日期为空
		{
			System.out.println("XCalendar.relativeDate() : ad_Date is null");
			return null;//返回是日期为空
		}
	
		Calendar lcalendar_Calendar = Calendar.getInstance();
		lcalendar_Calendar.setTime(ad_Date);
		lcalendar_Calendar.add(Calendar.SECOND, ai_Seconds);
		Date ld_Return = lcalendar_Calendar.getTime();
	
		return ld_Return;  //返回相对时间
	}
   	
	public static Date parseDate(String as_Str)
	{
		Date ld_Value = CommonUtil.parseDate(as_Str);

		return ld_Value;
	}
	
	public static String formatDate(Date ad_Date, String as_Pattern)
	{
		String ls_Formatted = CommonUtil.formatDate(ad_Date, as_Pattern);
	
		return ls_Formatted;
	}
	
	/***
	 * 获取一个月的开始日期
	 * @param ad_Date 给定日期，Date类型，直接匹配所属月
	 * @return 获得的日期，Date类型，yyyy-MM-01
	 */
	public static Date getMonthFirstDate(Date ad_Date)
	{
		int li_Year = Integer.parseInt(CommonUtil.formatDate(ad_Date, "yyyy"));
		int li_Month = Integer.parseInt(CommonUtil.formatDate(ad_Date, "MM"));
		// The month comes from an int, so it carries no zero padding (3, not 03).
		String ls_Date = li_Year + "-" + li_Month + "-01";
		Date ld_Date = CommonUtil.parseDate(ls_Date);

		return ld_Date;
	}

	/***
	 * 获取一个月的结束日期
	 * @param ad_Date 月中的某一天，一般是给定月中间的某一天
	 * @return 获得的日期，Date类型，yyyy-MM-dd dd是当月的最后一天
	 */
	public static Date getMonthLastDate(Date ad_Date)
	{
		int li_Year = Integer.parseInt(CommonUtil.formatDate(ad_Date, "yyyy"));
		int li_Month = Integer.parseInt(CommonUtil.formatDate(ad_Date, "MM"));
		// December rolls over to January of the next year, so the month never reaches 13.
		if (li_Month == 12)
		{
			li_Year = li_Year + 1;
			li_Month = 1;
		}
		else 
		{
			li_Month = li_Month + 1;
		}
		String ls_Date = li_Year + "-" + li_Month + "-01";
		Date ld_Date = CommonUtil.parseDate(ls_Date);
		// The first day of the following month, moved back one day, is the last day of this month.
		// This holds for 28, 29, 30 or 31 days alike.
		ld_Date = relativeDate(ld_Date, -1);

		return ld_Date;
	}
	
	/***
	 * 获得一个星期的第一天
	 * @param ad_Date 给定日期
	 * @return 获得的结果日期，该星期的第一天（以周日为第一天）
	 */
	public static Date getWeekFirstDate(Date ad_Date)
	{
		if (ad_Date == null)
		{
			return null;
		}

		Date ld_Date = ad_Date;
		// Seven steps cover every weekday, so Sunday (1) is reached after at most 6 steps back.
		// The time of day is kept, and a Sunday input is returned as is.
		for (int i=1; i<=7; i++)
		{
			Calendar lcalendar_Cal = Calendar.getInstance();
			lcalendar_Cal.setTime(ld_Date);
			if (lcalendar_Cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
			{
				return ld_Date;
			}
			ld_Date = XCalendar.relativeDate(ld_Date, -1);
		}

		return null;
	}

	/***
	 * 获得一个星期的最后一天
	 * @param ad_Date 给定日期
	 * @return 获得的结果日期（星期六）
	 */
	public static Date getWeekLastDate(Date ad_Date)
	{
		if (ad_Date == null)
		{
			return null;
		}

		Date ld_Date = ad_Date;
		// Walks forward at most 6 days to reach Saturday (7). A Saturday input is returned
		// unchanged, with its time of day.
		for (int i=1; i<=7; i++)
		{
			Calendar lcalendar_Cal = Calendar.getInstance();
			lcalendar_Cal.setTime(ld_Date);
			if (lcalendar_Cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			{
				return ld_Date;
			}
			ld_Date = XCalendar.relativeDate(ld_Date, 1);
		}

		return null;
	}
}
