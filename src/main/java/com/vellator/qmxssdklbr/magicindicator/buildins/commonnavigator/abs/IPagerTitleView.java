package com.vellator.qmxssdklbr.magicindicator.buildins.commonnavigator.abs;

/**
 * A title in the navigator strip. The navigator tells each title how far it is selected while the
 * pager moves: onEnter with a rising percent while it becomes the selected page, onLeave with a
 * rising percent while it stops being selected. Percent 1 means the move is complete.
 */
public interface IPagerTitleView {

    void onEnter(int index, int totalCount, float enterPercent);

    void onLeave(int index, int totalCount, float leavePercent);
}
