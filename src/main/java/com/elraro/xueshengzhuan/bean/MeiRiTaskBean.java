/*
 * Describes a daily task: its id, name, instructions, award, a state meant to be one of the STATE_
 * constants, perStatus, and two numerator and denominator pairs, one int and one double. It only
 * holds values. Nothing checks that state is in range or that a denominator is non-zero, and
 * nothing links the int pair to the double pair.
 */
package com.elraro.xueshengzhuan.bean;

public class MeiRiTaskBean {

    /** 未完成 */
    public static final int STATE_DOING = 0;

    /** 可领取 */
    public static final int STATE_CANGET = 1;

    /** 已完成 */
    public static final int STATE_DOEN = 2;

    private int taskId;
    private int taskAward;
    /**
     * Compared against STATE_DOING (0), STATE_CANGET (1) or STATE_DOEN (2).
     */
    private int state;
    private String taskName;
    private int perStatus;
    private String taskInstro;
    private int iDenominator;
    private int iNumerator;
    private double fDenominator;
    private double fNumerator;

    public int getPerStatus() {
        return perStatus;
    }

    public void setPerStatus(int perStatus) {
        this.perStatus = perStatus;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskInstro() {
        return taskInstro;
    }

    public void setTaskInstro(String taskInstro) {
        this.taskInstro = taskInstro;
    }

    public int getTaskAward() {
        return taskAward;
    }

    public void setTaskAward(int taskAward) {
        this.taskAward = taskAward;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getiDenominator() {
        return iDenominator;
    }

    /**
     * Takes an Integer and unboxes it into an int, so passing null throws NullPointerException.
     * setiNumerator behaves the same way.
     */
    public void setiDenominator(Integer iDenominator) {
        this.iDenominator = iDenominator;
    }

    public Integer getiNumerator() {
        return iNumerator;
    }

    public void setiNumerator(Integer iNumerator) {
        this.iNumerator = iNumerator;
    }

    public double getfDenominator() {
        return fDenominator;
    }

    public void setfDenominator(double fDenominator) {
        this.fDenominator = fDenominator;
    }

    public double getfNumerator() {
        return fNumerator;
    }

    public void setfNumerator(double fNumerator) {
        this.fNumerator = fNumerator;
    }
}
