/*
 * Holds a date and weekday as text alongside a Date value.
 */
package com.lanvonia.waketv.bean;

import java.util.Date;

public class TimeBean{
    public String date ;
    public String week ;
    public Date resultDate;
}
