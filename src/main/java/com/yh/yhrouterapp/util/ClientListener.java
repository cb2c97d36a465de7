/*
 * Callback that receives each packet a transport has decoded.
 */
package com.yh.yhrouterapp.util;

import com.yh.yhrouterapp.bean.YHPacket;

public interface ClientListener {
    void onReceive(YHPacket yhPacket);
}
