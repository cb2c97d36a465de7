/*
 * One internet-access rule for a device: a MAC, a begin and end time, seven weekday flags, a URL
 * flag, a mode and a block list. toString writes the rule as 13 comma-separated fields, and
 * ArrayToString joins several rules with ";". parse reads that text back by splitting on both
 * separators and grouping every 13 fields. toPacket copies the same fields into a MSG_SET_CONTROL
 * packet, writing each flag as "1" or "0".
 */
package com.yh.yhrouterapp.bean;

import java.util.ArrayList;

public class ParentalControl {
    private String mac;
    private String beginTime;   // "00:00"
    private String endTime;     // "24:00"
    private boolean monEnable;
    private boolean tueEnable;
    private boolean wenEnable;
    private boolean thuEnable;
    private boolean friEnable;
    private boolean satEnable;
    private boolean sunEnable;
    private boolean urlEnable;
    private int mode;
    private String blocks;
    /**
     * Number of fields per rule; toString and parse must keep the same order and count.
     */
    private static final int COUNT_ITEMS = 13;
    /**
     * Defaults allow every weekday over the whole day, with mode 1 and blocks "0"; mac stays null
     * until it is set.
     */
    public ParentalControl(){
        beginTime = "00:00";
        endTime = "24:00";
        monEnable = true;
        tueEnable = true;
        wenEnable = true;
        thuEnable = true;
        friEnable = true;
        satEnable = true;
        sunEnable = true;
        urlEnable = true;
        mode = 1;
        blocks = "0";
    }
    /**
     * Joins the rules' toString output with ";" and no trailing separator. A null or empty list
     * gives "", and a null element becomes "null".
     */
    public static String ArrayToString(ArrayList<ParentalControl> arraylist){
        String list = "";
        if(arraylist != null){
            for(int it = 0; it != arraylist.size(); ++ it){
                if(it != 0)
                    list += ";";
                list += String.valueOf(arraylist.get(it));
            }
        }
        return list;
    }

    public static ArrayList<ParentalControl> parse(String str){
        ArrayList<ParentalControl> arrayList = new ArrayList<>();
        // Commas and semicolons are treated alike, so rule boundaries come only from counting
        // fields; a comma or semicolon inside blocks shifts every later field.
        String[] splits = str.split(",|;");
        // If the total is not a multiple of 13, the whole input is rejected with an empty list.
        // For example, "" splits to one field, while 26 fields give two rules.
        if(splits.length%COUNT_ITEMS == 0){
            int length = splits.length/COUNT_ITEMS;
            int current = 0;
            // Each pass reads the next 13 fields in the same order toString writes them.
            for(int it = 0; it != length; ++ it) {
                ParentalControl parentalControl = new ParentalControl();
                parentalControl.setMac(splits[current]);
                parentalControl.setBeginTime(splits[current + 1]);
                parentalControl.setEndTime(splits[current + 2]);
                parentalControl.setMonEnable(splits[current + 3].equals("1"));
                parentalControl.setTueEnable(splits[current + 4].equals("1"));
                parentalControl.setWenEnable(splits[current + 5].equals("1"));
                parentalControl.setThuEnable(splits[current + 6].equals("1"));
                parentalControl.setFriEnable(splits[current + 7].equals("1"));
                parentalControl.setSatEnable(splits[current + 8].equals("1"));
                parentalControl.setSunEnable(splits[current + 9].equals("1"));
                parentalControl.setUrlEnable(splits[current + 10].equals("1"));
                // Mode must be numeric; anything else throws NumberFormatException and the rest of
                // the list is lost.
                parentalControl.setMode(Integer.valueOf(splits[current + 11]));
                parentalControl.setBlocks(splits[current + 12]);
                current += COUNT_ITEMS;
                arrayList.add(parentalControl);
            }
        }
        return arrayList;
    }

    /**
     * urlEnable goes out as control_limit_status and blocks as control_url; the other fields map
     * by name.
     */
    public YHPacket toPacket(){
        YHPacket yhPacket = new YHPacket(ProtocolConstants.MSG_SET_CONTROL);
        yhPacket.setControl_mac(mac);
        yhPacket.setControl_time_s(beginTime);
        yhPacket.setControl_time_e(endTime);
        yhPacket.setControl_mon(monEnable? "1":"0");
        yhPacket.setControl_tue(tueEnable? "1":"0");
        yhPacket.setControl_wen(wenEnable? "1":"0");
        yhPacket.setControl_thu(thuEnable? "1":"0");
        yhPacket.setControl_fri(friEnable? "1":"0");
        yhPacket.setControl_sat(satEnable? "1":"0");
        yhPacket.setControl_sun(sunEnable? "1":"0");
        yhPacket.setControl_limit_status(urlEnable? "1":"0");
        yhPacket.setControl_mode(String.valueOf(mode));
        yhPacket.setControl_url(blocks);
        return yhPacket;
    }
    @Override
    public String toString(){
        // The field order here is the index order parse expects; a null mac is written as the text
        // "null".
        String str = "";
        str += mac;
        str += ",";
        str += beginTime;
        str += ",";
        str += endTime;
        str += ",";
        str += monEnable? "1":"0";
        str += ",";
        str += tueEnable? "1":"0";
        str += ",";
        str += wenEnable? "1":"0";
        str += ",";
        str += thuEnable? "1":"0";
        str += ",";
        str += friEnable? "1":"0";
        str += ",";
        str += satEnable? "1":"0";
        str += ",";
        str += sunEnable? "1":"0";
        str += ",";
        str += urlEnable? "1":"0";
        str += ",";
        str += mode;
        str += ",";
        str += blocks;
        return str;
    }
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isMonEnable() {
        return monEnable;
    }

    public void setMonEnable(boolean monEnable) {
        this.monEnable = monEnable;
    }

    public boolean isTueEnable() {
        return tueEnable;
    }

    public void setTueEnable(boolean tueEnable) {
        this.tueEnable = tueEnable;
    }

    public boolean isWenEnable() {
        return wenEnable;
    }

    public void setWenEnable(boolean wenEnable) {
        this.wenEnable = wenEnable;
    }

    public boolean isThuEnable() {
        return thuEnable;
    }

    public void setThuEnable(boolean thuEnable) {
        this.thuEnable = thuEnable;
    }

    public boolean isFriEnable() {
        return friEnable;
    }

    public void setFriEnable(boolean friEnable) {
        this.friEnable = friEnable;
    }

    public boolean isSatEnable() {
        return satEnable;
    }

    public void setSatEnable(boolean satEnable) {
        this.satEnable = satEnable;
    }

    public boolean isSunEnable() {
        return sunEnable;
    }

    public void setSunEnable(boolean sunEnable) {
        this.sunEnable = sunEnable;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getBlocks() {
        return blocks;
    }

    public void setBlocks(String blocks) {
        this.blocks = blocks;
    }

    public boolean isUrlEnable() {
        return urlEnable;
    }

    public void setUrlEnable(boolean urlEnable) {
        this.urlEnable = urlEnable;
    }
}
