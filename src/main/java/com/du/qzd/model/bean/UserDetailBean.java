/*
 * Holds a user's account details as plain fields with getters and setters: identifiers, names and
 * contact data, socket values, balances and several integer status flags. No method computes or
 * checks anything, so every rule about these values lives in the callers.
 */
package com.du.qzd.model.bean;

public class UserDetailBean {
    /**
     * userid and id are two separate int fields, nothing here ties them together, and both read 0
     * when unset.
     */
    private int userid;
    /**
     * mount, fast_money, freeze_money and level are float and read 0.0f when never set.
     */
    private float mount;
    private String nick;
    private int status;
    /**
     * socketid and sockettoken are stored exactly as given and stay null until set.
     */
    private String socketid;
    private String sockettoken;
    private int id;
    private float fast_money;
    private String name;
    /**
     * online, isdriver, islock, status, sex and device are plain int rather than boolean or enum,
     * so the meaning of each value is defined outside this class, and each reads 0 when unset.
     */
    private int online;
    private int isdriver;
    private int sex;
    private int islock;
    private float level;
    private String head;
    /**
     * email and phone are kept as raw strings with no format check.
     */
    private String email;
    private String phone;
    private int device;
    /**
     * order_count has no bound check, so any int value, including a negative one, is kept as set.
     */
    private int order_count;
    private float freeze_money;

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public float getFreeze_money() {
        return freeze_money;
    }

    public void setFreeze_money(float freeze_money) {
        this.freeze_money = freeze_money;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public float getMount() {
        return mount;
    }

    public void setMount(float mount) {
        this.mount = mount;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSocketid() {
        return socketid;
    }

    public void setSocketid(String socketid) {
        this.socketid = socketid;
    }

    public String getSockettoken() {
        return sockettoken;
    }

    public void setSockettoken(String sockettoken) {
        this.sockettoken = sockettoken;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getFast_money() {
        return fast_money;
    }

    public void setFast_money(float fast_money) {
        this.fast_money = fast_money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getIsdriver() {
        return isdriver;
    }

    public void setIsdriver(int isdriver) {
        this.isdriver = isdriver;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIslock() {
        return islock;
    }

    public void setIslock(int islock) {
        this.islock = islock;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }
}
