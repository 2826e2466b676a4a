/*
 * Holds the basic user profile response as plain fields with getters and setters that do no
 * checks, so every value is stored exactly as given.
 */
package com.hp.run.activity.dao.model;

/**
 * 用户基本信息（user/get/userinfo/basic）
 */
public class UserInfoModel {

    /**
     * 0 = 信息已设置，30001 = 用户信息未设置
     */
    private int errcode;
    private String name;
    /**
     * Head image reference kept as text; no address is built from it in this class.
     */
    private String headImage;
    /**
     * Stored as a raw int code; the setter accepts any value.
     */
    private int gender;
    /**
     * Birthday stays a string; no date parsing happens here.
     */
    private String birthday;
    /**
     * Height and weight are plain ints with no unit fixed in this class and no range check in
     * their setters.
     */
    private int height;
    private int weight;
    private String bindPhone;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }
}
