/*
 * Holds one organisation entry of a user: a nullable Long row id, the organisation's int id (0
 * until set) and a picture string, all without checks.
 */
package com.melrovan.edu.Bean.discuss;

/**
 * 用户所在机构
 */
public class CompOrg {
    private Long id;
    private int compOrgId;
    private String pic;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCompOrgId() {
        return compOrgId;
    }

    public void setCompOrgId(int compOrgId) {
        this.compOrgId = compOrgId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
