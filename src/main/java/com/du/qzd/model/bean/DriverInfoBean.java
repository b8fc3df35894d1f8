/*
 * Holds one driver's profile values, such as head, name, star, num_travel, mount, idnum and an
 * auth flag, each with a getter and setter and no other logic.
 */
package com.du.qzd.model.bean;

public class DriverInfoBean {

    /**
     * sex
     */
    private Object sex;
    /**
     * star
     */
    private int star;

    private String head;
    private String name;
    private int num_travel;
    /**
     * mount
     */
    private String mount;
    /**
     * idnum
     */
    private String idnum;
    private boolean auth;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * sex is typed Object, so a caller must check its runtime type before treating it as a number
     * or a string, and it is null until set.
     */
    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public String getMount() {
        return mount;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public int getNum_travel() {
        return num_travel;
    }

    public void setNum_travel(int num_travel) {
        this.num_travel = num_travel;
    }

    /**
     * The boolean getter uses the is prefix, so the property reads as auth, and it is false when
     * never set.
     */
    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
