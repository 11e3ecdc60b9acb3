/*
 * Maps the invitation reply with data as a list of string lists; each inner list may hold several
 * ids, and a missing data key leaves the field null.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 我的邀请
 * {"code":"200","data":[["iid1","iid2"]]}
 */
public class MyYao {

    private String code;
    private List<List<String>> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<List<String>> getData() {
        return data;
    }

    public void setData(List<List<String>> data) {
        this.data = data;
    }
}
