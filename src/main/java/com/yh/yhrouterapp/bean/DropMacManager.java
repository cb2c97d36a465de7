/*
 * Holds a list of DropMac entries that other code gets and sets; the list stays null until
 * setMacLists is called.
 */
package com.yh.yhrouterapp.bean;

import java.util.ArrayList;

public class DropMacManager {
    ArrayList<DropMac> macLists;

    public ArrayList<DropMac> getMacLists(){
        return macLists;
    }

    public void setMacLists(ArrayList<DropMac> lists){
        macLists = lists;
    }

    public String getDelDropMacJson(String mac){
        String dropMac = "";
        if(macLists != null){
        }
        return  dropMac;
    }
}
