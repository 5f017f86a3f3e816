package com.ixvovex.goldgoldgold.tools;

import com.ixvovex.goldgoldgold.widget.GestureLock.LockPatternView;

import java.util.List;

/**
 * 手势密码工具
 */
public class GestureUtils {

    /**
     * The pattern as the digits of its cells, 1 to 9 row by row on the 3x3 grid (x is the
     * column, y the row), e.g. an "L" from the top left gives "1478". This is the gesture string
     * the server stores, the same digits GestureCodeTransfer produces.
     */
    public static String xyToString(List<LockPatternView.Cell> cells) {
        StringBuilder sb = new StringBuilder();
        // A null list gives "", the same as an empty pattern.
        if (cells == null) {
            return "";
        }
        for (LockPatternView.Cell cell : cells) {
            // Cell x=2, y=1 (right column, middle row) gives 1 * 3 + 2 + 1 = 6.
            sb.append(cell.getY() * 3 + cell.getX() + 1);
        }
        return sb.toString();
    }
}
