/*
 * Bundles one group's heading values (org name, org ids, tips text) with the columns it lists;
 * every field is mutable and starts null.
 */
package com.melrovan.edu.Bean.Column;

import java.util.List;

/**
 * 栏目编辑页的一组栏目：我的栏目，或一个机构的栏目
 */
public class ColumnGroup {

    private String orgName;
    private String orgId;
    private String originalOrgId;
    private String tipsText;
    /**
     * Starts null; the getter and setter share the same list reference, and no copy is made.
     */
    private List<Column> columnList;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOriginalOrgId(String originalOrgId) {
        this.originalOrgId = originalOrgId;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public List<Column> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<Column> columnList) {
        this.columnList = columnList;
    }
}
