/*
 * Carries router-related values between parts of the app as one mutable object, almost all of them
 * Strings, each read and written through a plain getter and setter pair. Three constructors set
 * only the action number, and one of them also sets the action type, username, password and
 * result. Every other field keeps its Java default, null for references and 0 for ints, until a
 * setter runs. No method checks, converts or links values, so each field holds exactly what was
 * last assigned, including null. Lists are stored and returned by reference, so holders of the
 * same packet see each other's list changes.
 */
package com.yh.yhrouterapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no equals, hashCode or toString, so two packets with identical field values still
 * compare unequal through equals and print as the default Object form.
 */
public class YHPacket {
    /* 路由器返回的一些状态信息  */
    String status;                 /*  返回码  */
    /**
     * Set by the five-argument constructor together with password; kept apart from login_name and
     * login_password, which have their own accessors.
     */
    private String username;       /* 用户名  */
    private String password;       /* 密码 */
    /**
     * Stays null until setBind_list runs, so callers must check for null before iterating what
     * getBind_list returns.
     */
    private List<Mac2IP> bind_list;
    /**
     * An int held independently of bind_list; nothing in this class keeps it in step with that
     * list's size, and it starts at 0.
     */
    private int bind;
    private String name;
    /**
     * Distinct from the IP field further down despite the similar name: getIp and setIp use this
     * one, while getIP and setIP use the other.
     */
    private String ip;
    /**
     * Package-private and typed List<DropMac>, unlike bind_list, which holds Mac2IP entries; null
     * until assigned.
     */
    List<DropMac> mac_list;
    private String login_name;                 /* 管理员登录账号  */
    private String login_password;             /* 管理员登录密码  */
    /**
     * Held beside login_password as a separate value; no code here compares the two or copies one
     * into the other.
     */
    private String login_password_old;
    private String wifi_name_2_4G;              /* 2.4G频段的Wifi名字  */
    private String wifi_name_5G;                /* 5G频段的Wifi名字  */
    private String wifi_password_2_4G;          /* 2.4G频段的Wifi密码  */
    private String wifi_password_5G;            /* 5G频段的Wifi密码  */
    /**
     * Kept as Strings, so any numeric range for the strength values is up to whoever sets or reads
     * them.
     */
    private String wifi_power_2_4G;             /* 2.4G频段强度  */
    private String wifi_power_5G;               /* 5G频段强度  */
    private String wifi_timing_en;              /* Wifi 是否启动定时开关机功能  */
    /**
     * Hour and minute parts are separate Strings with no range check. A start time of 7:30, for
     * example, goes in as "7" here and "30" in wifi_min_s, and an out-of-range value is stored
     * just as given.
     */
    private String wifi_hour_s;                 /* Wifi 定时开关机的 开启时间 小时位 */
    private String wifi_min_s;                  /* Wifi 定时开关机的 开启时间 分钟位 */
    private String wifi_hour_e;                 /* Wifi 定时开关机的 关闭时间 小时位 */
    private String wifi_min_e;                  /* Wifi 定时开关机的 关闭时间 分钟位 */
    private String wifi_day;                    /* Wifi 定时开关机的星期定义 */
    private String wifi_status_2_4G;            /* 2.4G频段是否开启    */
    private String wifi_status_5G;              /* 5G频段是否开启    */
    /**
     * The router schedule has only start hour and start minute fields here, unlike the Wi-Fi
     * schedule, which also has end hour and end minute fields.
     */
    private String route_timing_en;             /* 路由器是否启动定时开关机功能  */
    private String route_hour_s;                /* 路由器 定时开关机的 开启时间 小时位 */
    private String route_min_s;                 /* 路由器 定时开关机的 开启时间 分钟位 */
    private String route_day;                   /* 路由器 定时开关机的星期定义 */
    /**
     * A single String, separate from the DropMac entries held in mac_list; setting one leaves the
     * other unchanged.
     */
    private String dropmac;
    private String dropname;
    String mask;
    String startIP;
    String endIP;
    /**
     * Read through getIP and setIP; the lowercase ip field and routeIP hold separate values.
     */
    String IP;
    private String routename;
    private String routeIP;
    private String time;
    private String routemac;
    private String uproute;
    private String routeproduct;
    private String routemode;
    /**
     * A single String kept apart from the per-day and time control_* fields below; nothing here
     * builds one from the others.
     */
    private String control_list;

    private String key;
    private String server;
    private String enable;
    private String DMZIP;
    private String DMZenable;
    private String admin;
    private String domainname;
    private String wandown;
    private String wanup;

    /**
     * Typed as ArrayList rather than List, so setList accepts only an ArrayList, and getList hands
     * back this same object.
     */
    ArrayList<RouterUser> list;


    private String model;                         /* 机型  */
    private String cpu;                           /* 路由器的CPU是什么？  */
    private String total_memory;                  /* 总内存多大？  */
    private String residual_memory;               /* 剩余内存多大？  */
    private String guest_enable;
    private String guest_ssid;
    private String guest_password;
    private String guest_ssid_5g;
    private String guest_isolated;
    /* dhcp 相关  */
    private String dhcpEnabled;
    /**
     * Three numbered fields rather than a list; a fourth value would need its own field and
     * accessor pair.
     */
    private String dhcpStatic1;
    private String dhcpStatic2;
    private String dhcpStatic3;
    private String actionType;
    private String conn_status;
    /**
     * The only field that every constructor assigns; the no-argument constructor writes 0
     * explicitly, which matches the int default.
     */
    private int actionNum;
    private String result;
    private String mac;
    private String speedstart;
    private String speed;
    private String internet;
    private String channel;
    private String ELink;
    private String wanType;
    private String staticIP;
    private String staticNetmask;
    private String staticGateway;
    private String staticPriDns;
    private String staticSecDns;
    private String dhcpname;
    private String pppoeUser;
    private String pppoePass;
    /**
     * Package-private int that starts at 0, so same-package code can change it without calling
     * setIndex.
     */
    int index;
    /**
     * One String per weekday, declared out of weekday order; each has its own accessor pair, and
     * nothing here combines them with control_time_s or control_time_e.
     */
    private String control_tue;
    private String control_thu;
    private String control_fri;
    private String control_sat;
    private String control_sun;
    private String control_wen;
    private String control_mon;
    private String control_time_s;
    private String control_time_e;
    private String control_mac;
    private String control_limit_status;
    private String control_mode;
    private String control_url;
    private String effectiveTime;
    private String shareSpeed;
    /* 延时服务  */
    private String  route_delay;
    private String  route_delay_en;

    private String wifi_band;

    /**
     * Returns null until setWifi_band runs, because no constructor assigns wifi_band.
     */
    public String getWifi_band() {
        return wifi_band;
    }

    public void setWifi_band(String wifi_band) {
        this.wifi_band = wifi_band;
    }

    /**
     * Parameter order is actionNum, actionType, username, password, result; because the last four
     * are all Strings, swapping two of them compiles without complaint. For example, new
     * YHPacket(3, "t", "u", "p", null) yields actionNum 3, result null, bind and index 0 and every
     * other String null.
     */
    public YHPacket (int actionNum, String actionType, String username, String password,String result) {
        this.actionNum = actionNum;
        this.actionType = actionType;
        this.username = username;
        this.password = password;
        this.result   = result;
    }
    /**
     * Leaves every field at its Java default; actionNum is set to 0 explicitly, the value it would
     * already hold.
     */
    public YHPacket() {
        actionNum = 0;
    }
    /**
     * Sets only actionNum; new YHPacket(5) gives actionNum 5, null in every reference field and 0
     * in bind and index.
     */
    public YHPacket (int actionNum) {
        this.actionNum = actionNum;
    }
    public String getConn_status() {
        return conn_status;
    }

    public void setConn_status(String conn_status) {
        this.conn_status = conn_status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getActionNum() {
        return actionNum;
    }

    /**
     * Overwrites whatever a constructor stored; no range is enforced, so negative numbers are kept
     * as well.
     */
    public void setActionNum(int actionNum) {
        this.actionNum = actionNum;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Replaces the username the five-argument constructor may have stored; null is accepted.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Replaces the password from the five-argument constructor; it is a separate field from
     * login_password and both Wi-Fi password fields.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getGuest_enable() {
        return guest_enable;
    }

    public void setGuest_enable(String guest_enable) {
        this.guest_enable = guest_enable;
    }
    public String getGuest_ssid() {
        return guest_ssid;
    }

    public void setGuest_ssid(String guest_ssid) {
         this.guest_ssid = guest_ssid;
    }
    public String getGuest_password() {
        return guest_password;
    }
    public void setGuest_password(String guest_password) {
         this.guest_password = guest_password;
    }
    public String getGuest_isolated() {
         return guest_isolated;
    }

    public void setGuest_isolated(String guest_isolated) {
        this.guest_isolated = guest_isolated;
    }
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }


    public String getWifi_name_2_4G() {
        return wifi_name_2_4G;
    }

    public void setWifi_name_2_4G(String wifi_name_2_4G) {
        this.wifi_name_2_4G = wifi_name_2_4G;
    }

    public String getWifi_password_2_4G() {
        return wifi_password_2_4G;
    }

    public void setWifi_password_2_4G(String wifi_password_2_4G) {
        this.wifi_password_2_4G = wifi_password_2_4G;
    }

    public String getWifi_name_5G() {
        return wifi_name_5G;
    }

    public void setWifi_name_5G(String wifi_name_5G) {
        this.wifi_name_5G = wifi_name_5G;
    }

    public String getWifi_password_5G() {
        return wifi_password_5G;
    }

    public void setWifi_password_5G(String wifi_password_5G) {
        this.wifi_password_5G = wifi_password_5G;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getLogin_password() {
        return login_password;
    }

    public void setLogin_password(String login_password) {
        this.login_password = login_password;
    }

    public String getWifi_power_5G() {
        return wifi_power_5G;
    }

    public void setWifi_power_5G(String wifi_power_5G) {
        this.wifi_power_5G = wifi_power_5G;
    }

    public String getWifi_power_2_4G() {
        return wifi_power_2_4G;
    }

    public void setWifi_power_2_4G(String wifi_power_2_4G) {
        this.wifi_power_2_4G = wifi_power_2_4G;
    }

    public String getWifi_timing_en() {
        return wifi_timing_en;
    }

    public void setWifi_timing_en(String wifi_timing_en) {
        this.wifi_timing_en = wifi_timing_en;
    }

    public String getWifi_hour_s() {
        return wifi_hour_s;
    }

    public void setWifi_hour_s(String wifi_hour_s) {
        this.wifi_hour_s = wifi_hour_s;
    }

    public String getWifi_min_s() {
        return wifi_min_s;
    }

    public void setWifi_min_s(String wifi_min_s) {
        this.wifi_min_s = wifi_min_s;
    }

    public String getWifi_hour_e() {
        return wifi_hour_e;
    }

    public void setWifi_hour_e(String wifi_hour_e) {
        this.wifi_hour_e = wifi_hour_e;
    }

    public String getWifi_min_e() {
        return wifi_min_e;
    }

    public void setWifi_min_e(String wifi_min_e) {
        this.wifi_min_e = wifi_min_e;
    }

    public String getWifi_day() {
        return wifi_day;
    }

    public void setWifi_day(String wifi_day) {
        this.wifi_day = wifi_day;
    }

    public String getRoute_timing_en() {
        return route_timing_en;
    }

    public void setRoute_timing_en(String route_timing_en) {
        this.route_timing_en = route_timing_en;
    }

    public String getRoute_hour_s() {
        return route_hour_s;
    }

    public void setRoute_hour_s(String route_hour_s) {
        this.route_hour_s = route_hour_s;
    }

    public String getRoute_min_s() {
        return route_min_s;
    }

    public void setRoute_min_s(String route_min_s) {
        this.route_min_s = route_min_s;
    }

    public String getRoute_day() {
        return route_day;
    }

    public void setRoute_day(String route_day) {
        this.route_day = route_day;
    }

    /**
     * Reads password_2_4G, which is a separate field from wifi_password_2_4G; setting one never
     * changes the other.
     */
    public String getPassword_2_4G() {
        return password_2_4G;
    }

    public void setPassword_2_4G(String password_2_4G) {
        this.password_2_4G = password_2_4G;
    }

    /**
     * Reads password_5G, which is independent of wifi_password_5G even though both names mention
     * the 5G band.
     */
    public String getPassword_5G() {
        return password_5G;
    }

    public void setPassword_5G(String password_5G) {
        this.password_5G = password_5G;
    }

    /**
     * Declared after their accessors; Java resolves fields anywhere in the class body, so this
     * placement does not affect the methods above.
     */
    private String password_2_4G;
    private String password_5G;
    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getTotal_memory() {
        return total_memory;
    }

    public void setTotal_memory(String total_memory) {
        this.total_memory = total_memory;
    }

    public String getResidual_memory() {
        return residual_memory;
    }

    public void setResidual_memory(String residual_memory) {
        this.residual_memory = residual_memory;
    }

    public String getWifi_status_2_4G() {
        return wifi_status_2_4G;
    }

    public void setWifi_status_2_4G(String wifi_status_2_4G) {
        this.wifi_status_2_4G = wifi_status_2_4G;
    }

    public String getWifi_status_5G() {
        return wifi_status_5G;
    }

    public void setWifi_status_5G(String wifi_status_5G) {
        this.wifi_status_5G = wifi_status_5G;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSpeedstart() {
        return speedstart;
    }

    public void setSpeedstart(String speedstart) {
        this.speedstart = speedstart;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getRoutemode() {
        return routemode;
    }

    public void setRoutemode(String routemode) {
        this.routemode = routemode;
    }

    public String getControl_list() {
        return control_list;
    }

    public void setControl_list(String control_list) {
        this.control_list = control_list;
    }

    public String getDhcpEnabled() {
        return dhcpEnabled;
    }

    public void setDhcpEnabled(String dhcpEnabled) {
        this.dhcpEnabled = dhcpEnabled;
    }

    public String getDhcpStatic1() {
        return dhcpStatic1;
    }

    public void setDhcpStatic1(String dhcpStatic1) {
        this.dhcpStatic1 = dhcpStatic1;
    }

    public String getDhcpStatic2() {
        return dhcpStatic2;
    }

    public void setDhcpStatic2(String dhcpStatic2) {
        this.dhcpStatic2 = dhcpStatic2;
    }

    public String getDhcpStatic3() {
        return dhcpStatic3;
    }

    public void setDhcpStatic3(String dhcpStatic3) {
        this.dhcpStatic3 = dhcpStatic3;
    }

    /**
     * DMZenable and DMZIP are independent Strings; nothing here ties the address to the flag.
     */
    public String getDMZenable() {
        return DMZenable;
    }

    public void setDMZenable(String DMZenable) {
        this.DMZenable = DMZenable;
    }

    public String getDMZIP() {
        return DMZIP;
    }

    public void setDMZIP(String DMZIP) {
        this.DMZIP = DMZIP;
    }

    /**
     * Returns the package-private status field, which same-package code may also have set directly
     * without setStatus.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getStartIP() {
        return startIP;
    }

    public void setStartIP(String startIP) {
        this.startIP = startIP;
    }

    public String getEndIP() {
        return endIP;
    }

    public void setEndIP(String endIP) {
        this.endIP = endIP;
    }

    /**
     * Returns the uppercase IP field, not ip from getIp and not routeIP.
     */
    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getRoutename() {
        return routename;
    }

    public void setRoutename(String routename) {
        this.routename = routename;
    }

    public String getRouteproduct() {
        return routeproduct;
    }

    public void setRouteproduct(String routeproduct) {
        this.routeproduct = routeproduct;
    }

    public String getRouteIP() {
        return routeIP;
    }

    public void setRouteIP(String routeIP) {
        this.routeIP = routeIP;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRoutemac() {
        return routemac;
    }

    public void setRoutemac(String routemac) {
        this.routemac = routemac;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this packet's list.
     */
    public ArrayList<RouterUser> getList() {
        return list;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show through
     * getList.
     */
    public void setList(ArrayList<RouterUser> list) {
        this.list = list;
    }

    public String getDropmac() {
        return dropmac;
    }

    public void setDropmac(String dropmac) {

        this.dropmac = dropmac;
    }

    public String getDropname() {
        return dropname;
    }

    public void setDropname(String dropname) {
        this.dropname = dropname;
    }

    public String getInternet() {
        return internet;
    }

    public void setInternet(String internet) {
        this.internet = internet;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getELink() {
        return ELink;
    }

    public void setELink(String ELink) {
        this.ELink = ELink;
    }

    public String getWanType() {
        return wanType;
    }

    public void setWanType(String wanType) {
        this.wanType = wanType;
    }

    public String getStaticIP() {
        return staticIP;
    }

    public void setStaticIP(String staticIP) {
        this.staticIP = staticIP;
    }

    public String getStaticNetmask() {
        return staticNetmask;
    }

    public void setStaticNetmask(String staticNetmask) {
        this.staticNetmask = staticNetmask;
    }

    public String getStaticGateway() {
        return staticGateway;
    }

    public void setStaticGateway(String staticGateway) {
        this.staticGateway = staticGateway;
    }

    public String getStaticPriDns() {
        return staticPriDns;
    }

    public void setStaticPriDns(String staticPriDns) {
        this.staticPriDns = staticPriDns;
    }

    public String getStaticSecDns() {
        return staticSecDns;
    }

    public void setStaticSecDns(String staticSecDns) {
        this.staticSecDns = staticSecDns;
    }

    public String getDhcpname() {
        return dhcpname;
    }

    public void setDhcpname(String dhcpname) {
        this.dhcpname = dhcpname;
    }

    public String getPppoeUser() {
        return pppoeUser;
    }

    public void setPppoeUser(String pppoeUser) {
        this.pppoeUser = pppoeUser;
    }

    public String getPppoePass() {
        return pppoePass;
    }

    public void setPppoePass(String pppoePass) {
        this.pppoePass = pppoePass;
    }

    /**
     * Returns 0 unless setIndex ran or same-package code assigned index directly.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getControl_mac() {
        return control_mac;
    }

    public void setControl_mac(String control_mac) {
        this.control_mac = control_mac;
    }

    public String getControl_time_s() {
        return control_time_s;
    }

    public void setControl_time_s(String control_time_s) {
        this.control_time_s = control_time_s;
    }

    public String getControl_time_e() {
        return control_time_e;
    }

    public void setControl_time_e(String control_time_e) {
        this.control_time_e = control_time_e;
    }

    public String getControl_mon() {
        return control_mon;
    }

    public void setControl_mon(String control_mon) {
        this.control_mon = control_mon;
    }

    public String getControl_tue() {
        return control_tue;
    }

    public void setControl_tue(String control_tue) {
        this.control_tue = control_tue;
    }

    public String getControl_wen() {
        return control_wen;
    }

    public void setControl_wen(String control_wen) {
        this.control_wen = control_wen;
    }

    public String getControl_thu() {
        return control_thu;
    }

    public void setControl_thu(String control_thu) {
        this.control_thu = control_thu;
    }

    public String getControl_fri() {
        return control_fri;
    }

    public void setControl_fri(String control_fri) {
        this.control_fri = control_fri;
    }

    public String getControl_sat() {
        return control_sat;
    }

    public void setControl_sat(String control_sat) {
        this.control_sat = control_sat;
    }

    public String getControl_sun() {
        return control_sun;
    }

    public void setControl_sun(String control_sun) {
        this.control_sun = control_sun;
    }

    public String getControl_limit_status() {
        return control_limit_status;
    }

    public void setControl_limit_status(String control_limit_status) {
        this.control_limit_status = control_limit_status;
    }

    public String getControl_mode() {
        return control_mode;
    }

    public void setControl_mode(String control_mode) {
        this.control_mode = control_mode;
    }

    public String getControl_url() {
        return control_url;
    }

    public void setControl_url(String control_url) {
        this.control_url = control_url;
    }

    public String getUproute() {
        return uproute;
    }

    public void setUproute(String uproute) {
        this.uproute = uproute;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getShareSpeed() {
        return shareSpeed;
    }

    public void setShareSpeed(String shareSpeed) {
        this.shareSpeed = shareSpeed;
    }

    public String getRoute_delay() {
        return route_delay;
    }

    public void setRoute_delay(String route_delay) {
        this.route_delay = route_delay;
    }

    public String getRoute_delay_en() {
        return route_delay_en;
    }

    public void setRoute_delay_en(String route_delay_en) {
        this.route_delay_en = route_delay_en;
    }

    public String getGuest_ssid_5g() {
        return guest_ssid_5g;
    }

    public void setGuest_ssid_5g(String guest_ssid_5g) {
        this.guest_ssid_5g = guest_ssid_5g;
    }

    /**
     * Returns the general enable field, which is distinct from guest_enable, DMZenable,
     * dhcpEnabled and the fields ending in _en.
     */
    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDomainname() {
        return domainname;
    }

    public void setDomainname(String domainname) {
        this.domainname = domainname;
    }

    public String getWanup() {
        return wanup;
    }

    public void setWanup(String wanup) {
        this.wanup = wanup;
    }

    public String getWandown() {
        return wandown;
    }

    public void setWandown(String wandown) {
        this.wandown = wandown;
    }

    /**
     * Returns the value from setLogin_password_old; it is not filled automatically when
     * setLogin_password replaces login_password.
     */
    public String getLogin_password_old() {
        return login_password_old;
    }

    public void setLogin_password_old(String login_password_old) {
        this.login_password_old = login_password_old;
    }

    /**
     * Returns the stored list by reference, or null when setBind_list has never run.
     */
    public List<Mac2IP> getBind_list() {
        return bind_list;
    }

    /**
     * Stores the reference without copying; getBind is not updated to match the new list.
     */
    public void setBind_list(List<Mac2IP> bind_list) {
        this.bind_list = bind_list;
    }

    /**
     * Returns the int set by setBind or 0; it is not derived from bind_list.
     */
    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores name as given; routename, dhcpname and dropname are separate fields with their own
     * setters.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the lowercase ip field; getIP reads a different field.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Returns mac_list by reference, or null if neither setMac_list nor same-package code has
     * assigned it.
     */
    public List<DropMac> getMac_list() {
        return mac_list;
    }

    /**
     * Keeps the caller's list object, so later changes to that list are visible through
     * getMac_list.
     */
    public void setMac_list(List<DropMac> mac_list) {
        this.mac_list = mac_list;
    }
}
