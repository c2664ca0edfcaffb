/*
 * Supplies, for each tab position, its icon, title, badge number and background.
 */
package com.elraro.xueshengzhuan.view.verticaltabpager;

public interface TabAdapter {
    int getCount();
    QTabView.TabIcon getIcon(int position);
    QTabView.TabTitle getTitle(int position);
    int getBadge(int position);
    int getBackground(int position);
}
