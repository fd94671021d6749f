/*
 * Keeps received messages in a local table so they can be listed without the network; each row's
 * key is tied to the message's server number through setPid.
 */
package com.dalbetix.bean;

/**
 * 本地缓存的消息（DbUtils 实体，表名 MessageDb）。
 * 字段与 Result 中对应的字段同名同类型；accid 是拥有这条消息的登录账号。
 * id 是主键：setPid 同时把 id 设为消息的服务器编号 pid，所以同一条消息再次保存时
 * saveOrUpdate 更新原来那一行，而不是新增一份（pid 为 0 时由数据库自增分配）。
 */
public class MessageDb {

    /**
     * Set only inside setPid; an object that never has setPid called keeps id 0.
     */
    private int id;
    /**
     * Text code for the message kind, stored as is.
     */
    private String messageType;
    /**
     * Has a setter but no getter, so it is written to the table and read back only through a
     * query.
     */
    private String accid;
    private String title;
    private String content;
    private String sendTimeDate;
    private String sendTimeTime;
    private String enterpriseIds;
    private String informationState;
    /**
     * The server's number, stored again beside id; both hold the same value after setPid.
     */
    private int pid;
    private String sendBy;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTimeDate() {
        return sendTimeDate;
    }

    public void setSendTimeDate(String sendTimeDate) {
        this.sendTimeDate = sendTimeDate;
    }

    public String getSendTimeTime() {
        return sendTimeTime;
    }

    public void setSendTimeTime(String sendTimeTime) {
        this.sendTimeTime = sendTimeTime;
    }

    public String getEnterpriseIds() {
        return enterpriseIds;
    }

    public void setEnterpriseIds(String enterpriseIds) {
        this.enterpriseIds = enterpriseIds;
    }

    public String getInformationState() {
        return informationState;
    }

    public void setInformationState(String informationState) {
        this.informationState = informationState;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Setting both fields in one place keeps id and pid equal; for example, setPid(42) makes id 42
     * and pid 42, so a second save of message 42 hits the same row.
     */
    public void setPid(int pid) {
        this.pid = pid;
        this.id = pid;
    }

    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }
}
