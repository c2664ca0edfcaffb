package com.elraro.xueshengzhuan.bean;

/**
 * 游戏分类标签（标题和闲玩列表类型）
 */
public class GameCategoryBean {

    private String title;
    private int type;

    public GameCategoryBean(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
