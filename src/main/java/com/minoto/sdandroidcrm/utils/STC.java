package com.minoto.sdandroidcrm.utils;

import android.text.format.DateFormat;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class STC {
    private String date_begin;//开始时间
    private String date_end;//结束时间

    private Date dateend;//结束时间
    private Date datebegin;//开始时间

    private DateFormat dateFormat;//日期格式化

    public STC(){}
    public STC(String date_begin, String date_end){
        this.date_begin = date_begin;
        this.date_end = date_end;
    }

    /**
     * 解析String字符串yyyy-mm-dd hh:mm为Date
     */
    public void parse(){
        try{
            datebegin = parseDateAndTime(date_begin);
            dateend = parseDateAndTime(date_end);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Date类型格式化为String类型(yyyy-mm-dd hh:mm:ss)
     * @param date
     * @return string
     */
    public String format_date(Date date){
        SimpleDateFormat dateFormat1;
        dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat1.format(date);
    }

    /**
     * 获得当前日期 yyyy-mm-dd
     * @return String
     */
    public String getCurrentDate(){
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month +1;
        int day = t.monthDay;

        return String.valueOf(year)+"-"+addZero(month)+"-"+addZero(day);
    }

    /**
     * 获取当前时间转换为String类型 yyyy-mm-dd hh:mm
     * @return String
     */
    public String getCurrentTimeString(){
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month+1;
        int day = t.monthDay;
        int hour = t.hour;
        int minute = t.minute;
        return String.valueOf(year)+"-"+addZero(month)+"-"+addZero(day)+" "+addZero(hour)+":"+addZero(minute);
    }

    /**
     * 小于等于9的数前面加0
     * @param element
     */
    private String addZero(int element){
        if(element <= 9){
            return "0"+element;
        }else {
            return String.valueOf(element);
        }
    }

    /**
     * 解析String字符串yyyy-mm-dd hh:mm为Date
     * @param date_str
     * @return date
     */
    public Date parseDateAndTime(String date_str){
        Date date = null;
        try{
            SimpleDateFormat simpleDateFormat;
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = simpleDateFormat.parse(date_str);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 解析String字符串yyyy-mm-dd为Date
     * @param date_str
     * @return date
     */
    public Date parseDate(String date_str){
        Date date = null;
        try {
            SimpleDateFormat sdf;
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.parse(date_str);
        }catch (Exception e){e.printStackTrace();}
        return date;
    }

    /**
     * 获取 time 差。
     * @param datebegin
     * @param dateend
     * @return long
     */
    public long getSTC(Date datebegin, Date dateend){
        return dateend.getTime()-datebegin.getTime();
    }

    /**
     *  未实现，始终返回 0。
     */
    public long computer_to_sec(){
        return 0;
    }

    /**
     *  未实现，始终返回 0。
     */
    public long computer_to_min(){
        return 0;
    }

    /**
     *  返回 时间差 小时。
     * @param begin 开始 时间
     * @param end   结束 时间
     * @return long
     */
    public long computer_to_hour(String begin, String end){
        Date begintime= parseDateAndTime(begin);
        Date endtime = parseDateAndTime(end);
        return getSTC(begintime,endtime)/(60*60*1000);
    }

    /**
     *  返回 时间差 天。
     * @param begin 开始 时间
     * @param end   结束 时间
     * @return long
     */
    public long computer_to_day(String begin, String end){
        Date begintime= parseDateAndTime(begin);
        Date endtime = parseDateAndTime(end);
        return getSTC(begintime,endtime)/(60*60*24*1000);
    }
    /**
     * 备注：必须保证参数是yyyy-MM-dd HH:mm格式
     *
     * @param date1 第一个时间参数，格式yyyy-MM-dd HH:mm
     * @param date2 第二个时间参数，格式yyyy-MM-dd HH:mm
     * @return 时间相等返回0,d1小于d2返回-1，大于则返回1
     */
    public int compareDateAndTime(String date1, String date2){
        Date date_1 = parseDateAndTime(date1);
        Date date_2 = parseDateAndTime(date2);
        return date_1.compareTo(date_2);
    }

    /**
     * 备注：必须保证参数是yyyy-MM-dd格式
     *
     * @param date1 第一个时间参数，格式yyyy-MM-dd
     * @param date2 第二个时间参数，格式yyyy-MM-dd
     * @return 时间相等返回0,d1小于d2返回-1，大于则返回1
     */
    public int compareDate(String date1, String date2){
        Date date_1 = parseDate(date1);
        Date date_2 = parseDate(date2);
        return date_1.compareTo(date_2);
    }

    /**
     * 用于 Date 类型 比较。
     * @param date1
     * @param date2
     */
    public int compareTime(Date date1, Date date2){
        return date1.compareTo(date2);
    }

    public int compare_begin_end(){
        return dateend.compareTo(datebegin);
    }

}
