// Stand-in for the maker's companion SDK (com.tygrm.sdk, not served): role report data.
package com.tygrm.sdk.bean;

public class TYRUploadInfo {
    private int type;
    private String roleid, rolename, rolelevel, zoneid, zonename, balance, vip, partyname, attach;

    public void setType(int type) {
        this.type = type;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
