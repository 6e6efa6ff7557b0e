/*
 * Carries one entry of the server's course, article and group lists, with most values, including
 * price and the counts, kept as text that a reader must parse before arithmetic. An entry can
 * nest: data holds child Items, and because the class is Serializable, writing one Item also
 * writes every child reachable through data. There is no constructor or check; each field is set
 * through its setter, and any field never set reads as null, 0 or false.
 */
package com.melrovan.edu.Bean.item;

import java.io.Serializable;
import java.util.List;

/**
 * A course, article or group row of the server's lists; data holds a group's children.
 */
public class Item implements Serializable {

    /**
     * Fixed at 1, so Java serialization treats every saved Item as compatible with this class; a
     * field change that breaks compatibility needs a new value.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String pic;
    private String url;
    private String groupId;
    private String moreUri;
    private String intro;
    private String orgName;
    private String teacherName;
    /**
     * Kept as text, so "10" and "9.5" cannot be compared numerically until parsed; null until set.
     */
    private String price;
    private String period;
    private String createAt;
    private String hadSubscribe;
    private String finishRate;
    private String studyCount;
    private String totalTime;
    private String subscribeCount;
    private String showCover;
    private String hide;
    /**
     * These five ints read 0 when never set, which a reader cannot tell apart from a 0 sent by the
     * server.
     */
    private int jumpType;
    private int showType;
    private int isGroup;
    private int hasMore;
    private int level;
    /**
     * Both unread flags stay false until set; nothing in this class derives them.
     */
    private boolean hasUnreadMsg;
    private boolean hasUnreadAtMsg;
    /**
     * Null, not empty, when never set, so a reader must check before iterating. For an Item to
     * serialize, this list and every Item in it must be serializable too; otherwise writing throws
     * NotSerializableException.
     */
    private List<Item> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMoreUri() {
        return moreUri;
    }

    public void setMoreUri(String moreUri) {
        this.moreUri = moreUri;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getHadSubscribe() {
        return hadSubscribe;
    }

    public void setHadSubscribe(String hadSubscribe) {
        this.hadSubscribe = hadSubscribe;
    }

    public String getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(String finishRate) {
        this.finishRate = finishRate;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getShowCover() {
        return showCover;
    }

    public void setShowCover(String showCover) {
        this.showCover = showCover;
    }

    public String getHide() {
        return hide;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Uses the JavaBeans is-prefix for a boolean field, so bean-based tools see the property as
     * hasUnreadMsg.
     */
    public boolean isHasUnreadMsg() {
        return hasUnreadMsg;
    }

    public void setHasUnreadMsg(boolean hasUnreadMsg) {
        this.hasUnreadMsg = hasUnreadMsg;
    }

    public boolean isHasUnreadAtMsg() {
        return hasUnreadAtMsg;
    }

    public void setHasUnreadAtMsg(boolean hasUnreadAtMsg) {
        this.hasUnreadAtMsg = hasUnreadAtMsg;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this Item's
     * children.
     */
    public List<Item> getData() {
        return data;
    }

    /**
     * Stores the given list without copying; later changes to that list show through getData.
     */
    public void setData(List<Item> data) {
        this.data = data;
    }
}
