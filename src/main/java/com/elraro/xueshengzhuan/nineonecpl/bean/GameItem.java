package com.elraro.xueshengzhuan.nineonecpl.bean;

import java.io.Serializable;

public class GameItem implements Serializable{
    public String Logo;
    public String AppName;
    public double GoldSum;
    public double MtTaskFeeSum;
    public int IsIng;
    public boolean IsHot;
    public String IDTask;
    public String[] Label;
    public String Unit;
}
