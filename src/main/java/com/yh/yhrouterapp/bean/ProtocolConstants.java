/*
 * Shared constants for the router protocol: the default port and connect timeout, the action
 * numbers that identify each request and reply, and the reply result strings. It also holds the
 * packet header values, the on/off flag strings, router model codes, WAN types and route modes.
 * Activities build a YHPacket from an action number and match replies on getActionNum, so each
 * number must stay unique. Flags travel as text, so "1"/"0" and "OK" are compared as strings, not
 * as booleans.
 */
package com.yh.yhrouterapp.bean;

public class ProtocolConstants {
    /**
     * Default port for the router connection.
     */
    public static final int DEAFULT_SERV_PORT = 48800;
    public static final int CONNECT_TIMEOUT = 2000;      //连接超时
    //msg处理
    public static final int MSG_BIND_ROUTE = 0;          //绑定路由器
    public static final int MSG_LOGIN = 1;              //登录
    public static final int MSG_LOGOUT = 2;             //注销
    public static final int MSG_REBOOT = 3;              //重启路由器
    public static final int MSG_RESET = 4;              //恢复路由器出场设置
    public static final int MSG_SET_EXAMINATION = 5;    //启动或取消互联网络检测
    public static final int MSG_GET_NETWORK_STATUS = 6; //网络状态
    public static final int MSG_GET_WIFI_BAND = 7;      // 获取路由器支持的频道
    public static final int MSG_GET_WIFI_POWER = 8;     //获取Wi-Fi的功率
    public static final int MSG_SET_WIFI_POWER = 9;     //设置Wi-Fi的功率
    public static final int MSG_GET_WIFI_TIMING_INFO = 10;  //获取Wi-Fi的计划任务（定时开关Wi-Fi）
    public static final int MSG_SET_WIFI_TIMING_INFO = 11;  //设置Wi-Fi的计划任务（定时开关Wi-Fi）
    public static final int MSG_GET_ROUTE_TIMING_INFO = 12; //获取路由器重启计划任务
    public static final int MSG_SET_ROUTE_TIMING_INFO = 13; //设置路由器重启计划任务
    public static final int MSG_GET_WIFI = 14;           //获取Wi-Fi配置（名称、密码、状态）
    public static final int MSG_SET_WIFI = 15;           //设置Wi-Fi配置（名称、密码、状态）
    public static final int MSG_GET_LOGIN = 16;          //获取路由器管理登录配置(账号、密码)
    public static final int MSG_SET_LOGIN = 17;          //设置路由器管理登录名、登录密码
    /**
     * Guest screen pair; its reply fills the fields, and a set reply carries the result string.
     */
    public static final int MSG_GET_GUSET = 18;          //获取访客网络设置
    public static final int MSG_SET_GUEST = 19;          //设置访客网络状态、密码、名称和到期时间（时长）
    public static final int MSG_GET_QOS = 20;            //获取QOS信息
    public static final int MSG_SET_QOS = 21;            //设置QOS
    public static final int MSG_SET_WIFI_STATUS = 22;    //设置Wi-Fi状态（开关Wi-Fi功能）
    public static final int MSG_GET_CONTROL = 23;        //获取上网限制(上网控制)
    public static final int MSG_SET_CONTROL = 24;        //设置上网控制
    public static final int MSG_DEL_CONTROL = 25;        //删除上网控制
    public static final int MSG_GET_MAC = 26;         //获取受限用户的MAC地址
    public static final int MSG_GET_LED = 27;            //获取灯的状态
    public static final int MSG_SET_LED = 28;            //设置灯的状态
    public static final int MSG_GET_WAN = 29;            //获取WAN口设置信息
    public static final int MSG_SET_WAN = 30;            //设置WAN口设置
    public static final int MSG_SET_MAC_DROP = 31;       //增加黑白名单
    public static final int MSG_DEL_MAC_DROP = 32;       //删除黑白名单
    public static final int MSG_GET_MAC_DROP = 33;       //获取黑白名单
    public static final int MSG_OPTIMIZATION = 34;       //优化中心
    public static final int MSG_REMIND = 35;            //上网提醒
    public static final int MSG_GET_USER_LIST = 36;     //获取在线用户列表
    public static final int MSG_GET_DMZ = 37;            //获取DMZ信息
    public static final int MSG_SET_DMZ = 38;            //设置DMZ信息
    public static final int MSG_SPEED_TEST = 39;        //测速
    public static final int MSG_GET_BIND = 40;          //获取绑定路由器地址
    public static final int MSG_SET_BIND = 41;          //设置绑定路由器地址
    public static final int MSG_GET_DHCP = 42;          //获取路由器DHCP地址分配方式（路由器地址池地址）
    public static final int MSG_SET_DHCP = 43;          //设置路由器DHCP地址分配方式
    public static final int MSG_GET_WAN_SPPED = 44;     //获取路由器WAN口网速
    public static final int MSG_GET_ROUTE = 45;         //获取路由器信息
    public static final int MSG_UPGRADE_ROUTE = 46;     //升级路由器
    public static final int MSG_GET_DDNS = 47;          //获取DDNS设置
    public static final int MSG_SET_DDNS = 48;          //设置DDNS

    //默认返回
    public static final String RESPONSE_OK = "OK";       //成功
    public static final String RESPONSE_NOK = "NOK";      //失败

    //数据协议包头
    public static final short FIRST_HEAD = (short)0x3F72;
    public static final short SECOND_HEAD = (short)0x1FB5;
    public static final int HEAD_LEN = 8;          //数据协议包头长度

    //默认开关状态
    public static final String ENABLE = "1";    //开启
    public static final String DISABLE = "0";    //关闭

    /**
     * Alternative flag text for fields that use words instead of digits.
     */
    public static final String ON = "ON";
    public static final String OFF = "OFF";
    public static final String YES = "YES";
    public static final String NO = "NO";

    public static final int MULTI_FREQUENCY = 1;

    //路由器型号
    public static final String ROUTE_NAME_300 = "0";
    public static final String ROUTE_NAME_1K = "1";

    //WAN口类型
    public static final String WANTYPE_DHCP = "DHCP";
    public static final String WANTYPE_PPPOE = "PPPOE";
    public static final String WANTYPE_STATIC = "STATIC";

	//路由模式
    public static String ROUTE_MODE_BRIDGE = "0";          // 无线桥接
    public static String ROUTE_MODE_ROUTER = "1";          // 路由模式
    public static String ROUTE_MODE_2_4G_REPEAT = "2";     // 2.4G中继
    public static String ROUTE_MODE_5G_REPEAT = "3";       // 5G中继

}
