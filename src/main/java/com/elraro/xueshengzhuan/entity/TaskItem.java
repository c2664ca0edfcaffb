/*
 * Home-screen task list item that can cross Android component boundaries as a Parcelable. One
 * constructor takes a plain name and the other a SpannableString, and CREATOR uses the no-arg
 * constructor and fills the object through setters. writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order, because Parcel values are read back by position.
 */
package com.elraro.xueshengzhuan.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

/**
 * 首页item
 */
public class TaskItem implements Parcelable {

    private String tvName;
    private String tvDesc;
    private String tvMoney;
    private int Cat;
    private int id;
    private String Tasktype;
    private SpannableString ss;

    private int picAdress;

    public TaskItem(String tvName,String tvDesc,String tvMoney,int Cat,int id,String type,int picAdress) {
        this.tvName = tvName;
        this.tvDesc = tvDesc;
        this.tvMoney = tvMoney;
        this.Cat=Cat;
        this.id=id;
        this.Tasktype=type;
        this.picAdress=picAdress;
    }

    /**
     * Sets ss and leaves tvName null, while the other constructor sets tvName and leaves ss null;
     * each of these constructors fills exactly one of the two.
     */
    public TaskItem(SpannableString ss,String tvDesc,String tvMoney,int Cat,int id,String type,int picAdress) {
        this.ss=ss;
        this.tvDesc = tvDesc;
        this.tvMoney = tvMoney;
        this.Cat=Cat;
        this.id=id;
        this.Tasktype=type;
        this.picAdress=picAdress;
    }

    /**
     * Needed by CREATOR, which builds an empty item and then applies setters in parcel order.
     */
    public TaskItem() {
    }

    public int getCat() {
        return Cat;
    }

    public void setCat(int cat) {
        Cat = cat;
    }

    public SpannableString getSs() {
        return ss;
    }

    public void setSs(SpannableString ss) {
        this.ss = ss;
    }

    public int getPicAdress() {
        return picAdress;
    }

    public void setPicAdress(int picAdress) {
        this.picAdress = picAdress;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public String getTvDesc() {
        return tvDesc;
    }

    public void setTvDesc(String tvDesc) {
        this.tvDesc = tvDesc;
    }

    public String getTvMoney() {
        return tvMoney;
    }

    public void setTvMoney(String tvMoney) {
        this.tvMoney = tvMoney;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTasktype() {
        return Tasktype;
    }

    public void setTasktype(String tasktype) {
        Tasktype = tasktype;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, Cat, tvName, tvDesc, tvMoney, Tasktype, picAdress; createFromParcel
        // reads in exactly this order, so a new field must be appended in the same position in
        // both methods.
        dest.writeInt(id);
        dest.writeInt(Cat);
        dest.writeString(tvName);
        dest.writeString(tvDesc);
        dest.writeString(tvMoney);
        dest.writeString(Tasktype);
        dest.writeInt(picAdress);
    }

    /**
     * Android finds this through a public static final field named CREATOR; renaming it or
     * changing its modifiers breaks unparceling.
     */
    public static final Creator<TaskItem> CREATOR=new Creator<TaskItem>() {
        @Override
        public TaskItem createFromParcel(Parcel source) {
            // Each read consumes the next value in the parcel, so one extra or missing read shifts
            // every later field into the wrong setter.
            TaskItem info=new TaskItem();
            info.setId(source.readInt());
            info.setCat(source.readInt());
            info.setTvName(source.readString());
            info.setTvDesc(source.readString());
            info.setTvMoney(source.readString());
            info.setTasktype(source.readString());
            info.setPicAdress(source.readInt());
            return info;
        }

        @Override
        public TaskItem[] newArray(int size) {
            // Parcel calls this to allocate arrays when reading arrays of TaskItem; every slot
            // starts null.
            return new TaskItem[size];
        }
    };
}
