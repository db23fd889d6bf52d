/*
 * Stand-in for the MSDK login result: flag 0 is a login, its tokens are kept by type.
 */
package com.tencent.msdk.api;

import java.util.HashMap;
import java.util.Map;

public class LoginRet {

    public int flag = -1;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public Map<Integer, String> token = new HashMap<Integer, String>();

    public String getTokenByType(int type) {
        String value = token.get(type);
        return value == null ? "" : value;
    }
}
