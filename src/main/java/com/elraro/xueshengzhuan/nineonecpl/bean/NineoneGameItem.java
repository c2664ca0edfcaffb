package com.elraro.xueshengzhuan.nineonecpl.bean;

public class NineoneGameItem {

    private GameItem gameItem;
    private String subTaskList;
    private String packageName;
    private int canPlay;
    private int state;
    public NineoneGameItem(GameItem gameItem, String subTaskList, String packageName,int canPlay,int state) {
        this.gameItem = gameItem;
        this.subTaskList = subTaskList;
        this.packageName = packageName;
        this.canPlay = canPlay;
        this.state = state;
    }

    public GameItem getGameItem() {
        return gameItem;
    }

    public void setGameItem(GameItem gameItem) {
        this.gameItem = gameItem;
    }

    public String getSubTaskList() {
        return subTaskList;
    }

    public void setSubTaskList(String subTaskList) {
        this.subTaskList = subTaskList;
    }

    public int getCanPlay() {
        return canPlay;
    }

    public void setCanPlay(int canPlay) {
        this.canPlay = canPlay;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
